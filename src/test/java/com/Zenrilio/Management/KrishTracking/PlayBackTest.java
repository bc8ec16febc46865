/*
 * Checks the hour-range playback screens reached from the four status lists and from the device
 * list. A playback starts by tapping a row, choosing View Plot, filling in the date, hour spinners
 * and speed, then pressing View Plot again. PLAYBACKS[p] is the screen that LISTS[p] leads to, and
 * speed button SPEEDS[i] is expected to step every STEPS[i] ms. drivenHour finds an hour with 60
 * fixes whose first and last latitudes differ, route returns that hour's fixes, and
 * stepsFromTheStart compares the map with them after the tests advance Robolectric's paused main
 * looper by set durations. Other tests cover Pause, Stop and Start, lifecycle changes, an empty
 * range and the end of a route.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {

	/** The four status lists (in StatusListTest's order), then the device list. */
	static final Class<?>[] LISTS = { MovingActivity.class, StoppedVehicleListActivity.class,
			IdleVehicleListActivity.class, DeadVehicleListActivity.class, DeviceListActivity.class };
	static final Class<?>[] PLAYBACKS = { PlayBackMovingListActivity.class, PlayBackStopListActivity.class,
			PlayBackIdleListActivity.class, PlayBackDeadListActivity.class, PlayBackActivity.class };
	static final int[] SPEEDS = { R.id.radioFast, R.id.radioMedium, R.id.radioSlow };
	static final long[] STEPS = { 100, 200, 300 };

	/** Opens list i from Home and waits for its rows. */
	static ListView openList(HomeActivity home, int i) {
		// Indices 0 to 3 are handed to StatusListTest, so i follows that test's order. Index 4 is
		// the device list.
		if (i < 4) {
			return StatusListTest.openList(home, i);
		}
		home.findViewById(R.id.imgDeviceList).performClick();
		return rows(App.next(home, DeviceListActivity.class));
	}

	static ListView rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lazyList);
		// Waits for at least one row, not just for an adapter, because plot() taps row 0.
		App.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The vehicle on row 0 of list i. */
	static Fleet.Vehicle firstRow(int i) {
		// Must return the same vehicle that row 0 shows: the first vehicle in state STATES[i] for
		// the status lists, or the first vehicle of "7" for the device list.
		return i < 4 ? StatusListTest.inState(StatusListTest.STATES[i]).get(0) : FleetServer.data().vehiclesOf("7").get(0);
	}

	/** The fixes of the hour that starts at `hour`, as the dialog asks for it (hh:00:00 to hh:59:59). */
	static List<Fleet.Fix> route(Fleet.Vehicle v, LocalDateTime hour) {
		long from = hour.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		// 3599_999 ms is one hour minus 1 ms, so the range is inclusive at both ends.
		return FleetServer.data().fixes(v.did, from, from + 3599_999);
	}

	/** A whole logged hour (1 AM to 11 PM) of the last days in which the vehicle drove. */
	static LocalDateTime drivenHour(Fleet.Vehicle v) {
		// Searches from yesterday back to three days ago, latest hours first. Hour 0 is never
		// tried because the spinners map hour h to position h - 1.
		for (int back = 1; back <= 3; back++) {
			for (int h = 23; h >= 1; h--) {
				LocalDateTime hour = LocalDate.now().minusDays(back).atTime(h, 0);
				List<Fleet.Fix> fixes = route(v, hour);
				// Exactly 60 fixes means one per minute across the hour. Differing first and last
				// latitudes show the vehicle moved, so segments and distances are not all zero.
				if (fixes.size() == 60 && fixes.get(0).lat != fixes.get(59).lat) {
					return hour;
				}
			}
		}
		throw new AssertionError("no driven hour");
	}

	/** Taps row 0, View Plot, fills the "Select Date-Time" dialog as a user would and presses View Plot. */
	static Activity plot(ListView list, LocalDateTime hour, int speed) {
		shadowOf(list).performItemClick(0);
		// The row tap opens a dialog whose viewPlot button opens the Select Date-Time dialog. Each
		// is read back as the latest dialog, so this order of steps is required.
		ShadowDialog.getLatestDialog().findViewById(R.id.viewPlot).performClick();
		Dialog plot = ShadowDialog.getLatestDialog();
		plot.findViewById(R.id.txt_currentDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(hour.getYear(), hour.getMonthValue() - 1, hour.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((Spinner) plot.findViewById(R.id.spinStart)).setSelection(hour.getHour() - 1);
		((Spinner) plot.findViewById(R.id.spinEnd)).setSelection(hour.getHour() - 1);
		// Both spinners are set to position hour - 1, so the range is that single hour. speed is
		// one of the radio button ids in SPEEDS.
		plot.findViewById(speed).performClick();
		// Idling delivers the picker's date and the spinner selections before View Plot reads the
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		plot.findViewById(R.id.viewMapPlot).performClick();
		// Returns the list's activity, the one that starts the playback. Callers hand it to next()
		// or App.started.
		return (Activity) list.getContext();
	}

	@SuppressWarnings("unchecked")
	static Activity next(Activity from, Class<?> cls) {
		return App.next(from, (Class<Activity>) cls);
	}

	static LatLng at(Fleet.Fix f) {
		return new LatLng(f.lat, f.lng);
	}


	/** Opens the playback screen p that `from` started and checks its first steps (stepsFromTheStart). */
	static Activity playsFromTheStart(Activity from, int p, Fleet.Vehicle v, List<Fleet.Fix> route, long step, long ms) {
		Activity screen = next(from, PLAYBACKS[p]);
		stepsFromTheStart(App.map(screen), v, route, step, ms);
		return screen;
	}

	/**
	 * Waits for the start and end markers and lets the playback step for `ms`: it must have drawn the
	 * first ms / step segments of the route in red, and its car marker shows the last one's time, speed
	 * and the distance so far.
	 */
	static void stepsFromTheStart(GoogleMap map, Fleet.Vehicle v, List<Fleet.Fix> route, long step, long ms) {
		// Waits for the start and end markers. The car marker, expected at index 2, is checked
		// only after stepping.
		App.until(() -> map.getMarkers().size() >= 2);
		List<Marker> ends = map.getMarkers();
		assertEquals(2, ends.size());
		assertEquals(v.name, ends.get(0).getTitle());
		assertEquals(R.drawable.ic_marker_start, ends.get(0).getIcon().getResourceId());
		assertEquals(at(route.get(0)), ends.get(0).getPosition());
		assertEquals(R.drawable.ic_marker_end, ends.get(1).getIcon().getResourceId());
		assertEquals(at(route.get(route.size() - 1)), ends.get(1).getPosition());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// k = ms / step, rounded down. For example, step 100 and ms 950 give k = 9: nine red
		// segments, with the car on route.get(9).
		int k = (int) (ms / step);
		List<Polyline> lines = map.getPolylines();
		assertEquals(k, lines.size());
		double km = 0;
		for (int i = 1; i <= k; i++) {
			Fleet.Fix a = route.get(i - 1), b = route.get(i);
			assertEquals(List.of(at(a), at(b)), lines.get(i - 1).getPoints());
			assertEquals(Color.RED, lines.get(i - 1).getColor());
			// Sums the Fleet.km distance over the same k segments. The marker's third line must
			// match it within 0.006 km.
			km += Fleet.km(a.lat, a.lng, b.lat, b.lng);
		}
		Marker car = map.getMarkers().get(2);
		assertEquals(R.drawable.marker_car, car.getIcon().getResourceId());
		assertEquals(at(route.get(k)), car.getPosition());
		String[] info = car.getSnippet().split("\n");
		// Only the time of day is compared, via endsWith, formatted in the default zone and
		// locale.
		assertTrue(info[0], info[0].endsWith(new SimpleDateFormat("HH:mm:ss").format(route.get(k).time)));
		assertEquals("Speed: " + String.format(Locale.ROOT, "%.1f", route.get(k).speed) + " km/hr", info[1].trim());
		// The label is stripped exactly as the snippet spells it, "Diatance : ", leaving only the
		// number.
		assertEquals(km, Double.parseDouble(info[2].replace("Diatance : ", "").replace(" KM", "")), 0.006);
	}

	@Test
	public void viewPlotOfEachListPlaysTheRouteAtTheChosenSpeedAndBackReturnsToTheList() {
		for (int p = 0; p < PLAYBACKS.length; p++) {
			ListView list = openList(App.home(), p);
			Fleet.Vehicle v = firstRow(p);
			LocalDateTime hour = drivenHour(v);
			// p % 3 cycles the speeds. At 950 ms, p = 0 and 3 (fast, 100) expect 9 segments, p = 1
			// and 4 (medium, 200) expect 4, and p = 2 (slow, 300) expects 3.
			Activity screen = playsFromTheStart(plot(list, hour, SPEEDS[p % 3]), p, v, route(v, hour), STEPS[p % 3], 950);
			App.back(screen);
			// Back must start the same list the playback came from.
			next(screen, LISTS[p]);
		}
	}

	@Test
	public void aSecondPlaybackPlaysFromItsOwnStart() {
		for (int p = 0; p < PLAYBACKS.length; p++) {
			ListView list = openList(App.home(), p);
			Fleet.Vehicle v = firstRow(p);
			LocalDateTime hour = drivenHour(v);
			Activity screen = playsFromTheStart(plot(list, hour, R.id.radioFast), p, v, route(v, hour), 100, 650);
			App.back(screen);
			// The second playback, slow for 950 ms, must show 3 segments counted from route.get(0)
			// with fresh start and end markers. Nothing may carry over from the first playback's 6
			// segments.
			playsFromTheStart(plot(rows(next(screen, LISTS[p])), hour, R.id.radioSlow), p, v, route(v, hour), 300, 950);
		}
	}

	@Test
	public void pauseStopAndStartControlTheStepping() {
		ListView list = openList(App.home(), 0);
		Fleet.Vehicle v = firstRow(0);
		LocalDateTime hour = drivenHour(v);
		List<Fleet.Fix> route = route(v, hour);
		// 350 ms at 100 ms per step leaves 3 segments drawn before Pause.
		Activity screen = playsFromTheStart(plot(list, hour, R.id.radioFast), 0, v, route, 100, 350);
		GoogleMap map = App.map(screen);

		screen.findViewById(R.id.btnPause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, map.getPolylines().size());
		screen.findViewById(R.id.btnStart).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		// 6 segments after only 250 ms means Start draws a segment at once and then one every 100
		// ms: 3 more.
		assertEquals(6, map.getPolylines().size());
		// Segment index 5 joins fixes 5 and 6, so stepping continued from where Pause left it.
		assertEquals(List.of(at(route.get(5)), at(route.get(6))), map.getPolylines().get(5).getPoints());

		screen.findViewById(R.id.btnStop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(6, map.getPolylines().size());
		screen.findViewById(R.id.btnStart).performClick();
		// After Stop, Start must replay from the first fix. stepsFromTheStart expects exactly 2
		// markers, then 2 lines at 250 ms, which shows the map was cleared.
		stepsFromTheStart(map, v, route, 100, 250);
	}

	@Test
	public void anEmptyRangeShowsNoDataFound() {
		// List 3 is the dead-vehicle list. The dialog's own date and hours are left unchanged, and
		// that range must hold no fixes for row 0's vehicle.
		ListView list = openList(App.home(), 3);
		shadowOf(list).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.viewPlot).performClick();
		// Lets the Select Date-Time dialog finish setting up before View Plot is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.viewMapPlot).performClick();
		Activity screen = next((Activity) list.getContext(), PlayBackDeadListActivity.class);
		// The screen's own "Loading..." ProgressDialog is an AlertDialog too: wait for the one after it.
		App.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("No Data Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(App.map(screen).getMarkers().isEmpty());
	}

	/** Whether a task of playback screen p (its runner) waits on the main looper. */
	static boolean queued(int p) {
		StringBuilder tasks = new StringBuilder();
		// dump writes one line per pending message. The screen's runner appears under a nested or
		// anonymous class of PLAYBACKS[p], hence the "$" after the class name.
		Looper.getMainLooper().dump(line -> tasks.append(line).append('\n'), "");
		return tasks.toString().contains(PLAYBACKS[p].getName() + "$");
	}

	@Test
	public void aPlaybackStopsAtItsLastPoint() {
		for (int p = 0; p < PLAYBACKS.length; p++) {
			ListView list = openList(App.home(), p);
			Fleet.Vehicle v = firstRow(p);
			LocalDateTime hour = drivenHour(v);
			List<Fleet.Fix> route = route(v, hour);
			GoogleMap map = App.map(playsFromTheStart(plot(list, hour, R.id.radioFast), p, v, route, 100, 150));
			// Idles long enough for every remaining step: 100 ms times the number of fixes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 * route.size()));
			// A route of n fixes has n - 1 segments. Only 2 markers left means the car marker is
			// gone once the last point is reached.
			assertEquals(route.size() - 1, map.getPolylines().size());
			assertEquals(2, map.getMarkers().size());
			// No task of the screen is still queued, so the stepping has ended rather than
			// re-posting itself.
			assertFalse(queued(p));
		}
	}

	/** Leaving the screen (Home, then Back) stops its stepping; coming back to it steps on. */
	@Test
	@SuppressWarnings("unchecked")
	public void leavingThePlaybackStopsItAndComingBackPlaysOn() {
		for (int p = 0; p < PLAYBACKS.length; p++) {
			ListView list = openList(App.home(), p);
			Fleet.Vehicle v = firstRow(p);
			LocalDateTime hour = drivenHour(v);
			List<Fleet.Fix> route = route(v, hour);
			// Builds the playback from the intent the list started, through a controller, so the
			// test can drive pause, stop, start, resume and destroy directly.
			ActivityController<Activity> shown = Robolectric.buildActivity((Class<Activity>) PLAYBACKS[p],
					App.started(plot(list, hour, R.id.radioFast))).setup();
			Activity screen = shown.get();
			GoogleMap map = App.map(screen);
			stepsFromTheStart(map, v, route, 100, 350);

			// pause then stop is what leaving the screen by Home does. No segment may be added
			// while stopped.
			shown.pause().stop();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(3, map.getPolylines().size());
			// Coming back must resume from segment 3 with the same timing as the Start button in
			// pauseStopAndStartControlTheStepping.
			shown.start().resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			assertEquals(6, map.getPolylines().size());
			assertEquals(List.of(at(route.get(5)), at(route.get(6))), map.getPolylines().get(5).getPoints());

			App.back(screen);
			// Takes the intent that Back started. After destroy, the screen must draw no more
			// lines and leave nothing queued.
			App.started(screen);
			shown.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(6, map.getPolylines().size());
			assertFalse(queued(p));
		}
	}
}
