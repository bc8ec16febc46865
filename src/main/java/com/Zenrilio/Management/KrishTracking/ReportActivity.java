/*
 * Reports screen: each of nine tiles opens a full-screen dialog that collects a date range, month
 * or year and one or more devices. It then builds a report request URL, saves it with the inputs
 * in the "MyPref" shared preferences, and replaces this activity with the matching report
 * activity. DeviceListAync fills a single-choice device spinner, DeviceListAync1 fills a
 * multi-choice list whose picks live in SystemParameters, and POIAsync fills the POI spinner. All
 * dialogs reuse the same widget fields, so those fields point at the most recently opened dialog.
 * The shared date and time picker callbacks write into whichever edit fields those are.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the nine report tiles only; every button inside the dialogs gets
 * its own anonymous listener.
 */
public class ReportActivity extends BaseActivity implements OnClickListener {

	/**
	 * Receives one "latitude,longitude" string per POI row from POIAsync, in the order the server
	 * returns them.
	 */
	List<String> latlongList = new ArrayList<String>();
	protected HorizontalScrollView hrzscrollfunction;
	public LinearLayout linearFleetSummaryReport, linearInputHistoryReport,
			linearStoppageReport, linearPOI, linearSpeedwiseDistanceReport, linearIdleMonthlyReport,
			linearIdleYearlyReport, linearDistanceMonthlyReport, linearDistanceYearlyReport;
	/**
	 * One field per report dialog, each replaced on every open. viewDialogDeviceList is rebuilt on
	 * each device-search tap and dismissed by the OK and Cancel handlers that
	 * DeviceListAync1.showPopup wires.
	 */
	public Dialog viewDialogDeviceList,viewDialogFleetSummary,viewDialogInputHistory,viewDialogStoppage,viewDialogPOI,viewDialogIdleMonthly,viewDialogIdleYearly,viewDialogDistanceMonthly,viewDialogDistanceYearly,viewDialogHistoryReport,viewDialogTravelDistance,viewDialogSpeedwiseDistanceReport;
	/**
	 * Each report dialog reassigns these as it opens, so listeners and async tasks act on the
	 * buttons of the latest dialog. okbtn through clearallbtn belong to the device-picker dialog.
	 */
	public Button btnSubmit,okbtn, caneclbtn,selectallbtn,clearallbtn,btnSearchDevice,btnReset;
	/**
	 * Shared by all dialogs. The picker listeners write directly into edtStartDT, edtEndDT,
	 * edtStartTIME and edtEndTIME, whichever dialog last assigned them.
	 */
	public EditText edtStartDT,edtStartTIME,edtEndDT,edtEndTIME,edtMonth,edtYearly,edtDistance;
	public ListView listview_deviceList;
	String date_store="",startDate="",endDate="";
	/**
	 * vehicleList holds device names for display and deviceList the ids. Both device tasks append
	 * one name and one id per JSON row in the same loop step, so a picked list position i is
	 * turned into an id with deviceList.get(i).
	 */
	List <String> vehicleList = new ArrayList<String>();
	List <String> deviceList = new ArrayList<String>();
	/**
	 * POI names bound to spinnerPOI; POIAsync rebuilds it and adds "All" as the last entry.
	 */
	List <String> poiList = new ArrayList<String>();
	List<String> locationList = new ArrayList<String>();
	/**
	 * Spinner labels for the stoppage and input-history dialogs, rebuilt on each open. The submit
	 * handlers map the chosen label back to the value sent in the request.
	 */
	List<String> minimumStopage = new ArrayList<String>();
	List<String> inputtype = new ArrayList<String>();
	public Spinner spinnerDeviceList,spinnerMinimumStop,spinnerInputType,spinnerLocation,spinnerPOI,spinnerYear;
	public int deviceID;
	/**
	 * Static reference set in onCreate. Both device tasks build their ProgressDialog from it in a
	 * field initialiser, so it must be set before any task object is constructed. The month
	 * pickers also inflate their layout and build the grid adapter with it.
	 */
	public static Context context11;
	public String location;
	String spinCat = "All";
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	String ploc="",latlng="";
	/**
	 * Maps a POI name to "latitude,longitude" and is recreated on every POIAsync run. The POI
	 * submit passes the whole map to POIhistoryReportActivity as a Serializable extra.
	 */
	public HashMap <String , String> POIlatlong;
	/**
	 * Name picked in the POI spinner on the last submit. POIAsync uses it as the fallback when
	 * "poi" is not yet in preferences.
	 */
	public String poiSelect = "";
	/**
	 * minStp is the stoppage threshold in seconds, kept as text and set from the chosen label just
	 * before the stoppage URL is built.
	 */
	public String res,minStp;
	/**
	 * Labels for the 12-cell month grid; grid position p is month p+1.
	 */
	private final String[] monthnm = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	private String menuItemsHome;
	private final int[] monthposition = new int[]{0,1,2,3,4,5,6,7,8,9,10,11};
	/**
	 * startdt and enddt are the first and last day numbers set by a month pick, and gridpos is the
	 * two-digit month such as "04". With startDate and endDate they are shared by the idle-monthly
	 * and distance-monthly dialogs.
	 */
	int startdt=0,enddt=0;
	String gridpos="";
	/**
	 * Start (p*) and end (p*1) picker state, seeded in onCreate and overwritten by the picker
	 * callbacks. pMonth and pMonth1 follow Calendar's 0-based months.
	 */
	private int pYear, pYear1;
	private int pMonth, pMonth1;
	private int pDay, pDay1;
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog; each id gets its own managed
	 * dialog.
	 */
	static final int DATE_START_DIALOG_ID = 1;
	static final int DATE_END_DIALOG_ID = 2;
	static final int TIME_START_DIALOG_ID = 3;
	static final int TIME_END_DIALOG_ID = 4;
	private int pHour,pMinute,pHour1,pMinute1;
	public Dialog customMonthPicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the report tiles into linearContentLayout. That view, txtHeader, btnSetting and
		// the txtline* views are inherited from BaseActivity.
		ViewGroup.inflate(this, R.layout.activity_report,linearContentLayout);
		txtHeader.setText("Reports");
		// Network calls are made on the main thread, so relax the thread policy
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		// The horizontal function bar and the settings button are not used on this screen.
		hrzscrollfunction.setVisibility(View.GONE);
		btnSetting.setVisibility(View.INVISIBLE);
		// initialise must run before onClickListners, which dereferences the tile views it looks
		// up.
		initialise();
		onClickListners();
		context11 = ReportActivity.this;	
		// Seeds both start and end dates with today in a fixed +05:30 offset, so the first date
		// picker opens on that day whatever the device time zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		pYear1 = cal.get(Calendar.YEAR);
		pMonth1 = cal.get(Calendar.MONTH);
		pDay1 = cal.get(Calendar.DAY_OF_MONTH);
		// Default times 00:00 and 23:59 match the text the dialogs preset, so an untouched picker
		// covers the whole day.
		pHour = 0;
		pMinute = 0;
		pHour1 = 23;
		pMinute1 = 59;
		// In the shared tab bar only the Reports underline stays visible.
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.VISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);
	}
	/**
	 * Binds the nine tile layouts; a missing id in activity_report would leave a field null and
	 * make onClickListners throw.
	 */
	private void initialise() {
		linearFleetSummaryReport = (LinearLayout) findViewById(R.id.linearFleetSummaryReport);
		linearInputHistoryReport = (LinearLayout) findViewById(R.id.linearInputHistoryReport);
		linearStoppageReport = (LinearLayout) findViewById(R.id.linearStoppageReport);
		linearPOI = (LinearLayout) findViewById(R.id.linearPOI);
		linearSpeedwiseDistanceReport = (LinearLayout) findViewById(R.id.linearSpeedwiseDistanceReport);
		linearIdleMonthlyReport = (LinearLayout) findViewById(R.id.linearIdleMonthlyReport);
		linearIdleYearlyReport = (LinearLayout) findViewById(R.id.linearIdleYearlyReport);
		linearDistanceMonthlyReport = (LinearLayout) findViewById(R.id.linearDistanceMonthlyReport);
		linearDistanceYearlyReport = (LinearLayout) findViewById(R.id.linearDistanceYearlyReport);
	}

	private void onClickListners() {
		linearFleetSummaryReport.setOnClickListener(this);
		linearInputHistoryReport.setOnClickListener(this);
		linearStoppageReport.setOnClickListener(this);
		linearPOI.setOnClickListener(this);
		linearSpeedwiseDistanceReport.setOnClickListener(this);
		linearIdleMonthlyReport.setOnClickListener(this);
		linearIdleYearlyReport.setOnClickListener(this);
		linearDistanceMonthlyReport.setOnClickListener(this);
		linearDistanceYearlyReport.setOnClickListener(this);
	}

	/**
	 * Routes a tile tap by view id to the method that builds that report's dialog; any other id is
	 * ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearFleetSummaryReport:
			fleetSummaryReport();
			break;
		case R.id.linearInputHistoryReport:
			inputHistoryReport();
			break;
		case R.id.linearStoppageReport:
			stoppageReport();
			break;
		case R.id.linearPOI:
			poiReport();
			break;
		case R.id.linearSpeedwiseDistanceReport:
			SpeedwiseDistanceReport();
			break;
		case R.id.linearIdleMonthlyReport:
			monthlyReport();
			break;
		case R.id.linearIdleYearlyReport:
			yearlyReport();
			break;
		case R.id.linearDistanceMonthlyReport:
			distanceMonthly();
			break;
		case R.id.linearDistanceYearlyReport:
			distanceYearly();
			break;
		default:
			break;
		}

	}




	/**
	 * Opens the speed-wise distance dialog preset to today, 00-00 to 23-59, with a multi-device
	 * picker. Submit builds an opr=getspeedwisesummaryReport URL and hands over to
	 * SpeedwiseDistanceReportActivity.
	 */
	private void SpeedwiseDistanceReport() {

		viewDialogSpeedwiseDistanceReport = new Dialog(ReportActivity.this);
		// The dim flag and the no-title feature are set before setContentView;
		// requestWindowFeature after content is added makes the framework throw.
		viewDialogSpeedwiseDistanceReport.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogSpeedwiseDistanceReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_speedwise_distance_report, null);
		viewDialogSpeedwiseDistanceReport.setContentView(dialogView);
		viewDialogSpeedwiseDistanceReport.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Shown before the lookups below. findViewById still works because setContentView has
		// already attached dialogView.
		viewDialogSpeedwiseDistanceReport.show();

		edtStartDT = (EditText) viewDialogSpeedwiseDistanceReport.findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) viewDialogSpeedwiseDistanceReport.findViewById(R.id.edtEndDT);
		edtStartTIME = (EditText) viewDialogSpeedwiseDistanceReport.findViewById(R.id.edtStartTIME);
		edtEndTIME = (EditText) viewDialogSpeedwiseDistanceReport.findViewById(R.id.edtEndTIME);
		btnSearchDevice = (Button) viewDialogSpeedwiseDistanceReport.findViewById(R.id.btnSearchDevice);
		btnSubmit = (Button)viewDialogSpeedwiseDistanceReport.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogSpeedwiseDistanceReport.findViewById(R.id.btnReset);
		// Presets today's date in the fixed +05:30 zone as dd/MM/yyyy. Times use the hyphenated
		// HH-mm form the time picker also writes.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String startDT = df.format(cal.getTime());
		edtStartDT.setText(""+startDT);
		edtEndDT.setText(""+startDT);
		edtStartTIME.setText("00-00");
		edtEndTIME.setText("23-59");

		// Each tap builds a fresh device-picker dialog and rebinds okbtn, listview_deviceList and
		// the other shared fields to it. It then starts DeviceListAync1, whose onPostExecute wires
		// those fields. A second tap before the first task finishes rebinds them to the newer
		// dialog.
		btnSearchDevice.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				viewDialogDeviceList = new Dialog(ReportActivity.this);
				viewDialogDeviceList.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogDeviceList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.devicelist_dropdown, null);
				viewDialogDeviceList.setContentView(dialogView);
				viewDialogDeviceList.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				okbtn  = (Button)viewDialogDeviceList.findViewById(R.id.okBtn);
				caneclbtn = (Button)viewDialogDeviceList.findViewById(R.id.cancelBtn);
				selectallbtn= (Button)viewDialogDeviceList.findViewById(R.id.selectBtn);
				clearallbtn=(Button)viewDialogDeviceList.findViewById(R.id.clearallBtn);
				listview_deviceList = (ListView)viewDialogDeviceList.findViewById(R.id.listview_deviceList);
				viewDialogDeviceList.show();
				// LoginActivity.managerId is substituted into the query as is, with no URL
				// encoding.
				String mid = LoginActivity.managerId;

				String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);


				new ReportActivity.DeviceListAync1().execute(strUrl);
			}
		});


		// showDialog creates a picker through onCreateDialog only the first time each id is used
		// and reuses it afterwards. A picked value is therefore still preset when a later dialog
		// opens the same picker.
		edtStartDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_START_DIALOG_ID);
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_END_DIALOG_ID);
			}
		});

		edtStartTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_START_DIALOG_ID);
			}
		});
		edtEndTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_END_DIALOG_ID);
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Values are read from the fields at tap time, after any picker edits or a Reset.
				String stdate = edtStartDT.getText().toString().trim();
				String enddate = edtEndDT.getText().toString().trim();
				String sttime = edtStartTIME.getText().toString().trim();
				String endtime = edtEndTIME.getText().toString().trim();
				System.out.println("start time: "+sttime);
				System.out.println("end time: "+endtime);
				// The speed-wise request drops the hyphen and appends seconds: "09-05" becomes
				// "0905:00", so start is "dd/MM/yyyy+0905:00". Form decoding on the server reads
				// the '+' as a space.
				String st1 = sttime.replace("-", "");
				String et1 = endtime.replace("-", "");
				System.out.println("replaced====start time: "+st1);
				System.out.println("replaced====end time: "+et1);

				String start = stdate+"+"+st1+":00";
				System.out.println("====== Start Date"+start);
				String end= enddate+"+"+et1+":00";
				System.out.println("====== end Date"+end);
				String finaldid = "";
				System.out.println("Device--- "+SystemParameters.selectedDevList.size());
				// Walks the shared selection in order. selecDevPosition.get(i) is the list
				// position of the i-th checked device and picks its id from deviceList.
				for(int i = 0 ;i < SystemParameters.selectedDevList.size() ; i++){
					String s = SystemParameters.selectedDevList.get(i);
					String devid=deviceList.get(SystemParameters.selecDevPosition.get(i));
					finaldid=finaldid+devid+",";	
				}
				// Strips the trailing comma: ids 11 and 12 give "11,12," and then "11,12". With no
				// selection the string stays empty and is left alone.
				if(finaldid.contains(",")){

					finaldid=finaldid.substring(0,finaldid.length()-1);

				}if(stdate.length()<=9 && enddate.length()<=9 && sttime.length()<=4 && endtime.length()<=4 && SystemParameters.selectedDevList.size()==0){
					System.out.println("Iffffffffffffffffffff");
				}
				else{
					System.out.println("Elseeeeeeeeeeeeeeeeeeeeeeeee");
					// finaldid is URL-encoded, so its commas travel as %2C. start and end are
					// inserted raw, including their '/' and ':' characters.
					String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getspeedwisesummaryReport&did=<did>&fromdate=<startdt>&todate=<enddt>"
							.replace("<did>", URLEncoder.encode(finaldid)).replace("<startdt>", start)
							.replace("<enddt>", end);
					System.out.println("URL:=="+strUrl);
					// commit writes synchronously, so the preferences are saved before
					// navigateScreen finishes this activity and starts the report screen.
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 
					editor.putString("startDT", stdate);
					editor.putString("startTM", sttime);
					editor.putString("endDT", enddate);
					editor.putString("endTM", endtime);
					editor.putString("devid", finaldid);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(SpeedwiseDistanceReportActivity.class, null);

				}}


		});


		// Clears the four text fields and the device button label. It leaves the SystemParameters
		// selection in place, so a later submit still uses the earlier device picks.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtStartDT.setText("");
				edtStartTIME.setText("");
				edtEndDT.setText("");
				edtEndTIME.setText("");
				btnSearchDevice.setText("Select");
			}

		});




	}
	/**
	 * Fleet summary dialog, built like the speed-wise one. Submit requires at least one picked
	 * device and sends each device as id, name and a fixed tag, then opens FleetSummaryActivity.
	 */
	private void fleetSummaryReport() {

		viewDialogFleetSummary = new Dialog(ReportActivity.this);
		viewDialogFleetSummary.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogFleetSummary.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_fleet_summary_report, null);
		viewDialogFleetSummary.setContentView(dialogView);
		viewDialogFleetSummary.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogFleetSummary.show();

		edtStartDT = (EditText) viewDialogFleetSummary.findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) viewDialogFleetSummary.findViewById(R.id.edtEndDT);
		edtStartTIME = (EditText) viewDialogFleetSummary.findViewById(R.id.edtStartTIME);
		edtEndTIME = (EditText) viewDialogFleetSummary.findViewById(R.id.edtEndTIME);
		btnSearchDevice = (Button) viewDialogFleetSummary.findViewById(R.id.btnSearchDevice);
		btnSubmit = (Button)viewDialogFleetSummary.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogFleetSummary.findViewById(R.id.btnReset);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String startDT = df.format(cal.getTime());
		edtStartDT.setText(""+startDT);
		edtEndDT.setText(""+startDT);
		edtStartTIME.setText("00-00");
		edtEndTIME.setText("23-59");

		// Same picker flow as the speed-wise dialog. Both feed the same static selection, so
		// devices chosen in one report stay chosen in the next.
		btnSearchDevice.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				viewDialogDeviceList = new Dialog(ReportActivity.this);
				viewDialogDeviceList.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogDeviceList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.devicelist_dropdown, null);
				viewDialogDeviceList.setContentView(dialogView);
				viewDialogDeviceList.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				okbtn  = (Button)viewDialogDeviceList.findViewById(R.id.okBtn);
				caneclbtn = (Button)viewDialogDeviceList.findViewById(R.id.cancelBtn);
				selectallbtn= (Button)viewDialogDeviceList.findViewById(R.id.selectBtn);
				clearallbtn=(Button)viewDialogDeviceList.findViewById(R.id.clearallBtn);
				listview_deviceList = (ListView)viewDialogDeviceList.findViewById(R.id.listview_deviceList);
				viewDialogDeviceList.show();
				String mid = LoginActivity.managerId;

				String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);


				new ReportActivity.DeviceListAync1().execute(strUrl);
			}
		});


		// The four date and time fields open the shared managed pickers; the picked text lands in
		// these fields because they are the current edtStartDT and its siblings.
		edtStartDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_START_DIALOG_ID);
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_END_DIALOG_ID);
			}
		});

		edtStartTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_START_DIALOG_ID);
			}
		});
		edtEndTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_END_DIALOG_ID);
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks selecDevPosition, the static list that OK in the device picker fills, so
				// a selection made in any earlier dialog in this process also satisfies it.
				if(SystemParameters.selecDevPosition.size()>0){
					String stdate = edtStartDT.getText().toString().trim();
					String enddate = edtEndDT.getText().toString().trim();
					String sttime = edtStartTIME.getText().toString().trim();
					String endtime = edtEndTIME.getText().toString().trim();
					System.out.println("start time: "+sttime);
					System.out.println("end time: "+endtime);
					// Here the hyphen becomes a colon and no seconds are added: "09-05" gives
					// "09:05", and start becomes "dd/MM/yyyy+09:05".
					String st1 = sttime.replace("-", ":");
					String et1 = endtime.replace("-", ":");
					System.out.println("replaced====start time: "+st1);
					System.out.println("replaced====end time: "+et1);

					String start = stdate+"+"+st1;
					System.out.println("====== Start Date"+start);
					String end= enddate+"+"+et1;
					System.out.println("====== end Date"+end);
					String finaldid = "";
					System.out.println("Device--- "+SystemParameters.selectedDevList.size());
					// Each device is written as id, "##", display name and the fixed "##TK103"
					// suffix, joined by commas. For example, id 11 named Bus gives
					// "11##Bus##TK103".
					for(int i = 0 ;i < SystemParameters.selectedDevList.size() ; i++){
						String devnm = SystemParameters.selectedDevList.get(i);
						String devid=deviceList.get(SystemParameters.selecDevPosition.get(i));
						String extra = "##TK103";				
						finaldid=finaldid+devid+"##"+devnm+extra+",";
					}

					if(finaldid.contains(",")){

						finaldid=finaldid.substring(0,finaldid.length()-1);

					}
					// URLEncoder turns each '#' into %23 and each comma into %2C; an unencoded '#'
					// would end the query and start a URL fragment. Spaces in names become '+'.
					String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=fleetsummaryreport&did=<did>&fromdate=<startdt>&todate=<enddt>"
							.replace("<did>", URLEncoder.encode(finaldid)).replace("<startdt>", start)
							.replace("<enddt>", end);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 
					editor.putString("startDT", stdate);
					editor.putString("startTM", sttime);
					editor.putString("endDT", enddate);
					editor.putString("endTM", endtime);
					editor.putString("devid", finaldid);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(FleetSummaryActivity.class, null);
				}
				else {
					// With nothing selected the dialog stays open and no preferences are written.
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}
			}

		});

		// Clears the dates, times and the picker label only; the static device selection survives.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtStartDT.setText("");
				edtStartTIME.setText("");
				edtEndDT.setText("");
				edtEndTIME.setText("");
				btnSearchDevice.setText("Select");
			}

		});

	}


	/**
	 * Single-device input history dialog. The device spinner is filled by DeviceListAync and the
	 * input-type spinner from a fixed list; submit validates the fields in order and opens
	 * InputHistoryReportActivity.
	 */
	private void inputHistoryReport() {

		viewDialogInputHistory = new Dialog(ReportActivity.this);
		viewDialogInputHistory.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogInputHistory.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_input_history_report, null);
		viewDialogInputHistory.setContentView(dialogView);
		viewDialogInputHistory.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogInputHistory.show();
		// Cleared first so reopening the dialog does not duplicate the five labels. The chosen
		// label itself is sent as the ioreport value.
		inputtype.clear();
		inputtype.add("Power");
		inputtype.add("Ignition");
		inputtype.add("GPS");
		inputtype.add("Door");
		inputtype.add("AC");

		edtStartDT = (EditText) viewDialogInputHistory.findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) viewDialogInputHistory.findViewById(R.id.edtEndDT);
		edtStartTIME = (EditText) viewDialogInputHistory.findViewById(R.id.edtStartTIME);
		edtEndTIME = (EditText) viewDialogInputHistory.findViewById(R.id.edtEndTIME);
		spinnerDeviceList = (Spinner) viewDialogInputHistory.findViewById(R.id.spinnerDeviceList);
		spinnerInputType = (Spinner) viewDialogInputHistory.findViewById(R.id.spinnerInputType);
		btnSubmit = (Button)viewDialogInputHistory.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogInputHistory.findViewById(R.id.btnReset);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String startDT = df.format(cal.getTime());
		edtStartDT.setText(""+startDT);
		edtEndDT.setText(""+startDT);
		// Preset with a colon. The submit's hyphen-to-colon replace leaves these unchanged and
		// only converts text written by the time picker.
		edtStartTIME.setText("00:00");
		edtEndTIME.setText("23:59");

		String mid = LoginActivity.managerId;

		String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
				.replace("<mid>", mid);
		// Started while the dialog is up. Its onPostExecute sets the adapter on spinnerDeviceList,
		// so the field must still point at this dialog's spinner when the fetch returns.
		new DeviceListAync().execute(strUrl);

		// The adapter wraps inputtype itself, so spinner positions index straight into that list
		// on submit.
		ArrayAdapter<String> inputAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, inputtype);
		inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerInputType.setAdapter(inputAdapter);

		edtStartDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_START_DIALOG_ID);
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_END_DIALOG_ID);
			}
		});

		edtStartTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_START_DIALOG_ID);
			}
		});
		edtEndTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_END_DIALOG_ID);
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String stdate = edtStartDT.getText().toString().trim();
				String enddate = edtEndDT.getText().toString().trim();
				String sttime = edtStartTIME.getText().toString().trim();
				String endtime = edtEndTIME.getText().toString().trim();
				System.out.println("start time: "+sttime);
				System.out.println("end time: "+endtime);
				String st1 = sttime.replace("-", ":");
				String et1 = endtime.replace("-", ":");
				System.out.println("replaced====start time: "+st1);
				System.out.println("replaced====end time: "+et1);

				String start = stdate+"+"+st1;
				System.out.println("====== Start Date"+start);
				String end= enddate+"+"+et1;
				System.out.println("====== end Date"+end);

				// Checks stop at the first failure. A full dd/MM/yyyy date has 10 characters and
				// an HH-mm or HH:mm time has 5, so lengths of 9 or 4 or less are refused.
				// getSelectedItemPosition returns -1 when the spinner has no items, which shows
				// the device message.
				if(stdate.length()<=9){
					Toast.makeText(getApplication(), "Start date incorrect...!", Toast.LENGTH_LONG).show();
				}else if(enddate.length()<=9){
					Toast.makeText(getApplication(), "End date incorrect...!", Toast.LENGTH_LONG).show();
				}else if(sttime.length()<=4){
					Toast.makeText(getApplication(), "Start Time incorrect...!", Toast.LENGTH_LONG).show();
				}else if(endtime.length()<=4){
					Toast.makeText(getApplication(), "End Time incorrect...!", Toast.LENGTH_LONG).show();
				}else if(spinnerDeviceList.getSelectedItemPosition()<0){
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}else{
					// devID is the spinner position and devIDstr the matching id. Only the id
					// enters the URL, unencoded, while the position is what is saved.
					int devID = spinnerDeviceList.getSelectedItemPosition();
					String devIDstr = deviceList.get(spinnerDeviceList.getSelectedItemPosition());
					System.out.println("devID===="+devID);
					int inputtype1 = spinnerInputType.getSelectedItemPosition();
					String input = inputtype.get(spinnerInputType.getSelectedItemPosition());

					System.out.println("Location selected: "+inputtype1);
					String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=ignitionreport&did=<did>&fromdate=<startdt>&todate=<enddt>&ioreport=<type>"
							.replace("<did>", devIDstr).replace("<startdt>", start).replace("<enddt>", end)
							.replace("<type>", input);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 
					editor.putString("startDT", stdate);
					editor.putString("startTM", sttime);
					editor.putString("endDT", enddate);
					editor.putString("endTM", endtime);
					// devid and type are stored as ints here, while the multi-device reports store
					// devid as a String under the same key. SharedPreferences getters throw
					// ClassCastException on a type mismatch, so each reader must use the getter
					// that matches the report that wrote it.
					editor.putInt("devid", devID);
					editor.putInt("type", inputtype1);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(InputHistoryReportActivity.class, null);

				}

			}

		});

		// Empties the text fields and moves both spinners back to their first row; the device list
		// itself is kept.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtStartDT.setText("");
				edtStartTIME.setText("");
				edtEndDT.setText("");
				edtEndTIME.setText("");
				spinnerDeviceList.setSelection(0);
				spinnerInputType.setSelection(0);
			}

		});

	}

	/**
	 * Single-device stoppage dialog with a minimum-stop spinner and a location-mode spinner.
	 * Submit converts the stop label to seconds and sends opr=stoppagereport.
	 */
	private void stoppageReport() {
		viewDialogStoppage = new Dialog(ReportActivity.this);
		viewDialogStoppage.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogStoppage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_stopage_report, null);
		viewDialogStoppage.setContentView(dialogView);
		viewDialogStoppage.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogStoppage.show();

		// Both label lists are rebuilt on every open. The submit handler compares against these
		// exact strings, so renaming a label here means changing its branch below as well.
		minimumStopage.clear();
		minimumStopage.add("15 Min");
		minimumStopage.add("30 Min");
		minimumStopage.add("1 Hour");
		minimumStopage.add("2 Hour");
		minimumStopage.add("5 Hour");

		locationList.clear();
		locationList.add("Full Location");


		edtStartDT = (EditText) viewDialogStoppage.findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) viewDialogStoppage.findViewById(R.id.edtEndDT);
		edtStartTIME = (EditText) viewDialogStoppage.findViewById(R.id.edtStartTIME);
		edtEndTIME = (EditText) viewDialogStoppage.findViewById(R.id.edtEndTIME);
		// Same field names as the other dialogs, so a later dialog's open replaces these
		// references.
		spinnerDeviceList = (Spinner) viewDialogStoppage.findViewById(R.id.spinnerDeviceList);
		spinnerMinimumStop = (Spinner) viewDialogStoppage.findViewById(R.id.spinnerMinimumStop);
		spinnerLocation= (Spinner) viewDialogStoppage.findViewById(R.id.spinnerLocation);
		btnSubmit = (Button)viewDialogStoppage.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogStoppage.findViewById(R.id.btnReset);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String startDT = df.format(cal.getTime());
		edtStartDT.setText(""+startDT);
		edtEndDT.setText(""+startDT);
		edtStartTIME.setText("00:00");
		edtEndTIME.setText("23:59");

		String mid = LoginActivity.managerId;

		String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
				.replace("<mid>", mid);
		// Device fetch for the single-choice spinner, running while the stoppage dialog is on
		// screen.
		new DeviceListAync().execute(strUrl);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, minimumStopage);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMinimumStop.setAdapter(dataAdapter);

		ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, locationList);
		locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLocation.setAdapter(locationAdapter);

		edtStartDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_START_DIALOG_ID);
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_END_DIALOG_ID);
			}
		});

		edtStartTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_START_DIALOG_ID);
			}
		});
		edtEndTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_END_DIALOG_ID);
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String stdate = edtStartDT.getText().toString().trim();
				String enddate = edtEndDT.getText().toString().trim();
				String sttime = edtStartTIME.getText().toString().trim();
				String endtime = edtEndTIME.getText().toString().trim();
				System.out.println("start time: "+sttime);
				System.out.println("end time: "+endtime);
				String st1 = sttime.replace("-", ":");
				String et1 = endtime.replace("-", ":");
				System.out.println("replaced====start time: "+st1);
				System.out.println("replaced====end time: "+et1);

				String start = stdate+"+"+st1;
				System.out.println("====== Start Date"+start);
				String end= enddate+"+"+et1;
				System.out.println("====== end Date"+end);

				// Same ordered checks as the input-history submit: 10-character dates, 5-character
				// times, then a device.
				if(stdate.length()<=9){
					Toast.makeText(getApplication(), "Start date incorrect...!", Toast.LENGTH_LONG).show();
				}else if(enddate.length()<=9){
					Toast.makeText(getApplication(), "End date incorrect...!", Toast.LENGTH_LONG).show();
				}else if(sttime.length()<=4){
					Toast.makeText(getApplication(), "Start Time incorrect...!", Toast.LENGTH_LONG).show();
				}else if(endtime.length()<=4){
					Toast.makeText(getApplication(), "End Time incorrect...!", Toast.LENGTH_LONG).show();
				}else if(spinnerDeviceList.getSelectedItemPosition()<0){
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}else{
					int devID = spinnerDeviceList.getSelectedItemPosition();
					// Positions of the three spinners are kept as ints for preferences, and their
					// labels are kept for the URL.
					String devIDstr = deviceList.get(spinnerDeviceList.getSelectedItemPosition());
					System.out.println("devID===="+devID);
					int minStop = spinnerMinimumStop.getSelectedItemPosition();
					String min = minimumStopage.get(spinnerMinimumStop.getSelectedItemPosition());
					System.out.println("Stopage time selected: "+minStop);
					int loc = spinnerLocation.getSelectedItemPosition();
					String location = locationList.get(spinnerLocation.getSelectedItemPosition());
					System.out.println("Location selected: "+loc);

					// Minimum stoppage duration in seconds
					if(min.equalsIgnoreCase("15 Min")){
						// Every label in minimumStopage has a branch, so minStp is set before use:
						// "15 Min" is 15 × 60 = 900 and "5 Hour" is 5 × 3600 = 18000.
						minStp="900";
					}else if(min.equalsIgnoreCase("30 Min")){
						minStp="1800";
					}else if(min.equalsIgnoreCase("1 Hour")){
						minStp="3600";
					}else if(min.equalsIgnoreCase("2 Hour")){
						minStp="7200";
					}else if(min.equalsIgnoreCase("5 Hour")){
						minStp="18000";
					}

					// locationList only holds "Full Location", so bypoi is always sent as the text
					// "false".
					if(location.equalsIgnoreCase("Full Location")){
						location = "false";
					}

					// The device id, threshold and bypoi are inserted raw; start and end carry the
					// '+' that separates date and time.
					String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=stoppagereport&did=<did>&fromdate=<startdt>&todate=<enddt>&minstop=<minstop>&bypoi=<locby>"
							.replace("<did>", devIDstr).replace("<startdt>", start).replace("<enddt>", end)
							.replace("<minstop>", minStp).replace("<locby>", location);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 
					editor.putString("startDT", stdate);
					editor.putString("startTM", sttime);
					editor.putString("endDT", enddate);
					editor.putString("endTM", endtime);
					// The spinner positions are saved instead of their labels or the computed
					// seconds.
					editor.putInt("devid", devID);
					editor.putInt("minstop", minStop);
					editor.putInt("loc", loc);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(StoppageReportActivity.class, null);

				}
			}

		});

		// Resets text and all three spinners to their first rows.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtStartDT.setText("");
				edtStartTIME.setText("");
				edtEndDT.setText("");
				edtEndTIME.setText("");
				spinnerDeviceList.setSelection(0);
				spinnerMinimumStop.setSelection(0);
				spinnerLocation.setSelection(0);
			}

		});


	}

	
	

	/**
	 * POI visit dialog. It fetches devices and the manager's POIs in two tasks; submit needs a
	 * device, a POI and a non-empty distance, then opens POIhistoryReportActivity with the URL in
	 * preferences and the coordinate map as an extra.
	 */
	private void poiReport() {

		viewDialogPOI = new Dialog(ReportActivity.this);
		viewDialogPOI.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogPOI.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_poi_report, null);
		viewDialogPOI.setContentView(dialogView);
		viewDialogPOI.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogPOI.show();

		edtStartDT = (EditText) viewDialogPOI.findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) viewDialogPOI.findViewById(R.id.edtEndDT);
		edtStartTIME = (EditText) viewDialogPOI.findViewById(R.id.edtStartTIME);
		edtEndTIME = (EditText) viewDialogPOI.findViewById(R.id.edtEndTIME);
		spinnerDeviceList = (Spinner) viewDialogPOI.findViewById(R.id.spinnerDeviceList);
		spinnerPOI = (Spinner) viewDialogPOI.findViewById(R.id.spinnerPOI);
		// Distance in the units the km parameter expects, typed freely by the user.
		edtDistance = (EditText) viewDialogPOI.findViewById(R.id.edtDistance);
		btnSubmit = (Button)viewDialogPOI.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogPOI.findViewById(R.id.btnReset);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String startDT = df.format(cal.getTime());
		edtStartDT.setText(""+startDT);
		edtEndDT.setText(""+startDT);
		edtStartTIME.setText("00:00");
		edtEndTIME.setText("23:59");

		String mid = LoginActivity.managerId;
		System.out.println("Mid is:==== "+mid);
		String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
				.replace("<mid>", mid);
		new DeviceListAync().execute(strUrl);
		String strUrl1 = "http://fleet-reports.example/getandrojson.jsp?opr=getpoilistByMid&mid=<mid>"
				.replace("<mid>", mid);
		// POIAsync fills spinnerPOI and POIlatlong, which the submit handler reads. A submit
		// before it finishes finds the POI spinner empty and is refused.
		new POIAsync().execute(strUrl1);

		edtStartDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_START_DIALOG_ID);
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_END_DIALOG_ID);
			}
		});

		edtStartTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_START_DIALOG_ID);
			}
		});
		edtEndTIME.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_END_DIALOG_ID);
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String stdate = edtStartDT.getText().toString().trim();
				String enddate = edtEndDT.getText().toString().trim();
				String sttime = edtStartTIME.getText().toString().trim();
				String endtime = edtEndTIME.getText().toString().trim();
				// Distance is not trimmed and is only checked for being non-empty; it goes into
				// km= exactly as typed.
				String Distance = edtDistance.getText().toString();
				System.out.println("start time: "+sttime);
				System.out.println("end time: "+endtime);
				String st1 = sttime.replace("-", ":");
				String et1 = endtime.replace("-", ":");
				System.out.println("replaced====start time: "+st1);
				System.out.println("replaced====end time: "+et1);

				String start = stdate+"+"+st1;
				System.out.println("====== Start Date"+start);
				String end= enddate+"+"+et1;
				System.out.println("====== end Date"+end);

				if(stdate.length()<=9){
					Toast.makeText(getApplication(), "Start date incorrect...!", Toast.LENGTH_LONG).show();
				}else if(enddate.length()<=9){
					Toast.makeText(getApplication(), "End date incorrect...!", Toast.LENGTH_LONG).show();
				}else if(sttime.length()<=4){
					Toast.makeText(getApplication(), "Start Time incorrect...!", Toast.LENGTH_LONG).show();
				}else if(endtime.length()<=4){
					Toast.makeText(getApplication(), "End Time incorrect...!", Toast.LENGTH_LONG).show();
				}else if(spinnerDeviceList.getSelectedItemPosition()<0){
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}else if(spinnerPOI.getSelectedItem()==null){
					Toast.makeText(getApplication(), "Please Select POI", Toast.LENGTH_LONG).show();
				}else{
					int devID = spinnerDeviceList.getSelectedItemPosition();
					String devIDstr = deviceList.get(spinnerDeviceList.getSelectedItemPosition());
					System.out.println("devID===="+devID);
					// Saved in the field and, below, under "poi", where POIAsync looks it up on a
					// later fetch.
					poiSelect = spinnerPOI.getSelectedItem().toString();
					System.out.println("POI===== selected POI: "+poiSelect);

					String mid = LoginActivity.managerId;
					if(Distance.length()>0){

						// The POI name is URL-encoded because names may hold spaces; the device
						// id, manager id, dates and distance are inserted raw.
						String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=poihistoryreport&did=<did>&mid=<mid>&sdate=<startdt>&edate=<enddt>&poiname=<poi>&km=<distance>"
								.replace("<did>", devIDstr).replace("<mid>", mid).replace("<startdt>", start)
								.replace("<enddt>", end).replace("<poi>", URLEncoder.encode(poiSelect))
								.replace("<distance>", Distance);
						System.out.println("URL:=="+strUrl);
						SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
						SharedPreferences.Editor editor = pref.edit(); 
						editor.putString("startDT", stdate);
						editor.putString("startTM", sttime);
						editor.putString("endDT", enddate);
						editor.putString("endTM", endtime);
						editor.putInt("devid", devID);
						editor.putString("poi", poiSelect);
						editor.putString("api", strUrl);
						editor.commit(); 
						Intent intent = new Intent(ReportActivity.this, POIhistoryReportActivity.class);
						Bundle extras = new Bundle();
						// Only logs each entry. The map goes whole into the Bundle because HashMap
						// is Serializable. The intent is started directly rather than through
						// navigateScreen, so this activity is not finished and stays on the back
						// stack.
						for (Map.Entry<String, String> map : POIlatlong.entrySet()) {	
							String poi = map.getKey();
							String values = map.getValue();

							System.out.println("POI key-- "+poi);
							System.out.println("POI values-- "+values);

						}
						extras.putSerializable("HashMap",POIlatlong);
						intent.putExtras(extras);
						startActivity(intent);
					}else{
						
						Toast.makeText(getApplication(), "Please enter Distance..", Toast.LENGTH_LONG).show();
					}
				}
			}

		});

		// Resets the text fields and both spinners; the distance field keeps its text.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtStartDT.setText("");
				edtStartTIME.setText("");
				edtEndDT.setText("");
				edtEndTIME.setText("");
				spinnerDeviceList.setSelection(0);
				spinnerPOI.setSelection(0);
			}

		});

	}


	/**
	 * Downloads the manager's POIs as a JSON array of objects with no, plocation, latitude and
	 * langitude keys, filling poiList, latlongList and POIlatlong. onPostExecute binds poiList to
	 * spinnerPOI even when parsing failed part way.
	 */
	class POIAsync extends AsyncTask<String, Void, Boolean> {

		public POIAsync(){}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {	
			try {
				System.out.println("url==="+ params[0]);
				// Cleared at the start of the background work, so the previous names are gone even
				// if the request then fails.
				poiList.clear();

				String data = CustomHttpClient.executeHttpGet(params[0]);	
				System.out.println("Line===>" + data);		
				JSONArray jarray = new JSONArray(data);
				mylist.clear();
				System.out.println("length is: "+jarray.length());
				// A new map on each run. A name repeated in the response keeps only the last
				// coordinates, while poiList keeps every occurrence.
				POIlatlong = new HashMap<>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: "+ i);

					ModelClassPOIList mp = new ModelClassPOIList();
					String no = jo.getString("no");
					String plocation = jo.getString("plocation");
					String latitude = jo.getString("latitude");
					// Longitude is read from the "langitude" key as spelled; any other spelling
					// would make getString throw JSONException and end the task with false.
					String longitude =  jo.getString("langitude");	
					String latlong = latitude + "," +longitude;
					poiList.add(plocation);
					latlongList.add(latlong);
					POIlatlong.put(plocation, latlong);

					// Scans the map for the name saved under "poi" in preferences, falling back to
					// poiSelect, and stores the first case-insensitive match in ploc and latlng.
					// This runs after every row, so a match is found as soon as that POI has been
					// read.
					for (Map.Entry<String, String> maps : POIlatlong.entrySet()) {	
						String ploc1 = maps.getKey();
						System.out.println("POI location-- "+ploc1);

						SharedPreferences poipref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
						String poiSelect1 = poipref.getString("poi", poiSelect);
						System.out.println("Spinner POI selected value is: === "+poiSelect1);

						if(ploc1.equalsIgnoreCase(poiSelect1)){
							ploc = maps.getKey();
							latlng = maps.getValue();
							break;
						}

					}	

					// Local lists that shadow the fields of the same name; they only feed the log
					// output.
					List<String> locationList = new ArrayList<String>(POIlatlong.keySet());
					for(String dataList:locationList){
						System.out.println("from list location----- )"+dataList);
					}

					List<String> latlongList = new ArrayList<String>(POIlatlong.values());
					for(String dataList:latlongList){
						System.out.println("from list latlong----- )"+dataList);

					}
				}
				// "All" is added after the server rows, so it is always the last spinner entry; on
				// failure this line is skipped.
				poiList.add("All");	
				return true;

			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}	 
			// Any I/O, JSON or other exception ends the task with false, which onPostExecute
			// reports with a toast.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread. spinnerPOI is read as it stands now, so the adapter goes to
			// the spinner of the latest POI dialog.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, poiList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerPOI.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result)
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the manager's devices as a JSON array with dname and did, shows a progress dialog
	 * meanwhile, and binds the names to spinnerDeviceList for the single-device dialogs.
	 */
	class DeviceListAync extends AsyncTask<String, Void, Boolean> {

		/**
		 * Built when the task object is created on the UI thread, from the static context11.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context11);

		public DeviceListAync(){}

		/**
		 * The progress dialog appears before the background work starts and is dismissed first
		 * thing in onPostExecute.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("We are getting your Vehicle list Please Wait...");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {	
			try {
				System.out.println("url==="+ params[0]);
				// Only vehicleList is cleared here; each row below appends a name and an id in the
				// same step.
				vehicleList.clear();

				String data = CustomHttpClient.executeHttpGet(params[0]);	
				System.out.println("Line===>" + data);		
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: "+jarray.length());
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: "+ i);
					ModelClassDeviceVehicleList mp = new ModelClassDeviceVehicleList();
					String dnm = jo.getString("dname");	
					String did = jo.getString("did");	
					System.out.println("GET-------- Dname"+dnm);
					System.out.println("GET-------- Did"+did);
					vehicleList.add(dnm);
					deviceList.add(did);
				}

				// Reached only when every row parsed; any failure drops to the catch blocks and
				// returns false.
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
			// The adapter wraps vehicleList itself, so after a failure it shows whatever rows were
			// added before the exception.
			progressDialog.dismiss();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, vehicleList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerDeviceList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result)
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same device fetch as DeviceListAync, but the result fills the multi-choice list in the
	 * device-picker dialog and wires its OK, Cancel, Select all and Clear all buttons.
	 */
	class DeviceListAync1 extends AsyncTask<String, Void, Boolean> {

		/**
		 * Same lifecycle as in DeviceListAync: created with the task from context11 and shown in
		 * onPreExecute.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context11);

		public DeviceListAync1() {
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				// Emptied before the request so the list shows only this fetch's names.
				vehicleList.clear();
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);

					ModelClassDeviceVehicleList mp = new ModelClassDeviceVehicleList();
					String dnm = jo.getString("dname");
					String did = jo.getString("did");
					System.out.println("GET-------- Dname" + dnm);
					System.out.println("GET-------- Did" + did);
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
			progressDialog.dismiss();
			// showPopup runs even after a failed fetch, so the buttons are wired and the list may
			// be empty or partial.
			showPopup();
			if (!result)
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
		}

		/**
		 * Binds vehicleList to the picker list, restores or defaults the checks, and installs the
		 * four button handlers. It reads okbtn, listview_deviceList and the others as currently
		 * set by the latest search tap.
		 */
		private void showPopup() {

			// simple_list_item_multiple_choice rows show a checkbox. CHOICE_MODE_MULTIPLE lets
			// several rows stay checked, and isItemChecked reads them back.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportActivity.this,android.R.layout. simple_list_item_multiple_choice, vehicleList);
			listview_deviceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listview_deviceList.setAdapter(adapter);

			// Restore the previous selection, or select every device when none was made
			if (SystemParameters.selecDevPosition.size() > 0) {
				System.out.println("select device position > 0 --- if ");
				// Re-checks the positions saved by the previous OK as they are. Checks are by
				// position, so they match the same devices only if the server returns them in the
				// same order.
				for (int i = 0; i < SystemParameters.selecDevPosition.size(); i++) {
					listview_deviceList.setItemChecked(
							SystemParameters.selecDevPosition.get(i), true);
				}
			} else {
				System.out.println("select device position <= 0 --- else ");
				// On the first use nothing is saved yet, so every row starts checked.
				for (int i = 0; i < listview_deviceList.getCount(); i++) {
					listview_deviceList.setItemChecked(i, true);
				}
			}
			adapter.notifyDataSetChanged();
			// OK rebuilds both static SystemParameters lists from the checked rows, with name and
			// position at the same index. For example, rows 0 and 2 checked give names [v0, v2]
			// and positions [0, 2].
			okbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					adapter.notifyDataSetChanged();
					SystemParameters.selectedDevList.clear();
					SystemParameters.selecDevPosition.clear();
					for (int i = 0; i < listview_deviceList.getCount(); i++) {
						if (listview_deviceList.isItemChecked(i)) {
							SystemParameters.selectedDevList.add(vehicleList.get(i));
							SystemParameters.selecDevPosition.add(i);
						}
					}
					// The dialog closes only when at least one row is checked; otherwise it stays
					// open with a toast and both lists stay empty.
					if (SystemParameters.selecDevPosition.size() > 0) {
						System.out.println("selected array pos = "+ SystemParameters.selecDevPosition);
						Toast.makeText(ReportActivity.this,
								SystemParameters.selectedDevList.size()
								+ " Devices Selected.", Toast.LENGTH_LONG)
								.show();
						// btnSearchDevice is the button of the most recently opened report dialog,
						// so its label shows the count there, such as "3 Selected".
						btnSearchDevice.setText(SystemParameters.selectedDevList
								.size() + " Selected");
						viewDialogDeviceList.dismiss();
					} else {
						Toast.makeText(ReportActivity.this,
								"No Device Selected", Toast.LENGTH_LONG).show();
					}
				}

			});

			caneclbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel leaves the earlier selection in SystemParameters untouched, whatever
					// was checked on screen.
					viewDialogDeviceList.dismiss();

				}
			});

			selectallbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Changes only the on-screen checks; nothing is saved until OK.
					for (int i = 0; i < listview_deviceList.getCount(); i++) {
						listview_deviceList.setItemChecked(i, true);
					} 
					adapter.notifyDataSetChanged();

				}
			});

			clearallbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unchecks every row on screen; pressing OK afterwards is refused because
					// nothing is checked.
					for (int i = 0; i < listview_deviceList.getCount(); i++) {
						listview_deviceList.setItemChecked(i, false);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}


	/**
	 * Idle monthly dialog. A custom grid picker chooses a month in the last three years and the
	 * multi-choice picker chooses devices; submit sends the month's first and last day with
	 * opr=getmonthlyidealreport.
	 */
	private void monthlyReport() {

		viewDialogIdleMonthly = new Dialog(ReportActivity.this);
		viewDialogIdleMonthly.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogIdleMonthly.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_idle_monthly, null);
		viewDialogIdleMonthly.setContentView(dialogView);
		viewDialogIdleMonthly.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogIdleMonthly.show();

		edtMonth = (EditText) viewDialogIdleMonthly.findViewById(R.id.edtMonth);
		// No date or time fields here; the range comes only from the month picker.
		btnSearchDevice = (Button) viewDialogIdleMonthly.findViewById(R.id.btnSearchDevice);
		btnSubmit = (Button)viewDialogIdleMonthly.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogIdleMonthly.findViewById(R.id.btnReset);

		btnSearchDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialogDeviceList = new Dialog(ReportActivity.this);
				viewDialogDeviceList.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogDeviceList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.devicelist_dropdown, null);
				viewDialogDeviceList.setContentView(dialogView);
				viewDialogDeviceList.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				okbtn  = (Button)viewDialogDeviceList.findViewById(R.id.okBtn);
				caneclbtn = (Button)viewDialogDeviceList.findViewById(R.id.cancelBtn);
				selectallbtn= (Button)viewDialogDeviceList.findViewById(R.id.selectBtn);
				clearallbtn=(Button)viewDialogDeviceList.findViewById(R.id.clearallBtn);
				listview_deviceList = (ListView)viewDialogDeviceList.findViewById(R.id.listview_deviceList);
				viewDialogDeviceList.show();
				String mid = LoginActivity.managerId;

				String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);
				new ReportActivity.DeviceListAync1().execute(strUrl);
			}
		});

		// Each tap builds a new month picker. A month tap stores the day range in the shared
		// startdt, enddt, gridpos, startDate and endDate fields and shows the year-month in
		// edtMonth.
		edtMonth.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final Dialog viewDialogr;
				viewDialogr = new Dialog(ReportActivity.this);
				viewDialogr.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogr.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Inflated through context11, which is this activity, so the result matches using
				// getSystemService directly.
				LayoutInflater inflaterr = (LayoutInflater) context11.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogViewr = inflaterr.inflate(R.layout.custom_month_picker, null);
				viewDialogr.setContentView(dialogViewr);
				viewDialogr.getWindow()
				.setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				viewDialogr.show();

				GridView gridmenuop = (GridView) dialogViewr
						.findViewById(R.id.gridView);
				final Spinner spinnerYear = (Spinner) dialogViewr
						.findViewById(R.id.spinnerYear);


				// Uses the device's default time zone, unlike the +05:30 calendar used for the
				// date presets.
				Calendar calendar = Calendar.getInstance();
				final int year = calendar.get(Calendar.YEAR);
				final int year1 = year-1;
				final int year2 = year-2;

				List<String> categories = new ArrayList<String>();
				// Offers the current year and the two before it, newest first, so position 0 is
				// the current year.
				categories.add(""+year);
				categories.add(""+year1);
				categories.add(""+year2);

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, categories);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerYear.setAdapter(dataAdapter);



				// The grid shows the twelve monthnm labels in order, so a tap position maps to a
				// month index.
				final MenuArrayAdapter monthAdapter = new MenuArrayAdapter(
						context11, monthnm, "");
				gridmenuop.setAdapter(monthAdapter);
				monthAdapter.notifyDataSetChanged();
				gridmenuop.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {


						// Each branch fixes the day range for one month. Position 3 (Apr) gives
						// days 1 to 30 and gridpos "04"; position 1 (Feb) always ends at 29,
						// whatever the year.
						if(position == 0){

							String tempMonthSelect = monthnm[0];
							startdt = 1;
							enddt = 31;
							gridpos = "01";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 1){

							String tempMonthSelect = monthnm[1];
							startdt = 1;
							enddt = 29;
							gridpos = "02";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 2){

							String tempMonthSelect = monthnm[2];
							startdt = 1;
							enddt = 31;
							gridpos = "03";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 3){

							String tempMonthSelect = monthnm[3];
							startdt = 1;
							enddt = 30;
							gridpos = "04";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 4){

							String tempMonthSelect = monthnm[4];
							startdt = 1;
							enddt = 31;
							gridpos = "05";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 5){

							String tempMonthSelect = monthnm[5];
							startdt = 1;
							enddt = 30;
							gridpos = "06";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 6){

							String tempMonthSelect = monthnm[6];
							startdt = 1;
							enddt = 31;
							gridpos = "07";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 7){

							String tempMonthSelect = monthnm[7];
							startdt = 1;
							enddt = 31;
							gridpos = "08";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 8){

							String tempMonthSelect = monthnm[8];
							startdt = 1;
							enddt = 30;
							gridpos = "09";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 9){

							String tempMonthSelect = monthnm[9];
							startdt = 1;
							enddt = 31;
							gridpos = "10";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 10){

							String tempMonthSelect = monthnm[10];
							startdt = 1;
							enddt = 30;
							gridpos = "11";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 11){

							String tempMonthSelect = monthnm[11];
							startdt = 1;
							enddt = 31;
							gridpos = "12";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						// The year is read after the dismiss, which still leaves the spinner
						// object usable. The first setText is replaced by the year-month text set
						// below.
						String year = spinnerYear.getSelectedItem().toString();
						System.out.println("year---"+year);
						edtMonth.setText(""+monthnm[0]);

						System.out.println("grid month--"+gridpos);
						System.out.println("start dt--"+startdt);
						System.out.println("end dt--"+enddt);

						// Day numbers are not zero-padded: year Y with April gives startDate
						// "Y-04-1" and endDate "Y-04-30", and the field shows "Y-04".
						startDate = ""+year+"-"+gridpos+"-"+startdt;
						endDate = ""+year+"-"+gridpos+"-"+enddt;
						String edtdate=""+year+"-"+gridpos;
						edtMonth.setText(edtdate);

					}
				});

			}

		});

		btnSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only the device selection is checked. startDate and endDate hold the last month
				// picked in either monthly dialog.
				if(SystemParameters.selecDevPosition.size()>0){
					System.out.println("Device--- "+SystemParameters.selectedDevList.size());
					String finaldid = "";
					for(int i = 0 ;i < SystemParameters.selectedDevList.size() ; i++){
						String s = SystemParameters.selectedDevList.get(i);
						String devid=deviceList.get(SystemParameters.selecDevPosition.get(i));
						finaldid=finaldid+devid+",";	
					}

					if(finaldid.contains(",")){

						finaldid=finaldid.substring(0,finaldid.length()-1);

					}

					System.out.println("didddddd-------"+finaldid);

					// This request goes to getjson.jsp rather than getandrojson.jsp. Only the id
					// list is URL-encoded, and the dates go in as built by the picker.
					String strUrl = "http://fleet-reports.example/getjson.jsp?opr=getmonthlyidealreport&did=<did>&sdate=<startdt>&edate=<enddt>"
							.replace("<did>", URLEncoder.encode(finaldid))
							.replace("<startdt>", startDate)
							.replace("<enddt>", endDate);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 
					// Saved under "start" and "end", unlike the range dialogs, which use startDT
					// and endDT.
					editor.putString("start", startDate);
					editor.putString("end", endDate);
					editor.putString("devid", finaldid);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(IdleMonthlyReportActivity.class, null);

				}
				else {
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}
			}

		});

		btnReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtMonth.setText("");
			}
		});
	}


	/**
	 * Idle yearly dialog. The year spinner offers only the current year; submit sends the selected
	 * device ids and that year with opr=getyearlyidealreport.
	 */
	private void yearlyReport() {

		viewDialogIdleYearly = new Dialog(ReportActivity.this);
		viewDialogIdleYearly.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogIdleYearly.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_idle_yearly, null);
		viewDialogIdleYearly.setContentView(dialogView);
		viewDialogIdleYearly.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogIdleYearly.show();

		// Bound to the field, which distanceYearly also reassigns when it opens.
		spinnerYear = (Spinner) viewDialogIdleYearly.findViewById(R.id.spinnerYear);
		btnSearchDevice = (Button) viewDialogIdleYearly.findViewById(R.id.btnSearchDevice);
		btnSubmit = (Button)viewDialogIdleYearly.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogIdleYearly.findViewById(R.id.btnReset);

		Calendar calendar = Calendar.getInstance();
		// Default-time-zone calendar; the single entry makes the spinner's selection always the
		// current year.
		int year = calendar.get(Calendar.YEAR);

		List<String> categories = new ArrayList<String>();
		categories.add(""+year);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, categories);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerYear.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();

		btnSearchDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialogDeviceList = new Dialog(ReportActivity.this);
				viewDialogDeviceList.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogDeviceList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.devicelist_dropdown, null);
				viewDialogDeviceList.setContentView(dialogView);
				viewDialogDeviceList.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				okbtn  = (Button)viewDialogDeviceList.findViewById(R.id.okBtn);
				caneclbtn = (Button)viewDialogDeviceList.findViewById(R.id.cancelBtn);
				selectallbtn= (Button)viewDialogDeviceList.findViewById(R.id.selectBtn);
				clearallbtn=(Button)viewDialogDeviceList.findViewById(R.id.clearallBtn);
				listview_deviceList = (ListView)viewDialogDeviceList.findViewById(R.id.listview_deviceList);
				viewDialogDeviceList.show();
				String mid = LoginActivity.managerId;

				String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);


				new ReportActivity.DeviceListAync1().execute(strUrl);
			}
		});

		// Builds the comma-joined id list the same way as the monthly submit, then reads the year
		// from spinnerYear.
		btnSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(SystemParameters.selecDevPosition.size()>0){
					System.out.println("Device--- "+SystemParameters.selectedDevList.size());
					String finaldid = "";
					for(int i = 0 ;i < SystemParameters.selectedDevList.size() ; i++){
						String s = SystemParameters.selectedDevList.get(i);
						String devid=deviceList.get(SystemParameters.selecDevPosition.get(i));
						finaldid=finaldid+devid+",";	
					}

					if(finaldid.contains(",")){

						finaldid=finaldid.substring(0,finaldid.length()-1);

					}

					System.out.println("didddddd-------"+finaldid);

					// Always has an item here, since the adapter was given exactly one year.
					String selectedYear = spinnerYear.getSelectedItem().toString();
					System.out.println("Selected Year--- "+selectedYear);

					String strUrl = "http://fleet-reports.example/getjson.jsp?opr=getyearlyidealreport&did=<did>&year=<year>"
							.replace("<did>", URLEncoder.encode(finaldid)).replace("<year>", selectedYear);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 

					// Only devid, year and api are written; keys from other reports stay as
					// earlier submits left them.
					editor.putString("devid", finaldid);
					editor.putString("year", selectedYear);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(IdleYearlyReportActivity.class, null);

				}
				else {
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}
			}

		});

		btnReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * Distance monthly dialog. It uses the same month-picker and device-picker flow as
	 * monthlyReport, but sends opr=getmonthlydist and opens DistanceMonthlyReportActivity.
	 */
	private void distanceMonthly() {

		viewDialogDistanceMonthly = new Dialog(ReportActivity.this);
		viewDialogDistanceMonthly.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogDistanceMonthly.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_distance_monthly, null);
		viewDialogDistanceMonthly.setContentView(dialogView);
		viewDialogDistanceMonthly.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogDistanceMonthly.show();

		edtMonth = (EditText) viewDialogDistanceMonthly.findViewById(R.id.edtMonth);
		btnSearchDevice = (Button) viewDialogDistanceMonthly.findViewById(R.id.btnSearchDevice);
		btnSubmit = (Button)viewDialogDistanceMonthly.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogDistanceMonthly.findViewById(R.id.btnReset);

		// Opens the shared device picker; the selection it saves is the same one the idle reports
		// use.
		btnSearchDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialogDeviceList = new Dialog(ReportActivity.this);
				viewDialogDeviceList.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogDeviceList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.devicelist_dropdown, null);
				viewDialogDeviceList.setContentView(dialogView);
				viewDialogDeviceList.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				okbtn  = (Button)viewDialogDeviceList.findViewById(R.id.okBtn);
				caneclbtn = (Button)viewDialogDeviceList.findViewById(R.id.cancelBtn);
				selectallbtn= (Button)viewDialogDeviceList.findViewById(R.id.selectBtn);
				clearallbtn=(Button)viewDialogDeviceList.findViewById(R.id.clearallBtn);
				listview_deviceList = (ListView)viewDialogDeviceList.findViewById(R.id.listview_deviceList);
				viewDialogDeviceList.show();
				String mid = LoginActivity.managerId;

				String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);


				new ReportActivity.DeviceListAync1().execute(strUrl);
			}
		});


		// Builds its own month picker; picks here overwrite the same startDate and endDate that
		// monthlyReport reads.
		edtMonth.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final Dialog viewDialogr;
				viewDialogr = new Dialog(ReportActivity.this);
				viewDialogr.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogr.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Inflates through context11, the activity set in onCreate.
				LayoutInflater inflaterr = (LayoutInflater) context11.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogViewr = inflaterr.inflate(R.layout.custom_month_picker, null);
				viewDialogr.setContentView(dialogViewr);
				viewDialogr.getWindow()
				.setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				viewDialogr.show();

				GridView gridmenuop = (GridView) dialogViewr
						.findViewById(R.id.gridView);
				final Spinner spinnerYear = (Spinner) dialogViewr
						.findViewById(R.id.spinnerYear);


				// Three years, newest first, from the default-time-zone calendar.
				Calendar calendar = Calendar.getInstance();
				final int year = calendar.get(Calendar.YEAR);
				final int year1 = year-1;
				final int year2 = year-2;

				List<String> categories = new ArrayList<String>();
				categories.add(""+year);
				categories.add(""+year1);
				categories.add(""+year2);

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, categories);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerYear.setAdapter(dataAdapter);



				final MenuArrayAdapter monthAdapter = new MenuArrayAdapter(
						context11, monthnm, "");
				gridmenuop.setAdapter(monthAdapter);
				monthAdapter.notifyDataSetChanged();
				// Month taps map to day ranges exactly as in monthlyReport.
				gridmenuop.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {


						if(position == 0){

							String tempMonthSelect = monthnm[0];
							startdt = 1;
							enddt = 31;
							gridpos = "01";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 1){

							String tempMonthSelect = monthnm[1];
							startdt = 1;
							// February ends at day 29 here as well, in every year.
							enddt = 29;
							gridpos = "02";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 2){

							String tempMonthSelect = monthnm[2];
							startdt = 1;
							enddt = 31;
							gridpos = "03";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 3){

							String tempMonthSelect = monthnm[3];
							startdt = 1;
							enddt = 30;
							gridpos = "04";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 4){

							String tempMonthSelect = monthnm[4];
							startdt = 1;
							enddt = 31;
							gridpos = "05";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 5){

							String tempMonthSelect = monthnm[5];
							startdt = 1;
							enddt = 30;
							gridpos = "06";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 6){

							String tempMonthSelect = monthnm[6];
							startdt = 1;
							enddt = 31;
							gridpos = "07";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 7){

							String tempMonthSelect = monthnm[7];
							startdt = 1;
							enddt = 31;
							gridpos = "08";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 8){

							String tempMonthSelect = monthnm[8];
							startdt = 1;
							enddt = 30;
							gridpos = "09";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 9){

							String tempMonthSelect = monthnm[9];
							startdt = 1;
							enddt = 31;
							gridpos = "10";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 10){

							String tempMonthSelect = monthnm[10];
							startdt = 1;
							enddt = 30;
							gridpos = "11";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						if(position == 11){

							String tempMonthSelect = monthnm[11];
							startdt = 1;
							enddt = 31;
							gridpos = "12";
							System.out.println("-----: "+tempMonthSelect);
							viewDialogr.dismiss();
						}

						// Year read after dismiss; the first setText is replaced below by the
						// year-month text.
						String year = spinnerYear.getSelectedItem().toString();
						System.out.println("year---"+year);
						edtMonth.setText(""+monthnm[0]);

						System.out.println("grid month--"+gridpos);
						System.out.println("start dt--"+startdt);
						System.out.println("end dt--"+enddt);

						// For example, year Y with September gives "Y-09-1" to "Y-09-30".
						startDate = ""+year+"-"+gridpos+"-"+startdt;
						endDate = ""+year+"-"+gridpos+"-"+enddt;
						String edtdate=""+year+"-"+gridpos;
						edtMonth.setText(edtdate);

					}
				});

			}

		});

		btnSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Proceeds with whatever startDate and endDate hold, as long as at least one
				// device is selected.
				if(SystemParameters.selecDevPosition.size()>0){
					System.out.println("Device--- "+SystemParameters.selectedDevList.size());
					String finaldid = "";
					for(int i = 0 ;i < SystemParameters.selectedDevList.size() ; i++){
						String s = SystemParameters.selectedDevList.get(i);
						String devid=deviceList.get(SystemParameters.selecDevPosition.get(i));
						finaldid=finaldid+devid+",";	
					}

					if(finaldid.contains(",")){

						finaldid=finaldid.substring(0,finaldid.length()-1);

					}

					System.out.println("didddddd-------"+finaldid);

					// Sent to getjson.jsp with the URL-encoded id list and the picker's dates.
					String strUrl = "http://fleet-reports.example/getjson.jsp?opr=getmonthlydist&did=<did>&sdate=<startdt>&edate=<enddt>"
							.replace("<did>", URLEncoder.encode(finaldid))
							.replace("<startdt>", startDate)
							.replace("<enddt>", endDate);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 
					// Same start, end, devid and api keys as the idle monthly submit, so the later
					// submit overwrites the earlier one.
					editor.putString("start", startDate);
					editor.putString("end", endDate);
					editor.putString("devid", finaldid);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(DistanceMonthlyReportActivity.class, null);

				}
				else {
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}
			}

		});

		btnReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtMonth.setText("");
			}
		});
	}


	/**
	 * Distance yearly dialog, mirroring yearlyReport: it sends opr=getyearlydistantreport and
	 * opens DistanceYearlyReportActivity.
	 */
	private void distanceYearly() {

		viewDialogDistanceYearly = new Dialog(ReportActivity.this);
		viewDialogDistanceYearly.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogDistanceYearly.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.activity_dialog_distance_yearly, null);
		viewDialogDistanceYearly.setContentView(dialogView);
		viewDialogDistanceYearly.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialogDistanceYearly.show();

		// The shared spinnerYear field, now bound to this dialog's spinner.
		spinnerYear = (Spinner) viewDialogDistanceYearly.findViewById(R.id.spinnerYear);
		btnSearchDevice = (Button) viewDialogDistanceYearly.findViewById(R.id.btnSearchDevice);
		btnSubmit = (Button)viewDialogDistanceYearly.findViewById(R.id.btnSubmit); 
		btnReset = (Button)viewDialogDistanceYearly.findViewById(R.id.btnReset);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

		List<String> categories = new ArrayList<String>();
		categories.add(""+year);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReportActivity.this, android.R.layout.simple_spinner_item, categories);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerYear.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();

		btnSearchDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialogDeviceList = new Dialog(ReportActivity.this);
				viewDialogDeviceList.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogDeviceList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.devicelist_dropdown, null);
				viewDialogDeviceList.setContentView(dialogView);
				viewDialogDeviceList.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				okbtn  = (Button)viewDialogDeviceList.findViewById(R.id.okBtn);
				caneclbtn = (Button)viewDialogDeviceList.findViewById(R.id.cancelBtn);
				selectallbtn= (Button)viewDialogDeviceList.findViewById(R.id.selectBtn);
				clearallbtn=(Button)viewDialogDeviceList.findViewById(R.id.clearallBtn);
				listview_deviceList = (ListView)viewDialogDeviceList.findViewById(R.id.listview_deviceList);
				viewDialogDeviceList.show();
				String mid = LoginActivity.managerId;

				String strUrl = "http://fleet-reports.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);


				new ReportActivity.DeviceListAync1().execute(strUrl);
			}
		});

		// Refuses without a device selection; otherwise joins ids as "11,12" and reads the single
		// year.
		btnSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(SystemParameters.selecDevPosition.size()>0){
					System.out.println("Device--- "+SystemParameters.selectedDevList.size());
					String finaldid = "";
					for(int i = 0 ;i < SystemParameters.selectedDevList.size() ; i++){
						String s = SystemParameters.selectedDevList.get(i);
						String devid=deviceList.get(SystemParameters.selecDevPosition.get(i));
						finaldid=finaldid+devid+",";	
					}

					if(finaldid.contains(",")){

						finaldid=finaldid.substring(0,finaldid.length()-1);

					}

					System.out.println("didddddd-------"+finaldid);

					// Reads the field as bound in this dialog, unlike the local spinner inside the
					// month pickers.
					String selectedYear = spinnerYear.getSelectedItem().toString();
					System.out.println("Selected Year--- "+selectedYear);

					// The id list is URL-encoded; the year is inserted as its decimal text.
					String strUrl = "http://fleet-reports.example/getjson.jsp?opr=getyearlydistantreport&did=<did>&year=<year>"
							.replace("<did>", URLEncoder.encode(finaldid)).replace("<year>", selectedYear);
					System.out.println("URL:=="+strUrl);
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit(); 

					// Overwrites devid with the String form, like every multi-device report.
					editor.putString("devid", finaldid);
					editor.putString("year", selectedYear);
					editor.putString("api", strUrl);
					editor.commit(); 
					navigateScreen(DistanceYearlyReportActivity.class, null);

				}
				else {
					Toast.makeText(getApplication(), "Please Select Device", Toast.LENGTH_LONG).show();
				}
			}

		});

		btnReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Called by showDialog only the first time each id is shown, so the pickers start from the p*
	 * fields at that moment. Both time pickers use 24-hour mode, and an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {



		switch (id) {
		case DATE_START_DIALOG_ID:
			System.out.println("=========case dialog start date-------");

			// Start date picker seeded with pYear, pMonth and pDay, which onCreate set to today at
			// +05:30.
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
		case DATE_END_DIALOG_ID:
			System.out.println("=========case dialog end date-------");
			return new DatePickerDialog(this, pDateSetListener1, pYear1, pMonth1, pDay1);

		case TIME_START_DIALOG_ID:
			System.out.println("=========case dialog start timeime-------");
			// Starts at 00:00, from pHour and pMinute, until the user picks a time.
			return new TimePickerDialog(this, pTimeSetListener, pHour,pMinute, true);

		case TIME_END_DIALOG_ID:
			System.out.println("=========case dialog end time-------");
			// Starts at 23:59, from pHour1 and pMinute1.
			return new TimePickerDialog(this, pTimeSetListener1, pHour1,pMinute1, true);
		}
		return null;
	}

	/**
	 * Saves the picked start date and writes it as dd/MM/yyyy into edtStartDT, zero-padding day
	 * and month. Day 5 with monthOfYear 2 gives "05/03/" followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();
			String mth = "";
			String dth = "";
			// monthOfYear is 0-based, so pMonth + 1 is the month shown and padded: index 8 becomes
			// "09", index 9 becomes "10".
			if((pMonth+1)<10){
				mth = "0";
			}
			if(pDay<10){
				dth = "0";
			}
			String start = new StringBuilder().append(dth).append(pDay).append("/").append(mth).append(pMonth+1).append("/").append(pYear).toString();
			edtStartDT.setText(start);
			System.out.println("Start Date Picker=="+start);

		}

		// Formats from the fields just stored and writes the same text that onDateSet writes next.
		private void updateDisplay() {
			String mth = "";
			String dth = "";
			if((pMonth+1)<10){
				mth = "0";
			}
			if(pDay<10){
				dth = "0";
			}
			String start = new StringBuilder().append(dth).append(pDay).append("/").append(mth).append(pMonth+1).append("/").append(pYear).toString();
			edtStartDT.setText(start);
			System.out.println("Start Date Picker==Update==="+start);
		}
	};

	/**
	 * End-date twin of pDateSetListener: it stores into pYear1, pMonth1 and pDay1 and writes
	 * edtEndDT in the same padded dd/MM/yyyy form.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			pYear1 = year;
			pMonth1 = monthOfYear;
			pDay1 = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay1();
			String mth = "";
			String dth = "";
			// Padding happens only below 10, so the text is always two digits for day and month.
			if((pMonth1+1)<10){
				mth = "0";
			}
			if(pDay1<10){
				dth = "0";
			}
			String end = new StringBuilder().append(dth).append(pDay1).append("/").append(mth).append(pMonth1+1).append("/").append(pYear1).toString();
			edtEndDT.setText(end);
			System.out.println("End Date Picker=="+end);

		}

		private void updateDisplay1() {
			String mth = "";
			String dth = "";
			if((pMonth1+1)<10){
				mth = "0";
			}
			if(pDay1<10){
				dth = "0";
			}
			String end = new StringBuilder().append(dth).append(pDay1).append("/").append(mth).append(pMonth1+1).append("/").append(pYear1).toString();
			edtEndDT.setText(end);
			System.out.println("End Date Picker==Update==="+end);
		}
	};

	/**
	 * Stores the start time and writes HH-mm with a hyphen: hour 9, minute 5 gives "09-05". The
	 * submit handlers turn the hyphen into a colon, or drop it for the speed-wise report.
	 */
	private TimePickerDialog.OnTimeSetListener pTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					pHour= hour;
					pMinute = minute;

					System.out.println("--------time picker call--------");
					updateDisplay2();
					String mth = "";
					String dth = "";
					// Hours are 0 to 23 from the 24-hour picker, so one leading zero is enough.
					if(pHour<10){
						mth = "0";
					}
					if((pMinute)<10){
						dth = "0";
					}
					String start = new StringBuilder().append(mth).append(pHour).append("-").append(dth).append(pMinute).toString();
					edtStartTIME.setText(start);
					System.out.println("Start Time Picker=="+start);
				}

				private void updateDisplay2() {

					String mth = "";
					String dth = "";
					if(pHour<10){
						mth = "0";
					}
					if((pMinute)<10){
						dth = "0";
					}
					String start = new StringBuilder().append(mth).append(pHour).append("-").append(dth).append(pMinute).toString();
					edtStartTIME.setText(start);
					System.out.println("Start Time Picker=="+"update=="+start);
				}
			};

			/**
			 * End-time twin: stores pHour1 and pMinute1 and writes edtEndTIME; hour 23, minute 59
			 * gives "23-59".
			 */
			private TimePickerDialog.OnTimeSetListener pTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					pHour1 = hour;
					pMinute1 = minute;
					System.out.println("--------time picker call--------");
					updateDisplay3();
					String mth = "";
					String dth = "";
					if(pHour1<10){
						mth = "0";
					}
					if((pMinute1)<10){
						dth = "0";
					}
					String end = new StringBuilder().append(mth).append(pHour1).append("-").append(dth).append(pMinute1).toString();
					edtEndTIME.setText(end);
					System.out.println("End Time Picker=="+end);
				}

				private void updateDisplay3() {

					String mth = "";
					String dth = "";
					if(pHour1<10){
						mth = "0";
					}
					if((pMinute1)<10){
						dth = "0";
					}
					String end = new StringBuilder().append(mth).append(pHour1).append("-").append(dth).append(pMinute1).toString();
					edtEndTIME.setText(end);
					System.out.println("End Time Picker=="+"update=="+end);
				}
			};

			/**
			 * Finishes this activity before starting the target, so Back from a report screen does
			 * not return here. flag, when not null, travels as the "from" extra; every call in
			 * this class passes null.
			 */
			protected void navigateScreen(Class objClass, String flag) {
				finish();
				Intent intent = new Intent(ReportActivity.this, objClass);
				if (flag != null)
					intent.putExtra("from", flag);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

			/**
			 * Back finishes this screen and starts a new HomeActivity with the reverse slide. Home
			 * sends the task to the background, and other keys go to the superclass.
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {

				boolean res;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					Intent inte = new Intent(ReportActivity.this,HomeActivity.class);
					startActivity(inte);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					res = true;
				} else if(keyCode == KeyEvent.KEYCODE_HOME) {
					moveTaskToBack(true);
					res = true;
				} else {
					res = super.onKeyDown(keyCode, event);
				}
				return res;
			}
		}
