/*
 * Checks the day-by-day route plotting screens. Each screen shows one date, draws a marker for
 * every fix of that day that has a GPS position, and draws a line between consecutive positioned
 * fixes. It queries again when the date is changed with Previous, Next or the date picker. The
 * vehicle is chosen by tapping a row of the device list opened from Home; the plotting screens are
 * then opened directly and plot that vehicle. Every query shows a Loading dialog. loaded() waits
 * for it to close before plots() compares the map with the fixes FleetServer.data() holds for the
 * same local day.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PlayBackPlottingTest {

	/** The four that build their own previous/next/picked-day query, then PlayBackPlottingDeviceList. */
	static final Class<?>[] SCREENS = { PlayBackPlottingMoving.class, PlayBackPlottingStopped.class,
			PlayBackPlottingIdle.class, PlayBackPlottingDead.class, PlayBackPlottingDeviceList.class };

	/** Taps row `row` of the device list opened from Home (which keeps that vehicle for the plotting screens). */
	static void tapRow(HomeActivity home, int row) {
		home.findViewById(R.id.imgDeviceList).performClick();
		// PlayBackTest.rows waits until the adapter reports at least one row, so the tap never
		// lands on an empty list.
		ListView list = PlayBackTest.rows(App.next(home, DeviceListActivity.class));
		shadowOf(list).performItemClick(row);
	}

	@SuppressWarnings("unchecked")
	static Activity open(Class<?> cls) {
		// The screen starts its first query as it opens, so loaded() waits for that query before
		// the caller clicks anything.
		Activity screen = App.open((Class<Activity>) cls, null);
		loaded();
		return screen;
	}

	/** Waits until the Loading dialog of the last query has closed. */
	static void loaded() {
		// Must run right after the action that starts a query. It takes whichever dialog is
		// latest, so a dialog opened later would be waited on instead.
		Dialog loading = ShadowDialog.getLatestDialog();
		App.until(() -> !loading.isShowing());
	}

	/**
	 * The screen shows `day` and, for each of its fixes that has a position, a marker (start and end on the
	 * day's first and last fix), and a line to the fix before it when that one has a position too.
	 */
	static void plots(Activity screen, Fleet.Vehicle v, LocalDate day) {
		assertEquals(day.toString(), App.text(screen.getWindow().getDecorView(), R.id.txt_currentDate));
		List<Fleet.Fix> fixes = fixes(v, day);
		List<LatLng> points = new ArrayList<>();
		List<Integer> icons = new ArrayList<>();
		List<List<LatLng>> lines = new ArrayList<>();
		for (int i = 0; i < fixes.size(); i++) {
			if (fixes.get(i).gps) {
				points.add(PlayBackTest.at(fixes.get(i)));
				// The icon depends on the fix's index within the whole day, not on its place among
				// positioned fixes. So a day whose first fix has no GPS shows no start marker. For
				// example, fixes [no GPS, GPS, GPS, no GPS] give two plain markers and one line.
				icons.add(i == 0 ? R.drawable.ic_marker_start : i == fixes.size() - 1 ? R.drawable.ic_marker_end : R.drawable.ic_maker);
				if (i > 0 && fixes.get(i - 1).gps) {
					// Each expected line runs from fix i back to fix i-1. The list comparison
					// below is order-sensitive, both within a line and across lines.
					lines.add(List.of(PlayBackTest.at(fixes.get(i)), PlayBackTest.at(fixes.get(i - 1))));
				}
			}
		}
		GoogleMap map = App.map(screen);
		List<LatLng> shownPoints = new ArrayList<>();
		List<Integer> shownIcons = new ArrayList<>();
		// Markers and polylines are compared in the order the map returns them, so the screen must
		// add them in fix order.
		for (Marker m : map.getMarkers()) {
			shownPoints.add(m.getPosition());
			shownIcons.add(m.getIcon().getResourceId());
			assertEquals(v.name, m.getTitle());
		}
		assertEquals(points, shownPoints);
		assertEquals(icons, shownIcons);
		List<List<LatLng>> shownLines = new ArrayList<>();
		for (Polyline l : map.getPolylines()) {
			shownLines.add(l.getPoints());
		}
		assertEquals(lines, shownLines);
	}

	static List<Fleet.Fix> fixes(Fleet.Vehicle v, LocalDate day) {
		// The day runs from local midnight to 1 ms before the next midnight, in the JVM default
		// zone. Changing that zone, as the second test does, changes which fixes belong to the
		// day.
		long from = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return FleetServer.data().fixes(v.did, from, day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
	}

	@Test
	public void previousNextAndAPickedDayEachPlotThatDaysRoute() {
		HomeActivity home = App.home();
		Fleet.Vehicle car = FleetServer.data().vehiclesOf("7").get(0);
		tapRow(home, 0);
		// Two days back, so that both the picked day and the day before it are whole past days.
		LocalDate day = LocalDate.now().minusDays(2);
		// Only the first four SCREENS are tested for the date-picker flow;
		// PlayBackPlottingDeviceList is left out of this loop.
		for (int s = 0; s < 4; s++) {
			Activity screen = open(SCREENS[s]);
			screen.findViewById(R.id.txt_currentDate).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months are zero-based, so LocalDate's month (1 to 12) is lowered by one.
			picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling runs what the positive button posted, so the query's Loading dialog exists
			// before loaded() reads the latest dialog.
			shadowOf(Looper.getMainLooper()).idle();
			loaded();
			plots(screen, car, day);
			// Previous and then Next must bring the screen back to the picked day, so each button
			// shifts the shown date by exactly one day.
			screen.findViewById(R.id.btn_Date_Previous).performClick();
			loaded();
			plots(screen, car, day.minusDays(1));
			screen.findViewById(R.id.btn_Date_Next).performClick();
			loaded();
			plots(screen, car, day);
		}
	}

	/** A day whose first and last fixes, and some in between, come without a GPS fix: the route around them is drawn. */
	@Test
	public void fixesWithoutAPositionGetNoMarkerNorLine() {
		HomeActivity home = App.home();
		Fleet.Vehicle truck = FleetServer.data().vehiclesOf("7").get(1);
		// a device clock whose midnight falls in the middle of the truck's daily stop without a GPS fix
		long now = System.currentTimeMillis();
		// These are the truck's fixes over the last 24 hours. The loop below finds k, the first
		// fix without GPS that comes right after a fix with GPS, which is the start of a stretch
		// without positions.
		List<Fleet.Fix> day = FleetServer.data().fixes(truck.did, now - 86400000, now);
		int k = 1;
		// k starts at 1 so that day.get(k - 1) is always valid.
		while (day.get(k).gps || !day.get(k - 1).gps) {
			k++;
		}
		// Fix k + 60 is taken as a point inside that stretch. Its time, in whole minutes since the
		// epoch, is the instant to be turned into local midnight.
		long midnight = day.get(k + 60).time / 60000;
		// offset is the number of minutes to add to UTC so that this minute falls on a multiple of
		// 1440, which is midnight. Example: the fix is 1000 minutes past a UTC day boundary
		// (16:40). floorMod(-1000, 1440) = 440, which gives GMT+07:20, and 16:40 + 7:20 = 24:00.
		int offset = (int) Math.floorMod(-midnight, 1440);
		// Offsets above 12 hours are folded back to negative values. For example, 800 becomes
		// -640, which gives GMT-10:40, so the zone id always stays within ±12 hours.
		offset = offset > 720 ? offset - 1440 : offset;
		TimeZone zone = TimeZone.getDefault();
		// This builds ids such as GMT+07:20. The default zone is JVM-wide, so it is restored in
		// finally and cannot leak into other tests.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
		try {
			tapRow(home, 1);
			// LocalDate.now() now uses the shifted zone, so yesterday's midnights fall in the
			// truck's daily stretch without GPS. The assertFalse confirms that both of the day's
			// end fixes lack a position.
			LocalDate yesterday = LocalDate.now().minusDays(1);
			List<Fleet.Fix> fixes = fixes(truck, yesterday);
			assertFalse(fixes.get(0).gps || fixes.get(fixes.size() - 1).gps);
			for (Class<?> cls : SCREENS) {
				Activity screen = open(cls);
				// Previous, pressed on the day each screen opens on, must land on yesterday, which
				// is the day plots() checks.
				screen.findViewById(R.id.btn_Date_Previous).performClick();
				loaded();
				plots(screen, truck, yesterday);
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
