/*
 * Checks the four status tiles on Home against the server data. Each tile opens its own list
 * screen, and that list must hold exactly the vehicles of "7" whose Fleet.status equals the tile's
 * state. Each row is checked for name, location, speed, type and status icons, and last-move age.
 * TILES, SCREENS, STATES and ICONS are parallel arrays indexed by the same tile number, so a new
 * tile needs an entry in each. The other tests follow a row tap into the detail dialog and its
 * actions, and run the lists with server calls refused, allowing them again in finally.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class StatusListTest {

	static final int[] TILES = { R.id.imgMoving, R.id.imgStopped, R.id.imgIdle, R.id.imgDis };
	static final Class<?>[] SCREENS = { MovingActivity.class, StoppedVehicleListActivity.class,
			IdleVehicleListActivity.class, DeadVehicleListActivity.class };
	/**
	 * Status strings exactly as Fleet.status returns them, compared with equals.
	 */
	static final String[] STATES = { "moving", "stop", "ideal", "dead" };
	/** Words in the type icons' names: colour of the car/truck/bike icons, then of the bus icon. */
	static final String[][] ICONS = { { "green", "running" }, { "red", "stop" }, { "yellow", "idle" },
			{ "black", "dead" } };

	/** Opens the status list behind tile i from Home and waits for its rows. */
	@SuppressWarnings("unchecked")
	static ListView openList(HomeActivity home, int i) {
		// Tile i opens SCREENS[i], and the method returns only once that screen's lazyList has an
		// adapter, so callers can read rows at once.
		home.findViewById(TILES[i]).performClick();
		Activity list = App.next(home, (Class<Activity>) SCREENS[i]);
		ListView view = (ListView) list.findViewById(R.id.lazyList);
		App.until(() -> view.getAdapter() != null);
		return view;
	}

	/**
	 * Keeps the server's order, which the rows of the list are expected to follow.
	 */
	static List<Fleet.Vehicle> inState(String state) {
		Fleet fleet = FleetServer.data();
		List<Fleet.Vehicle> out = new ArrayList<>();
		for (Fleet.Vehicle v : fleet.vehiclesOf("7")) {
			if (fleet.status(v.did).equals(state)) {
				out.add(v);
			}
		}
		return out;
	}

	static String resName(View row, int id, boolean background) {
		ImageView img = (ImageView) row.findViewById(id);
		// The status icon sits in the background and the type icon in the drawable, hence the
		// flag. The resource id each was created from is turned into its entry name.
		int res = shadowOf(background ? img.getBackground() : img.getDrawable()).getCreatedFromResId();
		return row.getResources().getResourceEntryName(res);
	}

	@Test
	public void eachTileListsItsVehiclesAndBackReturnsHome() {
		HomeActivity home = App.home();
		Fleet fleet = FleetServer.data();
		for (int i = 0; i < TILES.length; i++) {
			ListView list = openList(home, i);
			List<Fleet.Vehicle> expected = inState(STATES[i]);
			assertEquals(expected.size(), list.getAdapter().getCount());
			for (int r = 0; r < expected.size(); r++) {
				Fleet.Vehicle v = expected.get(r);
				Fleet.Fix fix = fleet.lastFix(v.did);
				View row = list.getAdapter().getView(r, null, list);
				assertEquals(v.name, App.text(row, R.id.txtDname));
				assertEquals(fix.location, App.text(row, R.id.txtLocation));
				// The shown speed is parsed back and must be within 0.05 of the fix's speed, so a
				// value rounded to one decimal still matches.
				assertEquals(fix.speed, Double.parseDouble(App.text(row, R.id.txtSpeed)), 0.05);
				String icon = resName(row, R.id.imgType, false);
				// Either word may appear, depending on the vehicle type's icon; the icon name
				// doubles as the failure message.
				assertTrue(icon, icon.contains(ICONS[i][0]) || icon.contains(ICONS[i][1]));
				// A last fix older than 7,200,000 ms (two hours) counts as off, and only then is
				// the age checked. It is given in whole days, so 3 days 5 hours gives "3d ago".
				boolean old = System.currentTimeMillis() - fix.time > 7200_000;
				assertEquals(old ? "ic_status_off" : "ic_status_on", resName(row, R.id.imgStatus, true));
				if (old) {
					long days = (System.currentTimeMillis() - fix.time) / 86400_000;
					assertEquals(days + "d ago", App.text(row, R.id.txtLastMove));
				}
			}
			Activity screen = (Activity) list.getContext();
			// Back must lead to Home, and that Home is used for the next tile.
			App.back(screen);
			home = App.next(screen, HomeActivity.class);
		}
	}

	@Test
	public void detailDialogHandsTheRowToViewMapLiveTrackingAndPlot() {
		for (int i = 0; i < TILES.length; i++) {
			// A fresh Home for each tile, so each pass starts from the app's opening path.
			HomeActivity home = App.home();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
			// The vehicle at row 0 is the first one in the state, so every state needs at least
			// one vehicle in the data.
			Fleet.Vehicle v = inState(STATES[i]).get(0);
			ListView list = openList(home, i);
			Activity screen = (Activity) list.getContext();

			shadowOf(list).performItemClick(0);
			Dialog detail = ShadowDialog.getLatestDialog();
			assertEquals(v.name, ((TextView) detail.findViewById(R.id.txtDialogDeviceName)).getText().toString());
			// Tapping a row stores its did and name in the default shared preferences under
			// did_viewmap and dname_viewmap.
			assertEquals(v.did, prefs.getString("did_viewmap", ""));
			assertEquals(v.name, prefs.getString("dname_viewmap", ""));
			// Every tile except moving (index 0) refuses live tracking with a toast.
			if (i > 0) {
				detail.findViewById(R.id.viewlivetracking).performClick();
				assertEquals("Selected Device is not moving. So you can not view Live Tracking.",
						ShadowToast.getTextOfLatestToast());
			}
			detail.findViewById(R.id.viewPlot).performClick();
			Dialog plot = ShadowDialog.getLatestDialog();
			assertTrue(plot.isShowing());
			assertEquals("Select Date-Time", shadowOf(plot).getTitle().toString());
			plot.dismiss();

			shadowOf(list).performItemClick(0);
			// The second tap follows the action each tile allows: live tracking for moving rows,
			// the map for all others. App.started gives the intent that the list screen started.
			ShadowDialog.getLatestDialog().findViewById(i == 0 ? R.id.viewlivetracking : R.id.viewMap).performClick();
			Class<?> next = i == 0 ? LiveTrackingDevice.class : ViewMapActivity.class;
			assertEquals(next.getName(), App.started(screen).getComponent().getClassName());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFailingServerIsReportedOnTheStoppedIdleDeadAndDeviceLists() {
		HomeActivity home = App.home();
		// Unlike TILES, this set adds the device list and leaves out the moving list.
		int[] tiles = { R.id.imgStopped, R.id.imgIdle, R.id.imgDis, R.id.imgDeviceList };
		Class<?>[] screens = { StoppedVehicleListActivity.class, IdleVehicleListActivity.class, DeadVehicleListActivity.class,
				DeviceListActivity.class };
		FleetServer.refuse("getVehicleByStatusnew");
		FleetServer.refuse("getVehileByMidnew");
		try {
			for (int i = 0; i < tiles.length; i++) {
				ShadowToast.reset();
				home.findViewById(tiles[i]).performClick();
				Activity screen = App.next(home, (Class<Activity>) screens[i]);
				ListView list = (ListView) screen.findViewById(R.id.lazyList);
				App.until(() -> list.getAdapter() != null);
				// After a failure each list still gets an adapter, an empty one, plus the failure
				// toast.
				assertEquals(0, list.getAdapter().getCount());
				assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
				App.back(screen);
				home = App.next(screen, HomeActivity.class);
			}
		} finally {
			FleetServer.allow("getVehicleByStatusnew");
			FleetServer.allow("getVehileByMidnew");
		}
	}
}
