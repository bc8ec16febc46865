/*
 * Drives HomeActivity's tiles, slide-menu rows and tab bar, plus the About Us, log-out and exit
 * screens, and checks which activity each action starts. Every test begins from App.home(). Each
 * click is followed by a check on the intent the screen started: either App.next is given the
 * expected class, or App.started's component class name is compared with it. The exit dialog is
 * reached through slide-menu row 7 and is read back as Robolectric's latest dialog, so no other
 * dialog may open between the click and the lookup.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * The cast lets the Class<?> arrays below be passed where App.next takes a Class<Activity>. It
	 * is unchecked, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	private static void opens(Activity from, Class<?> screen) {
		App.next(from, (Class<Activity>) screen);
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		HomeActivity home = App.home();
		// tiles[i] must open screens[i]. The loop indexes screens by the tiles' count, so both
		// arrays must keep the same order and length.
		int[] tiles = { R.id.imgRealtime, R.id.imgDeviceList, R.id.imgAlertList, R.id.imgReport,
				R.id.imgAboutus, R.id.imgsmscmd, R.id.imgMoving, R.id.imgStopped, R.id.imgIdle, R.id.imgDis };
		Class<?>[] screens = { TrackMap.class, DeviceListActivity.class, AlertMainActivity.class,
				ReportActivity.class, AboutUs.class, SmsActivity.class, MovingActivity.class,
				StoppedVehicleListActivity.class, IdleVehicleListActivity.class, DeadVehicleListActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			opens(home, screens[i]);
		}
	}

	@Test
	public void slideMenuRowsAndTabsStartTheirScreens() {
		HomeActivity home = App.home();
		// These are slide-menu positions 0 to 6 in list order. Position 7 brings up the exit
		// dialog used in the last test, so it is not in this array.
		Class<?>[] rows = { HomeActivity.class, TrackMap.class, DeviceListActivity.class, ReportActivity.class,
				SmsActivity.class, AboutUs.class, LogOutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// No row view is passed, and the id equals the position. The menu's item listener is
			// driven by these values alone.
			home.listview.performItemClick(null, i, i);
			assertEquals(rows[i].getName(), App.started(home).getComponent().getClassName());
		}
		// There is one tab fewer than there are menu rows, because no tab leads to LogOutActivity.
		int[] tabs = { R.id.linlayAll, R.id.linlayRealtimeTracking, R.id.linlayDeviceList, R.id.linlayReport,
				R.id.linlaysmscmd, R.id.linlayAboutUs };
		Class<?>[] screens = { HomeActivity.class, TrackMap.class, DeviceListActivity.class, ReportActivity.class,
				SmsActivity.class, AboutUs.class };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), App.started(home).getComponent().getClassName());
		}
	}

	@Test
	public void aboutUsBackReturnsHome() {
		AboutUs about = App.open(AboutUs.class, null);
		App.back(about);
		assertEquals(HomeActivity.class.getName(), App.started(about).getComponent().getClassName());
	}

	@Test
	public void logOutOkReturnsToLoginAndCancelToHome() {
		HomeActivity home = App.home();
		// Row 6 is Log Out, the last entry of rows above. The same LogOutActivity instance is then
		// used for both Ok and Cancel, without being reopened after Ok.
		home.listview.performItemClick(null, 6, 6);
		LogOutActivity logOut = App.next(home, LogOutActivity.class);
		logOut.findViewById(R.id.btnOk).performClick();
		opens(logOut, LoginActivity.class);
		logOut.findViewById(R.id.btnCancel).performClick();
		opens(logOut, HomeActivity.class);
	}

	@Test
	public void exitDialogOkLeavesAndCancelStays() {
		HomeActivity home = App.home();
		home.listview.performItemClick(null, 7, 7);
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.btnExitCancel).performClick();
		// Cancel must dismiss only the dialog and leave Home running. That is why the same row can
		// be clicked again below to reopen it.
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		home.listview.performItemClick(null, 7, 7);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnExitOk).performClick();
		assertTrue(home.isFinishing());
		// Ok both finishes Home and starts an intent in CATEGORY_HOME, which leaves the app for
		// the launcher.
		assertTrue(App.started(home).hasCategory(Intent.CATEGORY_HOME));
	}
}
