/*
 * Checks the stoppage report from Home through Reports and its criteria dialog, then its result
 * list, single-stop map, all-stops map, grid, CSV and Excel exports, repeated search and chart.
 * Expected results come from the private stops(), which rebuilds the stops from FleetServer.data()
 * with the same range and minimum length as the submitted criteria. hold() and shown() rebuild the
 * app's texts so rows can be compared as strings. report() is the path into every test, and
 * failure tests allow refused calls again in finally.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class StoppageReportTest {

	/**
	 * Date form typed into the criteria fields and passed to Fleet.parseTime.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * Form of the start and end dates shown in rows, info windows and the grid.
	 */
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
	/**
	 * Fixed once when the class loads, so every test and its expectations share one day.
	 */
	private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

	@Test
	public void submitListsTheStopsWithTheirDetails() {
		// "15 Min" in the criteria matches 900 seconds in stops(); the two must always agree.
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "15 Min");
		List<Fleet.Fix[]> stops = stops("101", YESTERDAY, YESTERDAY, 900);
		assertEquals(stops.size(), list.lazyList.getAdapter().getCount());
		for (int i = 0; i < stops.size(); i++) {
			Fleet.Fix s = stops.get(i)[0], e = stops.get(i)[1];
			View row = row(list.lazyList, i);
			assertEquals(FleetServer.data().vehicle("101").name, App.text(row, R.id.txtdname));
			assertEquals(shown(s.time), App.text(row, R.id.txtsdate));
			assertEquals(shown(e.time), App.text(row, R.id.txtedate));
			assertEquals(s.location, App.text(row, R.id.txtloc1));
			assertEquals(String.format(Locale.ROOT, "%.6f,%.6f", s.lat, s.lng), App.text(row, R.id.txtlatlng));
			assertEquals(hold(e.time - s.time), App.text(row, R.id.txthold));
		}
	}

	@Test
	public void minimumStopKeepsOnlyStopsLastingAtLeastThatLong() {
		// "2 Hour" here matches 7200 seconds in stops().
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "2 Hour");
		List<Fleet.Fix[]> stops = stops("101", YESTERDAY, YESTERDAY, 7200);
		// Requires the data to hold some stops between 15 minutes and 2 hours, so the minimum
		// really removes rows.
		assertTrue(stops.size() < stops("101", YESTERDAY, YESTERDAY, 900).size());
		assertEquals(stops.size(), list.lazyList.getAdapter().getCount());
		for (int i = 0; i < stops.size(); i++) {
			assertEquals(shown(stops.get(i)[0].time), App.text(row(list.lazyList, i), R.id.txtsdate));
		}
	}

	@Test
	public void stopsOfARangeOverAMonthEndAreAllListed() {
		// The last day of the previous month, so the range runs over a month change.
		LocalDate first = LocalDate.now().withDayOfMonth(1).minusDays(1);
		StoppageReportActivity list = report("Car A", first, first.plusDays(1), "15 Min");
		assertEquals(stops("101", first, first.plusDays(1), 900).size(), list.lazyList.getAdapter().getCount());
	}

	@Test
	public void tappingAStopShowsItOnTheMapAndBackReturnsToTheList() {
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "15 Min");
		Fleet.Fix[] stop = stops("101", YESTERDAY, YESTERDAY, 900).get(0);
		// Tapping row 0 opens a map that shows that one stop only.
		shadowOf(list.lazyList).performItemClick(0);
		ReportViewOnMapActivity map = App.next(list, ReportViewOnMapActivity.class);

		List<Marker> markers = App.map(map).getMarkers();
		assertEquals(1, markers.size());
		Marker marker = markers.get(0);
		// The marker sits on the stop's first fix.
		assertEquals(stop[0].lat, marker.getPosition().latitude, 1e-9);
		assertEquals(stop[0].lng, marker.getPosition().longitude, 1e-9);
		marker.showInfoWindow();
		View window = marker.getInfoWindowView();
		assertEquals(FleetServer.data().vehicle("101").name, App.text(window, R.id.tv_title));
		// The info window lists Hold, Start Date, End Date and Location in that order, each line
		// ending in a newline.
		assertEquals("Hold: " + hold(stop[1].time - stop[0].time) + "\nStart Date: " + shown(stop[0].time)
				+ "\nEnd Date: " + shown(stop[1].time) + "\nLocation: " + stop[0].location + "\n",
				App.text(window, R.id.tv_location));

		App.back(map);
		// Back rebuilds the list, and it must hold the same number of stops.
		StoppageReportActivity back = loaded(App.next(map, StoppageReportActivity.class));
		assertEquals(stops("101", YESTERDAY, YESTERDAY, 900).size(), back.lazyList.getAdapter().getCount());
	}

	@Test
	public void allStopsMapAndGridShowEveryStop() {
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "15 Min");
		List<Fleet.Fix[]> stops = stops("101", YESTERDAY, YESTERDAY, 900);
		int count = stops.size();

		// item2 puts every stop on one map, with markers in the same order as the list.
		shadowOf(list).clickMenuItem(R.id.item2);
		ViewMapAllStoppageActivity map = App.next(list, ViewMapAllStoppageActivity.class);
		List<Marker> markers = App.map(map).getMarkers();
		assertEquals(count, markers.size());
		for (int i = 0; i < count; i++) {
			assertEquals(stops.get(i)[0].lat, markers.get(i).getPosition().latitude, 1e-9);
			assertTrue(markers.get(i).getSnippet().contains("Start Date: " + shown(stops.get(i)[0].time) + "\n"));
		}
		App.back(map);
		list = loaded(App.next(map, StoppageReportActivity.class));

		shadowOf(list).clickMenuItem(R.id.item1);
		GridViewActivity grid = App.next(list, GridViewActivity.class);
		App.until(() -> grid.lazyList.getAdapter() != null);
		assertEquals(count, grid.lazyList.getAdapter().getCount());
		for (int i = 0; i < count; i++) {
			Fleet.Fix[] stop = stops.get(i);
			View row = row(grid.lazyList, i);
			assertEquals(shown(stop[0].time), App.text(row, R.id.txtsdate));
			assertEquals(hold(stop[1].time - stop[0].time), App.text(row, R.id.txthold));
		}
		App.back(grid);
		list = loaded(App.next(grid, StoppageReportActivity.class));
		shadowOf(list).clickMenuItem(R.id.item1);
		GridViewActivity again = App.next(list, GridViewActivity.class);
		// item2 on the grid leads back to the list.
		shadowOf(again).clickMenuItem(R.id.item2);
		App.next(again, StoppageReportActivity.class);
	}

	@Test
	public void csvAndExcelExportsHoldTheShownRowsAndSayWhere() throws Exception {
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "15 Min");
		int count = list.lazyList.getAdapter().getCount();
		// External storage is marked as mounted so the exports have somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "GPSFleet/ReportFolder");

		shadowOf(list).clickMenuItem(R.id.item3);
		File csv = new File(folder, "gpsfleet.csv");
		// The alert after the export names the file's path.
		assertTrue(message().contains(csv.getPath()));
		List<String> lines = Files.readAllLines(csv.toPath());
		// One header line plus one line per shown row.
		assertEquals(count + 1, lines.size());
		int fields = lines.get(0).split(",").length;
		for (int i = 0; i < count; i++) {
			View row = row(list.lazyList, i);
			// Each data line must split into as many cells as the header has. Cells 2 and 5 hold
			// the start date and the lat,lng text.
			List<String> cells = App.csv(lines.get(i + 1));
			assertEquals(fields, cells.size());
			assertEquals(App.text(row, R.id.txtsdate), cells.get(2));
			assertEquals(App.text(row, R.id.txtlatlng), cells.get(5));
		}

		shadowOf(list).clickMenuItem(R.id.item4);
		assertTrue(message().endsWith("GPSFleet/ReportFolder/gpsfleet.xls"));
		try (FileInputStream in = new FileInputStream(new File(folder, "gpsfleet.xls"))) {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			// getLastRowNum counts from 0, so a header in row 0 plus count data rows gives count.
			assertEquals(count, sheet.getLastRowNum());
			for (int i = 0; i < count; i++) {
				View row = row(list.lazyList, i);
				// Columns 0, 3 and 5 hold the device name, the end date and lat,lng.
				assertEquals(App.text(row, R.id.txtdname), sheet.getRow(i + 1).getCell(0).getStringCellValue());
				assertEquals(App.text(row, R.id.txtedate), sheet.getRow(i + 1).getCell(3).getStringCellValue());
				assertEquals(App.text(row, R.id.txtlatlng), sheet.getRow(i + 1).getCell(5).getStringCellValue());
			}
		}
	}

	@Test
	public void searchAgainOpensTheLastCriteriaAndShowsTheNewResult() {
		StoppageReportActivity list = report("Truck B", YESTERDAY, YESTERDAY, "30 Min");
		// btnSearch reopens the criteria filled with the last search: dates, times 00:00–23:59,
		// device and minimum.
		list.findViewById(R.id.btnSearch).performClick();
		Dialog dialog = dialog(R.id.spinnerDeviceList);
		Spinner devices = (Spinner) dialog.findViewById(R.id.spinnerDeviceList);
		App.until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
		assertEquals(YESTERDAY.format(DAY), App.text(dialog, R.id.edtStartDT));
		assertEquals(YESTERDAY.format(DAY), App.text(dialog, R.id.edtEndDT));
		assertEquals("00:00", App.text(dialog, R.id.edtStartTIME));
		assertEquals("23:59", App.text(dialog, R.id.edtEndTIME));
		assertEquals("Truck B", devices.getSelectedItem());
		assertEquals("30 Min", ((Spinner) dialog.findViewById(R.id.spinnerMinimumStop)).getSelectedItem());

		LocalDate before = YESTERDAY.minusDays(1);
		((EditText) dialog.findViewById(R.id.edtStartDT)).setText(before.format(DAY));
		((EditText) dialog.findViewById(R.id.edtEndDT)).setText(before.format(DAY));
		// The current adapter is kept so the wait below ends only once the submit has set a new
		// one.
		Object shown = list.lazyList.getAdapter();
		dialog.findViewById(R.id.btnSubmit).performClick();
		App.until(() -> list.lazyList.getAdapter() != shown);
		// "30 Min" matches 1800 seconds; get(0) requires at least one such stop on the day before.
		List<Fleet.Fix[]> stops = stops("102", before, before, 1800);
		assertEquals(stops.size(), list.lazyList.getAdapter().getCount());
		assertEquals(shown(stops.get(0)[0].time), App.text(row(list.lazyList, 0), R.id.txtsdate));
	}

	@Test
	public void searchAgainTellsAFailedDeviceListOrReport() {
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "15 Min");
		FleetServer.refuse("getdevicelistByMid");
		try {
			list.findViewById(R.id.btnSearch).performClick();
			Spinner devices = (Spinner) dialog(R.id.spinnerDeviceList).findViewById(R.id.spinnerDeviceList);
			App.until(() -> devices.getAdapter() != null);
			assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
			// With the device list failed, submit asks for a device.
			dialog(R.id.spinnerDeviceList).findViewById(R.id.btnSubmit).performClick();
			assertEquals("Please Select Device", ShadowToast.getTextOfLatestToast());
		} finally {
			FleetServer.allow("getdevicelistByMid");
		}
		// With the report call refused, submit still replaces the list's adapter and shows the
		// failure toast.
		FleetServer.refuse("stoppagereport");
		try {
			list.findViewById(R.id.btnSearch).performClick();
			Spinner devices = (Spinner) dialog(R.id.spinnerDeviceList).findViewById(R.id.spinnerDeviceList);
			App.until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
			Object shown = list.lazyList.getAdapter();
			// Cleared so the toast asserted below comes from this submit.
			ShadowToast.reset();
			dialog(R.id.spinnerDeviceList).findViewById(R.id.btnSubmit).performClick();
			App.until(() -> list.lazyList.getAdapter() != shown);
			assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
		} finally {
			FleetServer.allow("stoppagereport");
		}
	}

	@Test
	public void chartGetsTheDailyStopTime() {
		StoppageReportActivity list = report("Car A", YESTERDAY, YESTERDAY, "15 Min");
		long total = 0;
		for (Fleet.Fix[] stop : stops("101", YESTERDAY, YESTERDAY, 900)) {
			total += stop[1].time - stop[0].time;
		}
		shadowOf(list).clickMenuItem(R.id.item5);
		WebView web = (WebView) dialog(R.id.webViewresult).findViewById(R.id.webViewresult);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("var days = ['" + YESTERDAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "'];"));
		// The chart value is hours of the day and minutes joined by a dot, not decimal hours, and
		// the minutes are not padded. So 5,400,000 ms gives "1.30" and 3,900,000 gives "1.5".
		assertTrue(page.contains("\"" + (total / 3600000 % 24) + "." + (total / 60000 % 60) + "\""));
		// The page must hold none of the <cdate> or <serdata> tags and no src= text.
		assertFalse(page.contains("<cdate>") || page.contains("<serdata>") || page.contains("src="));
	}

	/** From the app's start: Home, Reports, the Stoppage tile, its criteria over whole days, Submit. */
	private static StoppageReportActivity report(String device, LocalDate first, LocalDate last, String minStop) {
		HomeActivity home = App.home();
		// Each call starts again from Home, so a test's screens come from one path.
		home.findViewById(R.id.imgReport).performClick();
		ReportActivity reports = App.next(home, ReportActivity.class);
		reports.findViewById(R.id.linearStoppageReport).performClick();
		Dialog dialog = dialog(R.id.spinnerDeviceList);
		Spinner devices = (Spinner) dialog.findViewById(R.id.spinnerDeviceList);
		// The device spinner fills in the background; select would fail on it while it is still
		// empty.
		App.until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
		((EditText) dialog.findViewById(R.id.edtStartDT)).setText(first.format(DAY));
		((EditText) dialog.findViewById(R.id.edtEndDT)).setText(last.format(DAY));
		select(devices, device);
		select((Spinner) dialog.findViewById(R.id.spinnerMinimumStop), minStop);
		dialog.findViewById(R.id.btnSubmit).performClick();
		// Returns once the result list has its adapter.
		return loaded(App.next(reports, StoppageReportActivity.class));
	}

	private static StoppageReportActivity loaded(StoppageReportActivity list) {
		App.until(() -> list.lazyList.getAdapter() != null);
		return list;
	}

	private static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Items are matched with equals, so the adapter must hold the display strings
			// themselves.
			if (item.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
				return;
			}
		}
		// An item that is not offered fails the test instead of submitting some other choice.
		throw new AssertionError(item + " not offered");
	}

	/** A vehicle's stops in the data: runs of fixes at speed 0, from their first fix to the next fix (or the range's last). */
	private static List<Fleet.Fix[]> stops(String did, LocalDate first, LocalDate last, long minSeconds) {
		// The range runs from the first day as a bare date to 23:59 on the last day, the same span
		// the criteria submit.
		List<Fleet.Fix> fixes = FleetServer.data().fixes(did, Fleet.parseTime(first.format(DAY), false),
				Fleet.parseTime(last.format(DAY) + " 23:59", true));
		List<Fleet.Fix[]> stops = new ArrayList<>();
		for (int i = 0; i < fixes.size(); i++) {
			if (fixes.get(i).speed != 0) {
				continue;
			}
			int j = i;
			// On exit, j is the last fix of the run of zero speeds.
			while (j + 1 < fixes.size() && fixes.get(j + 1).speed == 0) {
				j++;
			}
			// A stop ends at the first fix after the run, or at the last fix if the run reaches
			// it. For example, speeds 5, 0, 0, 7 at minutes 0, 10, 20, 40 give a stop from minute
			// 10 to minute 40.
			Fleet.Fix start = fixes.get(i), end = fixes.get(Math.min(j + 1, fixes.size() - 1));
			// minSeconds is compared in milliseconds, and a stop that lasts exactly the minimum is
			// kept.
			if (end.time - start.time >= minSeconds * 1000) {
				stops.add(new Fleet.Fix[] { start, end });
			}
			// Skips the run; the loop's i++ then moves on to the fix after it.
			i = j;
		}
		return stops;
	}

	/** A hold as the app writes it: "1day 2hour 3mins ", units of zero left out. */
	private static String hold(long ms) {
		String text = "";
		// Days wrap at 365 and the other units at their own size. For example, 93,780,000 ms is 1
		// day 2 h 3 min 0 s and gives "1day 2hour 3mins ".
		long[] units = { ms / 86400000 % 365, ms / 3600000 % 24, ms / 60000 % 60, ms / 1000 % 60 };
		String[] names = { "day ", "hour ", "mins ", "secs " };
		for (int i = 0; i < units.length; i++) {
			text += units[i] > 0 ? units[i] + names[i] : "";
		}
		return text;
	}

	private static String shown(long time) {
		// Uses the JVM's default zone, in which the rows are expected to be shown.
		return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).format(SHOWN);
	}

	/** The latest shown dialog holding the view id (a progress dialog may have opened after it). */
	private static Dialog dialog(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog backwards.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no dialog shows " + id);
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row view each time.
		return list.getAdapter().getView(i, null, list);
	}

	/** The message of the "File save..." alert. */
	private static String message() {
		String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Resetting means the next call can only read a newer alert.
		ShadowAlertDialog.reset();
		return text;
	}
}
