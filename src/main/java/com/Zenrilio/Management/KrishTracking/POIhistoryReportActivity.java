/*
 * Runs a report of when one tracked device entered and left a chosen point of interest (POI) over
 * a date and time range, and lists the results. A full-screen search dialog gathers the dates,
 * times, device, POI and distance, and builds a query URL. That URL is saved in the "MyPref"
 * preferences and fetched by JSONAsyncTask, which pairs entry and exit records into list rows and
 * builds per-location map markers. The option menu then acts on that shared state: it exports the
 * rows to CSV or XLS, passes the markers to a map screen, or opens a grid view. DeviceListAync and
 * POIAsync fill the two spinners in the search dialog.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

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
 * Screen for the POI history report. Fields filled by the background tasks (newlist, POIList,
 * POImarker, the spinner lists) are read later by the menu actions, so the menu only has data
 * after a fetch has finished.
 */
public class POIhistoryReportActivity extends BaseActivity {

	public Button btnReset, btnSubmit, btnMenuLine, btnSetting, btnSearch;
	public EditText edtStartDT;
	public EditText edtEndDT;
	public EditText edtStartTIME,edtDistance;
	public EditText edtEndTIME;
	public Spinner spinnerDeviceList;
	public Spinner spinnerPOI;
	public Spinner spinnerLocation;
	public Spinner spinnerMinimumStop;
	public Dialog searchDialog;
	ListView lazyList;
	LinearLayout linlayhrzscroll;
	/**
	 * Device names shown in the device spinner once DeviceListAync finishes, kept in the same
	 * order as deviceList.
	 */
	List<String> vehicleList = new ArrayList<String>();
	/**
	 * Device ids, one per name in vehicleList at the same index, so a spinner position maps to the
	 * id sent in the report URL.
	 */
	List<String> deviceList = new ArrayList<String>();
	/**
	 * POI names for the POI spinner, filled by POIAsync, which always adds "All" as the last
	 * entry.
	 */
	List<String> poiList = new ArrayList<String>();
	List<String> latlongList = new ArrayList<String>();
	public String poiSelect = "";
	public String latitude = "";
	public String longitude = "";
	/**
	 * Map from POI name to a lat/long string, received in the launching intent under the key
	 * "HashMap". JSONAsyncTask uses it to give each marker its coordinates.
	 */
	public HashMap<String, String> POIlatlong;
	public String receivePOI = "";
	public String receiveLatLng = "";
	public String lang;
	public String lat;
	public String loc;
	
	public String minStp;
	LazyAdapterPOIhistoryReport adapter;
	/**
	 * Paired report rows, one row per entry and exit pair, shown in the list and written by both
	 * exports.
	 */
	LinkedList<ModelClassPOIhistory> newlist = new LinkedList<ModelClassPOIhistory>();

	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	String startDT = df.format(c.getTime());
	
	Calendar cEnd = Calendar.getInstance();
	SimpleDateFormat dfEnd = new SimpleDateFormat("dd/MM/yyyy");
	String endDT = dfEnd.format(cEnd.getTime());

	Calendar cTime = Calendar.getInstance();
	SimpleDateFormat dfTime = new SimpleDateFormat("hh-mm");
	String startTM = dfTime.format(cTime.getTime());

	Calendar cEndTime = Calendar.getInstance();
	SimpleDateFormat dfEndTime = new SimpleDateFormat("hh-mm");
	String endtTM = dfEndTime.format(cEndTime.getTime());

	public static String sdt;
	public static String edt;
	public static String etm;
	public static String stDate;
	public static String stTime;
	public static String endDate;
	public static String endTime;
	public static String did;
	private int pHour;
	private int pHour1;
	private int pMinute;
	private int pMinute1;
	public static String dName;
	public static String dLocation;
	public static String dStart;
	public static String dEnd;
	public static Integer dHold;
	public static String stm;
	public static String dLat;
	public static String dLang;
	static Context cont;
	private long diff;
	public static String deviceEnd;
	public static String temp;
	public static String finalHold;
	public static String DeviceStart;
	public static String DeviceLocation;

	/**
	 * Map markers keyed by location name, each holding the coordinates and the entry and exit
	 * times joined into one message. showMap passes it on.
	 */
	public HashMap<String, ModelClassPOImarker> POImarker = new HashMap<String, ModelClassPOImarker>();


	int pos;
	/**
	 * Raw entry and exit records from the last report fetch, in server order, before they are
	 * paired. It is static, so every instance of this screen shares it.
	 */
	static LinkedList<ModelClassPOIhistory> POIList = new LinkedList<ModelClassPOIhistory>();

