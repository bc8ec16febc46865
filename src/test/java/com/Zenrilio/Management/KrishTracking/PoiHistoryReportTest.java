/*
 * Tests the POI history report. Criteria are entered in ReportActivity's POI dialog, Submit opens
 * POIhistoryReportActivity, and its list, grid, map and CSV and Excel exports are compared with
 * visits computed here. expected() rebuilds the visits from FleetServer's fixes for the first
 * vehicle of "7" on DAY. A visit begins at the first fix within KM of the POI and ends at the next
 * fix outside it, or at the day's last fix. Rows are read from each screen's adapter views, so the
 * strings built here must match the screen's format exactly. FleetServer.refuse makes an endpoint
 * fail, and allow is always called again in finally.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PoiHistoryReportTest {

	/** The criteria: yesterday, the first device of manager 7, within 1 km of a POI. */
	static final String DAY = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	static final String KM = "1";

	@Test
	public void submitListsTheVisitsOfOnePoi() {
		POIhistoryReportActivity list = submit("Depot");
		List<List<String>> visits = expected("Depot");
		assertFalse(visits.isEmpty());
		// txtloc1 is the list's POI column; the grid uses txtlocation for the same column.
		assertEquals(visits, rows(list, R.id.txtloc1));
	}

	@Test
	public void gridShowsTheVisitsAndListViewAndBackReturnToTheList() {
		POIhistoryReportActivity list = submit("Depot");
		List<List<String>> visits = expected("Depot");
		// Menu ids mean different things on each screen. On the list, item1 opens the grid, item2
		// the map, item3 the CSV export and item4 the Excel export. On the grid, item2 returns to
		// the list.
		shadowOf(list).clickMenuItem(R.id.item1);
		GridViewPOIActivity grid = App.next(list, GridViewPOIActivity.class);
		assertEquals(visits, rows(grid, R.id.txtlocation));

		shadowOf(grid).clickMenuItem(R.id.item2);
		assertEquals(visits, rows(App.next(grid, POIhistoryReportActivity.class), R.id.txtloc1));

		App.back(grid);
		// Back from the grid must also start the list again, and it must show the same visits.
		assertEquals(visits, rows(App.next(grid, POIhistoryReportActivity.class), R.id.txtloc1));
	}

	@Test
	public void mapShowsAMarkerPerVisitedPoiWithItsEntryAndExitTimes() {
		// "All" selects every POI, so the map gets one marker per POI that has at least one visit.
		POIhistoryReportActivity list = submit("All");
		shadowOf(list).clickMenuItem(R.id.item2);
		PoiViewmapActivity map = App.next(list, PoiViewmapActivity.class);
		List<Marker> markers = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();

		Map<String, Fleet.Poi> visited = new HashMap<>();
		for (Fleet.Poi p : FleetServer.data().poisOf("7")) {
			// Only POIs with visits are kept, keyed by name so that each marker can be matched by
			// its title.
			if (!expected(p.place.name).isEmpty()) visited.put(p.place.name, p);
		}
		assertEquals(visited.size(), markers.size());
		for (Marker m : markers) {
			Fleet.Poi p = visited.get(m.getTitle());
			assertEquals(p.place.lat, m.getPosition().latitude, 1e-6);
			assertEquals(p.place.lng, m.getPosition().longitude, 1e-6);
			for (List<String> visit : expected(p.place.name)) {
				// Every visit adds its own entry and exit lines, each ending in "\n", so several
				// visits of one POI share a single snippet.
				assertTrue(m.getSnippet().contains("Entry time: " + visit.get(0) + "\n"));
				assertTrue(m.getSnippet().contains("Exit time: " + visit.get(1) + "\n"));
			}
		}
	}

	@Test
	public void csvAndExcelExportWriteTheShownRowsUnderTheirHeaders() throws Exception {
		// External storage must be reported as mounted, or the exports would have no folder to
		// write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		POIhistoryReportActivity list = submit("Depot");
		List<List<String>> shown = rows(list, R.id.txtloc1);
		File folder = new File(Environment.getExternalStorageDirectory(), "GPSFleet/ReportFolder");

		shadowOf(list).clickMenuItem(R.id.item3);
		List<String> lines = Files.readAllLines(new File(folder, "POIhistory.csv").toPath());
		assertEquals(Arrays.asList("Start Date", "End Date", "Hold Time", "Location"), App.csv(lines.get(0)));
		assertEquals(shown.size() + 1, lines.size());
		for (int i = 0; i < shown.size(); i++) {
			List<String> row = shown.get(i);
			// The CSV puts Hold Time before Location, so a list row's cells 0, 1, 3, 2 make up the
			// CSV row. App.csv splits a line into fields.
			assertEquals(Arrays.asList(row.get(0), row.get(1), row.get(3), row.get(2)), App.csv(lines.get(i + 1)));
		}

		shadowOf(list).clickMenuItem(R.id.item4);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(new File(folder, "POIhistory.xls"))).getSheetAt(0);
		assertEquals(Arrays.asList("Start Date", "End Date", "Location"), cells(sheet.getRow(0)));
		// getLastRowNum is zero-based: a header at row 0 plus n data rows gives n. The sheet has
		// no hold-time column, so only the first three cells of each row are compared.
		assertEquals(shown.size(), sheet.getLastRowNum());
		for (int i = 0; i < shown.size(); i++) {
			assertEquals(shown.get(i).subList(0, 3), cells(sheet.getRow(i + 1)));
		}
	}

	/** In a locale whose month names differ from the server's English ones. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void listAndGridShowTheHoldTimeInAnyLocale() {
		POIhistoryReportActivity list = submit("Depot");
		List<List<String>> visits = expected("Depot");
		assertEquals(visits, rows(list, R.id.txtloc1));
		shadowOf(list).clickMenuItem(R.id.item1);
		assertEquals(visits, rows(App.next(list, GridViewPOIActivity.class), R.id.txtlocation));
	}

	@Test
	public void aFailingServerIsReportedAndSearchAgainWithoutDeviceAndPoiListsAsksForThem() {
		String failed = "Unable to fetch data from server";
		FleetServer.refuse("poihistoryreport");
		try {
			POIhistoryReportActivity list = submit("Depot");
			assertEquals(failed, ShadowToast.getTextOfLatestToast());
			// Cleared so that the next assertion sees the grid's own toast, not the one the list
			// showed.
			ShadowToast.reset();
			shadowOf(list).clickMenuItem(R.id.item1);
			GridViewPOIActivity grid = App.next(list, GridViewPOIActivity.class);
			assertEquals(0, rows(grid, R.id.txtlocation).size());
			assertEquals(failed, ShadowToast.getTextOfLatestToast());

			App.back(grid);
			POIhistoryReportActivity back = App.next(grid, POIhistoryReportActivity.class);
			// The device and POI lists are refused before Search, so the dialog's spinners come up
			// empty. Submit must then reject the criteria with the selection prompt.
			FleetServer.refuse("getdevicelistByMid");
			FleetServer.refuse("getpoilistByMid");
			back.findViewById(R.id.btnSearch).performClick();
			App.until(() -> back.spinnerPOI.getAdapter() != null);
			Dialog again = back.searchDialog;
			((EditText) again.findViewById(R.id.edtStartDT)).setText(DAY);
			((EditText) again.findViewById(R.id.edtEndDT)).setText(DAY);
			((EditText) again.findViewById(R.id.edtStartTIME)).setText("00-00");
			((EditText) again.findViewById(R.id.edtEndTIME)).setText("23-59");
			again.findViewById(R.id.btnSubmit).performClick();
			assertEquals("Please Select Device and POI", ShadowToast.getTextOfLatestToast());
		} finally {
			FleetServer.allow("poihistoryreport");
			FleetServer.allow("getdevicelistByMid");
			FleetServer.allow("getpoilistByMid");
		}
	}

	/** Map and exports chosen while the visits still load (the fetch held back, Please Wait cancelled). */
	@Test
	public void mapAndExportsBeforeTheVisitsHaveLoadedShowNone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReportActivity report = criteria("Depot");
		// The paused executor holds back the AsyncTask fetch, and cancelling the Please Wait
		// dialog leaves the list with no visits.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		report.viewDialogPOI.findViewById(R.id.btnSubmit).performClick();
		POIhistoryReportActivity list = App.next(report, POIhistoryReportActivity.class);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(list).clickMenuItem(R.id.item3);
		File folder = new File(Environment.getExternalStorageDirectory(), "GPSFleet/ReportFolder");
		// Only the header line is written.
		assertEquals(1, Files.readAllLines(new File(folder, "POIhistory.csv").toPath()).size());
		shadowOf(list).clickMenuItem(R.id.item4);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(new File(folder, "POIhistory.xls"))).getSheetAt(0);
		// Row 0, the header, is the only row.
		assertEquals(0, sheet.getLastRowNum());
		shadowOf(list).clickMenuItem(R.id.item2);
		assertEquals(0, App.map(App.next(list, PoiViewmapActivity.class)).getMarkers().size());
	}

	/** From the app's start: Reports, the POI tile, the criteria filled in, Submit; the list once loaded. */
	private static POIhistoryReportActivity submit(String poi) {
		ReportActivity report = criteria(poi);
		report.viewDialogPOI.findViewById(R.id.btnSubmit).performClick();
		POIhistoryReportActivity list = App.next(report, POIhistoryReportActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lazyList);
		App.until(() -> rows.getAdapter() != null);
		return list;
	}

	/** From the app's start: Reports, the POI tile, its criteria filled in. */
	private static ReportActivity criteria(String poi) {
		HomeActivity home = App.home();
		home.findViewById(R.id.imgReport).performClick();
		ReportActivity report = App.next(home, ReportActivity.class);
		report.findViewById(R.id.linearPOI).performClick();
		Dialog dialog = report.viewDialogPOI;
		Spinner devices = (Spinner) dialog.findViewById(R.id.spinnerDeviceList);
		Spinner pois = (Spinner) dialog.findViewById(R.id.spinnerPOI);
		App.until(() -> devices.getCount() > 0 && pois.getCount() > 0);
		((EditText) dialog.findViewById(R.id.edtStartDT)).setText(DAY);
		((EditText) dialog.findViewById(R.id.edtEndDT)).setText(DAY);
		((EditText) dialog.findViewById(R.id.edtDistance)).setText(KM);
		// getPosition finds the POI by its name in the spinner's adapter.
		pois.setSelection(((ArrayAdapter<String>) pois.getAdapter()).getPosition(poi));
		return report;
	}

	/** Each row the screen's list shows: entry, exit, POI, hold time. */
	private static List<List<String>> rows(Activity screen, int location) {
		ListView lazyList = (ListView) screen.findViewById(R.id.lazyList);
		// Waits for an adapter only, not for rows, so a failed fetch reads as an empty list.
		App.until(() -> lazyList.getAdapter() != null);
		ListAdapter adapter = lazyList.getAdapter();
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing no convertView builds a fresh view for every position, so rows beyond the
			// screen are read as well.
			View row = adapter.getView(i, null, lazyList);
			List<String> cells = new ArrayList<>();
			for (int id : new int[] { R.id.txtsdate, R.id.txtedate, location, R.id.txtHold }) {
				cells.add(((TextView) row.findViewById(id)).getText().toString());
			}
			rows.add(cells);
		}
		return rows;
	}

	/** The first device's visits yesterday within KM of the POI, from the stand-in's position log. */
	private static List<List<String>> expected(String poi) {
		Fleet fleet = FleetServer.data();
		// place stays null if no POI has this name. If several share it, the last one wins.
		Fleet.Place place = null;
		for (Fleet.Poi p : fleet.poisOf("7")) {
			if (p.place.name.equals(poi)) place = p.place;
		}
		List<Fleet.Fix> fixes = fleet.fixes(fleet.vehiclesOf("7").get(0).did, Fleet.parseTime(DAY + " 00:00", false),
				Fleet.parseTime(DAY + " 23:59", true));
		List<List<String>> visits = new ArrayList<>();
		long entered = -1;
		for (Fleet.Fix x : fixes) {
			// A fix at exactly KM counts as inside.
			boolean inside = Fleet.km(x.lat, x.lng, place.lat, place.lng) <= Double.parseDouble(KM);
			if (inside && entered < 0) entered = x.time;
			// Example: fixes out, in at 10:00, in, out at 10:30 give one visit from 10:00 to
			// 10:30. The exit is the first fix outside, not the last fix inside.
			if (!inside && entered >= 0) {
				visits.add(visit(entered, x.time, poi));
				entered = -1;
			}
		}
		// A visit still open at the day's last fix ends at that fix.
		if (entered >= 0) visits.add(visit(entered, fixes.get(fixes.size() - 1).time, poi));
		return visits;
	}

	private static List<String> visit(long entry, long exit, String poi) {
		// Full English month names and 12-hour time with AM/PM. The locale stays English even in
		// the de-DE test, so the screens must show English names too.
		SimpleDateFormat f = new SimpleDateFormat("MMMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
		long s = (exit - entry) / 1000;
		// Zero units are left out and each unit keeps a trailing space. Example: 3725 s gives "1
		// hour 2 mins 5 secs ", and 0 s gives an empty string.
		String hold = (s / 86400 > 0 ? s / 86400 + " day " : "") + (s / 3600 % 24 > 0 ? s / 3600 % 24 + " hour " : "")
				+ (s / 60 % 60 > 0 ? s / 60 % 60 + " mins " : "") + (s % 60 > 0 ? s % 60 + " secs " : "");
		return Arrays.asList(f.format(new Date(entry)), f.format(new Date(exit)), poi, hold);
	}

	private static List<String> cells(HSSFRow row) {
		List<String> cells = new ArrayList<>();
		// getLastCellNum is one past the last cell index, so every cell is read as a string.
		for (int i = 0; i < row.getLastCellNum(); i++) cells.add(row.getCell(i).getStringCellValue());
		return cells;
	}
}
