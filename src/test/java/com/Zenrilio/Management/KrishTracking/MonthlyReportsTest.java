/*
 * Opens each fleet report from the Reports screen for the two vehicles at CHOSEN and checks every
 * cell against totals worked out from the server's log. report() does the shared work: it picks
 * the tile, fills the criteria, reads the rows the list shows, checks that the CSV and Excel
 * exports hold the same text and goes Back. The tests rebuild each expected cell from Fleet.Totals
 * over the same day, month or year. Another test holds the screens' background fetches back and
 * checks that exporting then writes no file.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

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

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class MonthlyReportsTest {

	/** Bike C (stopped from the server's start for hours) and Bus D (silent): their figures hold still. */
	private static final int[] CHOSEN = { 2, 3 };

	@Test
	public void speedwiseDistanceShowsTheDistancePerSpeedBand() throws IOException {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		List<List<String>> rows = report(R.id.linearSpeedwiseDistanceReport, SpeedwiseDistanceReportActivity.class,
				"Speedwise_Distance", criteria -> {
					App.pickDate(criteria, R.id.edtStartDT, yesterday);
					App.pickDate(criteria, R.id.edtEndDT, yesterday);
				});
		String day = new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime());
		for (int i = 0; i < CHOSEN.length; i++) {
			Fleet.Vehicle v = vehicle(i);
			// The range runs from the start of yesterday to its end, the same day picked for both
			// dates.
			Fleet.Totals t = FleetServer.data().totals(v.did, Fleet.parseTime(day + " 0000:00", false),
					Fleet.parseTime(day + " 2359:00", true));
			List<String> expected = new ArrayList<>();
			expected.add(v.name);
			for (double km : t.bandKm) {
				// Bands are written to two decimals in ROOT locale, with a dot, then the total km
				// rounded to a whole number.
				expected.add(String.format(Locale.ROOT, "%.2f", km));
			}
			expected.add("" + Math.round(t.km));
			assertEquals(expected, rows.get(i));
		}
	}

	@Test
	public void idleMonthlyShowsEachDaysIdleHours() throws IOException {
		idleMonthly(LocalDate.now().withDayOfMonth(1).minusMonths(1));
	}

	/** In a comma-decimal locale; the month before last begins before the stand-in's log: "-" days. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void idleMonthlyShowsDaysWithoutFixesAsNoIdleInAnyLocale() throws IOException {
		idleMonthly(LocalDate.now().withDayOfMonth(1).minusMonths(1));
		idleMonthly(LocalDate.now().withDayOfMonth(1).minusMonths(2));
	}

	private static void idleMonthly(LocalDate month) throws IOException {
		List<List<String>> rows = report(R.id.linearIdleMonthlyReport, IdleMonthlyReportActivity.class, "idle_monthly",
				criteria -> pickMonth(criteria, month));
		for (int i = 0; i < CHOSEN.length; i++) {
			assertEquals(vehicle(i).name, rows.get(i).get(0));
			int sum = 0;
			// Columns 1 to the month's length hold one day each, from midnight to the next
			// midnight.
			for (int d = 1; d <= month.lengthOfMonth(); d++) {
				LocalDate day = month.withDayOfMonth(d);
				int minutes = (int) (totals(vehicle(i), day, day.plusDays(1)).idleMs / Fleet.MINUTE);
				// Each day shows idle hours as a decimal, checked within 0.005. For example, 90
				// idle minutes shows as 1.5.
				assertEquals(minutes / 60.0, Double.parseDouble(rows.get(i).get(d)), 0.005);
				sum += minutes;
			}
			// The total is read from column 32 for every month length, after the day columns.
			assertEquals(dhm(sum), rows.get(i).get(32));
		}
	}

	@Test
	public void idleYearlyShowsEachMonthsOwnIdleTime() throws IOException {
		LocalDate year = LocalDate.now().withDayOfYear(1);
		// An empty criteria step: the yearly dialog's default is taken as the current year.
		List<List<String>> rows = report(R.id.linearIdleYearlyReport, IdleYearlyReportActivity.class, "idle_yearly",
				criteria -> { });
		for (int i = 0; i < CHOSEN.length; i++) {
			assertEquals(vehicle(i).name, rows.get(i).get(0));
			int sum = 0;
			for (int m = 1; m <= 12; m++) {
				LocalDate month = year.withMonth(m);
				int minutes = (int) (totals(vehicle(i), month, month.plusMonths(1)).idleMs / Fleet.MINUTE);
				// Each month cell shows that calendar month's idle time, not a running total.
				assertEquals(dhm(minutes), rows.get(i).get(m));
				sum += minutes;
			}
			assertEquals(dhm(sum), rows.get(i).get(13));
		}
	}

	@Test
	public void distanceMonthlyShowsEachDaysDistance() throws IOException {
		LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(1);
		List<List<String>> rows = report(R.id.linearDistanceMonthlyReport, DistanceMonthlyReportActivity.class,
				"distance_monthly", criteria -> pickMonth(criteria, month));
		for (int i = 0; i < CHOSEN.length; i++) {
			assertEquals(vehicle(i).name, rows.get(i).get(0));
			double sum = 0;
			for (int d = 1; d <= month.lengthOfMonth(); d++) {
				LocalDate day = month.withDayOfMonth(d);
				Fleet.Totals t = totals(vehicle(i), day, day.plusDays(1));
				// Each day is rounded to two decimals before it is summed, as the screen does, so
				// the total is checked within 0.01.
				String km = String.format(Locale.ROOT, "%.2f", t.km);
				// A day with no fixes shows "-", not 0.00; its 0.00 still adds nothing to the sum.
				assertEquals(t.fixes == 0 ? "-" : km, rows.get(i).get(d));
				sum += Double.parseDouble(km);
			}
			assertEquals(sum, Double.parseDouble(rows.get(i).get(32)), 0.01);
		}
	}

	@Test
	public void distanceYearlyShowsEachMonthsDistance() throws IOException {
		LocalDate year = LocalDate.now().withDayOfYear(1);
		List<List<String>> rows = report(R.id.linearDistanceYearlyReport, DistanceYearlyReportActivity.class,
				"distance_yearly", criteria -> { });
		for (int i = 0; i < CHOSEN.length; i++) {
			assertEquals(vehicle(i).name, rows.get(i).get(0));
			long sum = 0;
			for (int m = 1; m <= 12; m++) {
				LocalDate month = year.withMonth(m);
				Fleet.Totals t = totals(vehicle(i), month, month.plusMonths(1));
				// Months are whole kilometres; a month with no fixes shows "-" and adds nothing to
				// the total.
				assertEquals(t.fixes == 0 ? "-" : "" + Math.round(t.km), rows.get(i).get(m));
				sum += t.fixes == 0 ? 0 : Math.round(t.km);
			}
			assertEquals("" + sum, rows.get(i).get(13));
		}
	}

	/** Export chosen while a table still loads (its fetch held back, Please Wait cancelled): nothing is written. */
	@Test
	public void exportBeforeTheTableHasLoadedWritesNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Nothing in this test should create this folder, the parent of the export folder used by
		// report().
		File folder = new File(Environment.getExternalStorageDirectory(), "GPSFleet");
		ReportActivity report = App.reports();
		int[] tiles = { R.id.linearIdleMonthlyReport, R.id.linearIdleYearlyReport, R.id.linearDistanceMonthlyReport,
				R.id.linearDistanceYearlyReport };
		Class<?>[] screens = { IdleMonthlyReportActivity.class, IdleYearlyReportActivity.class,
				DistanceMonthlyReportActivity.class, DistanceYearlyReportActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			report.findViewById(tiles[i]).performClick();
			Dialog criteria = App.criteria();
			App.pickDevices(report, criteria, CHOSEN);
			// Tasks queued from here on do not run until released, so the table's fetch never
			// finishes.
			ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
			criteria.findViewById(R.id.btnSubmit).performClick();
			Activity screen = App.next(report, screens[i].asSubclass(Activity.class));
			// Cancels the Please Wait dialog so the menu can be used while the list is still
			// empty.
			ShadowDialog.getLatestDialog().cancel();
			shadowOf(screen).clickMenuItem(R.id.item3);
			shadowOf(screen).clickMenuItem(R.id.item4);
			assertFalse(folder.exists());
			// Restores the normal executor before the next tile so its fetch is not held too.
			ShadowPausedAsyncTask.overrideExecutor(null);
			App.back(screen);
			// Each pass starts again from a fresh Reports screen.
			report = App.next(screen, ReportActivity.class);
		}
	}

	/**
	 * From Reports: the tile, its criteria, the devices at CHOSEN, Submit. Returns the rows the report
	 * shows, after checking that its CSV and Excel exports hold them and that Back returns to Reports.
	 */
	private static List<List<String>> report(int tile, Class<? extends Activity> cls, String file,
			Consumer<Dialog> criteria) throws IOException {
		ReportActivity report = App.reports();
		report.findViewById(tile).performClick();
		Dialog dialog = App.criteria();
		// The report's own criteria, such as dates or month, are filled before the devices are
		// picked.
		criteria.accept(dialog);
		App.pickDevices(report, dialog, CHOSEN);
		dialog.findViewById(R.id.btnSubmit).performClick();
		Activity screen = App.next(report, cls);
		ListView list = (ListView) screen.findViewById(R.id.lazyList);
		// The adapter is set only once the fetch is done, so its presence marks the table as
		// loaded.
		App.until(() -> list.getAdapter() != null);
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			List<String> cells = new ArrayList<>();
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			// Every child of a row is read as a TextView, one per column.
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.add(((TextView) row.getChildAt(c)).getText().toString());
			}
			rows.add(cells);
		}
		assertEquals(CHOSEN.length, rows.size());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "GPSFleet/ReportFolder");
		shadowOf(screen).clickMenuItem(R.id.item3);
		List<String> csv = Files.readAllLines(new File(folder, file + ".csv").toPath());
		// The CSV holds a header line, then each row joined by commas exactly as displayed.
		assertEquals(rows.size() + 1, csv.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(String.join(",", rows.get(i)), csv.get(i + 1));
		}
		shadowOf(screen).clickMenuItem(R.id.item4);
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(folder, file + ".xls")))) {
			HSSFSheet sheet = book.getSheetAt(0);
			// Row 0 is the header, so the last row index equals the number of data rows.
			assertEquals(rows.size(), sheet.getLastRowNum());
			for (int i = 0; i < rows.size(); i++) {
				for (int c = 0; c < rows.get(i).size(); c++) {
					// Every cell is stored as text, so numbers such as km read back as the strings
					// shown.
					assertEquals(rows.get(i).get(c), sheet.getRow(i + 1).getCell(c).getStringCellValue());
				}
			}
		}

		assertTrue(App.back(screen));
		App.next(screen, ReportActivity.class);
		return rows;
	}

	/** The month picker of a monthly criteria dialog: its year, then its month. */
	private static void pickMonth(Dialog criteria, LocalDate month) {
		criteria.findViewById(R.id.edtMonth).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Spinner years = (Spinner) picker.findViewById(R.id.spinnerYear);
		// Position 0 is taken to be the current year, so a year further back sits one position
		// lower for each year.
		years.setSelection(LocalDate.now().getYear() - month.getYear());
		GridView months = (GridView) picker.findViewById(R.id.gridView);
		// Month grid positions run 0 to 11, January to December.
		months.performItemClick(null, month.getMonthValue() - 1, month.getMonthValue() - 1);
		// The criteria field then shows the month as year-month with two digits, for example
		// "2024-03".
		assertEquals(String.format("%d-%02d", month.getYear(), month.getMonthValue()),
				((TextView) criteria.findViewById(R.id.edtMonth)).getText().toString());
	}

	private static Fleet.Vehicle vehicle(int row) {
		return FleetServer.data().vehiclesOf("7").get(CHOSEN[row]);
	}

	/** Totals over the days from first up to (not including) until. */
	private static Fleet.Totals totals(Fleet.Vehicle v, LocalDate first, LocalDate until) {
		// Day boundaries use the JVM's default time zone, the same zone the screens read their
		// dates in.
		ZoneId zone = ZoneId.systemDefault();
		return FleetServer.data().totals(v.did, first.atStartOfDay(zone).toInstant().toEpochMilli(),
				until.atStartOfDay(zone).toInstant().toEpochMilli() - 1);
	}

	/** Minutes as the idle tables show them: days:hours:minutes. */
	private static String dhm(int minutes) {
		// No zero padding. For example, 1505 minutes gives 1:1:5, that is one day, one hour and
		// five minutes.
		return minutes / 1440 + ":" + minutes % 1440 / 60 + ":" + minutes % 60;
	}
}