	/**
	 * Builds the screen, reads the POI coordinate map from the intent, sets the default picker
	 * values, reruns the last saved report, and wires up the search and settings buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup.inflate(this, R.layout.activity_poihistory_report,
				linearContentLayout);
		txtHeader.setText("POI History Report");

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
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

		// Extras are present only when the launching screen passed them. Without them POIlatlong
		// stays unset, and the marker step in JSONAsyncTask depends on it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			POIlatlong = (HashMap<String, String>) bundle
					.getSerializable("HashMap");
			for (Map.Entry<String, String> map : POIlatlong.entrySet()) {
				String poi = map.getKey();
				String poivalue = map.getValue();
				System.out.println("Receive-----> Key-- " + poi + "values-->"
						+ poivalue);
			}

		}

		// Picker defaults come from the current day in the GMT+5:30 zone. The start time opens at
		// 00:00 and the end time at 23:59, so the default range covers the whole day.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		pHour = 0;
		pMinute = 0;

		pYear1 = cal.get(Calendar.YEAR);
		pMonth1 = cal.get(Calendar.MONTH);
		pDay1 = cal.get(Calendar.DAY_OF_MONTH);
		pHour1 = 23;
		pMinute1 = 59;

		// Reads the report URL that the last successful submit stored under "api" and fetches it
		// again, so the previous report shows as soon as the screen opens.
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		String api = pref.getString("api", "");

		System.out.println("POI:==== API=====: " + api);
		
		new JSONAsyncTask().execute(api);

		
		// Call Method on Search Button ClickListener
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each tap on search builds a new full-screen dialog and looks up its fields
				// again. The activity fields then point at the views of the latest dialog, and the
				// picker listeners write into those views.
				searchDialog = new Dialog(POIhistoryReportActivity.this);
				searchDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View dialogView = factory.inflate(
						R.layout.activity_dialog_poi_report, null);
				searchDialog.setContentView(dialogView);
				searchDialog.getWindow().setLayout(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				searchDialog.show();

				cont = POIhistoryReportActivity.this;
				edtStartDT = (EditText) searchDialog.findViewById(R.id.edtStartDT);
				edtEndDT = (EditText) searchDialog.findViewById(R.id.edtEndDT);
				edtStartTIME = (EditText) searchDialog.findViewById(R.id.edtStartTIME);
				edtEndTIME = (EditText) searchDialog.findViewById(R.id.edtEndTIME);
				spinnerDeviceList= (Spinner) searchDialog.findViewById(R.id.spinnerDeviceList);
				spinnerPOI = (Spinner) searchDialog.findViewById(R.id.spinnerPOI);
				edtDistance = (EditText) searchDialog.findViewById(R.id.edtDistance);
				btnSubmit = (Button) searchDialog.findViewById(R.id.btnSubmit);
				btnReset = (Button) searchDialog.findViewById(R.id.btnReset);

				// Fills the dialog with the last submitted values. If none were saved, the static
				// stDate, stTime, endDate and endTime fields are used as defaults.
				SharedPreferences pref = getApplicationContext()
						.getSharedPreferences("MyPref", MODE_PRIVATE);
				String PrefstartDate = pref.getString("startDT", stDate);
				String PrefstartTime = pref.getString("startTM", stTime);
				String PrefendDate = pref.getString("endDT", endDate);
				String PrefendTime = pref.getString("endTM", endTime);
				int PrefdevID = pref.getInt("devid", 0);
				pref.getString("poi", "");
				
				edtStartDT.setText("" + PrefstartDate);
				edtStartTIME.setText("" + PrefstartTime);
				edtEndDT.setText("" + PrefendDate);
				edtEndTIME.setText("" + PrefendTime);

				// Both lists are fetched on every dialog opening, keyed by the manager id taken
				// from LoginActivity.
				String mid = LoginActivity.managerId;
				String strUrl = "http://fleet-tracking.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>"
						.replace("<mid>", mid);

				new DeviceListAync().execute(strUrl);
				
				String strUrl1 = "http://fleet-tracking.example/getandrojson.jsp?opr=getpoilistByMid&mid=<mid>"
						.replace("<mid>", mid);

				new POIAsync().execute(strUrl1);
				
				// Until DeviceListAync finishes, the device spinner shows the raw deviceList
				// entries. The task's onPostExecute then replaces the adapter with one that shows
				// vehicle names.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						POIhistoryReportActivity.this,
						android.R.layout.simple_spinner_item, deviceList);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerDeviceList.setAdapter(dataAdapter);
				// Restores the spinner position saved as "devid". This is an index into the list,
				// not a device id, so it points to the right device only while the server returns
				// devices in the same order.
				spinnerDeviceList.setSelection(PrefdevID);

				// Open the start date picker
				edtStartDT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog(1);
					}
				});

				// Open the end date picker
				edtEndDT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(2);
					}
				});

				// Open the start time picker
				edtStartTIME.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(3);
					}
				});

				// Open the end time picker
				edtEndTIME.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(4);
					}
				});

				// Call Method on Submit Button ClickListener
				btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// The dialog closes before the fields are checked, so a failed check shows
						// only a toast and the user has to open the search again.
						searchDialog.dismiss();
						String stdate = edtStartDT.getText().toString().trim();
						String enddate = edtEndDT.getText().toString().trim();
						String sttime = edtStartTIME.getText().toString()
								.trim();
						String endtime = edtEndTIME.getText().toString().trim();
						String distance = edtDistance.getText().toString();
						
						System.out.println("start time: " + sttime);
						System.out.println("end time: " + endtime);

						// Times are typed as "hh-mm". Removing the dash and adding ":00" gives the
						// server form. For example "09-05" becomes "0905", and the start value
						// becomes "05/03/yyyy+0905:00".
						String st1 = sttime.replace("-", "");
						String et1 = endtime.replace("-", "");
						System.out.println("replaced====start time: " + st1);
						System.out.println("replaced====end time: " + et1);

						String start = (stdate) + "+" + st1 + ":00";
						System.out.println("====== Start Date" + start);
						String end = (enddate) + "+" + et1 + ":00";
						System.out.println("====== end Date" + end);

						// Length checks only. A date must have at least 10 characters, the length
						// of "dd/MM/yyyy", and a time at least 5, the length of "hh-mm". The first
						// failing check shows its toast and stops the submit.
						if (stdate.length() <= 9) {
							Toast.makeText(getApplication(),
									"Start date incorrect...!",
									Toast.LENGTH_LONG).show();
						} else if (enddate.length() <= 9) {
							Toast.makeText(getApplication(),
									"End date incorrect...!", Toast.LENGTH_LONG)
									.show();
						}

						else if (sttime.length() <= 4) {
							Toast.makeText(getApplication(),
									"Start Time incorrect...!",
									Toast.LENGTH_LONG).show();
						} else if (endtime.length() <= 4) {
							Toast.makeText(getApplication(),
									"End Time incorrect...!", Toast.LENGTH_LONG)
									.show();
						} else if (spinnerDeviceList.getSelectedItem() == null
								|| spinnerPOI.getSelectedItem() == null) {
							Toast.makeText(getApplication(),
									"Please Select Device and POI", Toast.LENGTH_LONG)
									.show();
						} else {


							// The spinner position is kept for restoring the selection later. The
							// device id sent to the server is read from deviceList at that same
							// position.
							int devID = spinnerDeviceList.getSelectedItemPosition();
							String devIDstr = deviceList
									.get(spinnerDeviceList
											.getSelectedItemPosition());
							System.out.println("devID====" + devID);
							poiSelect = spinnerPOI.getSelectedItem().toString();
							System.out.println("POI===== selected POI: "+ poiSelect);
							
							String mid = LoginActivity.managerId;
							
							// An empty distance stops the submit before any URL is built or saved.
							if (distance.length() <= 0) {
								Toast.makeText(getApplication(),"Please enter Distance..",Toast.LENGTH_LONG).show();
							}else{
								// The POI name is URL-encoded because names can contain spaces.
								// The other values go in as typed, so the date part keeps its "/"
								// and "+" characters.
								String strUrl = "http://fleet-tracking.example/getandrojson.jsp?opr=poihistoryreport&did=<did>&mid=<mid>&sdate=<startdt>&edate=<enddt>&poiname=<poi>&km=<distance>"
									.replace("<did>", devIDstr)
									.replace("<mid>", mid)
									.replace("<startdt>", start)
									.replace("<enddt>", end)
									.replace("<poi>", URLEncoder.encode(poiSelect))
									.replace("<distance>", distance);
							System.out.println("URL:==" + strUrl);
							
							// The inputs and the final URL are saved only after all checks pass.
							// This is what lets onCreate and the dialog restore this report later.
							SharedPreferences pref = getApplicationContext()
									.getSharedPreferences("MyPref", MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("startDT", stdate);
							editor.putString("startTM", sttime);
							editor.putString("endDT", enddate);
							editor.putString("endTM", endtime);
							editor.putInt("devid", devID);
							editor.putString("poi",poiSelect);
							editor.putString("api", strUrl);
							editor.commit();
							
							new JSONAsyncTask().execute(strUrl);
							}
						}

					}
				});

				// Reset clears the date and time fields and moves both spinners to the first
				// entry. The distance field is left as it is.
				btnReset.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						edtStartDT.setText("");
						edtStartTIME.setText("");
						edtEndDT.setText("");
						edtEndTIME.setText("");
						spinnerDeviceList.setSelection(0);
						spinnerPOI.setSelection(0);
					}
				});

			}
		});
		// The settings button opens the same option menu as the menu key, which holds the export,
		// map and grid actions.
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();

			}
		});

	}

	/**
	 * Date picker state. Months are zero-based here, as in Calendar and DatePicker, and each set
	 * is changed by its own date listener.
	 */
	private int pYear, pMonth, pDay;
	private int pYear1, pMonth1, pDay1;

