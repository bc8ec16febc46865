/*
 * Loads and shows a history of on/off periods for one device input, taken from a JSON report
 * endpoint, with totals, charts and file export. The search dialog saves the form and the built
 * report URL to shared preferences, and the activity reloads that saved URL on every start.
 * JSONAsyncTask fills the shared static inputList, which the list adapter, the three WebView
 * charts and the CSV and Excel writers all read afterwards. DeviceListAync fills two parallel
 * lists of device names and ids. A spinner position therefore maps straight to a device id.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report screen built on BaseActivity's content container, header text and settings button; its
 * report rows live in the static inputList so later menu actions can reuse them without
 * refetching.
 */
public class InputHistoryReportActivity extends BaseActivity{
	/**
	 * Static fields hold the fields of the most recently parsed record and device. stDate, stTime,
	 * endDate and endTime are only the fallback values for reads from shared preferences.
	 */
	public static String did, status, startTime, edTime,stTime,endDate,stDate, endTime,deviceEnd,DeviceStart;
	public static int time;
	public TextView txtTotalOn;
	public TextView txtTotalOff;
	ListView lazyList;
	LazyAdapterInputHistoryReport adapter;
	public Button btnMenuLine,btnSearch,btnSubmit,btnReset;
	/**
	 * Shared, static list of the report rows currently shown. It is replaced wholesale in
	 * JSONAsyncTask.onPostExecute, and plotGraph and both exporters iterate it in this order.
	 */
	static LinkedList<ModelClassInputHistoryReport> inputList = new LinkedList<ModelClassInputHistoryReport>();
	LinearLayout linlayhrzscroll;
	public Spinner spinnerDeviceList,spinnerInputType;
	public Dialog viewDialogSearch,viewDialogChartMain,viewDialogTimeline,viewDialogDatewiseStatus,viewDialogPlot;
	WebView webViewresult;

	// Date Picker
	public EditText edtStartDT,edtEndDT,edtStartTIME,edtEndTIME;
	/**
	 * Picker state for the start date and start time. Month is zero-based as Calendar and
	 * DatePicker deliver it.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	private int pHour;
	private int pMinute;
	/**
	 * Picker state for the end date and end time, kept apart so both pickers remember their own
	 * last choice.
	 */
	private int pYear1;
	private int pMonth1;
	private int pDay1;
	private int pHour1;
	private int pMinute1;
	/**
	 * vehicleList holds display names and deviceList holds ids at matching indexes. The spinner
	 * shows names, and the selected position is used to look up the id.
	 */
	List<String> vehicleList = new ArrayList<String>();
	List<String> inputtype = new ArrayList<String>();
	List<String> deviceList = new ArrayList<String>();
	public ImageView img_datewise,img_date_wise_status,img_timeline,img_cross;
	static Context cont;
	String dateGet = "";
	public String finalDate = "";
	/**
	 * Read by the date-wise chart when it builds its label text; nothing in this class assigns
	 * them, so they keep Java's default of zero.
	 */
	public int finalHours,finalMinutes,finalSeconds;
	/**
	 * Reused list of every calendar day between the first and last report rows. Each chart clears
	 * and refills it before use.
	 */
	ArrayList<String> dates = new ArrayList<String>();
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Today's date in dd/MM/yyyy, computed once when the activity object is built.
	 */
	String startDT = df.format(c.getTime());

	Calendar c01 = Calendar.getInstance();
	SimpleDateFormat df01 = new SimpleDateFormat("dd/MM/yyyy");
	String endDT = df01.format(c01.getTime());


	Calendar c1 = Calendar.getInstance();
	SimpleDateFormat df1 = new SimpleDateFormat("hh-mm");
	/**
	 * Current time in 12-hour "hh-mm" form, captured at construction like startDT.
	 */
	String startTM= df1.format(c1.getTime());

	Calendar c02 = Calendar.getInstance();
	SimpleDateFormat df02 = new SimpleDateFormat("hh-mm");
	String endtTM = df02.format(c02.getTime());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates this screen into the container that BaseActivity provides, so the header and
		// settings button come from the base layout.
		ViewGroup.inflate(this, R.layout.activity_input_history_report,linearContentLayout);
		txtHeader.setText("Input History Report");

		// Relaxes the main thread's StrictMode policy on API levels above 9, so no thread-policy
		// violation is flagged for work done on this thread.
		if (android.os.Build.VERSION.SDK_INT > 9) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		lazyList = (ListView) findViewById(R.id.lazyList);
		linlayhrzscroll = (LinearLayout) findViewById(R.id.linlayhrzscroll);
		btnMenuLine = (Button) findViewById(R.id.btnMenuLine);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnMenuLine.setVisibility(View.GONE);
		btnSearch.setVisibility(View.VISIBLE);
		linlayhrzscroll.setVisibility(View.GONE);
		btnSetting = (Button) findViewById(R.id.btnSetting);

