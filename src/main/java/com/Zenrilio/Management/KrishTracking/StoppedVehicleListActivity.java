/*
 * Loads every vehicle whose status is stop for the logged-in manager and shows them in a list. A
 * background task clears and refills stopVehicleList, then installs the adapter. Tapping a row
 * opens a detail dialog built from that row, with icons for type, power, ignition and battery.
 * From the dialog the user can open the map, open live tracking (only when speed is positive) or
 * open a date-time dialog. That dialog collects a date, an hour range and a mode in fields and
 * preferences, then opens PlayBackStopListActivity.
 */
package com.Zenrilio.Management.KrishTracking;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the header views and content container of BaseActivity (txtHeader, linearContentLayout,
 * context11) and adds only its own layout into that container.
 */
public class StoppedVehicleListActivity extends BaseActivity {

	/**
	 * Holds the parsed rows. The background task clears and refills it, and row positions in the
	 * list view index straight into it, so its order must match what the adapter shows.
	 */
	private LinkedList<ModelClassStopVehicleList> stopVehicleList = new LinkedList<ModelClassStopVehicleList>();
	ListView lazyList;
	LazyAdapterStopVehicleList adapter;
	Button viewMapPlot;
	/**
	 * Lower-cased ignition of the last tapped row, kept as a field because the plot dialog's
	 * button later saves it to preferences.
	 */
	String ignitionConverter = "";
	RadioGroup radioGroupMode;
	RadioButton radioFast, radioMedium, radioSlow;
	/**
	 * Playback mode from the radio group: 0 while none is picked, else 1 fast, 2 medium, 3 slow.
	 */
	int checkID = 0;
	TextView txt_currentDate;
	/**
	 * Year, zero-based month and day for the date picker. They are seeded with today when the plot
	 * dialog opens and replaced in onDateSet.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Static, so every row tap overwrites them, and the plot button saves the values of the last
	 * tapped row.
	 */
	public static String type, date, dName, speed, latlong, location,
			formatLat, formatLong;
	public Dialog dialogDetail, dialogTimeSelect;
	Spinner spinStart, spinEnd;
	/**
	 * Twenty-three hourly labels from 1 AM to 11 PM. Index 0 is 1 AM, index 22 is 11 PM, and there
	 * is no midnight entry.
	 */
	String[] spinnerTime = { "1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM",
			"7 AM", "8 AM", "9 AM", "10 AM", "11 AM", "12 PM", "1 PM", "2 PM",
			"3 PM", "4 PM", "5 PM", "6 PM", "7 PM", "8 PM", "9 PM", "10 PM",
			"11 PM" };

	/**
	 * Hold the spinner labels until the plot button turns them into hour numbers in place.
	 */
	String startTIME, endTIME;

	@SuppressLint("SimpleDateFormat")
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Starts as today's date in yyyy-MM-dd and is replaced by updateDisplay, so the plot button
	 * always reads the date last shown.
	 */
	String formattedDate = df.format(c.getTime());

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this screen's layout into the container supplied by BaseActivity instead of calling
		// setContentView.
		View.inflate(StoppedVehicleListActivity.this,
				R.layout.activity_stopped_vehicle_list, linearContentLayout);

