/*
 * Shows a stoppage report for one vehicle, fetched from the server as a JSON array and listed with
 * LazyAdapterStoppageReport. The search dialog collects dates, times, a device, a minimum stop
 * length and a location mode, then builds the query URL. It saves those inputs and the URL in the
 * "MyPref" preferences, so that onCreate re-runs the last query when the screen reopens. Every
 * fetched row lands in the static reportList, which list taps, the CSV and XLS exports and the
 * per-day chart all read. Network work runs in AsyncTasks, and each task swaps its results into
 * the views in onPostExecute.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.DecimalFormat;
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

public class StoppageReportActivity extends BaseActivity {
	//variable
	public Button btnSetting,btnMenuLine,btnSearch;
	/**
	 * Rebuilt from scratch every time the search button is tapped, and dismissed as soon as Submit
	 * is pressed.
	 */
	public Dialog viewDialogSearch;
	public Dialog dialog123;
	public EditText edtStartDT,edtEndDT,edtStartTIME,edtEndTIME;
	public Spinner spinnerDeviceList,spinnerMinimumStop,spinnerLocation;
	public String lat,lang,loc;
	public Button btnSubmit,btnReset;
	public static Integer dHold;
	/**
	 * Filled from the tapped row just before the map screen is opened. They are static so the
	 * values stay in memory after finish() closes this activity.
	 */
	public static String dName,dStart,dEnd,dLocation,dLat,dLang;
	public static Integer DeviceHold;
	/**
	 * endDate, stDate, stTime and endTime act as fallbacks when the preferences hold no saved
	 * search. JSONAsyncTask overwrites the Device* fields with every parsed row, so they end up
	 * holding the last row. finalHold holds the readable duration built by calculateHold.
	 */
	public static String endDate,DeviceName,DeviceStart,deviceEnd,DeviceLocation,deviceLat,deviceLang,stDate,stTime,endTime,sdt,edt,stm,etm,temp,did,finalHold,enddate;	
	/**
	 * Unsuffixed fields are the start date and time; the "1" fields are the end date and time.
	 * onCreate seeds them, the picker listeners update them, and onCreateDialog passes them to a
	 * picker as its initial value.
	 */
	private int pYear,pMonth,pDay,pHour,pMinute,pYear1,pMonth1,pDay1,pHour1,pMinute1;
	/**
	 * The minimum stop length as a count of seconds, taken from the selected label at submit time.
	 */
	public String minStp;
	public Dialog viewDialogPlot;
	
	LinearLayout linlayhrzscroll;
	int pos;
	/**
	 * Static list shared by the list view, the exports and the chart. Only onPostExecute of
	 * JSONAsyncTask replaces its contents, and it does so on the UI thread.
	 */
	static LinkedList<ModelClassStoppageReport> reportList = new LinkedList<ModelClassStoppageReport>();
	LazyAdapterStoppageReport adapter; 
	ListView lazyList;
	static Context cont;
	/**
	 * Every calendar day from the first stop's start to the last stop's end, as dd-MM-yyyy
	 * strings, rebuilt on each call to plotGraph.
	 */
	ArrayList<String> dates = new ArrayList<String>();
	
	
	/**
	 * vehicleList holds the device names shown in the spinner. deviceList holds the matching
	 * device ids in the same order, so a spinner position can be used to look up an id.
	 */
	List<String> vehicleList = new ArrayList<String>();
	List<String> deviceList = new ArrayList<String>();
	List<String> locationList = new ArrayList<String>();
	List<String> minimumStopage = new ArrayList<String>();
	WebView webViewresult;
	
			String dateGet = "";
			public String finalDate="";
			
			public int finalHours;
			public int finalMinutes;
			public int finalSeconds;
			
		    // Date Picker
			Calendar c = Calendar.getInstance();
			/**
			 * These formatters and strings are evaluated once, when the activity object is
			 * constructed, not each time a picker is shown.
			 */
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String  startDT = df.format(c.getTime());	
			
			// End Date Picker
			Calendar c01 = Calendar.getInstance();
			SimpleDateFormat df01 = new SimpleDateFormat("dd/MM/yyyy");
			String  endDT = df01.format(c01.getTime());	
			
			// Start Time Picker 
			Calendar c1 = Calendar.getInstance();
			SimpleDateFormat df1 = new SimpleDateFormat("hh-mm");
			String  startTM = df1.format(c1.getTime());	
			
			// End Time Picker 
			Calendar c02 = Calendar.getInstance();
			SimpleDateFormat df02 = new SimpleDateFormat("hh-mm");
			String  endtTM = df02.format(c02.getTime());
				

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_stoppage_report, linearContentLayout);
		// Lifts every StrictMode thread-policy check for the UI thread, so blocking disk or
		// network calls made there raise no penalty.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}		
		
		txtHeader.setText("Stoppage Report");				
		
		lazyList=(ListView)findViewById(R.id.lazyList);
		linlayhrzscroll=(LinearLayout)findViewById(R.id.linlayhrzscroll);
		btnMenuLine = (Button) findViewById(R.id.btnMenuLine);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnMenuLine.setVisibility(View.GONE);
		btnSearch.setVisibility(View.VISIBLE);
		linlayhrzscroll.setVisibility(View.GONE);
		btnSetting=(Button)findViewById(R.id.btnSetting);
		
		// Picker defaults are taken from the current day in the GMT+5:30 zone, not from the
		// device's own zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));		
	    pYear = cal.get(Calendar.YEAR);
		pMonth= cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		
	    // The start time defaults to 00:00 and the end time to 23:59, so an untouched search
	    // covers whole days.
	    pHour= 0;
		pMinute= 0;
		
		pYear1 = cal.get(Calendar.YEAR);
		pMonth1 = cal.get(Calendar.MONTH);
		pDay1 = cal.get(Calendar.DAY_OF_MONTH);
		
		pHour1= 23;
		pMinute1= 59;
		
		// "api" is the last report URL saved by Submit. It is an empty string if no search has
		// ever been submitted.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
     	String url  = pref.getString("api","");
     	System.out.println("Stoppage:==== API=====: "+url);
		
		// Re-runs the previous query when the screen opens, so the list shows the last report
		// without a new search.
		new JSONAsyncTask().execute(url);
			
	
		System.out.println("==============after=============");
		System.out.println("Lat==>" + lat + "\nLong==>" + lang);
	
		// Tapping a row copies that stoppage into the static d* fields, formats its hold time, and
		// leaves for the map screen.
		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				dName = String.valueOf(reportList.get(position).getDname());
				dHold = reportList.get(position).getHold();
				dStart = String.valueOf(reportList.get(position).getSdate());
				dEnd = String.valueOf(reportList.get(position).getEdate());
				dLocation = String.valueOf(reportList.get(position).getLoc1());
				dLat = String.valueOf(reportList.get(position).getLat());
				dLang = String.valueOf(reportList.get(position).getLang());
				

				// Must run before navigateScreen so that finalHold is set by the time the map
				// screen starts.
				calculateHold();

				navigateScreen(ReportViewOnMapActivity.class, null);

			}

			// Splits dHold, in milliseconds, into days, hours, minutes and seconds. For example,
			// 3,723,000 ms gives 3723 % 60 = 3 secs, 62 % 60 = 2 mins, 1 hour and 0 days, which
			// becomes "1hour 2mins 3secs ".
			private void calculateHold() {

				
				int seconds = (dHold/1000) % 60;
				int   minutes = (dHold/(1000*60)) % 60;
				int   hours   = (dHold/(1000*60*60)) % 24;
				int   days = (dHold/(1000*60*60*24)) % 365;
				String temp="";				
				
				// Only non-zero units are appended, so a hold of under one second produces an
				// empty string.
				if(days>0){
		    		temp += days+"day ";
		    		System.out.println("Days====="+temp);
		    	}
		    	if(hours>0){
		    		temp += hours+"hour ";
		    	}			    	
		    	if(minutes>0){
		    		temp += minutes+"mins ";	    		
		    		if(days>0){
		    			System.out.println("==Days======");	    		
		    		}
		    	}		    	
		    	if(seconds>0){
		    		temp += seconds+"secs ";
		    		System.out.println("============Hold:  "+ temp);	    		
		    	}
		    	finalHold = temp;
			}
		});
		
		
		// Builds the search dialog, fills it from the saved preferences, starts the device-list
		// fetch and wires up the pickers and buttons.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				viewDialogSearch = new Dialog(StoppageReportActivity.this);
				viewDialogSearch.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialogSearch.requestWindowFeature(viewDialogSearch.getWindow().FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.activity_dialog_stopage_report, null);
				viewDialogSearch.setContentView(dialogView);
				viewDialogSearch.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				viewDialogSearch.show();
				
				cont = StoppageReportActivity.this;
				    			
				edtStartDT = (EditText)viewDialogSearch.findViewById(R.id.edtStartDT);
				edtEndDT = (EditText)viewDialogSearch.findViewById(R.id.edtEndDT);
				edtStartTIME = (EditText)viewDialogSearch.findViewById(R.id.edtStartTIME);
				edtEndTIME = (EditText)viewDialogSearch.findViewById(R.id.edtEndTIME);
				spinnerDeviceList = (Spinner)viewDialogSearch.findViewById(R.id.spinnerDeviceList);
				spinnerMinimumStop = (Spinner)viewDialogSearch.findViewById(R.id.spinnerMinimumStop);
				spinnerLocation = (Spinner)viewDialogSearch.findViewById(R.id.spinnerLocation);
				
				btnSubmit = (Button)viewDialogSearch.findViewById(R.id.btnSubmit);
				btnReset = (Button)viewDialogSearch.findViewById(R.id.btnReset);
				
				SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);				
		     	// Restores the last submitted dates and times. If nothing was saved, the static
		     	// fallback fields are used.
		     	String PrefstartDate= pref.getString("startDT", stDate);
		     	String PrefstartTime = pref.getString("startTM", stTime);
				String PrefendDate= pref.getString("endDT", endDate);
				String PrefendTime = pref.getString("endTM", endTime);
				// Spinner positions saved by Submit. Each defaults to 0, the first entry.
				int PrefdevID =  pref.getInt("devid", 0);
				int PrefminStop =  pref.getInt("minstop", 0);
				int Prefloc =  pref.getInt("loc", 0);
			
				edtStartDT.setText(""+PrefstartDate);
				edtStartTIME.setText(""+PrefstartTime);
				edtEndDT.setText(""+PrefendDate);
				edtEndTIME.setText(""+PrefendTime);
				
				// Appended every time the dialog opens; Submit is what clears these lists
				// afterwards.
				minimumStopage.add("15 Min");
				minimumStopage.add("30 Min");
				minimumStopage.add("1 Hour");
				minimumStopage.add("2 Hour");
				minimumStopage.add("5 Hour");	
				locationList.add("Full Location");
				
				String mid = LoginActivity.managerId;
				// Asks for the devices of the logged-in manager, using the id held in
				// LoginActivity.managerId. The spinner is filled later, in
				// DeviceListAync.onPostExecute.
				String strUrl = "http://tracking.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>".replace("<mid>", mid);				
				DeviceListAync async = new DeviceListAync();
				async.execute(strUrl);
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(StoppageReportActivity.this,
			                    android.R.layout.simple_spinner_item, minimumStopage);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    spinnerMinimumStop.setAdapter(dataAdapter);
			    
			    ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(StoppageReportActivity.this,
				                android.R.layout.simple_spinner_item, locationList);
			    locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    spinnerLocation.setAdapter(locationAdapter);
			    
			    
			    // The device spinner has no adapter yet at this point, because the fetch is still
			    // running, so DeviceListAync.onPostExecute applies the saved position again once
			    // the adapter is in place.
			    spinnerDeviceList.setSelection(PrefdevID);
				spinnerMinimumStop.setSelection(PrefminStop);
				spinnerLocation.setSelection(Prefloc);
				
			    // Each text field opens a managed dialog: ids 1 and 2 are the start and end date
			    // pickers, and ids 3 and 4 are the start and end time pickers, all built in
			    // onCreateDialog.
			    edtStartDT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
								showDialog(1);						
					}
				});
				
				edtEndDT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {							
								 showDialog(2); 	
					}
				});
				
				edtStartTIME.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {	
								showDialog(3);								
					}
				});
				
				edtEndTIME.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {	
								showDialog(4);	
					}
				});				
				
				// event handling click spinner
				spinnerMinimumStop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// The selection is only logged here. Submit reads the spinner position
						// directly.
						String selectedStoppage = spinnerMinimumStop.getSelectedItem().toString();
												
						System.out.println("----selectedStoppage---"+selectedStoppage);
											
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});				
				
				//Submit button calling get parameter url and showing report
				btnSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The dialog closes before validation, so when a check fails the user sees
						// only the toast and has to reopen the search.
						viewDialogSearch.dismiss();
						
						String stdate = edtStartDT.getText().toString().trim();
						enddate = edtEndDT.getText().toString().trim();
						
						System.out.println("enddate----> "+enddate);
						String sttime = edtStartTIME.getText().toString().trim();
						String endtime = edtEndTIME.getText().toString().trim();

						// Times are entered as "HH-mm". Removing the dash turns "08-05" into
						// "0805".
						String st1 = sttime.replace("-", "");
						String et1 = endtime.replace("-", "");
						System.out.println("replaced====start time: "+ st1);
						System.out.println("replaced====end time: "+ et1);

						// Joins date and time with a plus sign. For example, "07/03/" plus a year,
						// followed by "+0805".
						String start = stdate + "+" +st1;
						System.out.println("====== Start Date"+start);
						
						String end = enddate + "+" +et1;
						System.out.println("====== end Date"+end);						

						// A picked date is "dd/MM/yyyy", 10 characters long, and a picked time is
						// "HH-mm", 5 characters long. Anything shorter, such as a field emptied by
						// Reset, is rejected.
						if (stdate.length() <= 9) {
							Toast.makeText(getApplication(),"Start date incorrect...!", Toast.LENGTH_LONG).show();
						} else if (enddate.length() <= 9) {
							Toast.makeText(getApplication(), "End date incorrect...!", Toast.LENGTH_LONG).show();
						} else if (sttime.length() <= 4) {
							Toast.makeText(getApplication(),"Start Time incorrect...!", Toast.LENGTH_LONG).show();
						} else if (endtime.length() <= 4) {
							Toast.makeText(getApplication(),"End Time incorrect...!", Toast.LENGTH_LONG).show();
						} else if (spinnerDeviceList.getSelectedItemPosition() < 0) {
							Toast.makeText(getApplication(),"Please Select Device", Toast.LENGTH_LONG).show();
						}else{
							
												              
			                int devID = spinnerDeviceList.getSelectedItemPosition();
				            // Turns the spinner position into the device id, relying on deviceList
				            // having been filled in the same order as the names.
				            String devIDstr = deviceList.get(spinnerDeviceList.getSelectedItemPosition());
				            System.out.println("devID===="+devIDstr);
				            
				            int minStop = spinnerMinimumStop.getSelectedItemPosition();
				            String min = minimumStopage.get(spinnerMinimumStop.getSelectedItemPosition());
				            System.out.println("Stopage time selected: "+ min);
				            
				            int loc = spinnerLocation.getSelectedItemPosition();
				            String location = locationList.get(spinnerLocation.getSelectedItemPosition());
				            System.out.println("Location selected: "+ loc);
				            			            
				            // Converts the label into seconds: "15 Min" becomes 900 and "5 Hour"
				            // becomes 18000.
				            if (min.equalsIgnoreCase("15 Min")) {
					            	minStp = "900";				            	
					            } else if (min.equalsIgnoreCase("30 Min")) {
					            	minStp = "1800";
					            } else if (min.equalsIgnoreCase("1 Hour")) {
					            	minStp = "3600";
					            } else if (min.equalsIgnoreCase("2 Hour")) {
					            	minStp = "7200";
					            } else if(min.equalsIgnoreCase("5 Hour")) {
					            	minStp = "18000";
					            }
				            				            
				            // "Full Location" is the only entry in locationList, and it is sent as
				            // the value "false" for bypoi.
				            if (location.equalsIgnoreCase("Full Location")) {						            	
				            	location = "false";				            	
				            } 
							
							// Each placeholder in the template is replaced by one input value, in
							// the order shown.
							String strUrl = "http://tracking.example/getandrojson.jsp?opr=stoppagereport&did=<did>&fromdate=<startdt>&todate=<enddt>&minstop=<minstop>&bypoi=<locby>"
									.replace("<did>", devIDstr)
									.replace("<startdt>", start)
									.replace("<enddt>", end)
									.replace("<minstop>", minStp)
									.replace("<locby>", location);
							
							System.out.println("URL:=="+ strUrl);
							
							//share preference
							SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
					     	// Saves the inputs and spinner positions so that the next search
					     	// dialog starts from this search.
					     	SharedPreferences.Editor editor = pref.edit();
							editor.putString("startDT", stdate);
							editor.putString("startTM", sttime);
							editor.putString("endDT", enddate);
							editor.putString("endTM", endtime);
							editor.putInt("devid", devID);
							editor.putInt("minstop", minStop);
							editor.putInt("loc", loc);
							
							// The saved URL is what onCreate runs again the next time this screen
							// opens.
							editor.putString("api", strUrl);
							editor.commit(); // commit changes
						
							// The report fetch runs asynchronously; its filter reads the "endDT"
							// value that commit() has just written.
							new JSONAsyncTask().execute(strUrl);
							System.out.println("enddate----> "+enddate);
							// Clearing the lists stops the next dialog opening from adding the
							// option labels a second time.
							minimumStopage.clear();
							locationList.clear();
						}
					}
				});
				
				// Reset Button
				
					btnReset.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {				
			
							// Clears only the on-screen inputs and selections. The saved
							// preferences stay as they are until the next Submit.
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
		});	
		
		// The settings button opens the same options menu that onCreateOptionsMenu builds.
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}

		});
		
		
	}	


	// Date and time picker dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity keeps the dialog for each id after it is first created, so this method runs
		// once per id and later opens reuse that picker.
		Dialog dialog = null;
		 switch (id){
		    case 1:
		    	System.out.println("=========case dialog start date-------");
		    		// Date pickers take a 0-based month, which is why pMonth goes through
		    		// unchanged.
		    		dialog = new DatePickerDialog(this,pDateSetListener, pYear, pMonth, pDay);
		    	break;
		    case 2:
		    	 System.out.println("=========case dialog end date-------");
		    		dialog = new DatePickerDialog(this,pDateSetListener1, pYear1, pMonth1, pDay1);
		    	break;
		    case 3:
		    	System.out.println("=========case dialog start timeime-------");
		    		dialog = new TimePickerDialog(this,pTimeSetListener, pHour, pMinute, true);
		    	break;
		    case 4:
		    	 System.out.println("=========case dialog end time-------");
		    		dialog = new TimePickerDialog(this,pTimeSetListener1, pHour1, pMinute1, true);
		    	break;		    	
		 }
		 return dialog;		
		}


 /**
  * Stores the chosen start date in the activity fields and writes it to edtStartDT as dd/MM/yyyy.
  */
 private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
	 public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
	 StoppageReportActivity.this.pYear = pYear;
	 StoppageReportActivity.this.pMonth = pMonth;
	 StoppageReportActivity.this.pDay = pDay;	
	System.out.println("--------datepicker call--------");	
	// updateDisplay writes the same string, so the text is set twice with the same value.
	updateDisplay();
	String mth;
	String dth;
	if((pMonth+1)<10)
		mth = "0";
	else
		mth = "";
	
	if(pDay<10)
		dth = "0";
	else
		dth= "";
	
	
	// Adds 1 to the 0-based month and pads values below 10 with a zero. Day 7 with month index 2
	// gives "07/03/" followed by the year.
	String date = ""+dth+pDay+"/"+mth+(pMonth+1)+"/"+pYear;		
	edtStartDT.setText(date);	
	System.out.println("Start Date Picker=="+date);
	
	 }
 };
 
 /**
  * Formats the stored start date fields as dd/MM/yyyy and writes the result to edtStartDT.
  */
 private void updateDisplay() {
		String mth;
		String dth;
	 if ((pMonth+1)<10)		 
		 mth = "0";
	 else
		 mth = "";

	 if (pDay<10)
		 dth = "0";
	 else
		 dth = "";
	 
	 String date =  ""+dth+pDay+"/"+mth+(pMonth+1)+"/"+pYear;	 
	 edtStartDT.setText(date);
	 System.out.println("Start Date Picker==Update==="+date);
	}


 /**
  * End-date listener, which is passed to the picker for dialog id 2.
  */
 private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
	 // A field of the same type is declared inside this listener. The picker only ever receives
	 // the outer object, so the outer onDateSet further down is the one that runs.
	 private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		 public void onDateSet(DatePicker view, int pYear1, int pMonth1, int pDay1) {
		 StoppageReportActivity.this.pYear1 = pYear1;
		 StoppageReportActivity.this.pMonth1 = pMonth1;
		 StoppageReportActivity.this.pDay1 = pDay1;	
		 System.out.println("--------datepicker call--------");	 
		updateDisplay1();
		String mth;
		String dth;
		if((pMonth1+1)<10)
			mth = "0";
		else
			mth = "";
		
		if(pDay1<10)
			dth = "0";
		else
			dth= "";	
		
		String date = ""+dth+pDay1+"/"+mth+(pMonth1+1)+"/"+pYear1;		
		edtEndDT.setText(date);	
		System.out.println("End Date Picker=="+date);
		
		 }		 

		private void updateDisplay1() {
			String mth;
			String dth;
		 if ((pMonth1+1)<10)		 
			 mth = "0";
		 else
			 mth = "";

		 if (pDay1<10)
			 dth = "0";
		 else
			 dth = "";
		 
		 String date =  ""+dth+pDay1+"/"+mth+(pMonth1+1)+"/"+pYear1;	 
		 edtEndDT.setText(date);
		 System.out.println("End Date Picker==Update==="+date);
		}	
	 };

	 // Stores the chosen end date and writes it to edtEndDT as dd/MM/yyyy, padded the same way as
	 // the start date.
	 public void onDateSet(DatePicker view, int pYear1, int pMonth1, int pDay1) {
	 StoppageReportActivity.this.pYear1 = pYear1;
	 StoppageReportActivity.this.pMonth1 = pMonth1;
	 StoppageReportActivity.this.pDay1 = pDay1;	
	 System.out.println("--------datepicker call--------");	 
	updateDisplay1();
	String mth;
	String dth;
	if((pMonth1+1)<10)
		mth = "0";
	else
		mth = "";
	
	if(pDay1<10)
		dth = "0";
	else
		dth= "";	
	
	String date = ""+dth+pDay1+"/"+mth+(pMonth1+1)+"/"+pYear1;		
	edtEndDT.setText(date);	
	System.out.println("End Date Picker=="+date);
	
	 }		 

	// Formats pYear1, pMonth1 and pDay1 into edtEndDT as dd/MM/yyyy.
	private void updateDisplay1() {
		String mth;
		String dth;
	 if ((pMonth1+1)<10)		 
		 mth = "0";
	 else
		 mth = "";

	 if (pDay1<10)
		 dth = "0";
	 else
		 dth = "";
	 
	 String date =  ""+dth+pDay1+"/"+mth+(pMonth1+1)+"/"+pYear1;	 
	 edtEndDT.setText(date);
	 System.out.println("End Date Picker==Update==="+date);
	}	
 };
 
		 /**
		  * Stores the chosen start time and writes it as zero-padded 24-hour "HH-mm". The picker
		  * is created with is24HourView set to true.
		  */
		 private TimePickerDialog.OnTimeSetListener pTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		        public void onTimeSet(TimePicker view,int pHour, int pMinute) {
		            StoppageReportActivity.this.pHour = pHour;
		            StoppageReportActivity.this.pMinute = pMinute;
		            System.out.println("--------time picker call--------");
		            
		            updateDisplay2();
		            
		            String mth;
		    		String dth;
		            if (pHour<10)
		            	mth = "0";
		            else
		            	mth = "";

		            if (pMinute<10)
		            	dth = "0";
		            else
		            	dth= "";
		            
		            // For example, hour 8 and minute 5 give "08-05", which Submit later turns into
		            // "0805".
		            String time = ""+mth+pHour+"-"+dth+pMinute;	 	
		    		 edtStartTIME.setText(time);
		    		 System.out.println("Start Time Picker=="+time);
		        }

				// Reads the activity's pHour and pMinute, which onTimeSet has just set.
				private void updateDisplay2() {
					
					String mth;
		    		String dth;
					 if (pHour<10)		 
						 mth = "0";
					 else
						 mth = "";

					 if (pMinute<10)
						 dth = "0";
					 else
						 dth = "";
					 
					 String time =  ""+mth+pHour+"-"+dth+pMinute;	 
					 edtStartTIME.setText(time);
					 System.out.println("Start Time Picker==update=="+time);
					
				}
		 };
		 
		 
		 /**
		  * Stores the chosen end time and writes it as "HH-mm", padded the same way as the start
		  * time.
		  */
		 private TimePickerDialog.OnTimeSetListener pTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {
		        public void onTimeSet(TimePicker view,int pHour1, int pMinute1) {
		            StoppageReportActivity.this.pHour1 = pHour1;
		            StoppageReportActivity.this.pMinute1 = pMinute1;
		            System.out.println("--------time picker call--------");
		            
		            updateDisplay3();
		            
		            String mth;
		    		String dth;
		            if (pHour1<10)
		            	mth = "0";
		            else
		            	mth = "";

		            if (pMinute1<10)
		            	dth = "0";
		            else
		            	dth= "";
		            
		            // Hour 23 and minute 59 give "23-59".
		            String time = ""+mth+pHour1+"-"+dth+pMinute1;	 	
		    		 edtEndTIME.setText(time);
		    		 System.out.println("End Time Picker=="+time);
		        }
		    		 
				// Reads pHour1 and pMinute1 and writes the same "HH-mm" text to edtEndTIME.
				private void updateDisplay3() {
					
					String mth;
		    		String dth;
					 if (pHour1<10)		 
						 mth = "0";
					 else
						 mth = "";

					 if (pMinute1<10)
						 dth = "0";
					 else
						 dth = "";
					 
					 String time =  ""+mth+pHour1+"-"+dth+pMinute1;	 
					 edtEndTIME.setText(time);
					 System.out.println("End Time Picker==update=="+time);
					
				}	    		     		 
		};
		
		
		/**
		 * Leaves for objClass with a slide animation. A non-null flag is passed to the new screen
		 * as the "from" extra.
		 */
		protected void navigateScreen(Class objClass,String flag) {
			// finish() runs first, so this screen is not on the back stack. Coming back rebuilds
			// it through onCreate, which reloads the saved query.
			finish();
			Intent intent = new Intent(this,objClass);
			if(flag!=null){
				intent.putExtra("from", flag);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean isHandled = false;
			// Back always goes to ReportActivity and finishes this screen, whatever screen came
			// before it.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				Intent inte = new Intent(this,ReportActivity.class);
				startActivity(inte);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_HOME) {
				// Home sends the whole task to the background instead of finishing the activity.
				this.moveTaskToBack(true);
				return true;
			}
			else{
				isHandled = super.onKeyDown(keyCode, event);
			}
			return isHandled;
		}

		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Five menu resources are inflated into one menu, each adding the item that
			// onOptionsItemSelected handles.
			getMenuInflater().inflate(R.menu.grid_view, menu);
			getMenuInflater().inflate(R.menu.view_report_map, menu);
			getMenuInflater().inflate(R.menu.export_csv, menu);
			getMenuInflater().inflate(R.menu.export_excel, menu);
			getMenuInflater().inflate(R.menu.plot_chart, menu);
			return true;
		}
		
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean isHandled = true;
			// item1 opens the grid, item2 the map of all stops, item3 the CSV export, item4 the
			// XLS export and item5 the chart.
			switch (item.getItemId()) {
			case R.id.item3:
				exportToCsv();
				break;
			case R.id.item4:
				exportToExcel();
				break;
			case R.id.item2:
				viewMap();
				break;
			case R.id.item1:
				generateGrid();
				break;	
			case R.id.item5:	
				plotGraph();
				break;
			
			default:
				isHandled = super.onOptionsItemSelected(item);
				break;
			}
			return isHandled;
		}
		
		/**
		 * Adds up the stop time of each calendar day across reportList and shows it as a chart in
		 * a WebView dialog. Stops that cross midnight are divided among the days they span.
		 */
		private void plotGraph() {
			
			viewDialogPlot = new Dialog(StoppageReportActivity.this);
			viewDialogPlot.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);			
			viewDialogPlot.requestWindowFeature(viewDialogPlot.getWindow().FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(R.layout.activity_fleet_summary_chart_stoppage, null);
			viewDialogPlot.setContentView(dialogView);
			viewDialogPlot.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewDialogPlot.show();
			
			webViewresult = (WebView)viewDialogPlot.findViewById(R.id.webViewresult);		
			Button BTN_ChartCancel = (Button)viewDialogPlot.findViewById(R.id.BTN_ChartCancel);
			
			// JavaScript is enabled so the scripts in the loaded asset page can run. Software
			// layering and zoom only affect how the page is drawn.
			webViewresult.getSettings().setJavaScriptEnabled(true);
			webViewresult.getSettings().setLoadWithOverviewMode(true);
			webViewresult.getSettings().setBuiltInZoomControls(true);
			webViewresult.getSettings().setSupportZoom(true);
			webViewresult.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			String startDtBreak = "";
			String endDtBreak = "";
			
			// The chart range runs from the first row's start day to the last row's end day, which
			// assumes the rows arrive in time order. With an empty list both strings stay empty.
			for(int i = 0; i <reportList.size(); i++){
				
				ModelClassStoppageReport pstMessage = reportList.get(i);
				
				if(i==0){
					 startDtBreak = pstMessage.getSdate();
					 // sdate and edate are expected to begin with a 10-character dd-MM-yyyy date.
					 // substring throws if a value is shorter than that.
					 startDtBreak = startDtBreak.substring(0, 10);
				System.out.println("Final Start Date-> "+startDtBreak);
				}
				
				if(i ==reportList.size()-1){
					endDtBreak = pstMessage.getEdate();
					endDtBreak = endDtBreak.substring(0,10);
				System.out.println("Final End Date-> "+endDtBreak);
				}
				
				
			}
			

			// Parses the dates with dashes, matching the prefix of the server's dates, and not the
			// dd/MM/yyyy format of the search fields.
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			try {	
				// If parsing fails, for example because the list is empty, the exception is
				// printed and dates stays empty, so the chart has no rows.
				dates.clear();
			    Date date1 = df.parse(startDtBreak);  
			    Date date2 = df.parse(endDtBreak);
			     
			    Calendar cal1 = Calendar.getInstance();
			    cal1.setTime(date1);

			    Calendar cal2 = Calendar.getInstance();
			    cal2.setTime(date2);

			    // The loop includes both ends, so a range from day D to day D+2 gives three
			    // entries.
			    while (!cal1.after(cal2)) {
			        Date dt = cal1.getTime();
			        String dtstr = df.format(dt);
			        dates.add(dtstr);				        
			        cal1.add(Calendar.DATE, 1);
			    }
			    
			    System.out.println("All Dates List=======>>>>>>> : "+dates);	
			    
			} catch (Exception e) {
			    e.printStackTrace();
			}
						
			 // One row per day: column 0 holds the date string and column 1 holds the running
			 // total in milliseconds, as a decimal string.
			 int[] sizes = new int[] {dates.size(), 2};	

			 String[][] newdata = (String[][]) Array.newInstance(String.class, sizes);
				
				for(int j=0; j<dates.size();j++){				
					dateGet = dates.get(j);
					newdata[j][0] = dateGet;
					newdata[j][1] = "0";
					System.out.println("Inside Loop=======>>>>>>> : "+ dateGet);
					
				}
			
			// Adds each stop's duration to the day rows it overlaps.
			for(int k = 0; k < reportList.size(); k++){
				
				ModelClassStoppageReport pstMessage = reportList.get(k);
					
				DeviceStart = pstMessage.getSdate();
				System.out.println("==== Start===== "+ DeviceStart);
				
				deviceEnd = pstMessage.getEdate();
				System.out.println("==== ENd===== "+ deviceEnd);

				String start = DeviceStart.substring(0, 10);
				String end = deviceEnd.substring(0, 10);				
				
				// A stop that starts and ends on the same day adds its whole hold to that day's
				// total.
				if (start.equals(end)) { 
					
					int hold = pstMessage.getHold();					
					System.out.println("Date Are Same :..."+hold);
					
					for (int i = 0; i < newdata.length; i++) {				
						String fnldt=newdata[i][0];				
						String fnltm=newdata[i][1];
						
						// Compares date strings, so a stop whose day is not in newdata adds
						// nothing.
						if(fnldt.equalsIgnoreCase(start)){
							int tm1=Integer.parseInt(fnltm);
							final int fnltm2 = tm1 + hold;
							System.out.println("before mili="+fnltm+"+++"+hold+"dt="+fnldt);
							System.out.println("after add same date mili="+fnltm2);
							newdata[i][1] = ""+fnltm2;
						}
					}									
				} else {
					
					// For a stop that crosses midnight, the days from start to end are listed and
					// the time is divided among them.
					System.out.println("Date Are Diff.....");
				
					// Parses full "dd-MM-yyyy HH:mm" timestamps, so that the part of the first day
					// up to 23:59 can be measured.
					SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					try {
					
						List<String> betdate = new ArrayList<String>();
						
					    Date date1 = df.parse(start);  
					    Date date2 = df.parse(end);
					     
					    Calendar cal1 = Calendar.getInstance();
					    cal1.setTime(date1);

					    Calendar cal2 = Calendar.getInstance();
					    cal2.setTime(date2);

					    while (!cal1.after(cal2)) {
					        Date dt = cal1.getTime();
					        String dtstr = df.format(dt);				        
					        betdate.add(dtstr);					    	
					        cal1.add(Calendar.DATE, 1);
					    }
					    
					    System.out.println("All Dates List=======>>>>>>> : "+betdate);
					    
					    // Two days: the first day gets the time until 23:59 and the end day gets
					    // the time from midnight to the end time.
					    if(betdate.size()==2){
					    	
					    	System.out.println("date size==2");
					    	
					    	Date startDate  = outputFormat.parse(DeviceStart); 
					        Date endDate = outputFormat.parse(start+" 23:59");

					        // A stop that starts at 22:00 gives 23:59 minus 22:00, which is
					        // 7,140,000 ms, added to the start day.
					        long diffInMS = endDate.getTime() - startDate.getTime();				        
					    	
					        for (int i = 0; i < newdata.length; i++) {
								
								String fnldt=newdata[i][0];				
								String fnltm=newdata[i][1];
								
								if(fnldt.equalsIgnoreCase(start)){
									
									int tm1=Integer.parseInt(fnltm);
									final int fnltm2 = (int)(tm1 + diffInMS);
									System.out.println("before mili="+fnltm+"+++"+diffInMS+"dt="+fnldt);
									System.out.println("after add 1 diff start date mili="+fnltm2);
									newdata[i][1] = ""+fnltm2;
								}
							}
					        
					        
					        // Removing the end date leaves the "HH:mm" time part. The date is used
					        // as a regex, and its dashes and digits match themselves.
					        String timeText = deviceEnd.replaceAll(end, "").trim();
							System.out.println("time==="+timeText);		
		
							
							// Must match the whole string, for example "01:30". If it does not, ms
							// stays 0 and the end day gains nothing.
							Pattern p = Pattern.compile("(\\d+):(\\d+)");
					        Matcher m = p.matcher( timeText );
					        int hrs=0,min=0,ms=0;				        			
					        if ( m.matches() )
					        {				        
					        		hrs = Integer.parseInt( m.group(1) );
					        		min = Integer.parseInt( m.group(2) );			        					       
					        		// "01:30" gives 1 × 3,600,000 plus 30 × 60,000, which is
					        		// 5,400,000 ms.
					        		ms = hrs*60*60*1000+min*60*1000;
					         System.out.println("hrs="+hrs+" min="+min+" ms="+ms);
					        }   
					        
					        for (int i = 0; i < newdata.length; i++) {
								
								String fnldt=newdata[i][0];				
								String fnltm=newdata[i][1];			
						        
								if(fnldt.equalsIgnoreCase(end)){
									int tm1 = Integer.parseInt(fnltm);
									final int fnltm2 = tm1 + ms;
									System.out.println("before mili="+fnltm+"+++"+ms+"dt="+fnldt);
									System.out.println("after add 1 diff end date mili="+fnltm2);
									newdata[i][1] = ""+fnltm2;
								}
							}			        
					        
					    } else if(betdate.size()>2){
					    	 // Three or more days: the first and last days are handled as in the
					    	 // two-day case, and each day in between gets a fixed amount.
					    	 System.out.println("date size>>>>>2");
					    	 
					    	 // i equal to 0 is the start day, the last index is the end day, and
					    	 // every other index is a whole day in between.
					    	 for(int i =0; i <betdate.size(); i++){
					    		 
					    		 if(i == 0){
					    			 
							    	System.out.println("enter in start date size>>>>>>2");
							    	
							    	Date startDate  = outputFormat.parse(DeviceStart); 
							        Date endDate = outputFormat.parse(start+" 23:59");

							        long diffInMS = endDate.getTime() - startDate.getTime();				        
							    	
							        for (int idx = 0; idx < newdata.length; idx++) {
										
										String fnldt=newdata[idx][0];				
										String fnltm=newdata[idx][1];
										System.out.println("finaldt-- "+idx+"--"+fnldt);
										System.out.println("start-- "+start);
										
										if(fnldt.equalsIgnoreCase(start)){
											int tm1=Integer.parseInt(fnltm);
											final int fnltm2 = (int)(tm1 + diffInMS);
											System.out.println("before mili="+fnltm+"+++"+diffInMS+"dt="+fnldt);
											System.out.println("after add >2 start date mili="+fnltm2);
											newdata[idx][1] = ""+fnltm2;
										}
									}
					    		 } else if(i == (betdate.size()-1)){
					    			 System.out.println("enter in end date size>>>>>>2");
					    			 String timeText = deviceEnd.replaceAll(end, "").trim();
										System.out.println("time==="+timeText);				
										
										Pattern p = Pattern.compile("(\\d+):(\\d+)");
								        Matcher m = p.matcher( timeText );
								        int hrs=0,min=0,ms=0;				        			
								        if ( m.matches() )
								        {				        
								        		hrs = Integer.parseInt( m.group(1) );
								        		min = Integer.parseInt( m.group(2) );				        		
						        		 
								        		ms = hrs*60*60*1000+min*60*1000;
								        		System.out.println("hrs="+hrs+" min="+min+" ms="+ms);
								        }   
							        
							        for (int idx = 0; idx < newdata.length; idx++) {
										
										String fnldt=newdata[idx][0];				
										String fnltm=newdata[idx][1];			
								        
										if(fnldt.equalsIgnoreCase(end)){
											
											final int fnltm2 = Integer.parseInt(fnltm)+ ms;
											System.out.println("before mili="+fnltm+"+++"+ms+"dt="+fnldt);
											System.out.println("after add >2 end date mili="+fnltm2);
											newdata[idx][1] = ""+fnltm2;
										}
									}					    			 
					    		 } else {
					    			 System.out.println("enter in none date size>>>>>>2");					    	
					    			 
					    			 String drt = betdate.get(i);
					    			 System.out.println("drt="+drt);
					    			 
					    			 for (int idx = 0; idx < newdata.length; idx++) {

										String fnldt=newdata[idx][0];
										System.out.println("fnldt="+fnldt);
										String fnltm=newdata[idx][1];

										if(fnldt.equalsIgnoreCase(drt)){
											// Each day strictly between the start and end days
											// receives this same fixed addition.
											final int fnltm2 = Integer.parseInt(fnltm)+ 86390000;
											System.out.println("before mili="+fnltm+"dt="+fnldt+"drt"+drt);
											System.out.println(drt+"after add same date mili="+fnltm2);
											newdata[idx][1] = ""+fnltm2;
										}
									}
					    			 
					    		 }
					    		 
					    	 }
					    }
				    
				} catch (ParseException e1) {
					// A timestamp that does not parse stops that row's distribution; the totals
					// already added stay in place.
					e1.printStackTrace();
				}
				}			
			}
			
			//finalchart
			String finaldatechart="";
			// Built in step with finaldatechart, one value per day, separated by commas.
			String finalhrmin="";
		
			for(int j=0;j<newdata.length;j++){
				 System.out.println("dt="+newdata[j][0]+", tm="+newdata[j][1]);	
					 String finalDate = newdata[j][0];
					 if(!finaldatechart.equalsIgnoreCase(""))
						 finaldatechart+=",";
					 
					 // Dates are wrapped in single quotes and joined with commas, for example
					 // 'd1','d2', and this string replaces the date placeholder in the page.
					 finaldatechart+="'"+finalDate+"'";
					 
					 int finaltime = Integer.parseInt(newdata[j][1]) ;
					 
					 // A total of 7,140,000 ms gives 119 % 60 = 59 minutes and 1 hour.
					 int chartMinutes = (finaltime / (1000 * 60)) % 60;
					 int chartHours = (finaltime / (1000 * 60 * 60)) % 24;
					 String temp = "";
					 
					 if (finalHours > 0) {

							System.out.println("Hour........." + finalHours);
							temp += finalHours + "hour ";
						}
						if (finalMinutes > 0) {
							System.out.println("Mins........." + finalMinutes);
							temp += finalMinutes + "mins ";
						}
						if (finalSeconds > 0) {
							
							System.out.println("Secnd........." + finalSeconds);
							temp += finalSeconds + "secs ";
							System.out.println("============finalTime:  " + temp);

						}
						System.out.println("============finalTime:  " + temp);	
					 
					 if(!finalhrmin.equalsIgnoreCase(""))
						 finalhrmin+=",";
					 
					 // Each day's value is written as hours, a dot, then minutes, so the example
					 // above becomes "1.59". Whole days beyond 24 hours are dropped by % 24.
					 finalhrmin+=chartHours + "." + chartMinutes;
			}
			
			
			//Loading Data
			 String yourdata=LoadData(StoppageReportActivity.this, "stoppage_report.html");
			 
			 // The asset page holds the placeholders <cdate> and <serdata>, and these replace
			 // calls fill them with the two lists built above.
			 yourdata=yourdata.replace("<cdate>", finaldatechart);
			 yourdata=yourdata.replace("<serdata>", finalhrmin);
			 
			 System.out.println("finalseries==="+yourdata);
			 
			 // The base URL "./" is passed so the page's relative references are resolved against
			 // it.
			 webViewresult.loadDataWithBaseURL("./", yourdata, "text/html", "UTF-8", null);
			
			 // Closing the dialog only dismisses it; dates and reportList keep their current
			 // contents.
			 BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						viewDialogPlot.dismiss();					
					}
				});			
		}
		
		
		 /**
		  * Reads an asset file into one string using the platform default charset. On an
		  * IOException it prints the error and returns an empty string.
		  */
		 private String LoadData(StoppageReportActivity chart, String fileName) {
		        String tContents = "";

		        try {
		            InputStream stream = getAssets().open(fileName);

		            // available() is used as the full size of the asset, and a single read() fills
		            // the buffer.
		            int size = stream.available();
		            byte[] buffer = new byte[size];
		            stream.read(buffer);
		            stream.close();
		            tContents = new String(buffer);
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }

		        return tContents;
		    }
		 
	
		/**
		 * Opens the screen that maps all stoppages, finishing this one first.
		 */
		private void viewMap() {
			navigateScreen(ViewMapAllStoppageActivity.class, null);
			
		}


		/**
		 * Opens the grid view screen, finishing this one first.
		 */
		private void generateGrid() {
			navigateScreen(GridViewActivity.class, null);
			
		}
	
		/**
		 * Runs only when external storage is mounted. It creates a report folder under the
		 * external storage root, then writes the CSV into it.
		 */
		private void exportToCsv() {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String extStorageDirectoryMain = Environment
						.getExternalStorageDirectory().toString();
				File bonrixNewFolder = new File(extStorageDirectoryMain
						+ "/GPSFleet");
				// mkdir() returns false when the folder already exists, and that result is not
				// checked.
				bonrixNewFolder.mkdir();
				String extStorageDirectory = Environment
						.getExternalStorageDirectory().toString() + "/GPSFleet";
				File myNewFolder = new File(extStorageDirectory
						+ "/ReportFolder");
				myNewFolder.mkdir();
				generateCsvFile(extStorageDirectory + "/ReportFolder"
						+ "/gpsfleet.csv");
			}
		}
		
		/**
		 * Writes one header row and one row per reportList entry, then shows the saved path in an
		 * alert. On an IOException only the stack trace is printed.
		 */
		private void generateCsvFile(String exportFile) {
					
			try {
			int count = reportList.size();	
				
			// FileWriter replaces any earlier export at the same path.
			FileWriter writer = new FileWriter(exportFile);
		
			writer.append("Device Name");
			writer.append(',');
			writer.append("Hold");
			writer.append(',');
			writer.append("Start Date");
			writer.append(',');
			writer.append("End Date");
			writer.append(',');
			writer.append("Location");
			writer.append(',');
			writer.append("LatLong");
			writer.append('\n');
			
			for(int i =0; i < count; i++){
				
				ModelClassStoppageReport stoppage = reportList.get(i);
				
				String latStr = stoppage.getLat();
				String langStr = stoppage.getLang();				
				
				// Rounding Off Lat long to 6 digits
				double latValue = Double.parseDouble(latStr);
				double langValue = Double.parseDouble(langStr);
				
				// "##.000000" always prints six decimals, so 23.0225 becomes "23.022500". Lat or
				// long text that is not a number throws NumberFormatException, which this catch
				// does not handle.
				DecimalFormat f = new DecimalFormat("##.000000");
				
				String latitude = f.format(latValue);
				String longitude = f.format(langValue);

				String finalLatLong = latitude + "," + longitude;
				
				// The hold in milliseconds is turned into readable text the same way calculateHold
				// does it.
				int hold = stoppage.getHold();
								
				int seconds = (hold/1000) % 60;
				int   minutes = (hold/(1000*60)) % 60;
				int   hours   = (hold/(1000*60*60)) % 24;
				int   days = (hold/(1000*60*60*24)) % 365;
				String temp="";				
				
				if(days>0){
		    		temp += days+"day ";
		    		System.out.println("Days====="+temp);
		    	}
		    	if(hours>0){
		    		temp += hours+"hour ";
		    	}			    	
		    	if(minutes>0){
		    		temp += minutes+"mins ";	    		
		    		if(days>0){
		    			System.out.println("==Days======");	    		
		    		}
		    	}		    	
		    	if(seconds>0){
		    		temp += seconds+"secs ";
		    		System.out.println("============Final Hold:  "+ temp);	    		
		    		
		    	}
		    	
		    	 
					writer.append("" + stoppage.getDname());
					writer.append(',');
					writer.append(temp);
					writer.append(',');
					writer.append("" + stoppage.getSdate());
					writer.append(',');
					writer.append("" + stoppage.getEdate());
					writer.append(',');
					writer.append("" + stoppage.getLoc1());
					writer.append(',');
					// Latitude and longitude are joined by a comma, so the pair is wrapped in
					// double quotes to stay in one CSV column.
					writer.append("\"" + finalLatLong + "\"");
					writer.append('\n');
				
			
			}			
					
					writer.flush();
					writer.close();
					// The alert shows the path that was actually written.
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle("File save...");
					alert.setMessage("File is saved at:-\n" + exportFile);
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
					alert.show();
				
			} catch (IOException e1) {

				e1.printStackTrace();
			}			
		}


		/**
		 * Checks external storage and creates the folders the same way exportToCsv does, then
		 * writes the XLS. HPSFException is only printed.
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
						.getExternalStorageDirectory().toString() + "/GPSFleet";
				File myNewFolder = new File(extStorageDirectory
						+ "/ReportFolder");
				myNewFolder.mkdir();

				try {
					generateExcelFile(extStorageDirectory + "/ReportFolder"
							+ "/gpsfleet.xls");
				} catch (HPSFException e) {

					e.printStackTrace();
				}

			}
			
		}
		
		
		/**
		 * Builds a list of header names and a list of rows, each row a list of six strings, and
		 * hands them to the four-argument exportToExcel.
		 */
		private void generateExcelFile(String fileName) throws HPSFException {
			ArrayList data = new ArrayList();
			ArrayList headers = new ArrayList();
			int count=reportList.size();
			File file = new File(fileName);

			headers.add("Device Name");
			headers.add("Hold");
			headers.add("Start Date");
			headers.add("End Date");
			headers.add("Location");
			headers.add("LatLong");


			for(int i=0;i<count;i++){
				ModelClassStoppageReport stoppage = reportList.get(i);				
				ArrayList cells = new ArrayList();
				String latStr = stoppage.getLat();
				String langStr = stoppage.getLang();				
				
				// Rounding Off Lat long to 6 digits
				double latValue = Double.parseDouble(latStr);
				double langValue = Double.parseDouble(langStr);
				
				DecimalFormat f = new DecimalFormat("##.000000");
				
				String latitude = f.format(latValue);
				String longitude = f.format(langValue);

				String finalLatLong = latitude + "," + longitude;
				
				int hold = stoppage.getHold();
				int seconds = (hold/1000) % 60;
				int   minutes = (hold/(1000*60)) % 60;
				int   hours   = (hold/(1000*60*60)) % 24;
				int   days = (hold/(1000*60*60*24)) % 365;
				String temp="";				
				
				if(days>0){
		    		temp += days+"day ";
		    		System.out.println("Days====="+temp);
		    	}
		    	if(hours>0){
		    		temp += hours+"hour ";
		    	}			    	
		    	if(minutes>0){
		    		temp += minutes+"mins ";	    		
		    		if(days>0){
		    			System.out.println("==Days======");	    		
		    		}
		    	}		    	
		    	if(seconds>0){
		    		temp += seconds+"secs ";
		    		System.out.println("============Final Hold:  "+ temp);	    		
		    		
		    	}
				
				cells.add("" + stoppage.getDname());		
				cells.add(temp);
				cells.add("" + stoppage.getSdate());
				cells.add("" + stoppage.getEdate());
				cells.add("" + stoppage.getLoc1());
				cells.add(finalLatLong);				
								
				data.add(cells);

			}
			// The sheet name is the fixed string "Test".
			exportToExcel("Test", headers, data, file);
		}
		
		
		
		/**
		 * Writes headers to row 0 and each data row to the rows after it, one string cell per
		 * column, then saves the workbook. An IOException is wrapped in HPSFException.
		 */
		private void exportToExcel(String sheetName, ArrayList headers,
				ArrayList data, File outputFile) throws HPSFException {
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet(sheetName);

			// create a new row
			int rowIdx = 0;
			short cellIdx = 0;
			HSSFRow hssfHeader = sheet.createRow(rowIdx);

			HSSFCellStyle cellStyle = wb.createCellStyle();
			// Only the header cells get the centred style; data cells keep the default.
			cellStyle
					.setAlignment(org.apache.poi.hssf.usermodel.HSSFCellStyle.ALIGN_CENTER);
			// Create Header cells
			for (Iterator iter = headers.iterator(); iter.hasNext();) {
				// Cell indexes are shorts, as this HSSFRow.createCell overload expects.
				final short nextCellIdx = (short) (cellIdx + 1);
				HSSFCell hssfCell = hssfHeader.createCell(cellIdx);
				hssfCell.setCellStyle(cellStyle);
				hssfCell.setCellValue((String) iter.next());
				cellIdx = nextCellIdx;
			}

			// Data rows start at 1 because row 0 holds the headers.
			int dataRowIdx = 1;
			for (Iterator rows = data.iterator(); rows.hasNext();) {
				ArrayList row = (ArrayList) rows.next();
				final int nextDataRowIdx = dataRowIdx + 1;
				HSSFRow hssfRow = sheet.createRow(dataRowIdx);
				short rowCellIdx = 0;

				for (Iterator cells = row.iterator(); cells.hasNext();) {
					final short nextRowCellIdx = (short) (rowCellIdx + 1);
					HSSFCell hssfCell = hssfRow.createCell(rowCellIdx);
					hssfCell.setCellValue((String) cells.next());
					rowCellIdx = nextRowCellIdx;
				}

				dataRowIdx = nextDataRowIdx;
			}

			// Sets the name of the first sheet, the only one created here.
			wb.setSheetName(0, sheetName);

			// Only a successful write reaches the alert; a failed write goes to the catch.
			try {
				FileOutputStream outs = new FileOutputStream(outputFile);
				wb.write(outs);
				outs.close();
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("File save...");
				alert.setMessage("File is saved at:-\n/mnt/sdcard/GPSFleet/ReportFolder"
						+ "/gpsfleet.xls");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				alert.show();
			} catch (IOException e) {

				// The wrapped message is all that reaches exportToExcel(), which prints it.
				throw new HPSFException(e.getMessage());
			}
		}			
		
		 /**
		  * Fetches the manager's devices in the background and fills the device spinner on the UI
		  * thread.
		  */
		 class DeviceListAync extends AsyncTask<String, Void, Boolean> {

			
			/**
			 * The progress dialog is built when the task object is constructed, using context11 as
			 * its context.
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
					// Only the names list is cleared before the fetch; the ids are appended to
					// deviceList.
					vehicleList.clear();

					String data = CustomHttpClient.executeHttpGet(params[0]);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);
					System.out.println("length is: " + jarray.length());

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);

						System.out.println("location at: " + i);

						ModelClassDeviceVehicleList modelclass = new ModelClassDeviceVehicleList();						

						String dnm = jo.getString("dname");
						// did is a static field, so after the loop it holds the last device's id.
						did = jo.getString("did");

						System.out.println("GET-------- Dname" + dnm);
						System.out.println("GET-------- Did" + did);

						// Names and ids are added in the same order, keeping spinner positions
						// aligned with deviceList.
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
				// Runs whether or not the fetch worked, so the spinner is always given an adapter.
				// After a failure the adapter holds whatever vehicleList contains.
				progressDialog.dismiss();

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(StoppageReportActivity.this,
						android.R.layout.simple_spinner_item, vehicleList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerDeviceList.setAdapter(adapter);
				// Reapplies the saved device position now that the adapter exists.
				spinnerDeviceList.setSelection(getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getInt("devid", 0));
				adapter.notifyDataSetChanged();

				// The failure toast only appears after the dialog is dismissed and the spinner is
				// set.
				if (!result)
					Toast.makeText(getApplicationContext(),
							"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}		
		 
		// AsyncTask for fecthing data
		class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

			/**
			 * Fetches the report rows, keeps only those ending on or before the saved end date,
			 * and swaps them into reportList on the UI thread.
			 */
			private ProgressDialog progressDialog = new ProgressDialog(context11);
			/**
			 * Collected off the UI thread and copied into reportList only in onPostExecute, so the
			 * list view never sees a half-filled list.
			 */
			private LinkedList<ModelClassStoppageReport> found = new LinkedList<ModelClassStoppageReport>();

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

					// getString, getInt and the date parsing below all throw on a missing or
					// malformed field. The catch then ends the loop, and the rows already in found
					// are still shown.
					String data = CustomHttpClient.executeHttpGet(params[0]);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);
					System.out.println("length is: " + jarray.length());

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);

						System.out.println("location at: " + i);

						ModelClassStoppageReport pstMessage = new ModelClassStoppageReport();

						pstMessage.setEdate(jo.getString("edate"));
						pstMessage.setDname(jo.getString("dname"));
						pstMessage.setHold(jo.getInt("hold"));
						pstMessage.setDdscr(jo.getString("ddscr"));
						pstMessage.setLoc1(jo.getString("loc1"));
						pstMessage.setSdate(jo.getString("sdate"));
						pstMessage.setLang(jo.getString("lang"));
						pstMessage.setLat(jo.getString("lat"));
						
						// These statics are overwritten for every row, so afterwards they hold the
						// last row.
						DeviceName = pstMessage.getDname();
						DeviceHold = pstMessage.getHold();
						DeviceStart = pstMessage.getSdate();
						deviceEnd = pstMessage.getEdate();
						DeviceLocation = pstMessage.getLoc1();
						deviceLat = pstMessage.getLat();
						deviceLang = pstMessage.getLang();
						
						//Model Class Date
						String endDtReplace = pstMessage.getEdate().substring(0, 10);						
						Date finalEndModel = new SimpleDateFormat("dd-MM-yyyy").parse(endDtReplace);
						System.out.println("enddate---->model class " +finalEndModel);						
						
						//SharePreference Date
						SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
						// The saved end date is dd/MM/yyyy, so slashes become dashes to fit the
						// same pattern. If nothing was saved and endDate is null, this line throws
						// and the catch ends the loop.
						String PrefendDate = pref.getString("endDT", endDate).replace("/", "-");
						Date finalEndPref = new SimpleDateFormat("dd-MM-yyyy").parse(PrefendDate);
						System.out.println("enddate---->pref" +finalEndPref);
						
						// Comparison is by day only. A row ending on the saved end day is kept,
						// and one ending on a later day is dropped.
						if(finalEndModel.after(finalEndPref))
						
						{
							System.out.println("greater");
						} else {
							System.out.println("small");
							found.add(pstMessage); 
							
						}					

						
					}

					// true means the whole array was parsed, even if the filter kept no rows.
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
				// Replaces the shared list in place instead of assigning a new one, so other
				// readers of reportList see the new rows.
				reportList.clear();
				reportList.addAll(found);

				// A new adapter is built over the same list on every fetch.
				adapter = new LazyAdapterStoppageReport(StoppageReportActivity.this, reportList);
				lazyList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				if (!result)
					Toast.makeText(getApplicationContext(),
							"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}	
}