		// The default picker date is taken in a fixed +05:30 offset zone, not the device zone.
		final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH); 
		// The start time picker opens at 00:00 and the end time picker at 23:59, so an untouched
		// range covers whole days.
		pHour = 0;
		pMinute = 0;

		pYear1 = cal.get(Calendar.YEAR);
		pMonth1 = cal.get(Calendar.MONTH);
		pDay1 = cal.get(Calendar.DAY_OF_MONTH); 
		pHour1 = 23;
		pMinute1 = 59;

		SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref",  Context.MODE_PRIVATE);
		// "api" holds the last report URL saved by the search dialog's submit, so reopening the
		// screen reloads the last report.
		String Api = preferences.getString("api", "");

		System.out.println("Input History:==== API=====: "+Api);
		new JSONAsyncTask().execute(Api);
		
		System.out.println("==============after=============");
		lazyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
			}
		});
		
		// The search dialog is rebuilt on every tap: it restores saved form values, refetches the
		// device list and wires the pickers, submit and reset.
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				viewDialogSearch = new Dialog(InputHistoryReportActivity.this);
				viewDialogSearch.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND); 
				viewDialogSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.activity_dialog_input_history_report, null);
				viewDialogSearch.setContentView(dialogView);
				viewDialogSearch.getWindow().setLayout(
						LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				viewDialogSearch.show();

				// Stores this activity in the static cont field when the search dialog opens.
				cont = InputHistoryReportActivity.this;

				edtStartDT = (EditText) viewDialogSearch.findViewById(R.id.edtStartDT);
				edtEndDT = (EditText) viewDialogSearch.findViewById(R.id.edtEndDT);
				edtStartTIME = (EditText) viewDialogSearch.findViewById(R.id.edtStartTIME);
				edtEndTIME = (EditText) viewDialogSearch.findViewById(R.id.edtEndTIME);

				spinnerDeviceList = (Spinner)viewDialogSearch.findViewById(R.id.spinnerDeviceList);
				spinnerInputType = (Spinner)viewDialogSearch.findViewById(R.id.spinnerInputType);

				btnSubmit =(Button)viewDialogSearch.findViewById(R.id.btnSubmit);
				btnReset = (Button)viewDialogSearch.findViewById(R.id.btnReset);

				SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref",  Context.MODE_PRIVATE);

				// Restores the last submitted form. The defaults are the static fallback strings,
				// and devid and type are spinner positions, not ids.
				String PrefstartDate = pref.getString("startDT", stDate);
				String PrefstartTime = pref.getString("startTM", stTime);
				String PrefendDate = pref.getString("endDT", endDate);
				String PrefendTime = pref.getString("endTM", endTime);
				int PrefdevID = pref.getInt("devid", 0);
				int inputType = pref.getInt("type", 0);

				edtStartDT.setText(""+PrefstartDate);
				edtStartTIME.setText(""+PrefstartTime);
				edtEndDT.setText(""+PrefendDate);
				edtEndTIME.setText(""+PrefendTime);

				// The input type list is refilled on every open; the submit handler clears it
				// after a search runs. The position chosen here indexes these five labels.
				inputtype.clear();
				inputtype.add("Power");
				inputtype.add("Ignition");
				inputtype.add("GPS");
				inputtype.add("Door");
				inputtype.add("AC");

				///////////////////// Device Spinner List /////////////////////////////////////////////////
				String mid = LoginActivity.managerId;
				// Device list request scoped to the logged-in manager id held by LoginActivity.
				final String  strUrl = "http://tracking.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>".replace("<mid>",mid);

				// Runs asynchronously. The adapter set just below is replaced in
				// DeviceListAync.onPostExecute once the names arrive.
				new DeviceListAync().execute(strUrl);

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(InputHistoryReportActivity.this, android.R.layout.simple_spinner_item, deviceList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerDeviceList.setAdapter(dataAdapter);

				ArrayAdapter<String> inputAdapter = new ArrayAdapter<String>(InputHistoryReportActivity.this, android.R.layout.simple_spinner_item, inputtype);
				inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerInputType.setAdapter(inputAdapter);

				// Restores the saved positions; positions past the end of the list being shown at
				// that moment are not checked here.
				spinnerDeviceList.setSelection(PrefdevID);
				spinnerInputType.setSelection(inputType);

				// Each field opens a managed dialog through showDialog, using ids 1 to 4 that
				// onCreateDialog maps to the start date, end date, start time and end time
				// pickers.
				edtStartDT.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showDialog(1);
					}
				});

				edtEndDT.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(2);
					}
				});

				edtStartTIME.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(3);
					}
				});

				edtEndTIME.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(4);
					}
				});

				btnSubmit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// The dialog is dismissed before validation, so a rejected form shows a
						// toast and the user has to reopen the search.
						viewDialogSearch.dismiss();

						String stdate = edtStartDT.getText().toString().trim();
						String enddate = edtEndDT.getText().toString().trim();
						String sttime = edtStartTIME.getText().toString().trim();
						String endtime = edtEndTIME.getText().toString().trim();

						// The pickers write times as "HH-mm", but the report query wants "HH:mm".
						String st1 = sttime.replace("-", ":");
						String et1 = endtime.replace("-", ":");
						System.out.println("replaced====start time: "+st1);
						System.out.println("replaced====end time: "+et1);

						// The query value is the date and time joined by '+', in the form
						// "dd/MM/yyyy+HH:mm".
						String start = stdate+"+"+st1;
						System.out.println("====== Start Date"+start);
						String end = enddate+"+"+et1;
						System.out.println("====== end Date"+end);
						
						
						// Length checks stand in for format checks: a picked date "dd/MM/yyyy" is
						// 10 characters, so 9 or fewer is rejected. A picked time "HH-mm" is 5
						// characters, so 4 or fewer is rejected.
						if(stdate.length() <= 9)
						{
							Toast.makeText(getApplication(), "Start date incorrect...!",Toast.LENGTH_LONG).show();
						}
						else
						if(enddate.length() <= 9)
						{
							Toast.makeText(getApplication(), "End date incorrect...!",Toast.LENGTH_LONG).show();
						}
						else
						if(sttime.length() <= 4)
						{
							Toast.makeText(getApplication(), "Start Time incorrect...!",Toast.LENGTH_LONG).show();
						}
						else
						if(endtime.length() <= 4)
						{
							Toast.makeText(getApplication(), "End Time incorrect...!",Toast.LENGTH_LONG).show();
						}
						else
						if(spinnerDeviceList.getSelectedItemPosition() < 0)
						{
							Toast.makeText(getApplication(), "Please Select Device",Toast.LENGTH_LONG).show();
						}
						else
						{
						// The position is both saved as "devid" and used to look up the matching
						// id in deviceList, which holds ids at the same indexes as the names.
						int devID = spinnerDeviceList.getSelectedItemPosition();
						String devIDstr = deviceList.get(spinnerDeviceList.getSelectedItemPosition());
						System.out.println("devID====" + devID);

						int inputtype1 = spinnerInputType.getSelectedItemPosition();
						String input = inputtype.get(spinnerInputType.getSelectedItemPosition());
						System.out.println("Location selected: " + inputtype1);
						// Each placeholder in the template is filled by plain text replacement,
						// with no URL encoding of the pieces.
						String strUrl = "http://tracking.example/getandrojson.jsp?opr=ignitionreport&did=<did>&fromdate=<startdt>&todate=<enddt>&ioreport=<type>".replace("<did>",devIDstr).replace("<startdt>", start).replace("<enddt>", end).replace("<type>", input);
						System.out.println("URL:=="+strUrl);

						// Everything is saved before the fetch, so the next dialog open and the
						// next activity start reuse this exact query.
						SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref",  Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("startDT", stdate);
						editor.putString("startTM", sttime);
						editor.putString("endDT", enddate);
						editor.putString("endTM", endtime);
						editor.putInt("devid", devID);
						editor.putInt("type", inputtype1);
						editor.putString("api", strUrl);
						editor.commit();

						// Loads the new report; the list, totals and charts refresh in
						// JSONAsyncTask.onPostExecute.
						new JSONAsyncTask().execute(strUrl);
						
						inputtype.clear();
						}
					}
				});

				// Clears only the visible form. The saved preferences stay until the next
				// successful submit.
				btnReset.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						edtStartDT.setText("");
						edtStartTIME.setText("");
						edtEndDT.setText("");
						edtEndTIME.setText("");
						spinnerDeviceList.setSelection(0);
						spinnerInputType.setSelection(0);
					}
				});
			}
		});


		btnSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openOptionsMenu();

			}
		});

		txtTotalOn = (TextView) findViewById(R.id.txtTotalOn);
		txtTotalOff = (TextView) findViewById(R.id.txtTotalOff);

	}
	/////////////////////////////// Date ///////////////////////////////////

	@Override
	protected Dialog onCreateDialog(int id) {

		// Managed dialogs: Activity creates each id once and reuses it afterwards, so the initial
		// values passed here apply only the first time each picker opens.
		switch (id){

		case 1:
		{
			System.out.println("=========case dialog start date-------");
			return new DatePickerDialog(InputHistoryReportActivity.this,
					pDateSetListener,
					pYear, pMonth, pDay);
		}

		case 2:
		{
			System.out.println("=========case dialog end date-------");
			return new DatePickerDialog(InputHistoryReportActivity.this,
					pDateSetListener1,
					pYear1, pMonth1, pDay1);
		}
		case 3:
		{
			System.out.println("=========case dialog start timeime-------");
			return new TimePickerDialog(InputHistoryReportActivity.this,
					pTimeSetListener, pHour, pMinute, true);
		}

		case 4:
		{
			System.out.println("=========case dialog end time-------");
			return new TimePickerDialog(InputHistoryReportActivity.this,
					pTimeSetListener1, pHour1, pMinute1, true);
		}
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Writes the chosen start date into edtStartDT as zero-padded dd/MM/yyyy. For example, day 5
	 * with month index 2 gives "05/03/" plus the year.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();

			String mth = "";
			String dth = "";
			// The month is zero-based, so the padding test uses pMonth + 1. Month index 8 becomes
			// "09", while index 9 becomes "10" with no padding.
			if ((pMonth +1) < 10) { mth = "0"; }
			if (pDay < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(dth).append(pDay).append("/")
					.append(mth).append(pMonth +1)
					.append("/").append(pYear);
			edtStartDT.setText(sb.toString());

			System.out.println("Start Date Picker=="+sb.toString());
		}

		// Writes the same text that onDateSet writes just after it returns, so the field ends up
		// with one value.
		private void updateDisplay() {
			// Month is 0 based so add 1
			String mth = "";
			String dth = "";
			if ((pMonth +1) < 10) { mth = "0"; }
			if (pDay < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(dth).append(pDay).append("/")
					.append(mth).append(pMonth +1)
					.append("/").append(pYear);
			edtStartDT.setText(sb.toString());
			System.out.println("Start Date Picker==Update==="+sb.toString());
		}
	};

	/**
	 * Mirrors pDateSetListener for the end date field and its own pYear1, pMonth1 and pDay1 state.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener1 =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {

			pYear1 = year;
			pMonth1 = monthOfYear;
			pDay1 = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay1();
			String mth = "";
			String dth = "";
			if ((pMonth1 +1) < 10) { mth = "0"; }
			if (pDay1 < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(dth).append(pDay1).append("/")
					.append(mth).append(pMonth1 +1)
					.append("/").append(pYear1);
			edtEndDT.setText(sb.toString());
			System.out.println("End Date Picker=="+sb.toString());
		}

		private void updateDisplay1() {
			// Month is 0 based so add 1
			String mth = "";
			String dth = "";
			if ((pMonth1 +1) < 10) { mth = "0"; }
			if (pDay1 < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(dth).append(pDay1).append("/")
					.append(mth).append(pMonth1 +1)
					.append("/").append(pYear1);
			edtEndDT.setText(sb.toString());
			System.out.println("End Date Picker==Update==="+sb.toString());
		}
	};

	/**
	 * Writes the start time as zero-padded 24-hour "HH-mm"; for example 9:05 becomes "09-05".
	 * Submit later swaps '-' for ':'.
	 */
	private TimePickerDialog.OnTimeSetListener pTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
		@Override 
		public void onTimeSet(TimePicker view, int Hour, int Minute) {
			pHour = Hour;
			pMinute = Minute;
			System.out.println("--------time picker call--------");
			updateDisplay2();

			String mth = "";
			String dth = "";
			// Despite their names, mth pads the hour and dth pads the minute.
			if ((pHour) < 10) { mth = "0"; }
			if ((pMinute) < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(mth).append(pHour).append("-")
					.append(dth).append(pMinute);
			edtStartTIME.setText(sb.toString());
			System.out.println("Start Time Picker=="+sb.toString());
		}

		private void updateDisplay2() {
			String mth = "";
			String dth = "";
			if ((pHour) < 10) { mth = "0"; }
			if ((pMinute) < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(mth).append(pHour).append("-")
					.append(dth).append(pMinute);
			edtStartTIME.setText(sb.toString());
			System.out.println("Start Time Picker==update=="+sb.toString());
		}
	};

	/**
	 * Same formatting as pTimeSetListener, for the end time field and the pHour1 and pMinute1
	 * state.
	 */
	private TimePickerDialog.OnTimeSetListener pTimeSetListener1 =
			new TimePickerDialog.OnTimeSetListener() {
		@Override 
		public void onTimeSet(TimePicker view, int Hour, int Minute) {
			pHour1 = Hour;
			pMinute1 = Minute;
			System.out.println("--------time picker call--------");
			updateDisplay3();
			String mth = "";
			String dth = "";
			if ((pHour1) < 10) { mth = "0"; }
			if ((pMinute1) < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(mth).append(pHour1).append("-")
					.append(dth).append(pMinute1);
			edtEndTIME.setText(sb.toString());
			System.out.println("End Time Picker=="+sb.toString());
		}

		private void updateDisplay3() {
			String mth = "";
			String dth = "";
			if ((pHour1) < 10) { mth = "0"; }
			if ((pMinute1) < 10 ) { dth = "0"; }
			StringBuilder sb = new StringBuilder().append(mth).append(pHour1).append("-")
					.append(dth).append(pMinute1);
			edtEndTIME.setText(sb.toString());
			System.out.println("End Time Picker==update=="+sb.toString());
		}
	};

	/**
	 * Finishes this screen before starting the target, so Back from the target does not return
	 * here. flag, when given, goes in the "from" extra.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}
	///////////////// BACK Press Navigating to ReportActivity ///////////
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to ReportActivity as a new start and finishes this screen, not just
		// popping the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(InputHistoryReportActivity.this, ReportActivity.class);
			this.startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//////////////// Create Menus //////////////////////////
	public boolean onCreateOptionsMenu(Menu menu) {

		// The four menu resources are merged into one menu; their item ids are handled in
		// onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.grid_view, menu);
		getMenuInflater().inflate(R.menu.export_csv, menu);
		getMenuInflater().inflate(R.menu.export_excel, menu);
		getMenuInflater().inflate(R.menu.plot_chart, menu);
		return true;
	}

	/**
	 * item1 opens the grid view, item3 writes CSV, item4 writes Excel and item5 opens the chart
	 * picker. Other ids go to the base class.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.item1:
			generateGrid();
			return true;
		case R.id.item3:
			exportToCsv();
			return true;
		case R.id.item4:
			exportToExcel();
			return true;
		case R.id.item5:
			plotGraph();
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Opens a picker dialog for three chart types. Each one reads inputList, builds data strings,
	 * fills placeholders in an HTML template from assets and loads it into a WebView.
	 */
	private void plotGraph() {
		
		viewDialogChartMain = new Dialog(InputHistoryReportActivity.this);
		viewDialogChartMain.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogChartMain.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View dialogView  = inflater.inflate(R.layout.activity_dialog_input_history_chart, null);  
		viewDialogChartMain.setContentView(dialogView);  
		viewDialogChartMain.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);  
		viewDialogChartMain.show();    
		Window window = getWindow();  
		// Sets FLAG_NOT_TOUCH_MODAL on the activity window, not on the dialog.
		window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		viewDialogChartMain.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


		img_datewise = (ImageView)viewDialogChartMain.findViewById(R.id.img_datewise);
		img_date_wise_status = (ImageView)viewDialogChartMain.findViewById(R.id.img_date_wise_status);
		img_timeline = (ImageView)viewDialogChartMain.findViewById(R.id.img_timeline);
		img_cross = (ImageView)viewDialogChartMain.findViewById(R.id.img_cross);

		// Date-wise chart: adds up the milliseconds of all rows per calendar day, whatever their
		// status, and plots one value per day.
		img_datewise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewDialogChartMain.dismiss();
				viewDialogPlot = new Dialog(InputHistoryReportActivity.this);
				viewDialogPlot.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
				viewDialogPlot.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.activity_fleet_summary_chart_stoppage, null);
				viewDialogPlot.setContentView(dialogView);
				viewDialogPlot.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				viewDialogPlot.show();
				
				webViewresult = (WebView) viewDialogPlot.findViewById(R.id.webViewresult);
				
				Button BTN_ChartCancel = (Button) viewDialogPlot.findViewById(R.id.BTN_ChartCancel);
				webViewresult.getSettings().setJavaScriptEnabled(true);
				webViewresult.getSettings().setLoadWithOverviewMode(true);
				webViewresult.getSettings().setBuiltInZoomControls(true);
				webViewresult.getSettings().setSupportZoom(true);
				webViewresult.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				
				// The axis runs from the first row's start date to the last row's end date. This
				// treats inputList as ordered by time, and the first 10 characters of each time as
				// "dd-MM-yyyy".
				String startDtBreak = "";
				String endDtBreak = "";
				for(int i = 0; i< inputList.size(); i++)
				{
					ModelClassInputHistoryReport pstMessage = inputList.get(i);
					if(i == 0)
					{
					startDtBreak = pstMessage.getStarttime();
					startDtBreak = startDtBreak.substring(0, 10);
					System.out.println("Final Start Date-> "+startDtBreak);
					}
					
					if(i == inputList.size() -1)
					{
					endDtBreak = pstMessage.getEndtime();
					endDtBreak = endDtBreak.substring(0, 10);
					System.out.println("Final End Date-> "+endDtBreak);	
					}
				}
				
				// Row times look like "dd-MM-yyyy HH:mm". This format reads just the date part,
				// and the loop below lists every day inclusively, so a three-day span gives three
				// entries.
				DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				try{
					dates.clear();
					Date date1 = df.parse(startDtBreak); 
					Date date2 = df.parse(endDtBreak);

					Calendar cal1 = Calendar.getInstance();cal1.setTime(date1);
					Calendar cal2 = Calendar.getInstance();cal2.setTime(date2);

					while( !cal1.after(cal2)){
						Date dt = cal1.getTime();
						String dtstr = df.format(dt);
						dates.add(dtstr);
						cal1.add(Calendar.DATE, 1);
					} 
					System.out.println("All Dates List=======>>>>>>> : "+dates);
				}

				catch(Exception e){
					e.printStackTrace();
				}

				// One row per day: [0] is the date label and [1] is the running millisecond total,
				// kept as text and reparsed on every addition.
				String[][] newdata = new String[dates.size()][2];

				for(int j = 0; j< dates.size(); j++)
				{
					dateGet = dates.get(j);
					newdata[j][0] = dateGet;
					newdata[j][1] = "0";
					System.out.println("Inside Loop=======>>>>>>> : "+dateGet);
				}

				for(int k = 0; k< inputList.size(); k++)
				{
					ModelClassInputHistoryReport pstMessage = inputList.get(k);
					DeviceStart = pstMessage.getStarttime(); 
					System.out.println("==== Start===== "+DeviceStart);
					deviceEnd =  pstMessage.getEndtime();
					System.out.println("==== ENd===== "+deviceEnd);
					
					// Only the date prefixes are compared; they decide whether a row lies within
					// one day or crosses midnight.
					String start = DeviceStart.substring(0, 10);
					String end = deviceEnd.substring(0, 10);

					// A same-day row adds its whole reported time to that day's bucket.
					if(start.equals(end)){
						int hold = pstMessage.getTime();
						
						System.out.println("Date Are Same :..."+hold);
						
						for(int i = 0; i< newdata.length; i++)
						{
							String fnldt = newdata[i][0];
							String fnltm = newdata[i][1];
							
							if(fnldt.equalsIgnoreCase(start)){
								int tm1 = Integer.parseInt(fnltm);
								int fnltm2 = tm1 + hold;
								System.out.println("before mili="+fnltm+"+++"+hold+"dt="+fnldt);
								System.out.println("after add same date mili="+fnltm2);
								
								newdata[i][1] = ""+fnltm2;
							}
						}
					}

					else{
						System.out.println("Date Are Diff.....");

						// Used to read full start timestamps when a row crosses midnight.
						SimpleDateFormat outputFormat =new  SimpleDateFormat("dd-MM-yyyy HH:mm");

						try {

							// betdate lists every day the row touches, inclusive. Its size picks
							// the split: 2 means the row crosses one midnight, more than 2 means
							// there are whole days in between.
							List<String> betdate = new ArrayList<String>();

							Date date1 = df.parse(start); 
							Date date2 = df.parse(end);
							
							Calendar cal1 = Calendar.getInstance();cal1.setTime(date1);
							Calendar cal2 = Calendar.getInstance();cal2.setTime(date2);

							while( !cal1.after(cal2)){
								Date dt = cal1.getTime();
								String dtstr = df.format(dt);
								betdate.add(dtstr);
								cal1.add(Calendar.DATE, 1);
							} 
							System.out.println("All Dates List=======>>>>>>> : "+betdate);	        
							// Splits a two-day row. For example, a start at 22:30 credits the
							// start day with 23:59 minus 22:30, which is 89 minutes or 5,340,000
							// ms. An end at 01:15 credits the end day with 1×3,600,000 + 15×60,000
							// = 4,500,000 ms.
							if(betdate.size()== 2){
								System.out.println("date size==2");
								
								//--------------------------- Start Date Calculation ----------------------//
								
								Date startDate  = outputFormat.parse(DeviceStart);
								// The difference runs to 23:59, not midnight, and the long result
								// is cast to int when it is added.
								long diffInMS =  outputFormat.parse(start+" 23:59").getTime() -  startDate.getTime();


								for(int i = 0; i< newdata.length; i++)
								{
									String fnldt = newdata[i][0];
									String fnltm = newdata[i][1];

									if(fnldt.equalsIgnoreCase(start)){
										int tm1 = Integer.parseInt(fnltm);
										int fnltm2 = (int) (tm1 + diffInMS);
										System.out.println("before mili="+fnltm+"+++"+diffInMS+"dt="+fnldt);
										System.out.println("after add 1 diff start date mili="+fnltm2);
										
										newdata[i][1] = ""+fnltm2;
									}
								}

								//------------------------ END date Calculation --------------------------//
								
								String s = deviceEnd.replaceAll(end, "").trim();
								System.out.println("time==="+s);
								
								Pattern p = Pattern.compile("(\\d+):(\\d+)");
								Matcher m = p.matcher(s);

								int ms = 0;

								// If the remainder is not exactly digits:digits, ms stays 0 and
								// the end day gets nothing.
								if(m.matches()) 
								{
									int hrs = Integer.parseInt(m.group(1));
									int min = Integer.parseInt(m.group(2));
									ms = hrs*60*60*1000+min*60*1000;
									System.out.println("hrs="+hrs+" min="+min+" ms="+ms);
								}

								for(int i = 0; i< newdata.length; i++)
								{
									String fnldt = newdata[i][0];
									String fnltm = newdata[i][1];

									if(fnldt.equalsIgnoreCase(end)){
										int tm1 = Integer.parseInt(fnltm);
										int fnltm2 = (int) (tm1 + ms);
										System.out.println("before mili="+fnltm+"+++"+ms+"dt="+fnldt);
										System.out.println("after add 1 diff end date mili="+fnltm2);
										
										newdata[i][1] = ""+fnltm2;
									}
								}
							}
							
						else if(betdate.size() > 2)
						{
							System.out.println("date size>>>>>2");
							
							// Walks every touched day. The first gets the time from the start to
							// 23:59, the last gets the end's clock time, and each day in between
							// gets a fixed amount.
							for(int i = 0; i< betdate.size(); i++)
							{
								if(i == 0)
								{
								System.out.println("enter in start date size>>>>>>2");
								
								Date startDate  = outputFormat.parse(DeviceStart);
								long diffInMS =  outputFormat.parse(start+" 23:59").getTime() -  startDate.getTime();

								for(int i1 = 0; i1< newdata.length; i1++)
								{
									String fnldt = newdata[i1][0];
									String fnltm = newdata[i1][1];
									System.out.println("finaldt-- "+i1+"--"+fnldt);
									System.out.println("start-- "+start);
									
									if(fnldt.equalsIgnoreCase(start)){
										int tm1 = Integer.parseInt(fnltm);
										int fnltm2 = (int) (tm1 + diffInMS);
										System.out.println("before mili="+fnltm+"+++"+diffInMS+"dt="+fnldt);
										System.out.println("after add >2 start date mili="+fnltm2);
										
										newdata[i1][1] = ""+fnltm2;
									}
								}
								}

								else if(i == betdate.size()-1)
								{
									System.out.println("enter in end date size>>>>>>2");
									
									String s = deviceEnd.replaceAll(end, "").trim();
									System.out.println("time==="+s);
									
									Pattern p = Pattern.compile("(\\d+):(\\d+)");
									Matcher m = p.matcher(s);

									int ms = 0;

									if(m.matches()) 
									{
										int hrs = Integer.parseInt(m.group(1));
										int min = Integer.parseInt(m.group(2));
										ms = hrs*60*60*1000+min*60*1000;
										System.out.println("hrs="+hrs+" min="+min+" ms="+ms);
									}

									for(int i1 = 0; i1< newdata.length; i1++)
									{
										String fnldt = newdata[i1][0];
										String fnltm = newdata[i1][1];
										
										if(fnldt.equalsIgnoreCase(end)){
											int tm1 = Integer.parseInt(fnltm);
											int fnltm2 = (int) (tm1 + ms);
											System.out.println("before mili="+fnltm+"+++"+ms+"dt="+fnldt);
											System.out.println("after add >2 end date mili="+fnltm2);
											
											newdata[i1][1] = ""+fnltm2;
										}
									}
								}
								else
								{
									System.out.println("enter in none date size>>>>>>2");
									
									String drt = betdate.get(i);
									System.out.println("drt="+drt);
									
									for(int i1 = 0; i1< newdata.length; i1++)
									{
										String fnldt = newdata[i1][0];
										System.out.println("fnldt="+fnldt);
										String fnltm = newdata[i1][1];
										
										if(fnldt.equalsIgnoreCase(drt)){
											// Each whole intermediate day gets the same constant
											// added, not a measured span.
											int fnltm2 = Integer.parseInt(fnltm) + 86390000;
											System.out.println("before mili="+fnltm+"dt="+fnldt+"drt"+drt);
											System.out.println(drt+"after add same date mili="+fnltm2);
											newdata[i1][1] = ""+fnltm2;
										}
									}
								}
							}
							}
						} 
						
						
						catch (ParseException e) 
						{
							e.printStackTrace();
						}
					}
				}

				String finaldatechart = "";
				String finalhrmin = "";

				// Turns each bucket into two comma-joined series: quoted date labels, and values
				// written as "H.M".
				for(int j = 0; j< newdata.length; j++)
				{
					System.out.println("dt="+newdata[j][0]+", tm="+newdata[j][1]); 

					String finalDate = newdata[j][0];

					if(!finaldatechart.equalsIgnoreCase(""))
					{
						finaldatechart = finaldatechart + ",";
					}

					finaldatechart = finaldatechart + "'" + finalDate + "'";

					int finaltime = Integer.parseInt(newdata[j][1]);

					// For example, 5,400,000 ms gives minutes (5,400,000/60,000) % 60 = 30 and
					// hours 5,400,000/3,600,000 = 1, so the value is "1.30".
					int finalMinutes1 = (finaltime / (1000*60)) % 60;
					int finalHours1   = (finaltime / (1000*60*60)) % 24;

					String temp = "";
					
					// Built only for the debug print: it reads the never-assigned finalHours,
					// finalMinutes and finalSeconds fields, not this row's values.
					if (finalHours > 0) {
						System.out.println("Hour........."+finalHours);
						
						temp = temp + finalHours + "hour ";
					}
					if (finalMinutes > 0) {
						System.out.println("Mins........."+finalMinutes);
						
						temp = temp + finalMinutes + "mins ";
					}

					if (finalSeconds > 0) 
					{
						System.out.println("Secnd........."+finalSeconds);
						
						temp = temp + finalSeconds + "secs ";
						System.out.println("============finalTime:  "+temp);
					}
					
					System.out.println("============finalTime:  "+temp);
					
					if(!finalhrmin.equalsIgnoreCase(""))
					{
						finalhrmin = finalhrmin + ",";
					}

					finalhrmin = finalhrmin + finalHours1 +"."+ finalMinutes1;
				}


				// The template's <cdate> and <serdata> placeholders receive the labels and values;
				// the page is loaded with "./" as its base URL.
				String yourdata = LoadData(InputHistoryReportActivity.this, "digital_input_report.html");
				yourdata = yourdata.replace("<cdate>", finaldatechart)
						.replace("<serdata>",  finalhrmin);
				System.out.println("finalseries==="+yourdata);
				webViewresult.loadDataWithBaseURL("./",yourdata, "text/html", "UTF-8", null);
				
				BTN_ChartCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewDialogPlot.dismiss();
					}
				});
			}
		});

		// Status-wise chart: the same day-splitting as the date-wise chart, but with separate "on"
		// and "off" totals per day.
		img_date_wise_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialogChartMain.dismiss();
				viewDialogDatewiseStatus = new Dialog(InputHistoryReportActivity.this);
				viewDialogDatewiseStatus.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
				viewDialogDatewiseStatus.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.activity_fleet_summary_chart_stoppage, null);
				viewDialogDatewiseStatus.setContentView(dialogView);
				viewDialogDatewiseStatus.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				viewDialogDatewiseStatus.show();
				
				webViewresult = (WebView) viewDialogDatewiseStatus.findViewById(R.id.webViewresult);
				
				Button BTN_ChartCancel = (Button) viewDialogDatewiseStatus.findViewById(R.id.BTN_ChartCancel);
				webViewresult.getSettings().setJavaScriptEnabled(true);
				webViewresult.getSettings().setLoadWithOverviewMode(true);
				webViewresult.getSettings().setBuiltInZoomControls(true);
				webViewresult.getSettings().setSupportZoom(true);
				webViewresult.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				
				String startDtBreak = "";
				String endDtBreak = "";
				String sts = "";
				for(int i = 0; i< inputList.size(); i++)
				{
					ModelClassInputHistoryReport pstMessage = inputList.get(i);
					if(i == 0)
					{
					startDtBreak = pstMessage.getStarttime();
					startDtBreak = startDtBreak.substring(0, 10);
					System.out.println("Final Start Date-> "+startDtBreak);
					}
					
					if(i == inputList.size() -1)
					{
					endDtBreak = pstMessage.getEndtime();
					endDtBreak = endDtBreak.substring(0, 10);
					System.out.println("Final End Date-> "+endDtBreak);	
					}
				}
				
				DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				try{
					dates.clear();
					Date date1 = df.parse(startDtBreak); 
					Date date2 = df.parse(endDtBreak);

					Calendar cal1 = Calendar.getInstance();cal1.setTime(date1);
					Calendar cal2 = Calendar.getInstance();cal2.setTime(date2);

					while( !cal1.after(cal2)){
						Date dt = cal1.getTime();
						String dtstr = df.format(dt);
						dates.add(dtstr);
						cal1.add(Calendar.DATE, 1);
					} 
					System.out.println("All Dates List=======>>>>>>> : "+dates);
				}

				catch(Exception e){
					e.printStackTrace();
				}
				
				// Columns: [0] date label, [1] "on" milliseconds, [2] "off" milliseconds. A status
				// other than "on" or "off" adds nothing.
				String[][] newdata = new String[dates.size()][3];

				for(int j = 0; j< dates.size(); j++)
				{
					dateGet = dates.get(j);
					newdata[j][0] = dateGet;
					newdata[j][1] = "0";
					newdata[j][2] = "0";
					System.out.println("Inside Loop=======>>>>>>> : "+dateGet);
				}

				for(int k = 0; k< inputList.size(); k++)
				{
					ModelClassInputHistoryReport pstMessage = inputList.get(k);
					DeviceStart = pstMessage.getStarttime(); 
					System.out.println("==== Start===== "+DeviceStart);
					deviceEnd =  pstMessage.getEndtime();
					System.out.println("==== ENd===== "+deviceEnd);
					// The row's status picks which column each share of its time goes to; all the
					// split rules match the date-wise chart.
					sts = pstMessage.getStatus();
					
					String start = DeviceStart.substring(0, 10);
					String end = deviceEnd.substring(0, 10);

					if(start.equals(end)){
						int hold = pstMessage.getTime();
						sts = pstMessage.getStatus();
						System.out.println("Date Are Same :..."+hold);
						
						for(int i = 0; i< newdata.length; i++)
						{
							String fnldt = newdata[i][0];
							String fnltm = newdata[i][1];
							String fnlsts = newdata[i][2];
							
							if(fnldt.equalsIgnoreCase(start)){
								
								// Case-insensitive, so "ON" and "On" count as on.
								if(sts.equalsIgnoreCase("on"))
								{
									int tm1 = Integer.parseInt(fnltm);
									int fnltm2 = tm1 + hold;
									System.out.println("before mili="+fnltm+"+++"+hold+"dt="+fnldt);
									System.out.println("after add same date mili="+fnltm2);
									
									newdata[i][1] = ""+fnltm2;
								}
								
								else if(sts.equalsIgnoreCase("off"))
								{
									int tm1 = Integer.parseInt(fnlsts);
									int fnltm2 = tm1 + hold;
									System.out.println("before mili="+fnlsts+"+++"+hold+"dt="+fnldt);
									System.out.println("after add same date mili="+fnltm2);
									
									newdata[i][2] = ""+fnltm2;	
								}
							}
						}
					}
						
					

					else{
						System.out.println("Date Are Diff.....");

						SimpleDateFormat outputFormat =new  SimpleDateFormat("dd-MM-yyyy HH:mm");

						try {

							List<String> betdate = new ArrayList<String>();

							Date date1 = df.parse(start); 
							Date date2 = df.parse(end);
							
							Calendar cal1 = Calendar.getInstance();cal1.setTime(date1);
							Calendar cal2 = Calendar.getInstance();cal2.setTime(date2);

							while( !cal1.after(cal2)){
								Date dt = cal1.getTime();
								String dtstr = df.format(dt);
								betdate.add(dtstr);
								cal1.add(Calendar.DATE, 1);
							} 
							System.out.println("All Dates List=======>>>>>>> : "+betdate);	        
							// Two-day split as in the date-wise chart, credited to the column for
							// this row's status.
							if(betdate.size()== 2){
								System.out.println("date size==2");
								
								//--------------------------- Start Date Calculation ----------------------//
								
								Date startDate  = outputFormat.parse(DeviceStart);
								long diffInMS =  outputFormat.parse(start+" 23:59").getTime() -  startDate.getTime();

								for(int i = 0; i< newdata.length; i++)
								{
									String fnldt = newdata[i][0];
									String fnltm = newdata[i][1];
									String fnlsts = newdata[i][2];
									
									if(fnldt.equalsIgnoreCase(start)){
										
										if(sts.equalsIgnoreCase("on"))
										{
											int tm1 = Integer.parseInt(fnltm);
											int fnltm2 = (int) (tm1 + diffInMS);
											System.out.println("before mili="+fnltm+"+++"+diffInMS+"dt="+fnldt);
											System.out.println("after add 1 diff start date mili="+fnltm2);
											
											newdata[i][1] = ""+fnltm2;
										} 
										else if (sts.equalsIgnoreCase("off"))
										{
											int tm1 = Integer.parseInt(fnlsts);
											int fnltm2 = (int) (tm1 + diffInMS);
											System.out.println("before mili="+fnlsts+"+++"+diffInMS+"dt="+fnldt);
											System.out.println("after add 1 diff start date mili="+fnltm2);
											
											newdata[i][2] = ""+fnltm2;
										}
									}
								}

								//------------------------ END date Calculation --------------------------//
								
								String s = deviceEnd.replaceAll(end, "").trim();
								System.out.println("time==="+s);
								
								Pattern p = Pattern.compile("(\\d+):(\\d+)");
								Matcher m = p.matcher(s);

								int ms = 0;

								if(m.matches()) 
								{
									int hrs = Integer.parseInt(m.group(1));
									int min = Integer.parseInt(m.group(2));
									ms = hrs*60*60*1000+min*60*1000;
									System.out.println("hrs="+hrs+" min="+min+" ms="+ms);
								}

								for(int i = 0; i< newdata.length; i++)
								{
									String fnldt = newdata[i][0];
									String fnltm = newdata[i][1];
									String fnlsts = newdata[i][2];
									
									if(fnldt.equalsIgnoreCase(end)){
										
										if(sts.equalsIgnoreCase("on"))
										{
											int fnltm2 = (int) (Integer.parseInt(fnltm) + ms);
											System.out.println("before mili="+fnltm+"+++"+ms+"dt="+fnldt);
											System.out.println("after add 1 diff end date mili="+fnltm2);
											
											newdata[i][1] = ""+fnltm2;
										} 
										
										else if (sts.equalsIgnoreCase("off"))
										{
											int fnltm2 = (int) (Integer.parseInt(fnlsts) + ms);
											System.out.println("before mili="+fnlsts+"+++"+ms+"dt="+fnldt);
											System.out.println("after add 1 diff end date mili="+fnltm2);
											
											newdata[i][2] = ""+fnltm2;
										}
									}
								}
							}
						
							
						else if(betdate.size() > 2)
						{
							System.out.println("date size>>>>>2");
							
							for(int i = 0; i< betdate.size(); i++)
							{
								if(i == 0)
								{
								System.out.println("enter in start date size>>>>>>2");
								
								Date startDate  = outputFormat.parse(DeviceStart);
								long diffInMS =  outputFormat.parse(start+" 23:59").getTime() -  startDate.getTime();

								for(int i1 = 0; i1< newdata.length; i1++)
								{
									String fnldt = newdata[i1][0];
									String fnltm = newdata[i1][1];
									String fnlsts = newdata[i1][2];
									
									System.out.println("finaldt-- "+i1+"--"+fnldt);
									System.out.println("start-- "+start);
									
									if(fnldt.equalsIgnoreCase(start)){
										
										if(sts.equalsIgnoreCase("on"))
										{
											
											int tm1 = Integer.parseInt(fnltm);
											int fnltm2 = (int) (tm1 + diffInMS);
											System.out.println("before mili="+fnltm+"+++"+diffInMS+"dt="+fnldt);
											System.out.println("after add >2 start date mili="+fnltm2);
											
											newdata[i1][1] = ""+fnltm2;
										}
										else if (sts.equalsIgnoreCase("off"))
										{
											int tm1 = Integer.parseInt(fnlsts);
											int fnltm2 = (int) (tm1 + diffInMS);
											System.out.println("before mili="+fnlsts+"+++"+diffInMS+"dt="+fnldt);
											System.out.println("after add >2 start date mili="+fnltm2);
											
											newdata[i1][2] = ""+fnltm2;
										}
									}
								}
								}

								else if(i == betdate.size()-1)
								{
									System.out.println("enter in end date size>>>>>>2");
									
									String s = deviceEnd.replaceAll(end, "").trim();
									System.out.println("time==="+s);
									
									Pattern p = Pattern.compile("(\\d+):(\\d+)");
									Matcher m = p.matcher(s);

									int ms = 0;

									if(m.matches()) 
									{
										int hrs = Integer.parseInt(m.group(1));
										int min = Integer.parseInt(m.group(2));
										ms = hrs*60*60*1000+min*60*1000;
										System.out.println("hrs="+hrs+" min="+min+" ms="+ms);
									}

									for(int i1 = 0; i1< newdata.length; i1++)
									{
										String fnldt = newdata[i1][0];
										String fnltm = newdata[i1][1];
										String fnlsts = newdata[i1][2];
										
										if(fnldt.equalsIgnoreCase(end)){
											
											if(sts.equalsIgnoreCase("on"))
											{
												int fnltm2 = (int) (Integer.parseInt(fnltm) + ms);
												System.out.println("before mili="+fnltm+"+++"+ms+"dt="+fnldt);
												System.out.println("after add >2 end date mili="+fnltm2);
												
												newdata[i1][1] = ""+fnltm2;
											} 
											
											else if (sts.equalsIgnoreCase("off"))
											{
												int fnltm2 = (int) (Integer.parseInt(fnlsts) + ms);
												System.out.println("before mili="+fnlsts+"+++"+ms+"dt="+fnldt);
												System.out.println("after add >2 end date mili="+fnltm2);
												
												newdata[i1][2] = ""+fnltm2;											
											}
										}
									}
								}
								else
								{
									System.out.println("enter in none date size>>>>>>2");
									
									String drt = betdate.get(i);
									System.out.println("drt="+drt);
									
									for(int i1 = 0; i1< newdata.length; i1++)
									{
										String fnldt = newdata[i1][0];
										System.out.println("fnldt="+fnldt);
										String fnltm = newdata[i1][1];
										String fnlsts = newdata[i1][2];
										
										
										if(fnldt.equalsIgnoreCase(drt)){
											
											if(sts.equalsIgnoreCase("on"))
											{
												int fnltm2 = Integer.parseInt(fnltm) + 86390000;
												System.out.println("before mili="+fnltm+"dt="+fnldt+"drt"+drt);
												System.out.println(drt+"after add same date mili="+fnltm2);
												newdata[i1][1] = ""+fnltm2;
											}
											
											else if(sts.equalsIgnoreCase("off"))
											{
												int fnltm2 = Integer.parseInt(fnlsts) + 86390000;
												System.out.println("before mili="+fnlsts+"dt="+fnldt+"drt"+drt);
												System.out.println(drt+"after add same date mili="+fnltm2);
												newdata[i1][2] = ""+fnltm2;
											}
										}
									}
								}
							}
						}
					}
						
						catch (ParseException e) 
						{
							e.printStackTrace();
						}
					}
				}

				String finaldatechart = "";
				String finalhrmin = "";
				String finalsts1 = "";
				
				for(int j = 0; j< newdata.length; j++)
				{
					System.out.println("dt = "+newdata[j][0]+", ON = "+newdata[j][1]+", OFF = "+newdata[j][2]); 

					String finalDate = newdata[j][0];

					if(!finaldatechart.equalsIgnoreCase(""))
					{
						finaldatechart = finaldatechart + ",";
					}

					finaldatechart = finaldatechart + "'" + finalDate + "'";

					
					// Both totals go through the same "H.M" conversion; for example an "off" total
					// of 2,700,000 ms gives "0.45".
					int finalONsts = Integer.parseInt(newdata[j][1]);
					System.out.println("ON---final status ==> "+finalONsts);
					
					int finalOFFsts = Integer.parseInt(newdata[j][2]);
					System.out.println("OFF---final status ==> "+finalOFFsts);
					
					int finalMinutes1 = (finalONsts / (1000*60)) % 60;
					int finalHours1   = (finalONsts / (1000*60*60)) % 24;
					
					int finalMinutes2 = (finalOFFsts / (1000*60)) % 60;
					int finalHours2   = (finalOFFsts / (1000*60*60)) % 24;

					if(!finalhrmin.equalsIgnoreCase(""))
					{
						finalhrmin = finalhrmin + ",";
					}
					
					if(!finalsts1.equalsIgnoreCase(""))
					{
						finalsts1 = finalsts1 + ",";
					}

					finalhrmin =  finalhrmin + finalHours1 +"."+finalMinutes1;
					System.out.println("final=======> On"+finalhrmin);
					finalsts1 =  finalsts1 + finalHours2 +"."+finalMinutes2;
					System.out.println("final=======> Off"+finalsts1);
				}


				String yourdata = LoadData(InputHistoryReportActivity.this, "digital_input_report_status_wise.html");
				
				// The series definition is put into <serdata> first, and its <off> and <on>
				// markers are then replaced by the two value lists. This order matters: swapping
				// the calls would leave the markers unfilled.
				String Series = "{name:'Off',data: [<off>]}, {name:'On' ,data: [<on>]}";
				
				yourdata = yourdata.replace("<cdate>", finaldatechart)
						.replace("<serdata>", Series)
						.replace("<off>", finalsts1)
						.replace("<on>",  finalhrmin);
				System.out.println("finalseries==="+yourdata);
				webViewresult.loadDataWithBaseURL("./",yourdata, "text/html", "UTF-8", null);
				
				BTN_ChartCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewDialogDatewiseStatus.dismiss();
					}
				});
			}
		});

		////////// Webview Timeline Status wise ///////////////////
		img_timeline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				viewDialogChartMain.dismiss();

				// Timeline chart: one bar per "on" row that starts and ends on the same day, drawn
				// from its start clock time to its end clock time.
				viewDialogTimeline = new Dialog(InputHistoryReportActivity.this);
				viewDialogTimeline.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogTimeline.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(
						R.layout.activity_digital_input_timeline_chart,
						null);
				viewDialogTimeline.setContentView(dialogView);
				viewDialogTimeline.getWindow().setLayout(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				viewDialogTimeline.show();

				webViewresult = (WebView) viewDialogTimeline.findViewById(R.id.webViewresult);

				Button BTN_ChartCancel = (Button) viewDialogTimeline.findViewById(R.id.BTN_ChartCancel);
				webViewresult.getSettings().setJavaScriptEnabled(true);
				webViewresult.getSettings().setLoadWithOverviewMode(true);
				webViewresult.getSettings().setBuiltInZoomControls(true);
				webViewresult.getSettings().setSupportZoom(true);
				webViewresult.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


				String startDtBreak = "";
				String endDtBreak = "";

				for (int i = 0; i < inputList.size(); i++) {
					ModelClassInputHistoryReport pstMessage = inputList.get(i);
					if (i == 0) {
						startDtBreak = pstMessage.getStarttime();
						startDtBreak = startDtBreak.substring(0, 10);
						System.out.println("Final Start Date-> " + startDtBreak);
					}

					if (i == inputList.size() - 1) {
						endDtBreak = pstMessage.getEndtime();
						endDtBreak = endDtBreak.substring(0, 10);
						System.out.println("Final End Date-> " + endDtBreak);
					}
				}

				DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				try {
					dates.clear();
					Date date1 = df.parse(startDtBreak);
					Date date2 = df.parse(endDtBreak);

					Calendar cal1 = Calendar.getInstance();
					cal1.setTime(date1);
					Calendar cal2 = Calendar.getInstance();
					cal2.setTime(date2);

					while (!cal1.after(cal2)) {
						Date dt = cal1.getTime();
						String dtstr = df.format(dt);
						dates.add(dtstr);
						cal1.add(Calendar.DATE, 1);
					}
					System.out.println("All Dates List=======>>>>>>> : "+ dates);
				}

				catch (Exception e) {
					e.printStackTrace();
				}

				// Gets a single entry after the loop; the page is built only from temp.
				List<String> chartSts = new ArrayList<String>();

				String temp="", serdata = "";
				
				for (int k = 0; k < inputList.size(); k++) {

					ModelClassInputHistoryReport pstMessage = inputList.get(k);
					
					// "off" rows and "on" rows that cross midnight add no bar.
					if (pstMessage.getStatus().equalsIgnoreCase("on")) {
						System.out.println("On------------------------------------");
						
						DeviceStart = pstMessage.getStarttime();
						System.out.println("====ON :  Start===== " + DeviceStart);
						
						deviceEnd = pstMessage.getEndtime();
						System.out.println("====ON :  ENd===== " + deviceEnd);

						String start = DeviceStart.substring(0, 10);
						String end = deviceEnd.substring(0, 10);

						if (start.equals(end)) {
							
							String startTM = pstMessage.getStarttime();
							String endTM = pstMessage.getEndtime();
							
							// Characters 11 to 15 of "dd-MM-yyyy HH:mm" are "HH:mm"; the next
							// lines split them into hour and minute text.
							String convStartTM = startTM.substring(11, 16);
							String convEndTM = endTM.substring(11, 16);
							
							System.out.println("COnverted (SH:SM) :..." + convStartTM);
							System.out.println("COnverted (SH:SM) :..." + convEndTM);

							String sh = convStartTM.substring(0, 2);
							String sm = convStartTM.substring(3, 5);

							String eh = convEndTM.substring(0, 2);
							String em = convEndTM.substring(3, 5);

							System.out.println("Start------ :SH- " + sh + ",SM- "+ sm);
							System.out.println("END------ :EH- " + eh + ",EM- " + em);

							// One JavaScript array literal per bar, with its date label and start
							// and end as Date objects built from hour and minute. The trailing
							// comma lets entries be joined.
							serdata = "[ '<cdate>', 'ON', new Date(0,0,0,<sh>,<sm>,0),  new Date(0,0,0,<eh>,<em>,0) ],";
							System.out.println("serdata final :..."+ serdata);
							
							// Appends the filled entry; temp collects all bars for the <strdt>
							// placeholder.
							temp = temp + serdata.replace("<cdate>", start)
									.replace("<sh>", sh).replace("<sm>", sm).replace("<eh>", eh).replace("<em>", em);
							System.out.println("final val is: "+temp);
							
						} else {
							System.out.println("On : Date Are diff :...");
						}
					} else {
						System.out.println("Off------------------------------------");

					}
				}

				chartSts.add(serdata);
				System.out.println("add list------------------------------------"+serdata);

				// The whole list of bars replaces <strdt> in the template before loading.
				String yourData = LoadData(InputHistoryReportActivity.this, "InputTimeLineChart.html");
				yourData = yourData.replace("<strdt>", temp);
				webViewresult.loadDataWithBaseURL("./", yourData, "text/html","UTF-8", null);


				BTN_ChartCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewDialogTimeline.dismiss();
					}
				});
			}
		});
		img_cross.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewDialogChartMain.dismiss();
				
			}
		});
	}

	/**
	 * Reads a whole file from assets into a String using available() as the buffer size and one
	 * read call. On IOException it returns the empty string.
	 */
	private String LoadData(InputHistoryReportActivity chart, String inFile) {

		String tContents = "";

		try {
			InputStream stream = getAssets().open(inFile);
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		}
			catch (IOException e) {
				e.printStackTrace();
			}
		return tContents;
	}

