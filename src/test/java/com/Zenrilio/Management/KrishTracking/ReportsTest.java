/*
 * Drives the Reports screen under Robolectric. Its tests click the report tiles, check the
 * criteria dialog each tile opens, pick devices and dates, and submit. They then compare the fleet
 * summary list and grid against figures computed straight from FleetServer.data() for the same
 * vehicles and range. fleetSummary is the shared path in: it picks yesterday for both dates and
 * the devices at CHOSEN, so totals, from and to must use that same day. Tests that refuse server
 * calls always allow them again in finally, so later tests do not meet a refusing server.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * Positions in the vehicle list of "7" that get picked in the device dialog. Summary row i is
	 * checked against vehiclesOf("7").get(CHOSEN[i]), so the picks and the expectations change
	 * together.
	 */
	private static final int[] CHOSEN = { 0, 2 };

	@Test
	public void eachTileOpensItsCriteriaForTodayAndThePickerListsTheDevices() {
		ReportActivity report = App.reports();
		// Today's date in the dd/MM/yyyy form that both criteria date fields must hold before
		// anything is picked.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		for (int tile : new int[] { R.id.linearFleetSummaryReport, R.id.linearInputHistoryReport,
				R.id.linearStoppageReport, R.id.linearPOI }) {
			report.findViewById(tile).performClick();
			Dialog criteria = App.criteria();
			assertEquals(today, App.text(criteria, R.id.edtStartDT));
			assertEquals(today, App.text(criteria, R.id.edtEndDT));
			// Each tile loads its device list in the background. The loop goes on only once the
			// spinner has an adapter, or once the field is null for a tile without one, so one
			// tile's load is finished before the next click.
			App.until(() -> report.spinnerDeviceList == null || report.spinnerDeviceList.getAdapter() != null);
		}
		// spinnerPOI is waited for once, after the loop, because the POI tile is the last one
		// opened in it.
		App.until(() -> report.spinnerPOI.getAdapter() != null);

		report.findViewById(R.id.linearFleetSummaryReport).performClick();
		Dialog criteria = App.criteria();
		// With nothing chosen the search button reads "Select"; after picking it reads the count,
		// as fleetSummary checks.
		assertEquals("Select", App.text(criteria, R.id.btnSearchDevice));
		criteria.findViewById(R.id.btnSearchDevice).performClick();
		ListView list = report.listview_deviceList;
		App.until(() -> list.getAdapter() != null);
		// Expected dialog rows are the vehicle names that FleetServer.data() gives for "7", in the
		// same order, one row each.
		List<Fleet.Vehicle> mine = FleetServer.data().vehiclesOf("7");
		assertEquals(mine.size(), list.getCount());
		for (int i = 0; i < mine.size(); i++) {
			assertEquals(mine.get(i).name, list.getItemAtPosition(i));
		}
		// selectBtn checks every row and clearallBtn unchecks them all, so the checked count goes
		// from mine.size() to 0.
		report.viewDialogDeviceList.findViewById(R.id.selectBtn).performClick();
		assertEquals(mine.size(), list.getCheckedItemCount());
		report.viewDialogDeviceList.findViewById(R.id.clearallBtn).performClick();
		assertEquals(0, list.getCheckedItemCount());
	}

	@Test
	public void fleetSummaryListsEachChosenDeviceWithItsFigures() {
		FleetSummaryActivity summary = fleetSummary(App.reports());
		ListView rows = (ListView) summary.findViewById(R.id.lazyList);
		// One row per chosen device, in the order of CHOSEN.
		assertEquals(CHOSEN.length, rows.getCount());
		for (int i = 0; i < CHOSEN.length; i++) {
			Fleet.Vehicle v = FleetServer.data().vehiclesOf("7").get(CHOSEN[i]);
			// Expected figures cover yesterday from from() to to(), the same range that
			// fleetSummary submits.
			Fleet.Totals t = totals(v);
			List<Fleet.Fix> fixes = FleetServer.data().fixes(v.did, from(), to());
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(v.name, App.text(row, R.id.txtDeviceName));
			assertEquals(v.group, App.text(row, R.id.txtDgroup));
			// Average speed is shown to one decimal in the root locale, so 42.25 gives "42.3"
			// whatever the device locale.
			assertEquals(String.format(Locale.ROOT, "%.1f", t.avgSpeed()), App.text(row, R.id.txtAvgSpeed));
			// Max speed is shown rounded to a whole number: 57.5 gives "58".
			assertEquals("" + Math.round(t.maxSpeed), App.text(row, R.id.txtMaxSpeed));
			assertEquals(span(t.stopMs), App.text(row, R.id.txtStoppageTime));
			assertEquals(span(t.driveMs), App.text(row, R.id.txtDriveTime));
			// The odometer is the last fix of the range, rounded and followed by ".00", so 1234.6
			// gives "1235.00". Each chosen vehicle therefore needs at least one fix yesterday, or
			// the get(-1) lookup throws.
			assertEquals(Math.round(fixes.get(fixes.size() - 1).odometer) + ".00", App.text(row, R.id.txtOdometer));
		}
	}

	@Test
	public void gridShowsTheMileageAndListViewAndBackLeadBack() {
		ReportActivity report = App.reports();
		FleetSummaryActivity summary = fleetSummary(report);
		// Menu item1 on the summary list opens the grid view of the same results.
		shadowOf(summary).clickMenuItem(R.id.item1);
		GridViewFleetSummaryActivity grid = loaded(App.next(summary, GridViewFleetSummaryActivity.class));
		ListView rows = (ListView) grid.findViewById(R.id.lazyList);
		assertEquals(CHOSEN.length, rows.getCount());
		for (int i = 0; i < CHOSEN.length; i++) {
			Fleet.Vehicle v = FleetServer.data().vehiclesOf("7").get(CHOSEN[i]);
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(v.name, App.text(row, R.id.txtDeviceName));
			Fleet.Totals t = totals(v);
			// The grid shows mileage as the kilometre total rounded to a whole number, with no
			// decimals.
			assertEquals("" + Math.round(t.km), App.text(row, R.id.txtMilage));
			assertEquals(span(t.stopMs), App.text(row, R.id.txtStoppageTime));
			assertEquals(span(t.driveMs), App.text(row, R.id.txtDriveTime));
		}

		// item2 on the grid leads back to the list. The steps that follow check Back from the grid
		// (to the list) and Back from the list (to ReportActivity).
		shadowOf(grid).clickMenuItem(R.id.item2);
		summary = loaded(App.next(grid, FleetSummaryActivity.class));
		shadowOf(summary).clickMenuItem(R.id.item1);
		grid = loaded(App.next(summary, GridViewFleetSummaryActivity.class));
		assertTrue(App.back(grid));
		summary = loaded(App.next(grid, FleetSummaryActivity.class));
		assertTrue(App.back(summary));
		App.next(summary, ReportActivity.class);
	}

	@Test
	public void submitWithNoDeviceAsksForOne() {
		ReportActivity report = App.reports();
		report.findViewById(R.id.linearFleetSummaryReport).performClick();
		Dialog criteria = App.criteria();
		// pickDevices is given no positions, which leads to the "No Device Selected" toast
		// asserted next.
		App.pickDevices(report, criteria);
		assertEquals("No Device Selected", ShadowToast.getTextOfLatestToast());
		report.viewDialogDeviceList.findViewById(R.id.cancelBtn).performClick();
		criteria.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please Select Device", ShadowToast.getTextOfLatestToast());
		// A submit refused for want of a device starts no report screen and leaves Reports open.
		assertNull(shadowOf(report).getNextStartedActivity());
		assertFalse(report.isFinishing());
	}

	@Test
	public void aFailedDeviceOrPoiListSaysSoAndSubmitAsksForOne() {
		ReportActivity report = App.reports();
		// Both list calls are refused before the first click, so every criteria dialog below meets
		// failed loads.
		FleetServer.refuse("getdevicelistByMid");
		FleetServer.refuse("getpoilistByMid");
		try {
			report.findViewById(R.id.linearFleetSummaryReport).performClick();
			App.criteria().findViewById(R.id.btnSearchDevice).performClick();
			// Even after the failure the device dialog gets an adapter, which is what this wait
			// looks for.
			App.until(() -> report.listview_deviceList.getAdapter() != null);
			assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
			submitAfterAFailedList(report, R.id.linearInputHistoryReport, "Please Select Device");
			submitAfterAFailedList(report, R.id.linearStoppageReport, "Please Select Device");
			submitAfterAFailedList(report, R.id.linearPOI, "Please Select Device");
			// With the device list allowed again but the POI list still refused, the POI tile now
			// asks for a POI instead of a device.
			FleetServer.allow("getdevicelistByMid");
			submitAfterAFailedList(report, R.id.linearPOI, "Please Select POI");
		} finally {
			FleetServer.allow("getdevicelistByMid");
			FleetServer.allow("getpoilistByMid");
		}
	}

	/** A tile's criteria once its lists are in (the failure told), submitted: it asks for what is missing. */
	private static void submitAfterAFailedList(ReportActivity report, int tile, String asked) {
		// Clears the toasts so that the failure toast asserted below must come from this dialog's
		// own loads.
		ShadowToast.reset();
		report.findViewById(tile).performClick();
		Dialog criteria = App.criteria();
		// The POI tile also waits for spinnerPOI; every other tile waits only for the device
		// spinner.
		App.until(() -> report.spinnerDeviceList.getAdapter() != null
				&& (tile != R.id.linearPOI || report.spinnerPOI.getAdapter() != null));
		assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
		if (tile == R.id.linearPOI) {
			// A distance of 1 is entered on the POI tile, so the only thing still missing is the
			// one named by asked.
			report.edtDistance.setText("1");
		}
		criteria.findViewById(R.id.btnSubmit).performClick();
		assertEquals(asked, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(report).getNextStartedActivity());
	}

	/** A time as the list writes it (the stand-in's times are whole minutes, under a day here). */
	private static String span(long ms) {
		// Hours appear only from 3,600,000 ms up, and minutes only when the minute of the hour is
		// nonzero. So 5,400,000 gives "1hour 30mins ", 3,600,000 gives "1hour ", and seconds are
		// dropped.
		return (ms >= 3600000 ? ms / 3600000 + "hour " : "") + (ms / 60000 % 60 > 0 ? ms / 60000 % 60 + "mins " : "");
	}

	/** Fleet summary criteria for all of yesterday and the devices at CHOSEN, submitted. */
	private static FleetSummaryActivity fleetSummary(ReportActivity report) {
		report.findViewById(R.id.linearFleetSummaryReport).performClick();
		Dialog criteria = App.criteria();
		pickYesterday(criteria, R.id.edtStartDT);
		pickYesterday(criteria, R.id.edtEndDT);
		App.pickDevices(report, criteria, CHOSEN);
		// After picking, the search button shows the count, e.g. "2 Selected" for the two entries
		// of CHOSEN.
		assertEquals(CHOSEN.length + " Selected", App.text(criteria, R.id.btnSearchDevice));
		criteria.findViewById(R.id.btnSubmit).performClick();
		return loaded(App.next(report, FleetSummaryActivity.class));
	}

	private static void pickYesterday(Dialog criteria, int field) {
		App.pickDate(criteria, field, yesterday());
		// After the pick, the field must show yesterday in dd/MM/yyyy.
		assertEquals(date(), App.text(criteria, field));
	}

	private static Calendar yesterday() {
		// Calendar.add rolls over the month and year, so on the 1st this gives the last day of the
		// month before.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		return day;
	}

	private static String date() {
		return new SimpleDateFormat("dd/MM/yyyy").format(yesterday().getTime());
	}

	private static long from() {
		// from() and to() bound yesterday from 00:00 to 23:59; Fleet.parseTime gets false for the
		// start bound and true for the end bound.
		return Fleet.parseTime(date() + " 00:00", false);
	}

	private static long to() {
		return Fleet.parseTime(date() + " 23:59", true);
	}

	private static Fleet.Totals totals(Fleet.Vehicle v) {
		return FleetServer.data().totals(v.did, from(), to());
	}

	/** The screen once its rows are loaded. */
	private static <T extends Activity> T loaded(T screen) {
		// The screen must hold a ListView with id lazyList; it counts as loaded once that list has
		// an adapter.
		ListView rows = (ListView) screen.findViewById(R.id.lazyList);
		App.until(() -> rows.getAdapter() != null);
		return screen;
	}


}
