/*
 * Drives the Input History report from Home through its criteria dialog and checks what it shows
 * against figures computed from the server's own fix log. Expected walks the same fixes the screen
 * fetches to get the number of on/off periods, the on and off totals and the first period's
 * length. report() does the navigation, using submit() to fill the dialog and loaded() to wait for
 * the fetch. The tests then compare those figures with the list, the totals, the grid view, the
 * CSV and Excel exports and the chart pages. Tests that refuse an endpoint allow it again in a
 * finally block so the refusal does not carry into other tests.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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
public class InputHistoryReportTest {

	/**
	 * Order matters: submit() selects an input by its index here, so it must match the order of
	 * the input-type spinner.
	 */
	private static final List<String> INPUTS = Arrays.asList("Power", "Ignition", "GPS", "Door", "AC");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * Worked out once when the class loads; every test that uses it reads from a whole day in the
	 * past.
	 */
	private static final String YESTERDAY = LocalDate.now().minusDays(1).format(DAY);

	/** What the stand-in's log holds for a device, input and range of days. */
	private static final class Expected {
		/**
		 * One period is a run of consecutive fixes with the same input state; onPeriods counts
		 * only the runs where the input is on.
		 */
		int periods, onPeriods;
		/**
		 * Each gap between two fixes is added to onMs or offMs by the state of the earlier fix;
		 * firstMs is the length of the first period.
		 */
		long onMs, offMs, firstMs;
		Fleet.Fix first;
		boolean firstOn;

		/**
		 * The range runs from 00:00 on the first day to 23:59 on the last, the same times submit()
		 * types. At least one fix is needed: get(0) throws on an empty list.
		 */
		Expected(String did, String input, String from, String to) {
			List<Fleet.Fix> fixes = FleetServer.data().fixes(did, Fleet.parseTime(from + " 00:00", false),
					Fleet.parseTime(to + " 23:59", true));
			first = fixes.get(0);
			firstOn = first.input(input);
			periods = 1;
			onPeriods = firstOn ? 1 : 0;
			// Trace with fixes at 0, 10, 20 and 30 minutes, states on, on, off, on: onMs 20 min,
			// offMs 10, firstMs 20, periods 3, onPeriods 2.
			for (int i = 1; i < fixes.size(); i++) {
				boolean on = fixes.get(i - 1).input(input);
				long ms = fixes.get(i).time - fixes.get(i - 1).time;
				if (on) onMs += ms; else offMs += ms;
				// Checked before the state change below, so the gap that ends the first period
				// still counts toward firstMs.
				if (periods == 1) firstMs += ms;
				if (fixes.get(i).input(input) != on) {
					periods++;
					// Only a change from off to on opens a new on period; the first period was
					// already counted above.
					if (!on) onPeriods++;
				}
			}
		}
	}

	/** A total as the screen writes it: hours and minutes that are not zero (the log has whole minutes). */
	private static String total(long ms) {
		// Whole hours and the minutes left over, each followed by " : " and left out when zero.
		// For example, 90 minutes gives "1 : 30 : " and 45 minutes gives "45 : ".
		String t = (ms / 3600000 > 0 ? ms / 3600000 + " : " : "") + (ms / 60000 % 60 > 0 ? ms / 60000 % 60 + " : " : "");
		// Neither part above zero, as with a 0 or 30-second total, gives the screen's zero text.
		return t.isEmpty() ? "00:00:00" : t;
	}

	/** Fills the criteria dialog once its device list is in, and submits it. */
	private static void submit(Dialog dialog, String did, String input, String from, String to) {
		Spinner devices = (Spinner) dialog.findViewById(R.id.spinnerDeviceList);
		// The device spinner fills after the dialog opens, so selecting before this wait would
		// have no list to select from.
		App.until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
		int position = 0;
		while (!FleetServer.data().vehiclesOf("7").get(position).did.equals(did)) position++;
		devices.setSelection(position);
		((Spinner) dialog.findViewById(R.id.spinnerInputType)).setSelection(INPUTS.indexOf(input));
		((EditText) dialog.findViewById(R.id.edtStartDT)).setText(from);
		((EditText) dialog.findViewById(R.id.edtEndDT)).setText(to);
		((EditText) dialog.findViewById(R.id.edtStartTIME)).setText("00:00");
		((EditText) dialog.findViewById(R.id.edtEndTIME)).setText("23:59");
		// The times always cover the whole of each day, matching the range that Expected reads.
		dialog.findViewById(R.id.btnSubmit).performClick();
	}

	/** Waits until the screen's fetch is over (its progress dialog gone). */
	private static void loaded() {
		// Relies on the fetch's progress dialog being the latest dialog shown.
		App.until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** From Home: Reports, the Input History tile, the criteria submitted, the report loaded. */
	private static InputHistoryReportActivity report(String did, String input, String from, String to) {
		// Each step waits for the next activity to start; clicking before it exists would find no
		// view.
		HomeActivity home = App.home();
		home.findViewById(R.id.imgReport).performClick();
		ReportActivity reports = App.next(home, ReportActivity.class);
		reports.findViewById(R.id.linearInputHistoryReport).performClick();
		// The criteria dialog belongs to ReportActivity; the report activity starts only after
		// submit.
		submit(reports.viewDialogInputHistory, did, input, from, to);
		InputHistoryReportActivity report = App.next(reports, InputHistoryReportActivity.class);
		loaded();
		return report;
	}

	@Test
	public void submitShowsThePeriodsAndTheOnAndOffTotals() {
		// Vehicle 101's Ignition input on a whole past day gives a fixed set of periods to compare
		// against.
		InputHistoryReportActivity report = report("101", "Ignition", YESTERDAY, YESTERDAY);
		Expected e = new Expected("101", "Ignition", YESTERDAY, YESTERDAY);
		ListAdapter rows = report.lazyList.getAdapter();
		assertEquals(e.periods, rows.getCount());
		// Only the first row is checked in detail; the count check above covers the others.
		View row = rows.getView(0, null, report.lazyList);
		assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(e.first.time)), App.text(row, R.id.txtsdate));
		long h = e.firstMs / 3600000, m = e.firstMs / 60000 % 60;
		// The row writes its duration as "Xhour Ymins ", leaving out either part when it is zero.
		// For example, 75 minutes gives "1hour 15mins ".
		assertEquals((h > 0 ? h + "hour " : "") + (m > 0 ? m + "mins " : ""), App.text(row, R.id.txtTime));
		ImageView icon = (ImageView) row.findViewById(R.id.imgInputType);
		// The icon is matched by the drawable resource it was created from: status_on for an on
		// period, status_off for an off one.
		assertEquals(e.firstOn ? R.drawable.status_on : R.drawable.status_off,
				shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(total(e.onMs), report.txtTotalOn.getText().toString());
		assertEquals(total(e.offMs), report.txtTotalOff.getText().toString());
	}

	@Test
	public void aRangeWithoutRecordsOrAFailedFetchSaysSo() {
		// Sixty days back is taken as a day with no fixes for this device, so the fetch returns no
		// rows.
		String day = LocalDate.now().minusDays(60).format(DAY);
		InputHistoryReportActivity report = report("101", "Ignition", day, day);
		assertEquals("No Records available", ShadowToast.getTextOfLatestToast());
		// With no rows no adapter is set, and the on total keeps its zero text.
		assertNull(report.lazyList.getAdapter());
		assertEquals("00:00:00", report.txtTotalOn.getText().toString());

		// Makes the server fail the report request so the screen's error branch runs.
		FleetServer.refuse("ignitionreport");
		try {
			report = report("101", "Ignition", YESTERDAY, YESTERDAY);
			assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
			assertNull(report.lazyList.getAdapter());
		} finally {
			FleetServer.allow("ignitionreport");
		}
	}

	@Test
	public void aRangeAcrossAMonthEndKeepsEveryPeriod() {
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		// On the first of a month, step back a month so both days of the range lie before today.
		if (first.equals(LocalDate.now())) first = first.minusMonths(1);
		// For example, on 15 March this gives the last day of February to 1 March, so periods that
		// run across midnight at the month's end must not be split or lost.
		String from = first.minusDays(1).format(DAY), to = first.format(DAY);
		InputHistoryReportActivity report = report("102", "Power", from, to);
		Expected e = new Expected("102", "Power", from, to);
		assertEquals(e.periods, report.lazyList.getAdapter().getCount());
		assertEquals(total(e.onMs), report.txtTotalOn.getText().toString());
	}

	@Test
	public void aMonthsOffTotalShowsAllItsHours() {
		// Thirty-one days ending yesterday.
		String from = LocalDate.now().minusDays(30).format(DAY);
		InputHistoryReportActivity report = report("102", "AC", from, YESTERDAY);
		Expected e = new Expected("102", "AC", from, YESTERDAY);
		// Only meaningful if the off time is larger than an int can hold, about 596 hours, so a
		// total kept in an int on the screen would show wrong hours.
		assertTrue(e.offMs > Integer.MAX_VALUE);
		assertEquals(total(e.offMs), report.txtTotalOff.getText().toString());
	}

	@Test
	public void searchAgainReopensTheDialogWithTheLastCriteriaAndShowsTheNewResult() {
		InputHistoryReportActivity report = report("102", "Ignition", YESTERDAY, YESTERDAY);
		// Search reopens the criteria dialog on the report screen itself, filled from the last
		// submit.
		report.btnSearch.performClick();
		Dialog dialog = report.viewDialogSearch;
		Spinner devices = (Spinner) dialog.findViewById(R.id.spinnerDeviceList);
		loaded(); // the dialog's first adapter fills in the background; wait for the vehicle names
		assertEquals(YESTERDAY, ((EditText) dialog.findViewById(R.id.edtStartDT)).getText().toString());
		assertEquals("23:59", ((EditText) dialog.findViewById(R.id.edtEndTIME)).getText().toString());
		// The device spinner shows vehicle names, so 102 appears as its name.
		assertEquals("Truck B", devices.getSelectedItem());
		assertEquals("Ignition", ((Spinner) dialog.findViewById(R.id.spinnerInputType)).getSelectedItem());

		// The first result must have a nonzero off total, or the zero checked below could be left
		// over rather than recomputed.
		assertFalse("00:00:00".equals(report.txtTotalOff.getText().toString()));

		submit(dialog, "101", "Power", YESTERDAY, YESTERDAY); // never off: a zero Off total
		loaded();
		Expected e = new Expected("101", "Power", YESTERDAY, YESTERDAY);
		// Confirms the data really has no off time, so the screen must reset the off total and not
		// keep the previous figure.
		assertEquals(0, e.offMs);
		assertEquals(e.periods, report.lazyList.getAdapter().getCount());
		assertEquals(total(e.onMs), report.txtTotalOn.getText().toString());
		assertEquals("00:00:00", report.txtTotalOff.getText().toString());
	}

	@Test
	public void searchAgainWithAFailedDeviceListSaysSoAndAsksForADevice() {
		InputHistoryReportActivity report = report("101", "Ignition", YESTERDAY, YESTERDAY);
		// The device-list fetch fails, so the reopened dialog has no device to select.
		FleetServer.refuse("getdevicelistByMid");
		try {
			report.btnSearch.performClick();
			loaded();
			assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
			// Submitting with no device selected is refused with a prompt rather than a fetch.
			report.viewDialogSearch.findViewById(R.id.btnSubmit).performClick();
			assertEquals("Please Select Device", ShadowToast.getTextOfLatestToast());
		} finally {
			FleetServer.allow("getdevicelistByMid");
		}
	}

	@Test
	public void gridViewShowsTheSamePeriodsAndListViewAndBackReturn() {
		InputHistoryReportActivity report = report("101", "Ignition", YESTERDAY, YESTERDAY);
		Expected e = new Expected("101", "Ignition", YESTERDAY, YESTERDAY);
		// item1 switches to the grid view of the same periods.
		shadowOf(report).clickMenuItem(R.id.item1);
		GridViewInputHistoryActivity grid = App.next(report, GridViewInputHistoryActivity.class);
		loaded();
		ListView list = grid.lazyList;
		assertEquals(e.periods, list.getAdapter().getCount());
		// The grid writes the first period's state as the words "on" or "off" instead of an icon.
		assertEquals(e.firstOn ? "on" : "off", App.text(list.getAdapter().getView(0, null, list), R.id.txtstatus));
		// Both views must format the first period's duration the same way.
		assertEquals(App.text(report.lazyList.getAdapter().getView(0, null, report.lazyList), R.id.txtTime),
				App.text(list.getAdapter().getView(0, null, list), R.id.txttime));

		// item2 returns to the list view, which fetches again, hence loaded().
		shadowOf(grid).clickMenuItem(R.id.item2);
		report = App.next(grid, InputHistoryReportActivity.class);
		loaded();
		shadowOf(report).clickMenuItem(R.id.item1);
		grid = App.next(report, GridViewInputHistoryActivity.class);
		loaded();
		// Back from the grid must be handled, and it must lead to the list report.
		assertTrue(App.back(grid));
		App.next(grid, InputHistoryReportActivity.class);
	}

	@Test
	public void csvAndExcelExportWriteTheShownRowsAndSayWhere() throws Exception {
		InputHistoryReportActivity report = report("101", "Ignition", YESTERDAY, YESTERDAY);
		int shown = report.lazyList.getAdapter().getCount();
		String first = App.text(report.lazyList.getAdapter().getView(0, null, report.lazyList), R.id.txtsdate);
		// Exports write only when external storage reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "Demo Fleet Monitoring/ReportFolder");

		shadowOf(report).clickMenuItem(R.id.item3);
		List<String> csv = Files.readAllLines(new File(folder, "InputHistoryReport.csv").toPath());
		// One header line plus one line per shown row; the first data line starts with the first
		// row's start date.
		assertEquals(1 + shown, csv.size());
		assertTrue(csv.get(1).startsWith(first + ","));
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the full path of the file just written.
		assertTrue(shadowOf(saved).getMessage().toString().endsWith(new File(folder, "InputHistoryReport.csv").getPath()));

		shadowOf(report).clickMenuItem(R.id.item4);
		try (FileInputStream in = new FileInputStream(new File(folder, "InputHistoryReport.xls"))) {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			// getLastRowNum is zero-based, so with a header in row 0 it equals the number of data
			// rows.
			assertEquals(shown, sheet.getLastRowNum());
			assertEquals(first, sheet.getRow(1).getCell(0).getStringCellValue());
		}
		// The Excel export opens its own confirmation, not the one left from the CSV export.
		assertFalse(saved == ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("File save...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void eachChartFillsItsTemplateFromThePeriods() {
		InputHistoryReportActivity report = report("101", "Ignition", YESTERDAY, YESTERDAY);
		Expected e = new Expected("101", "Ignition", YESTERDAY, YESTERDAY);
		// The charts write the day with dashes and in single quotes, as a script string.
		String day = "'" + YESTERDAY.replace('/', '-') + "'";
		// With only one day in the range, the datewise chart's single value is the whole
		// on-plus-off time.
		long all = e.onMs + e.offMs;

		String datewise = chart(report, R.id.img_datewise);
		assertTrue(datewise.contains("var dates = [" + day + "];"));
		// Written as hours "." minutes, not as a decimal fraction. For example, 13 h 5 min is
		// written "13.5".
		assertTrue(datewise.contains("var values = [" + all / 3600000 + "." + all / 60000 % 60 + "];"));

		String statusWise = chart(report, R.id.img_date_wise_status);
		assertTrue(statusWise.contains("var dates = [" + day + "];"));
		// The status chart lists the Off series before the On series, each in the same
		// hours.minutes form.
		assertTrue(statusWise.contains("{name:'Off',data: [" + e.offMs / 3600000 + "." + e.offMs / 60000 % 60 + "]}, {name:'On' ,data: ["
				+ e.onMs / 3600000 + "." + e.onMs / 60000 % 60 + "]}"));

		String timeline = chart(report, R.id.img_timeline);
		// Each on period is one timeline row marked 'ON'; the -1 limit keeps trailing empty
		// pieces, so the count is right even when the page ends on 'ON'.
		assertEquals(e.onPeriods, timeline.split("'ON'", -1).length - 1);
		assertTrue(timeline.contains("var rows = [[ " + day + ", 'ON', new Date(0,0,0,"));
	}

	/** Plot Chart, then one of the chooser's charts: the page its WebView was given. */
	private static String chart(InputHistoryReportActivity report, int choice) {
		// item5 opens the chart chooser, and choice is the id of the chart to click in it.
		shadowOf(report).clickMenuItem(R.id.item5);
		report.viewDialogChartMain.findViewById(choice).performClick();
		String page = shadowOf(report.webViewresult).getLastLoadDataWithBaseURL().data;
		// None of the template's placeholders may be left unfilled in the page.
		assertFalse(page.contains("<cdate>") || page.contains("<serdata>") || page.contains("<strdt>"));
		return page;
	}
}