///////////////////////////// Generate Grid////////////////////////////

	private void generateGrid() {
		// Finishes this screen and opens the grid view with no "from" extra; that screen reads the
		// data on its own.
		navigateScreen(GridViewInputHistoryActivity.class, null);
	}
	
	//////////////// Export CSV Menu////////////////////////////

	private void exportToCsv() {

		// Writes only when external storage reports MEDIA_MOUNTED; otherwise nothing happens and
		// no message is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			// mkdir is called for the parent and then the child; it returns false when a folder
			// already exists, and that result is ignored.
			File bonrixNewFolder = new File(extStorageDirectoryMain
					+ "/Demo Fleet Monitoring");
			bonrixNewFolder.mkdir();


			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/Demo Fleet Monitoring";
			File myNewFolder = new File(extStorageDirectory + "/ReportFolder");
			myNewFolder.mkdir();

			// The same fixed file name is overwritten on every export.
			generateCsvFile(extStorageDirectory + "/ReportFolder"	+ "/InputHistoryReport.csv");

		}
	}

	///////////////// Generate CSV File////////////////////
	private void generateCsvFile(String exportFile) {
		// Writes a header and one line per inputList row. Values are joined with commas and not
		// quoted, so a comma inside a field would shift columns.
		try {
			int s = inputList.size();
			FileWriter writer = new FileWriter(exportFile);
			writer.append("Start Date");
			writer.append(',');
			writer.append("End Date");
			writer.append(',');
			writer.append("Status");
			writer.append(',');
			writer.append("Time");
			writer.append('\n');
			for (int i = 0; i < s; ++i) {
				ModelClassInputHistoryReport stoppage = inputList.get(i);

				int hold = stoppage.getTime();

				// Breaks the milliseconds into parts and skips the zero ones. For example,
				// 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, written as "1day 1hour
				// 1mins 1secs ".
				int seconds = (hold / 1000) % 60;
				int minutes = (hold / (1000 * 60)) % 60;
				int hours = (hold / (1000 * 60 * 60)) % 24;
				int days = (hold / (1000 * 60 * 60 * 24)) % 365;

				String temp = "";

				if (days > 0) {
					temp = temp + days + "day ";
					System.out.println("Days====="+temp);
				}

				if (hours > 0) {
					temp = temp + hours + "hour ";
				}

				if (minutes > 0) {
					temp = temp + minutes + "mins ";

					if(days>0)
					{
						System.out.println("==Days======");
					}
				}

				if (seconds > 0) {
					temp = temp + seconds + "secs ";
					System.out.println("============Final Hold:  "+temp);
				}

				writer.append(""+ stoppage.getStarttime());
				writer.append(',');
				writer.append(""+ stoppage.getEndtime());
				writer.append(',');
				writer.append(""+ stoppage.getStatus());
				writer.append(',');
				writer.append(""+ temp);
				writer.append('\n');
			}
			writer.flush();
			writer.close();

			// The confirmation appears only if every write succeeded; on IOException the stack
			// trace is printed and the user sees nothing.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + exportFile);  
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
//////////////////////////////// Export Excel////////////////////////////
	private void exportToExcel() {

		// Same storage check and folder creation as exportToCsv, writing an .xls file beside the
		// CSV.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{

			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			File bonrixNewFolder = new File(extStorageDirectoryMain
					+ "/Demo Fleet Monitoring");
			bonrixNewFolder.mkdir();


			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/Demo Fleet Monitoring";
			File myNewFolder = new File(extStorageDirectory + "/ReportFolder");
			myNewFolder.mkdir();

			try {
				generateExcelFile(extStorageDirectory + "/ReportFolder"	+ "/InputHistoryReport.xls");
			} catch (HPSFException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the header list and one list of four strings per row, with duration text formatted as
	 * in the CSV export, then passes them to the sheet writer.
	 */
	private void generateExcelFile(String filePath) throws HPSFException {

		ArrayList data = new ArrayList();
		ArrayList headers = new ArrayList();
		int s = inputList.size();
		File file = new File(filePath);
		headers.add("Start Date");
		headers.add("End Date");
		headers.add("Status");
		headers.add("Time");

		// Raw lists of strings; the sheet writer casts each cell back to String.
		for (int i = 0; i < s; ++i) {
			ModelClassInputHistoryReport stoppage = inputList.get(i);

			ArrayList cells = new ArrayList();

			int hold = stoppage.getTime();

			int seconds = (hold / 1000) % 60;
			int minutes = (hold / (1000 * 60)) % 60;
			int hours = (hold / (1000 * 60 * 60)) % 24;
			int days = (hold / (1000 * 60 * 60 * 24)) % 365;

			String temp = "";
			if (days > 0) {
				temp = temp + days + "day ";
				System.out.println("Days====="+temp);
			}

			if (hours > 0) {
				temp = temp + hours + "hour ";
			}

			if (minutes > 0) {
				temp = temp + minutes + "mins ";

				if(days>0)
				{
					System.out.println("==Days======");
					
				}
			}

			if (seconds > 0) {
				temp = temp + seconds + "secs ";
				System.out.println("============Final Hold:  "+temp);
			}

			cells.add(""+ stoppage.getStarttime());
			cells.add(""+ stoppage.getEndtime());
			cells.add(""+ stoppage.getStatus());
			cells.add(""+ temp);

			data.add(cells);
		}
		exportToExcel("Test", headers, data, file);
	}

	/**
	 * Writes a one-sheet workbook: row 0 holds the centered headers, and data rows start at row 1
	 * with every cell as text. An IOException is rethrown as HPSFException for exportToExcel to
	 * catch.
	 */
	private void exportToExcel(String sheetName, ArrayList headers,ArrayList data, File outputFile) throws HPSFException 
	{

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);

		int rowIdx = 0;
		short cellIdx = 0;

		// cellIdx is a short because the cell API used here takes a short column index.
		HSSFRow hssfHeader = sheet.createRow(rowIdx);

		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		for (Iterator cellIterator = headers.iterator(); cellIterator.hasNext();) {
			HSSFCell hssfCell = hssfHeader.createCell(cellIdx++);
			hssfCell.setCellStyle(cellStyle);
			hssfCell.setCellValue((String) cellIterator.next());
		}

		// Each data row restarts its column index at 0 so its cells line up under the headers.
		rowIdx = 1;
		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			ArrayList dataRow = (ArrayList) iterator.next();
			HSSFRow hssfDataRow = sheet.createRow(rowIdx++);
			cellIdx = 0;
			for (Iterator iterator2 = dataRow.iterator(); iterator2.hasNext();) {
				HSSFCell hssfCell = hssfDataRow.createCell(cellIdx++);
				hssfCell.setCellValue((String) iterator2.next());
			}
		}

		wb.setSheetName(0, sheetName);

		// The stream is closed only on the success path.
		FileOutputStream outs = null;
		try {
			outs = new FileOutputStream(outputFile);
			wb.write(outs);
			outs.close();

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n"+ "/mnt/sdcard/Demo Fleet Monitoring/ReportFolder/InputHistoryReport.xls");  
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.show();

		} catch (IOException e) {
			throw new HPSFException(e.getMessage());
		}
	}

	/////////////Async Task getting Device List //////////////////

	class DeviceListAync extends AsyncTask<String, Void, Boolean> {
		/**
		 * Fetches the manager's devices and fills the parallel name and id lists behind the device
		 * spinner, showing a progress dialog while it runs.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context11);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("We are getting your Vehicle list Please Wait...");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				System.out.println("url===" + params[0]);

				// Only vehicleList is cleared here; ids are appended to deviceList on every run.
				vehicleList.clear();

				// Getting Data from Back-end
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				// The response must be a JSON array of objects with "dname" and "did"; any failure
				// is caught below and reported as false.
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jo = jarray.getJSONObject(i);

					System.out.println("location at: " + i);

					new ModelClassDeviceVehicleList();

					String dnm = jo.getString("dname");
					did = jo.getString("did");
					System.out.println("GET-------- Dname" + dnm);
					System.out.println("GET-------- Did" + did);

					// Names and ids are added in the same iteration, which keeps the two lists
					// index-aligned.
					vehicleList.add(dnm);
					deviceList.add(did);				
				}
				
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The adapter is always replaced, even after a failure, so the spinner shows whatever
			// names were gathered before the error.
			progressDialog.dismiss();
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					InputHistoryReportActivity.this,
					android.R.layout.simple_spinner_item, vehicleList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerDeviceList.setAdapter(adapter);
			// Reselects the saved position once real names are present, since the earlier
			// setSelection ran against an adapter that was still loading.
			spinnerDeviceList.setSelection(getApplicationContext().getSharedPreferences("MyPref",  Context.MODE_PRIVATE).getInt("devid", 0));
			adapter.notifyDataSetChanged();
			if (!result) {
				Toast.makeText(getApplicationContext(),	"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			} 
		}
	}

	///////////////////Async Class Get Digital Input Report /////////////////////////////

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Fetches one report on a background thread into its own list, then swaps it into
		 * inputList on the UI thread, so readers never see a half-filled list.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context11);
		/**
		 * Kept apart from inputList until onPostExecute, so a failed fetch does not clear the list
		 * until the swap.
		 */
		private LinkedList<ModelClassInputHistoryReport> found = new LinkedList<ModelClassInputHistoryReport>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				System.out.println("url===" + params[0]);

				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {

					JSONObject  jo = jarray.getJSONObject(i);

					System.out.println("location at: " + i);

					ModelClassInputHistoryReport pstMessage = new ModelClassInputHistoryReport();

					// Each record needs integer "time" (milliseconds) and strings "starttime",
					// "endtime" and "status"; a missing key throws and ends the whole parse as a
					// failure.
					pstMessage.setTime(jo.getInt("time"));
					pstMessage.setEndtime(jo.getString("endtime"));
					pstMessage.setStarttime(jo.getString("starttime"));
					pstMessage.setStatus(jo.getString("status"));

					time = pstMessage.getTime();
					edTime = pstMessage.getEndtime();
					startTime = pstMessage.getStarttime();
					status = pstMessage.getStatus();
										
					// The first 10 characters of the end time are read as dd-MM-yyyy and compared
					// with the saved end date, whose slashes are turned into dashes.
					String endDtReplace = pstMessage.getEndtime().substring(0, 10);
					Date finalEndModel = new SimpleDateFormat("dd-MM-yyyy").parse(endDtReplace);
					System.out.println("enddate---->model class "+finalEndModel);
					
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref",  Context.MODE_PRIVATE);
					String PrefendDate = pref.getString("endDT", endDate).replace("/", "-");
					Date finalEndPref = new SimpleDateFormat("dd-MM-yyyy").parse(PrefendDate);
					System.out.println("enddate---->pref"+finalEndPref);
					
					// Drops rows that end after the saved end date. A row ending on that date or
					// earlier is kept, because after() is strictly greater.
					if(finalEndModel.after(finalEndPref))
					{
						System.out.println("greater");
					}
					else
					{
						System.out.println("small");
						found.add(pstMessage); // list of modelClass
					}
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only through a caught exception; rows found so far stay in found and are
			// still shown.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progressDialog.dismiss();
			// The new rows fully replace the shared list before the totals and adapter are built.
			inputList.clear();
			inputList.addAll(found);

			if(inputList.size()>0)
			{
				int totalON = 0;
				int totalOFF = 0;
				long timeON = 0;
				long timeOFF = 0;


				// Counts rows and adds up milliseconds per status. Statuses other than "on" or
				// "off" are left out of both totals.
				for(int j = 0; j< inputList.size(); j++)
				{

					ModelClassInputHistoryReport pstMessage = inputList.get(j);

					String st = pstMessage.getStatus();
					long time = pstMessage.getTime();

					if(st.equalsIgnoreCase("on"))
					{
						totalON++;
						timeON = timeON + time;
					}
					else if(st.equalsIgnoreCase("off"))
					{
						totalOFF++;
						timeOFF = timeOFF + time;
					}
				}

				System.out.println("====  Total ON is: "+timeON);
				System.out.println("====  Total OFF is: "+timeOFF);

				// Reset first, so a zero total keeps this text while any nonzero part overwrites
				// it.
				txtTotalOn.setText("00:00:00");
				txtTotalOff.setText("00:00:00");
				long hold = timeON;
				// Hours are not wrapped at 24. For example, 3,723,000 ms gives 1 hour, 2 minutes
				// and 3 seconds, shown as "1 : 2 : 3 ".
				int seconds = (int) (hold / 1000) % 60;
				int minutes = (int) ((hold / (1000 * 60)) % 60);
				int hours = (int) (hold / (1000 * 60 * 60));

				String temp  = "";

				if (hours > 0) {

					temp = temp + hours + " : ";
					txtTotalOn.setText(temp);
				}
				if (minutes > 0) {
					temp = temp + minutes + " : ";
					txtTotalOn.setText(temp);
				}
				if (seconds > 0) {
					temp = temp + seconds + " ";
					txtTotalOn.setText(seconds+" ");
					System.out.println("============Final Hold:  "+temp);
					txtTotalOn.setText(temp);
				}


				long holdMili = timeOFF;
				System.out.println("hold receive-----> "+ holdMili);

				// Same split as the on total, derived through whole seconds first. For example,
				// 7,260,000 ms gives h 2, m 1 and s 0, shown as "2 : 1 : ".
				int h = (int) (holdMili/1000/3600);
				System.out.println("hour receive-----> "+ h);

				int m = (int) ((holdMili/1000/60) % 60);
				System.out.println("mint receive-----> "+ m);

				int s = (int) ((holdMili/1000) %60);
				System.out.println("sec receive-----> "+ s);

				String temp1  = "";

				if (h > 0) {
					temp1 = temp1 + h + " : ";
					txtTotalOff.setText(temp1);
				}

				if (m > 0) {
					temp1 = temp1 + m + " : ";
					txtTotalOff.setText(temp1);
				}
				if (s > 0) {
					temp1 = temp1 + s + " ";
					txtTotalOff.setText(s+" ");
					System.out.println("============Final Hold:  "+temp1);
					txtTotalOff.setText(temp1);
				}

				// A new adapter over the shared list is attached on every load.
				adapter = new LazyAdapterInputHistoryReport(InputHistoryReportActivity.this,inputList);
				lazyList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			else
			{
				System.out.println("No Data Found");
				// An empty list after a successful fetch means no rows or all rows filtered out;
				// after a failure it means the fetch or parse failed.
				Toast.makeText(getApplication(), result ? "No Records available" : "Unable to fetch data from server",Toast.LENGTH_LONG).show();
				txtTotalOn.setText("00:00:00");
				txtTotalOff.setText("00:00:00");
			}
		}
	}
}