		// Permits every operation on the main thread, so StrictMode raises no thread-policy
		// violations here.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtHeader.setText("Stopped Vehicle List");
		// Hides the settings button and every tab underline marker of the shared header.
		btnSetting.setVisibility(View.GONE);
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);

		// Initialize list
		stopVehicleList = new LinkedList<ModelClassStopVehicleList>();

		// All the References
		lazyList = (ListView) findViewById(R.id.lazyList);

		// Manager id set at login, substituted into the placeholder of a query that asks for
		// vehicles with status stop.
		String mid = LoginActivity.managerId;
		// call service
		String strUrl = "http://tracking.example/getandrojson.jsp?opr=getVehicleByStatusnew&mid=<mid>&status=stop"
				.replace("<mid>", mid);

		// Starts the fetch. The list view has no adapter until onPostExecute installs one.
		new JSONAsyncTask().execute(strUrl);

		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SimpleDateFormat")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A new dialog is built on every tap, and the row's fields are read by position
				// from stopVehicleList.
				dialogDetail = new Dialog(StoppedVehicleListActivity.this);
				dialogDetail
						.setContentView(R.layout.activity_dialog_stop_vehicle_list);
				dialogDetail.setTitle("Stoped Vehicle List");
				dialogDetail.getWindow().setLayout(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);

				String deviceId = stopVehicleList.get(position).getDid();
				String deviceName = stopVehicleList.get(position).getDname();
				String deviceType = stopVehicleList.get(position).getType();
				String deviceSpeed = stopVehicleList.get(position).getSpeed();
				String devicePower = stopVehicleList.get(position).getPower();
				String deviceIgnition = stopVehicleList.get(position)
						.getIgnition();
				String deviceAC = stopVehicleList.get(position).getAc();
				String deviceACnew = stopVehicleList.get(position).getBattery();
				String deviceDate = stopVehicleList.get(position).getDdate();
				String deviceLastMove = stopVehicleList.get(position)
						.getLastmove();
				stopVehicleList.get(position).getLatlang();
				String deviceLocation = stopVehicleList.get(position)
						.getLocation();

				System.out.println("Device Id is: " + deviceId);
				// Static copies used later by the plot button. String.valueOf turns a null getter
				// result into the text "null", which the lat/long check below relies on.
				dName = String.valueOf(stopVehicleList.get(position)
						.getDname());
				System.out.println("Device Name is: " + dName);
				speed = String.valueOf(stopVehicleList.get(position)
						.getSpeed());
				System.out.println("Speed is: " + speed);
				date = String.valueOf(stopVehicleList.get(position)
						.getDdate());
				System.out.println("Device Date is: " + date);
				latlong = String.valueOf(stopVehicleList.get(position)
						.getLatlang());
				System.out.println("Location is: " + latlong);
				location = String.valueOf(stopVehicleList.get(position)
						.getLocation());
				System.out.println("Location is: " + location);
				type = String.valueOf(stopVehicleList.get(position)
						.getType());
				System.out.println("Type is: " + type);

				// Hooking up the xml with java
				TextView txtDialogDeviceName = (TextView) dialogDetail
						.findViewById(R.id.txtDialogDeviceName);
				TextView txtDialogSpeed = (TextView) dialogDetail
						.findViewById(R.id.txtDialogSpeed);
				TextView txtDialogDate = (TextView) dialogDetail
						.findViewById(R.id.txtDialogDate);
				TextView txtDialogLastMove = (TextView) dialogDetail
						.findViewById(R.id.txtDialogLastMove);
				TextView txtDialogLatLong = (TextView) dialogDetail
						.findViewById(R.id.txtDialogLatLong);
				TextView txtDialogLocation = (TextView) dialogDetail
						.findViewById(R.id.txtDialogLocation);
				ImageView imgDialogType = (ImageView) dialogDetail
						.findViewById(R.id.imgDialogType);
				ImageView imgDialogPower = (ImageView) dialogDetail
						.findViewById(R.id.imgDialogPower);
				ImageView imgDialogIgnition = (ImageView) dialogDetail
						.findViewById(R.id.imgDialogIgnition);
				TextView imgDialogAC = (TextView) dialogDetail
						.findViewById(R.id.txtimgDialogAC);
				ImageView newimgDialogAC = (ImageView) dialogDetail
						.findViewById(R.id.imgDialogAC);
				Button viewMap = (Button) dialogDetail.findViewById(R.id.viewMap);
				Button btnViewPlot = (Button) dialogDetail
						.findViewById(R.id.viewPlot);
				Button livetracking = (Button) dialogDetail
						.findViewById(R.id.viewlivetracking);

				// Shown before its views are filled, so the texts and images set below update the
				// visible dialog.
				dialogDetail.show();

				// viewer for some important variables
				String typeConverter = deviceType.toLowerCase();
				String powerConverter = devicePower.toLowerCase();
				ignitionConverter = deviceIgnition.toLowerCase();
				String acConverter = deviceAC.toLowerCase();
				String acnew = deviceACnew.toLowerCase();
				// The battery image is on whenever the lower-cased value contains "true", so
				// "TRUE" or "true " also counts.
				if (acnew.contains("true")) {
					newimgDialogAC.setImageResource(R.drawable.ic_ac_on);
				} else {

					newimgDialogAC.setImageResource(R.drawable.ic_ac_off);

				}

				// Formating LatLong
				formatLat = formatLong = "";
				// Formatting runs only for a comma-separated pair without "null". Otherwise both
				// parts stay empty and the dialog shows only a comma. Example: "18.5204303,
				// 73.8567437" splits into two trimmed parts shown as 18.52043 and 73.85674.
				if (latlong.contains(",") && !(latlong.contains("null"))) {
					String[] ltlngarray = latlong.split(",");
					String lat = ltlngarray[0].trim();
					double latd = Double.parseDouble(lat);
					System.out.println("lat is:" + latd);
					String lon = ltlngarray[1].trim();
					double lond = Double.parseDouble(lon);
					System.out.println("long is:" + lond);
					// The pattern keeps at least one integer digit and exactly five decimals, so 3
					// becomes 3.00000 and -0.5 becomes -0.50000.
					NumberFormat formater = new DecimalFormat("#0.00000");
					formatLat = formater.format(latd);
					System.out.println("Formated lat is:" + formatLat);

					NumberFormat formater2 = new DecimalFormat("#0.00000");
					formatLong = formater2.format(lond);
					System.out.println("Formated lat is:" + formatLong);
				}

				txtDialogDeviceName.setText(deviceName + "");
				txtDialogSpeed.setText(deviceSpeed + "");
				txtDialogDate.setText(deviceDate + "");
				txtDialogLastMove.setText(deviceLastMove + "");
				txtDialogLatLong.setText(formatLat + "," + formatLong);
				txtDialogLocation.setText(deviceLocation + "");

				// The first match wins, so a type such as "car-truck" gets the car icon, and any
				// unmatched type falls back to the car image.
				if (typeConverter.toLowerCase().contains("car")) {
					imgDialogType.setBackgroundResource(R.drawable.ic_small_red_car);

				} else if (typeConverter.toLowerCase().contains("truck")) {
					imgDialogType.setImageResource(R.drawable.ic_small_red_tempo);
				} else if (typeConverter.toLowerCase().contains("bike")) {
					imgDialogType.setImageResource(R.drawable.ic_small_red_bike);
				} else if (typeConverter.toLowerCase().contains("bus")) {
					imgDialogType.setImageResource(R.drawable.bus_stop);
				} else if (typeConverter.toLowerCase().contains("person")) {
					imgDialogType
							.setImageResource(R.drawable.personal_tracker_stop);
				} else {

					imgDialogType.setImageResource(R.drawable.ic_small_red_car);
				}
				if (powerConverter.contains("true")) {
					imgDialogPower.setImageResource(R.drawable.ic_power_on);
				} else {
					imgDialogPower.setImageResource(R.drawable.ic_power_off);
				}
				if (ignitionConverter.contains("true")) {
					imgDialogIgnition.setImageResource(R.drawable.ic_ignition_on);
				} else {
					imgDialogIgnition
							.setImageResource(R.drawable.ic_ignition_off);
				}

				// acConverter holds what getAc returns, which the task fills from the JSON
				// "Battery" key. Only the exact strings "0.0" to "6.0" map to a level; anything
				// else, such as "6" or "7.0", reads as normal battery.
				if (acConverter.equalsIgnoreCase("0.0")) {
					imgDialogAC.setText("No Power");
				} else if (acConverter.equalsIgnoreCase("1.0")) {

					imgDialogAC.setText("Extremely Low Battery");
				} else if (acConverter.equalsIgnoreCase("2.0")) {

					imgDialogAC.setText("Very Low Battery");
				} else if (acConverter.equalsIgnoreCase("3.0")) {

					imgDialogAC.setText("Low Battery");
				} else if (acConverter.equalsIgnoreCase("4.0")) {

					imgDialogAC.setText("Medium Battery");
				} else if (acConverter.equalsIgnoreCase("5.0")) {

					imgDialogAC.setText("High Battery");
				} else if (acConverter.equalsIgnoreCase("6.0")) {
					imgDialogAC.setText("Very High Battery");

				} else {
					imgDialogAC.setText("Normal Battery");
				}

				// Device id and name are saved under did_viewmap and dname_viewmap in the default
				// preferences as soon as the dialog opens, before any button is tapped.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context11);

				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putString("did_viewmap", deviceId);
				prefEditor.putString("dname_viewmap", deviceName);
				prefEditor.commit();

				// navigateScreen finishes this activity before opening the map screen.
				viewMap.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {

						System.out.println("deviceId==" + deviceId);

						// Move to next screen
						navigateScreen(ViewMapActivity.class, null);

					}
				});

				livetracking.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Live tracking opens only for a positive speed. Text that does not parse,
						// such as an empty string, counts as 0, so "12.5" opens the screen while
						// "0" or "" shows the toast.
						double spd = 0;
						try {

							spd = Double.parseDouble(deviceSpeed);
						} catch (Exception e) {
							spd = 0;
							System.out.println("error to convert speed======");
						}
						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(context11);

						if (spd <= 0) {
							Toast.makeText(
									context11,
									"Selected Device is not moving. So you can not view Live Tracking.",
									Toast.LENGTH_SHORT).show();

						} else {
							navigateScreen(LiveTrackingDevice.class, null);
						}

					}
				});

				btnViewPlot.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Closes the detail dialog before building the date-time dialog, so only
						// one of them is on screen.
						dialogDetail.dismiss();
						dialogTimeSelect = new Dialog(
								StoppedVehicleListActivity.this);
						dialogTimeSelect
								.setContentView(R.layout.activity_dialog_spinner_time);
						dialogTimeSelect.setTitle("Select Date-Time");
						dialogTimeSelect.getWindow().setLayout(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);

						// hook up the xml to java code
						txt_currentDate = (TextView) dialogTimeSelect
								.findViewById(R.id.txt_currentDate);
						spinStart = (Spinner) dialogTimeSelect
								.findViewById(R.id.spinStart);
						spinEnd = (Spinner) dialogTimeSelect
								.findViewById(R.id.spinEnd);
						radioFast = (RadioButton) dialogTimeSelect
								.findViewById(R.id.radioFast);
						radioMedium = (RadioButton) dialogTimeSelect
								.findViewById(R.id.radioMedium);
						radioSlow = (RadioButton) dialogTimeSelect
								.findViewById(R.id.radioSlow);
						viewMapPlot = (Button) dialogTimeSelect
								.findViewById(R.id.viewMapPlot);

						dialogTimeSelect.show();

						// Spinner Start and End Time
						spinStart.setAdapter(new MyAdapter(
								StoppedVehicleListActivity.this,
								R.layout.spinner_text, spinnerTime));

						spinEnd.setAdapter(new MyAdapter(
								StoppedVehicleListActivity.this,
								R.layout.spinner_text, spinnerTime));

						// default selection ot spinner
						spinEnd.setSelection(22);

						// Each selection, including the one the spinner reports for its initial
						// item, stores its label in startTIME.
						spinStart
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									public void onItemSelected(
											AdapterView<?> a0, View arg1,
											int arg2, long arg3) {

										startTIME = spinStart.getSelectedItem()
												.toString();
										System.out.println("Selected==> "
												+ startTIME);

									}

									public void onNothingSelected(
											AdapterView<?> arg0) {

									}
								});

						spinEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> a0,
									View arg1, int arg2, long arg3) {

								endTIME = spinEnd.getSelectedItem().toString();

							}

							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

						radioGroupMode = (RadioGroup) dialogTimeSelect
								.findViewById(R.id.radioGroupMode);
						radioGroupMode
								.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

									public void onCheckedChanged(
											RadioGroup group, int checkedId) {

										// An id not listed here leaves checkID unchanged.
										switch (checkedId) {
										case R.id.radioFast:
											checkID = 1;
											System.out.println("Fast");
											break;
										case R.id.radioMedium:

											checkID = 2;
											System.out.println("Medium");
											break;
										case R.id.radioSlow:

											checkID = 3;
											System.out.println("Slow");
											break;
										}
									}

								});

						viewMapPlot.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								
								// Reads the shared date and mode at click time, so a date picked
								// after the dialog opened is included.
								String date_pass = formattedDate;
								int selectedCheckID = checkID;

								// Turns the label into a 24-hour number by exact match: "1 PM"
								// becomes "13" and "12 PM" becomes "12". A value already converted
								// on an earlier click matches nothing and stays as it is.
								if(startTIME.equals("1 AM")){
									startTIME = "1";
								}
								/**
								 * 1 AM = 1
2 AM = 2
3 AM = 3
4 AM = 4
5 AM = 5
6 AM = 6
7 AM = 7
8 AM = 8
9 AM = 9
10 AM = 10
11 AM = 11
12 PM = 12
1 PM = 13
2 PM = 14
3 PM = 15
4 PM = 16
5 PM = 17
6 PM = 18
7 PM = 19
8 PM = 20
9 PM = 21
10 PM = 22
11 PM = 23
								 */
								else if(startTIME.equals("2 AM")){startTIME = "2";}
								else if(startTIME.equals("3 AM")){startTIME = "3";}
								else if(startTIME.equals("4 AM")){startTIME = "4";}
								else if(startTIME.equals("5 AM")){startTIME = "5";}
								else if(startTIME.equals("6 AM")){startTIME = "6";}
								else if(startTIME.equals("7 AM")){startTIME = "7";}
								else if(startTIME.equals("8 AM")){startTIME = "8";}
								else if(startTIME.equals("9 AM")){startTIME = "9";}
								else if(startTIME.equals("10 AM")){startTIME = "10";}
								else if(startTIME.equals("11 AM")){startTIME = "11";}
								else if(startTIME.equals("12 PM")){startTIME = "12";}
								else if(startTIME.equals("1 PM")){startTIME = "13";}
								else if(startTIME.equals("2 PM")){startTIME = "14";}
								else if(startTIME.equals("3 PM")){startTIME = "15";}
								else if(startTIME.equals("4 PM")){startTIME = "16";}
								else if(startTIME.equals("5 PM")){startTIME = "17";}
								else if(startTIME.equals("6 PM")){startTIME = "18";}
								else if(startTIME.equals("7 PM")){startTIME = "19";}
								else if(startTIME.equals("8 PM")){startTIME = "20";}
								else if(startTIME.equals("9 PM")){startTIME = "21";}
								else if(startTIME.equals("10 PM")){startTIME = "22";}
								else if(startTIME.equals("11 PM")){startTIME = "23";}
								
								// Same conversion for the end hour, so the default "11 PM" becomes
								// "23".
								if(endTIME.equals("1 AM")){
									endTIME = "1";
								}
								else if(endTIME.equals("2 AM")){endTIME = "2";}
								else if(endTIME.equals("3 AM")){endTIME = "3";}
								else if(endTIME.equals("4 AM")){endTIME = "4";}
								else if(endTIME.equals("5 AM")){endTIME = "5";}
								else if(endTIME.equals("6 AM")){endTIME = "6";}
								else if(endTIME.equals("7 AM")){endTIME = "7";}
								else if(endTIME.equals("8 AM")){endTIME = "8";}
								else if(endTIME.equals("9 AM")){endTIME = "9";}
								else if(endTIME.equals("10 AM")){endTIME = "10";}
								else if(endTIME.equals("11 AM")){endTIME = "11";}
								else if(endTIME.equals("12 PM")){endTIME = "12";}
								else if(endTIME.equals("1 PM")){endTIME = "13";}
								else if(endTIME.equals("2 PM")){endTIME = "14";}
								else if(endTIME.equals("3 PM")){endTIME = "15";}
								else if(endTIME.equals("4 PM")){endTIME = "16";}
								else if(endTIME.equals("5 PM")){endTIME = "17";}
								else if(endTIME.equals("6 PM")){endTIME = "18";}
								else if(endTIME.equals("7 PM")){endTIME = "19";}
								else if(endTIME.equals("8 PM")){endTIME = "20";}
								else if(endTIME.equals("9 PM")){endTIME = "21";}
								else if(endTIME.equals("10 PM")){endTIME = "22";}
								else if(endTIME.equals("11 PM")){endTIME = "23";}
								
								// Playback settings go to the private "MyPref" file, separate from
								// the default preferences used for the map. commit writes
								// synchronously before the next screen opens.
								SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
								SharedPreferences.Editor editor = pref.edit();	
								
								editor.putString("date", date_pass);
								editor.putString("start", startTIME);
								editor.putString("end", endTIME);
								// mode is stored as an int and the rest as strings. type, ignition
								// and speed come from the last tapped row.
								editor.putInt("mode", selectedCheckID);
								editor.putString("type", type);
								editor.putString("ignition", ignitionConverter);
								editor.putString("speed", speed);
								editor.commit();
								
								navigateScreen(PlayBackStopListActivity.class, null);
							}
						});

						// Red click on date in date_time dialog
						// to open date picker dialog

						txt_currentDate.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Uses the managed-dialog API. onCreateDialog builds the picker
								// the first time this id is shown, and later calls reuse that
								// dialog.
								showDialog(DATE_DIALOG_ID);

							}
						});

						// get the current date
						final Calendar cal = Calendar.getInstance();
						// Resets the date to today each time the plot dialog opens, then shows it
						// in the label.
						pYear = cal.get(Calendar.YEAR);
						pMonth = cal.get(Calendar.MONTH);
						pDay = cal.get(Calendar.DAY_OF_MONTH);

						// display the current date
						updateDisplay();

					}

				});
			}
		});
	}

	// display current date
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void updateDisplay() {
		// Pads month and day to two digits by hand. Calendar months are zero-based, so month index
		// 2 and day 5 give a string ending in -03-05.
		String mth = "";
		if ((pMonth + 1) < 10) {
			mth = "0";
		} else {
		}

		String dth = "";
		if ((pDay) < 10) {
			dth = "0";
		} else {
		}

		formattedDate = pYear + "-" + mth
				+ (pMonth + 1) + "-" + dth + pDay;

		// txt_currentDate must already be bound, so this runs only after the plot dialog's views
		// are looked up.
		txt_currentDate.setText(formattedDate);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID yields a dialog, and any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:

			// Open the datepicker dialog
			dialog = new DatePickerDialog(this, pDateSetListener, pYear,
					pMonth, pDay);
		}
		return dialog;
	}

	/**
	 * Runs when the user confirms a date. It stores the date and shows it through updateDisplay
	 * before the toast.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");

			updateDisplay();
			// The toast reads the label that was just set, so it shows the new date.
			displayToast();

			// Recomputes the same padded string as updateDisplay and writes it to the label again.
			String mth = "";
			if ((pMonth + 1) < 10) {
				mth = "0";
			} else {
			}

			String dth = "";
			if ((pDay) < 10) {
				dth = "0";
			} else {
			}

			formattedDate = pYear + "-" + mth
					+ (pMonth + 1) + "-" + dth + pDay;

			txt_currentDate.setText(formattedDate);

		}
	};

	private void displayToast() {
		// The StringBuilder is passed as the toast text, since makeText accepts any CharSequence.
		Toast.makeText(
				StoppedVehicleListActivity.this,
				new StringBuilder().append("Date choosen is ").append(
						txt_currentDate.getText()), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Finishes this screen, then starts the target with a slide transition. The "from" extra is
	 * added only for a non-null flag, and every call here passes null.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(StoppedVehicleListActivity.this, objClass);
		if (flag != null)
			intent.putExtra("from", flag);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and always opens HomeActivity instead of returning to the
		// previous screen. Home sends the task to the background. Both branches return true, so
		// the key counts as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			Intent inte = new Intent(StoppedVehicleListActivity.this,
					HomeActivity.class);
			startActivity(inte);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			moveTaskToBack(true);

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	// JSON BASED WEBSERVICE
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Shown from onPreExecute until onPostExecute, whether the fetch succeeded or not.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context11);

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);

				// Emptied before the request, so a failed fetch leaves the list empty or holding
				// only the rows parsed before the error.
				stopVehicleList.clear();

				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				// The response must be a JSON array of objects. getString throws if any key is
				// absent, which ends the loop through the catch blocks.
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);

					ModelClassStopVehicleList pstMessage = new ModelClassStopVehicleList();
					pstMessage.setLocation(jo.getString("location"));
					pstMessage.setSpeed(jo.getString("speed"));
					pstMessage.setDdate(jo.getString("ddate"));
					pstMessage.setDname(jo.getString("dname"));
					pstMessage.setAc(jo.getString("Battery"));
					pstMessage.setBattery(jo.getString("ac"));
					pstMessage.setIgnition(jo.getString("ignition"));
					pstMessage.setPower(jo.getString("power"));
					pstMessage.setDid(jo.getString("did"));
					pstMessage.setLatlang(jo.getString("latlang"));
					pstMessage.setType(jo.getString("type"));
					pstMessage.setLastmove(jo.getString("lastmove"));

					stopVehicleList.add(pstMessage);

				}
				// Any exception leads to false, and the three catch blocks behave the same.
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
		 * Runs on the UI thread. The adapter is rebuilt even on failure, so the list shows
		 * whatever rows were parsed, and the toast appears only when result is false.
		 */
		protected void onPostExecute(Boolean result) {
			// dismiss the progress dialog
			progressDialog.dismiss();

			adapter = new LazyAdapterStopVehicleList(
					StoppedVehicleListActivity.this, stopVehicleList);

			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Spinner adapter whose closed view and drop-down rows come from the same builder.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a fresh spinner_text row on every call without reusing convertView, and takes
		 * the label from spinnerTime by position rather than from the adapter's items.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View mySpinner = getLayoutInflater().inflate(R.layout.spinner_text,
					parent, false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.textView1);
			main_text.setText(spinnerTime[position]);
			return mySpinner;
		}
	}

}