	// Method Name : onCreateDialog //
	// Method Description : Create the date and time picker dialogs //

	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		// Ids 1 and 2 open the start and end date pickers, and 3 and 4 open the start and end time
		// pickers in 24-hour mode, each starting from the last values picked. Any other id gives
		// no dialog.
		switch (id) {
		case 1:
			System.out.println("=========case dialog start date-------");
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);
		case 2:
			System.out.println("=========case dialog end date-------");
			return new DatePickerDialog(this, pDateSetListener1, pYear1,
					pMonth1, pDay1);
		case 3:
			System.out.println("=========case dialog start timeime-------");
			return new TimePickerDialog(this, pTimeSetListener, pHour, pMinute,
					true);
		case 4:
			System.out.println("=========case dialog end time-------");
			return new TimePickerDialog(this, pTimeSetListener1, pHour1,
					pMinute1, true);
		}
		return null;
	}

	// Method Name : pDateSetListener //
	// Method Description : Create a reference to the POI date listener //
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked start date and writes it as "dd/MM/yyyy". The zero-based month gets
		// one added first, so picking day 5 in month index 2 shows "05/03/yyyy".
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();

			// Zero-padding keeps the date exactly 10 characters long, which the submit length
			// check needs.
			final String mth = ((pMonth + 1) < 10) ? "0" : "";
			final String dth = ((pDay < 10) ? "0" : "");
			StringBuilder pstartDate = new StringBuilder().append(dth)
					.append(pDay).append("/").append(mth).append(pMonth + 1)
					.append("/").append(pYear);
			edtStartDT.setText(pstartDate.toString());
			System.out.println("Start Date Picker==" + pstartDate.toString());
		}

		// Method Name : updateDisplay //
		// Method Description : Used to display the updated POI Date //

		@SuppressWarnings("deprecation")
		private void updateDisplay() {
			// Writes the same padded start date text that onDateSet writes just after it returns.
			final String mth = ((pMonth + 1) < 10) ? "0" : "";
			final String dth = ((pDay < 10) ? "0" : "");
			StringBuilder pstartDate = new StringBuilder().append(dth)
					.append(pDay).append("/").append(mth).append(pMonth + 1)
					.append("/").append(pYear);
			edtStartDT.setText(pstartDate.toString());
			System.out.println("Start Date Picker==Update===" + pstartDate.toString());
		}
	};

	// Method Name : pDateSetListener1 //
	// Method Description : Create a reference to the POI date listener //
	
	private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {

		private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				pYear1 = year;
				pMonth1 = monthOfYear;
				pDay1 = dayOfMonth;
				System.out.println("--------datepicker call--------");
				updateDisplay1();

				final String mth = ((pMonth1 + 1) < 10) ? "0" : "";
				final String dth = ((pDay1 < 10) ? "0" : "");
				StringBuilder pendtDate = new StringBuilder().append(dth)
						.append(pDay1).append("/").append(mth).append(pMonth1 + 1)
						.append("/").append(pYear1);
				edtEndDT.setText(pendtDate.toString());
				System.out.println("End Date Picker==" + pendtDate.toString());
			}

			private void updateDisplay1() {
				final String mth = ((pMonth1 + 1) < 10) ? "0" : "";
				final String dth = ((pDay1 < 10) ? "0" : "");
				StringBuilder pendtDate = new StringBuilder().append(dth)
						.append(pDay1).append("/").append(mth).append(pMonth1 + 1)
						.append("/").append(pYear1);
				edtEndDT.setText(pendtDate.toString());
				System.out.println("End Date Picker==Update===" + pendtDate.toString());
			}
		};

		// End date counterpart of the start date listener. It stores the picked values in pYear1,
		// pMonth1 and pDay1 and writes the padded "dd/MM/yyyy" text into edtEndDT.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear1 = year;
			pMonth1 = monthOfYear;
			pDay1 = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay1();
		
			final String mth = ((pMonth1 + 1) < 10) ? "0" : "";
			final String dth = ((pDay1 < 10) ? "0" : "");
			StringBuilder pendtDate = new StringBuilder().append(dth)
					.append(pDay1).append("/").append(mth).append(pMonth1 + 1)
					.append("/").append(pYear1);
			edtEndDT.setText(pendtDate.toString());
			System.out.println("End Date Picker==" + pendtDate.toString());
		}

		// Method Name : updateDisplay1 //
		// Method Description : Used to display the updated POI Date //

		@SuppressWarnings("deprecation")
		private void updateDisplay1() {
			// Formats the stored end date with the same padding rules and writes it into the end
			// date field.
			final String mth = ((pMonth1 + 1) < 10) ? "0" : "";
			final String dth = ((pDay1 < 10) ? "0" : "");
			StringBuilder pendtDate = new StringBuilder().append(dth)
					.append(pDay1).append("/").append(mth).append(pMonth1 + 1)
					.append("/").append(pYear1);
			edtEndDT.setText(pendtDate.toString());
			System.out.println("End Date Picker==Update===" + pendtDate.toString());
		}
	};

	/**
	 * Start time listener. It keeps the chosen hour and minute so the picker reopens at them, and
	 * writes the time into the start field.
	 */
	private TimePickerDialog.OnTimeSetListener pTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

			pHour = hourOfDay;
			pMinute = minute;
			System.out.println("--------time picker call--------");
			updateDisplay2();
		
			// Pads the hour and minute to two digits with a dash between them, so 9:05 shows as
			// "09-05". The submit step later turns this into "0905".
			final String hourPad = ((pHour < 10) ? "0" : "");
			final String minutePad = ((pMinute < 10) ? "0" : "");
			StringBuilder pstartTime = new StringBuilder().append(hourPad)
					.append(pHour).append("-").append(minutePad).append(pMinute);
			edtStartTIME.setText(pstartTime.toString());
			System.out.println("Start Time Picker==" + pstartTime.toString());
		}

		// Writes the same padded start time that onTimeSet then sets again.
		private void updateDisplay2() {
			final String hourPad = ((pHour < 10) ? "0" : "");
			final String minutePad = ((pMinute < 10) ? "0" : "");
			StringBuilder pstartTime = new StringBuilder().append(hourPad)
					.append(pHour).append("-").append(minutePad).append(pMinute);
			edtStartTIME.setText(pstartTime.toString());
			System.out.println("Start Time Picker==update==" + pstartTime.toString());
		}
	};
	
	/**
	 * End time listener. It stores pHour1 and pMinute1 and writes the padded "hh-mm" text into the
	 * end time field, for example 23:59 as "23-59".
	 */
	private TimePickerDialog.OnTimeSetListener pTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			pHour1 = hourOfDay;
			pMinute1 = minute;
			System.out.println("--------time picker call--------");
			updateDisplay3();
			
			final String hourPad = ((pHour1 < 10) ? "0" : "");
			final String minutePad = ((pMinute1 < 10) ? "0" : "");
			StringBuilder pendTime = new StringBuilder().append(hourPad)
					.append(pHour1).append("-").append(minutePad)
					.append(pMinute1);
			edtEndTIME.setText(pendTime.toString());
			System.out.println("End Time Picker==" + pendTime.toString());
		}

		// Formats the stored end hour and minute and writes them into the end time field.
		private void updateDisplay3() {
			final String hourPad = ((pHour1 < 10) ? "0" : "");
			final String minutePad = ((pMinute1 < 10) ? "0" : "");
			StringBuilder pendTime = new StringBuilder().append(hourPad)
					.append(pHour1).append("-").append(minutePad)
					.append(pMinute1);
			edtEndTIME.setText(pendTime.toString());
			System.out.println("End Time Picker==update==" + pendTime.toString());
		}
	};

	// Function Name : navigateScreen //
	// Function Parameters : String Object from and name of Class to Navigate //
	// Function Description : Handling Navigation To Next Screen //

	protected void navigateScreen(Class objClass, String flag) {

		// Closes this screen before starting the target, passing on all extras from the current
		// intent plus an optional "from" flag.
		finish();
		Intent i = new Intent(this, objClass);
		i.putExtras(getIntent());
		if (flag != null)
			i.putExtra("from", flag);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// Function Name : onKeyDown //
	// Function Description : Back returns to the report screen, Home moves the
	// task to the background //

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always returns to ReportActivity and closes this screen, instead of using the
		// default back behaviour. Home sends the whole task to the background.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(POIhistoryReportActivity.this,
					ReportActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Four menu resources are merged into one menu. onOptionsItemSelected sends their items to
		// the CSV, Excel, map and grid actions.
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.grid_view, menu);
		menuInflater.inflate(R.menu.view_report_map, menu);
		menuInflater.inflate(R.menu.export_csv, menu);
		menuInflater.inflate(R.menu.export_excel, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.item3:
			exportToCsv();
			return true;
		case R.id.item4:
			exportToExcel();
			return true;
		case R.id.item2:
			showMap();
			return true;
		case R.id.item1:
			generateGrid();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Opens the map screen with the markers from the last report, serialized under "HashMap". If
	 * no report has loaded, the map gets an empty marker map.
	 */
	private void showMap() {

		Intent intent = new Intent(POIhistoryReportActivity.this,
				PoiViewmapActivity.class);
		Bundle b = new Bundle();
		for (Map.Entry<String, ModelClassPOImarker> entry : POImarker
				.entrySet()) {
			String finalkey = entry.getKey();
			String finalLatLng = entry.getValue().getLatlong();
			String finalMsg = entry.getValue().getMsg();

			System.out.println("---------------- final data-----------------");
			System.out.println("final key : " + finalkey);
			System.out.println("final Lat Long : " + finalLatLng);
			System.out.println("final Message : " + finalMsg);
		}
		b.putSerializable("HashMap", POImarker);
		intent.putExtras(b);
		startActivity(intent);

	}

	private void generateGrid() {
		navigateScreen(GridViewPOIActivity.class, null);
	}

	/**
	 * Makes GPSFleet/ReportFolder on external storage one level at a time and writes
	 * POIhistory.csv there. If storage is not mounted, nothing happens and no message is shown.
	 */
	private void exportToCsv() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(extStorageDirectoryMain
					+ "/GPSFleet");
			bonrixNewFolder.mkdir();
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/GPSFleet";
			File myNewFolder = new File(extStorageDirectory + "/ReportFolder");
			myNewFolder.mkdir();

			generateCsvFile(extStorageDirectory + "/ReportFolder"
					+ "/POIhistory.csv");
		}
	}

	/**
	 * Writes one CSV line per paired row in the order Start Date, End Date, Hold Time, Location.
	 * An IOException is printed and the success alert is skipped.
	 */
	private void generateCsvFile(String exportFile) {
		try {
			int s = newlist.size();
			 
			FileWriter writer = new FileWriter(exportFile);
			writer.append("Start Date");
			writer.append(',');
			writer.append("End Date");
			writer.append(',');
			writer.append("Hold Time");
			writer.append(',');
			writer.append("Location");
			writer.append('\n');

			for (int i = 0; i < s; i++) {
				ModelClassPOIhistory poi = newlist.get(i);

				// Start and end values are wrapped in quotes so that any commas in them do not
				// split the column. The location is written without quotes.
				writer.append("\"" + poi.getStartTime() + "\"");
				writer.append(',');
				writer.append("\"" + poi.getEndTime() + "\"");
				writer.append(',');
				// The hold time is not stored on the model. It is read from the txtHold text that
				// the list adapter renders for row i, so it matches what the screen shows.
				writer.append("" + ((TextView) adapter.getView(i, null, lazyList)
						.findViewById(R.id.txtHold)).getText());
				writer.append(',');
				writer.append("" + poi.getLocation());
				writer.append('\n');

			}

			writer.flush();
			writer.close();

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + exportFile);

			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.dismiss();
						}

					});

			alert.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Excel counterpart of exportToCsv. It makes the same folders and writes POIhistory.xls. An
	 * HPSFException from the writer is only printed.
	 */
	private void exportToExcel() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(extStorageDirectoryMain
					+ "/GPSFleet");
			bonrixNewFolder.mkdir();
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/GPSFleet";
			File myNewFolder = new File(extStorageDirectory + "/ReportFolder");
			myNewFolder.mkdir();
			try {
				generateExcelFile(extStorageDirectory + "/ReportFolder"
						+ "/POIhistory.xls");
			} catch (HPSFException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns each paired row into a list of three text cells: start, end and location. Unlike the
	 * CSV, the Excel file has no hold time column.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void generateExcelFile(String exportFile) throws HPSFException {
		ArrayList data = new ArrayList();
		ArrayList headers = new ArrayList();
		int s = newlist.size();
		File file = new File(exportFile);

		headers.add("Start Date");

		headers.add("End Date");

		headers.add("Location");

		for (int i = 0; i < s; i++) {
			ModelClassPOIhistory poi = newlist.get(i);
			ArrayList cells = new ArrayList();
			cells.add("" + poi.getStartTime());
			cells.add("" + poi.getEndTime());
			cells.add("" + poi.getLocation());

			data.add(cells);

		}
		exportToExcel("Test", headers, data, file);

	}

	/**
	 * Builds an HSSF workbook with one sheet. Row 0 holds the centred headers and the data rows
	 * start at row 1, one cell per list item in order. The file is written, then a save alert is
	 * shown.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void exportToExcel(String sheetName, ArrayList headers,
			ArrayList data, File outputFile) throws HPSFException {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);

		int rowIdx = 0;
		short cellIdx = 0;

		HSSFRow hssfHeader = sheet.createRow(rowIdx);

		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		for (Iterator cells = headers.iterator(); cells.hasNext();) {
			HSSFCell hssfCell = hssfHeader.createCell(cellIdx++);
			hssfCell.setCellStyle(cellStyle);
			hssfCell.setCellValue((String) cells.next());
		}

		// The data rows start below the header, and the cell index goes back to column 0 for each
		// row.
		rowIdx = 1;
		for (Iterator rows = data.iterator(); rows.hasNext();) {
			ArrayList row = (ArrayList) rows.next();

			HSSFRow hssfRow = sheet.createRow(rowIdx++);

			cellIdx = 0;
			for (Iterator cells = row.iterator(); cells.hasNext();) {
				HSSFCell hssfCell = hssfRow.createCell(cellIdx++);
				hssfCell.setCellValue((String) cells.next());
			}
		}

		wb.setSheetName(0, sheetName);

		try {
			FileOutputStream outs = new FileOutputStream(outputFile);
			wb.write(outs);
			outs.close();
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n/mnt/sdcard/GPSFleet/ReportFolder/POIhistory.xls");

			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.dismiss();
						}

					});

			alert.show();

		} catch (IOException e) {
			// A write failure is rethrown as HPSFException, so the caller's catch handles it and
			// no alert is shown.
			throw new HPSFException(e.getMessage());
		}
	}

	/**
	 * Fetches the manager's devices as a JSON array of objects with "dname" and "did". It adds
	 * each name to vehicleList and each id to deviceList at the same index, then shows the names
	 * in the device spinner.
	 */
	class DeviceListAync extends AsyncTask<String, Void, Boolean> {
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

				poiList.clear();
				vehicleList.clear();

				// Runs on the background thread. Any network or parse error returns false, and
				// onPostExecute turns that into a toast.
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				JSONArray jarray = new JSONArray(data);

				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);

					ModelClassDeviceVehicleList objModelClassDeviceVehicleList = new ModelClassDeviceVehicleList();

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
			// The spinner adapter is still set from vehicleList on failure, so the spinner shows
			// whatever names were added before the error.
			return false;
		}

		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					POIhistoryReportActivity.this,
					android.R.layout.simple_spinner_item, vehicleList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerDeviceList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Fetches the report URL and reads each JSON object into POIList. On the UI thread it then
	 * pairs the records into newlist for the list and builds the per-location map markers.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(context11);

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

				// POIList is cleared before the fetch, so a failed fetch leaves no old records
				// behind.
				POIList.clear();

				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);


					ModelClassPOIhistory pstMessage = new ModelClassPOIhistory();
					
					// A record is added here only when it has both "startTime" and "location". A
					// record without "startTime" throws, is printed, and is skipped.
					try {
						pstMessage.setStartTime(jo.getString("startTime"));
						pstMessage.setLocation(jo.getString("location"));
						POIList.add(pstMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}


					// The same record object is added again when it has "endTime". An entry-only
					// record is therefore added once, an exit-only record once, and a record with
					// both fields twice.
					try {
						pstMessage.setLocation(jo.getString("location"));
						pstMessage.setEndTime(jo.getString("endTime"));
						POIList.add(pstMessage);
						
					} catch (Exception e) {
						e.printStackTrace();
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
			return false;
		}

		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
		
			// Pair each entry record with the following exit record
			newlist = new LinkedList<ModelClassPOIhistory>();
			// Takes records two at a time: the start and location from record i, and the end from
			// record i + 1. The extra i += 1 moves the index on by two. For records A, B, C, D
			// this gives rows (A.start, B.end) and (C.start, D.end). A last unpaired record is
			// dropped.
			for (int i = 0; i < POIList.size(); i++) {
				System.out.println("i===================" + i);
				ModelClassPOIhistory pstMessage = POIList.get(i);
				if (i + 1 < POIList.size()) {
					ModelClassPOIhistory pst = new ModelClassPOIhistory();
					pst.setStartTime(pstMessage.getStartTime());
					pst.setLocation(pstMessage.getLocation());
					ModelClassPOIhistory nextMessage = POIList.get(i + 1);
					pst.setEndTime(nextMessage.getEndTime());
					newlist.add(pst);
					i += 1;
				}
			}

			// A new adapter replaces the old one on every fetch, and the CSV export reads its hold
			// text back from this adapter.
			adapter = new LazyAdapterPOIhistoryReport(
					POIhistoryReportActivity.this, newlist);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Create POI with String & its latlong

			POImarker = new HashMap<String, ModelClassPOImarker>();
			// Makes one marker per distinct location. The first record for a location creates it,
			// and each later record replaces it with a copy whose message adds that record's line.
			// For example, an entry then an exit at one POI gives "Entry time: x\nExit time: y\n".
			for (int index = 0; index < POIList.size(); index++) {
				String location = POIList.get(index).getLocation();
				System.out.println("Location--- get from POIlist" + location);
				// The coordinates come from the map passed in the intent, looked up by location
				// name. A location missing from that map gives a marker with a null lat/long.
				String latlng = POIlatlong.get(location);
				System.out.println("latlng------> " + latlng);

				ModelClassPOImarker objMarker = POImarker.get(location);

				if (objMarker == null || objMarker.equals("")) {
					objMarker = new ModelClassPOImarker();
					objMarker.setPoi(location);
					objMarker.setLatlong(latlng);
					// A record with no start time counts as an exit and one with no end time as an
					// entry. A record with both times gets no message line.
					if (POIList.get(index).getStartTime() == null) {
						objMarker.setMsg("Exit time: " + POIList.get(index).getEndTime()
									+ "\n");
					} else if (POIList.get(index).getEndTime() == null) {
						objMarker.setMsg("Entry time: " + POIList.get(index).getStartTime()
								+ "\n");
					}
					POImarker.put(location, objMarker);
				} else {
					if (objMarker.getPoi().equals(location)) {
						ModelClassPOImarker ObjTemp = new ModelClassPOImarker();
						ObjTemp.setPoi(location);
						ObjTemp.setLatlong(latlng);
						
						if (POIList.get(index).getStartTime() == null) {
							ObjTemp.setMsg(objMarker.getMsg()
									+ "Exit time: " + POIList.get(index).getEndTime()
										+ "\n");
						} else if (POIList.get(index).getEndTime() == null) {
							ObjTemp.setMsg(objMarker.getMsg()
									+ "Entry time: " + POIList.get(index).getStartTime()
									+ "\n");
						}

						POImarker.put(location, ObjTemp);
					}

				}

			}
			
			for (Map.Entry<String, ModelClassPOImarker> entry : POImarker
					.entrySet()) {
				String finalkey = entry.getKey();
				String finalLatLng = entry.getValue().getLatlong();
				String finalMsg = entry.getValue().getMsg();

				System.out
						.println("---------------- final data-----------------");
				System.out.println("final key : " + finalkey);
				System.out.println("final Lat Long : " + finalLatLng);
				System.out.println("final Message : " + finalMsg);
			}

			// The list and markers are rebuilt before this check, so on failure they reflect
			// whatever records were read before the error.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Fetches the manager's POIs as JSON objects and adds each "plocation" to poiList for the POI
	 * spinner, along with a "latitude,langitude" string in latlongList.
	 */
	class POIAsync extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				System.out.println("url===" + params[0]);

				poiList.clear();

				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				JSONArray jarray = new JSONArray(data);

				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);

					ModelClassPOIList objModelClassPOIList = new ModelClassPOIList();

					String no = jo.getString("no");
					String plocation = jo.getString("plocation");
					// latitude and longitude are overwritten for every item, so after the loop
					// they hold the last POI's values.
					latitude = jo.getString("latitude");
					longitude = jo.getString("langitude");
					String latlong = latitude+","+longitude;
					
					System.out.println("GET-------- no" + no);
					System.out.println("GET-------- plocation" + plocation);
					System.out.println("GET-------- latlong" + latlong);


					poiList.add(plocation);
					latlongList.add(latlong);

				}
				// "All" is added only after a full successful parse, so it is always the last
				// spinner entry and is missing if parsing fails.
				poiList.add("All");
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

		/**
		 * Sets the POI spinner adapter from poiList whether or not the fetch worked, and shows a
		 * toast on failure.
		 */
		protected void onPostExecute(Boolean result) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					POIhistoryReportActivity.this,
					android.R.layout.simple_spinner_item, poiList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerPOI.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
