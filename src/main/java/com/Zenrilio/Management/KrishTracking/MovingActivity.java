/*
 * Shows the moving vehicles for the logged-in manager and lets the user open each one's details,
 * map, live tracking or a playback request. onCreate builds the request URL from
 * LoginActivity.managerId and runs JSONAsyncTask, which fills movingVehicleList; onPostExecute
 * then binds that list to the ListView through LazyAdapterMovingVehicleList. Tapping a row opens a
 * detail dialog that copies that entry into the static fields and writes the device id and name to
 * default SharedPreferences. Its plot button opens a second dialog that collects a date, a start
 * and end hour and a speed mode, stores them in "MyPref", and opens the playback screen. Each
 * navigation to another screen goes through navigateScreen, which finishes this activity first.
 */
package com.Zenrilio.Management.KrishTracking;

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
import android.view.WindowManager;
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

public class MovingActivity extends BaseActivity {

	/**
	 * Holds the parsed server rows; JSONAsyncTask clears and refills it, the adapter displays it,
	 * and the row click handler reads it by the clicked position.
	 */
	private LinkedList<ModelClassMovingVehicleList> movingVehicleList = new LinkedList<ModelClassMovingVehicleList>();
	LazyAdapterMovingVehicleList adapter;
	ListView lazyList;
	Button viewMapPlot;

	/**
	 * Overwritten on every row tap with the tapped entry's values through String.valueOf, so a
	 * null getter result is stored as the text "null"; type and speed are later written to
	 * "MyPref" when a playback is requested.
	 */
	public static String date, speed, type, location, latlong,dName;

	/**
	 * Set from the tapped device's ignition value in lower case and written to "MyPref" under
	 * "ignition" when the plot button is pressed.
	 */
	String ignitionConverter = "";

	public Dialog dialogDetail;
	/**
	 * Latitude and longitude of the tapped device with five decimals, or both empty when its
	 * latlang value has no comma or contains "null".
	 */
	public static String formatLat, formatLong;

	// Dialog TIme
	public Dialog dialogTimeSelect;
	TextView txt_currentDate;
	/**
	 * Playback speed mode: 0 until a radio button is checked, then 1 for fast, 2 for medium and 3
	 * for slow; stored under "mode".
	 */
	int checkID = 0;
	Spinner spinStart, spinEnd;

	// Array Start-End Time
	String[] spinnerTime = {

	"1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM", "7 AM", "8 AM", "9 AM",
			"10 AM", "11 AM", "12 PM", "1 PM", "2 PM", "3 PM", "4 PM", "5 PM",
			"6 PM", "7 PM", "8 PM", "9 PM", "10 PM", "11 PM" };

	// Radio Buttons..
	RadioButton radioFast, radioMedium, radioSlow;
	RadioGroup radioGroupMode;

	/**
	 * Spinner labels such as "1 PM" at first, turned into 24-hour strings such as "13" when the
	 * plot is requested.
	 */
	String startTIME, endTIME;

	// Get Date
	Calendar c = Calendar.getInstance();
	/**
	 * Starts as the device's current date in yyyy-MM-dd form and is replaced by updateDisplay
	 * whenever a date is shown or picked.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String formattedDate = df.format(c.getTime());
	
	/**
	 * Id passed to showDialog so that onCreateDialog builds the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	private int pYear;
	private int pMonth;
	private int pDay;

	/**
	 * Rebuilds formattedDate from the zero-based pMonth, adding one and zero-padding month and
	 * day; for example pMonth 2 and pDay 5 give "-03-05" after the year.
	 */
	private void updateDisplay() {
		String mth = "", dth = "";
		if (pMonth + 1 < 10) {
			mth = "0";
		}
		if (pDay < 10) {
			dth = "0";
		}
		formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;

		txt_currentDate.setText(formattedDate);
	}

	/**
	 * Receives the date chosen in the picker, stores it in pYear, pMonth and pDay and refreshes
	 * the shown date.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;

			System.out.println("--------datepicker call--------");

			// Must run before displayToast, because the toast reads the text that updateDisplay
			// puts into txt_currentDate.
			updateDisplay();

			displayToast();

			String mth = "", dth = "";
			if (pMonth + 1 < 10) {
				mth = "0";
			}
			if (pDay < 10) {
				dth = "0";
			}
			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;
			txt_currentDate.setText(formattedDate);
		}
	};

	/**
	 * Shows the date currently displayed in txt_currentDate, so it reflects the last updateDisplay
	 * call.
	 */
	private void displayToast() {
		Toast.makeText(
				this,
				new StringBuilder().append("Date choosen is ")
						.append(txt_currentDate.getText()), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Inflates this screen's layout into the frame provided by BaseActivity, hides the settings
	 * button and the header underlines, starts the list download and wires the row click handler
	 * that drives all later dialogs.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// set content on frame
		ViewGroup.inflate(this, R.layout.activity_moving, linearContentLayout);

		txtHeader.setText("Moving Vehicle List");

		// Allows any operation on the main thread for API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		btnSetting.setVisibility(View.GONE);

		// Hide Bottom Line
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);

		// Replaces the list built by the field initializer before the task starts, so the task and
		// the adapter work on this instance.
		this.movingVehicleList = new LinkedList<ModelClassMovingVehicleList>();

		lazyList = (ListView) findViewById(R.id.lazyList);

		// Get the ID
		String mid = LoginActivity.managerId;

		// Request template for vehicles whose status is moving; the <mid> token is swapped for the
		// manager id on the next line.
		String strUrl = "https://tracker.example/getandrojson.jsp?opr=getVehicleByStatusnew&mid=<mid>&status=moving";

		// Replaces the <mid> placeholder with the id taken from LoginActivity.managerId.
		strUrl = strUrl.replace("<mid>", mid);

		// The task shows a progress dialog, downloads and parses the list in the background, then
		// sets the adapter; the click handler below only finds rows once that has happened.
		JSONAsyncTask task = new JSONAsyncTask();

		task.execute(strUrl);

		// Builds a new detail dialog on every tap from the entry at the tapped position, fills its
		// views, saves the device to preferences and attaches the map, live-tracking and plot
		// buttons.
		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {

				// dialog
				dialogDetail = new Dialog(MovingActivity.this);

				dialogDetail.setContentView(R.layout.activity_dialog_moving_vehicle_list);

				// set the dialog title
				dialogDetail.setTitle("Moving Vehicle List");

				dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
								WindowManager.LayoutParams.FILL_PARENT);

				// Get All Device Detail

				final String deviceId = movingVehicleList.get(position).getDid();

				final String deviceName = movingVehicleList.get(position).getDname();

				final String deviceType = movingVehicleList.get(position).getType();

				final String deviceSpeed = movingVehicleList.get(position).getSpeed();

				final String devicePower = movingVehicleList.get(position).getPower();

				final String deviceIgnition = movingVehicleList.get(
						position).getIgnition();

				final String deviceAC = movingVehicleList.get(position).getAc();
				
				final String deviceACnew = movingVehicleList.get(position).getBattery();

				final String deviceDate = movingVehicleList.get(position).getDdate();

				final String deviceLastMove = movingVehicleList.get(position).getLastmove();

				movingVehicleList.get(position).getLatlang();

				final String deviceLocation = movingVehicleList.get(position).getLocation();

				// Check ClassValue
				System.out.println("Device Id is: " + deviceId);
				// These copies into the static fields are made in addition to the final locals
				// above; the plot handler later stores type and speed from here.
				dName = String.valueOf(movingVehicleList.get(position).getDname());
				System.out.println("Device Name is: " + dName);

				speed = String.valueOf(movingVehicleList.get(position).getSpeed());
				System.out.println("Speed is: " + speed);

				date = String.valueOf(movingVehicleList.get(position).getDdate());
				System.out.println("Device Date is: " + date);

				latlong = String.valueOf(movingVehicleList.get(position)
						.getLatlang());
				System.out.println("Location is: " + latlong);

				location = String.valueOf(movingVehicleList.get(position).getLocation());
				System.out.println("Location is: " + location);

				type = String.valueOf(movingVehicleList.get(position).getType());
				System.out.println("Type is: " + type);

				TextView txtDialogDeviceName = (TextView) dialogDetail.findViewById(R.id.txtDialogDeviceName);
				TextView txtDialogSpeed = (TextView) dialogDetail.findViewById(R.id.txtDialogSpeed);
				TextView txtDialogDate = (TextView) dialogDetail.findViewById(R.id.txtDialogDate);
				TextView txtDialogLastMove = (TextView) dialogDetail.findViewById(R.id.txtDialogLastMove);
				TextView txtDialogLatLong = (TextView) dialogDetail.findViewById(R.id.txtDialogLatLong);
				TextView txtDialogLocation = (TextView) dialogDetail.findViewById(R.id.txtDialogLocation);

				ImageView imgDialogType = (ImageView) dialogDetail.findViewById(R.id.imgDialogType);
				ImageView imgDialogPower = (ImageView) dialogDetail.findViewById(R.id.imgDialogPower);
				ImageView imgDialogIgnition = (ImageView) dialogDetail.findViewById(R.id.imgDialogIgnition);

				TextView imgDialogAC = (TextView) dialogDetail.findViewById(R.id.txtimgDialogAC);

				// AC image
						ImageView newimgDialogAC = (ImageView) dialogDetail.findViewById(R.id.imgDialogAC);

						Button viewMap = (Button) dialogDetail.findViewById(R.id.viewMap);

						Button btnViewPlot = (Button) dialogDetail.findViewById(R.id.viewPlot);

						Button livetracking = (Button)dialogDetail.findViewById(R.id.viewlivetracking);

						dialogDetail.show();

						// Lower-cased copies make the "true" and "car"-style checks below ignore
						// case; a null getter value would throw here.
						String typeConverter = deviceType.toLowerCase();

						String powerConverter = devicePower.toLowerCase();

						ignitionConverter = deviceIgnition.toLowerCase();

						String acConverter = deviceAC.toLowerCase();
						
						String acnew=deviceACnew.toLowerCase();
						
						// The AC icon follows getBattery, which JSONAsyncTask fills from the JSON
						// "ac" key; any value containing "true" shows the on icon.
						if(acnew.contains("true")){
							newimgDialogAC.setImageResource(R.drawable.ic_ac_on);
						}else{
							newimgDialogAC.setImageResource(R.drawable.ic_ac_off);
						}
					
				// Set Lat&Long in Dialog
				formatLat = formatLong = "";
				// Splits "lat,long" on the comma and formats each half with five decimals; for
				// example "12.3456789, 77.1" becomes "12.34568" and "77.10000". A part that is not
				// a number makes parseDouble throw.
				if (latlong.contains(",") && (!latlong.contains("null"))) {

					String ltlngarray[] = latlong.split(",");

					// Convert String into double
					// Latitude=================================================

					String lat = ltlngarray[0].trim();
					double latd = Double.parseDouble(lat);
					System.out.println("lat is:" + latd);

					// Longitude=================================================
					String lon = ltlngarray[1].trim();
					double lond = Double.parseDouble(lon);
					System.out.println("long is:" + lond);

					// // Formated lattitude-----------------
					NumberFormat formater = new DecimalFormat("#0.00000");
					formatLat = formater.format(latd);
					System.out.println("Formated lat is:" + formatLat);

					// Formated longitude-----------------
					NumberFormat formater2 = new DecimalFormat("#0.00000");
					formatLong = formater2.format(lond);
					System.out.println("Formated lat is:" + formatLong);
				}

				// set DetailModelClass
				txtDialogDeviceName.setText("" + deviceName);
				txtDialogSpeed.setText("" + deviceSpeed);
				txtDialogDate.setText("" + deviceDate);
				txtDialogLastMove.setText("" + deviceLastMove);

				// When no coordinates were parsed, both parts are empty and the view shows a lone
				// comma.
				txtDialogLatLong.setText("" + formatLat + "," + formatLong);
				txtDialogLocation.setText("" + deviceLocation);

				// Type

				if (typeConverter.toLowerCase().contains("car")) {

					// The substring checks run in order and the first match wins, so a type
					// containing both "car" and "bus" gets the car image; types matching none fall
					// back to the car image.
					imgDialogType.setBackgroundResource(R.drawable.ic_small_green_car);

				} else if (typeConverter.toLowerCase().contains("truck")) {
					imgDialogType.setImageResource(R.drawable.ic_small_green_tempo);

				} else if (typeConverter.toLowerCase().contains("bike")) {
					imgDialogType.setImageResource(R.drawable.ic_small_green_bike);
				} else if (typeConverter.toLowerCase().contains("bus")) {
					imgDialogType.setImageResource(R.drawable.bus_running);
				} else if (typeConverter.toLowerCase().contains("person")) {
					imgDialogType.setImageResource(R.drawable.personal_tracker_running);
				} else {
					imgDialogType.setImageResource(R.drawable.ic_small_green_car);
				}

				// Power
				if (powerConverter.contains("true")) {
					// Any power value containing "true", such as "TRUE" after lower-casing, shows
					// the on icon; everything else shows off.
					imgDialogPower.setImageResource(R.drawable.ic_power_on);
				} else {
					imgDialogPower.setImageResource(R.drawable.ic_power_off);
				}

				// Ignition
				if (ignitionConverter.contains("true")) {
					// Uses the shared ignitionConverter field, so the value later saved to
					// "MyPref" is this tapped device's ignition.
					imgDialogIgnition.setImageResource(R.drawable.ic_ignition_on);
				} else {
					imgDialogIgnition.setImageResource(R.drawable.ic_ignition_off);
				}

				// Battery level

				if (acConverter.equalsIgnoreCase("0.0")) {
					// Battery text follows getAc, which JSONAsyncTask fills from the JSON
					// "Battery" key; only the exact strings "0.0" to "6.0" get a named level, and
					// anything else, including "7.0" or "3", shows "Normal Battery".
					imgDialogAC.setText("No Power");
				}

				else if (acConverter.equalsIgnoreCase("1.0")) {
					imgDialogAC.setText("Extremely Low Battery");
				}

				else if (acConverter.equalsIgnoreCase("2.0")) {
					imgDialogAC.setText("Very Low Battery");
				}

				else if (acConverter.equalsIgnoreCase("3.0")) {
					imgDialogAC.setText("Low Battery");
				}

				else if (acConverter.equalsIgnoreCase("4.0")) {
					imgDialogAC.setText("Medium Battery");
				}

				else if (acConverter.equalsIgnoreCase("5.0")) {
					imgDialogAC.setText("High Battery");
				}

				else if (acConverter.equalsIgnoreCase("6.0")) {
					imgDialogAC.setText("Very High Battery");
				}

				else {
					imgDialogAC.setText("Normal Battery");
				}

				// Written as soon as the dialog opens, whether or not a button is pressed, so
				// these keys always hold the most recently tapped device.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context11);
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putString("did_viewmap", deviceId);
				prefEditor.putString("dname_viewmap", deviceName);
				prefEditor.commit();

				viewMap.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Leaves this activity through navigateScreen, which finishes it before
						// starting the map screen.
						navigateScreen(ViewMapActivity.class, null);
					}
				});
				
				
				livetracking.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Get Speed
						double spd = 0;
						// A speed that cannot be parsed leaves spd at 0, so such a device is
						// treated as not moving.
						try {
							spd = Double.parseDouble(deviceSpeed);
						} catch (Exception e) {
							System.out.println("error to convert speed======");
						}

						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(context11);
						// Live tracking opens only for a speed above zero; for example "0" or
						// "0.0" shows the toast and stays on this screen.
						if (spd <= 0) {
							Toast.makeText(context11,
									"Selected Device is not moving. So you can not view Live Tracking.", Toast.LENGTH_SHORT).show();
						} else {
							navigateScreen(LiveTrackingDevice.class,null);
					
						}
						
						
					}
				});

				// Closes the detail dialog and opens the date-time dialog; the fields it assigns
				// (spinners, radio buttons, txt_currentDate) are reused by the listeners set
				// below.
				btnViewPlot.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dissmis dialogDetail
						dialogDetail.dismiss();

						dialogTimeSelect = new Dialog(MovingActivity.this);

						dialogTimeSelect
								.setContentView(R.layout.activity_dialog_spinner_time);

						dialogTimeSelect.setTitle("Select Date-Time");

						dialogTimeSelect.getWindow().setLayout(
								WindowManager.LayoutParams.FILL_PARENT,
								WindowManager.LayoutParams.FILL_PARENT);

						// Date Select
						txt_currentDate = (TextView) dialogTimeSelect
								.findViewById(R.id.txt_currentDate);

						// Start Time
						spinStart = (Spinner) dialogTimeSelect
								.findViewById(R.id.spinStart);

						spinEnd = (Spinner) dialogTimeSelect
								.findViewById(R.id.spinEnd);

						// Radio Buttomn
						// Fast,Medium,Slow
						radioFast = (RadioButton) dialogTimeSelect
								.findViewById(R.id.radioFast);
						radioMedium = (RadioButton) dialogTimeSelect
								.findViewById(R.id.radioMedium);
						radioSlow = (RadioButton) dialogTimeSelect
								.findViewById(R.id.radioSlow);
						viewMapPlot = (Button) dialogTimeSelect
								.findViewById(R.id.viewMapPlot);

						dialogTimeSelect.show();

						// Read Start-End Spinner Value
						spinStart.setAdapter(new MyAdapter(MovingActivity.this,
								R.layout.spinner_text, spinnerTime));

						// Both spinners share spinnerTime, and the end spinner is then set to
						// index 22, the last entry, "11 PM".
						spinEnd.setAdapter(new MyAdapter(MovingActivity.this,
								R.layout.spinner_text, spinnerTime));

						// select default item
						spinEnd.setSelection(22);

						// select spinner time Start
						spinStart
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {

										// Stores the label text, such as "3 PM"; the conversion to
										// an hour number happens only when the plot button is
										// pressed.
										startTIME = spinStart.getSelectedItem()
												.toString();
										System.out.println("Selected==> "
												+ startTIME);

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});

						// select spinner time End
						spinEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										endTIME = spinEnd.getSelectedItem()
												.toString();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});

						// Read SELECTION radio Button Value
						radioGroupMode = (RadioGroup) dialogTimeSelect
								.findViewById(R.id.radioGroupMode);

						radioGroupMode
								.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(
											RadioGroup group, int checkedId) {

										// Maps each radio id to the mode number saved with the
										// playback request; other ids leave checkID unchanged.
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

						// ===========View Plot================//
						viewMapPlot.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String date_pass;
								int selectedCheckID;

								// get data from this class..
								date_pass = formattedDate;
								// Reads the shared date and mode at click time, so a date picked
								// after the dialog opened is the one sent.
								selectedCheckID = checkID;

								// Turns each 12-hour label into its 24-hour number, for example "1
								// PM" to "13" and "12 PM" to "12"; the end time gets the same
								// mapping below. A value already converted by an earlier click
								// matches no label and is kept as is.
								if (startTIME.equals("1 AM")) {
									startTIME = "1";
								} else if (startTIME.equals("2 AM")) {
									startTIME = "2";
								} else if (startTIME.equals("3 AM")) {
									startTIME = "3";
								} else if (startTIME.equals("4 AM")) {
									startTIME = "4";
								} else if (startTIME.equals("5 AM")) {
									startTIME = "5";
								} else if (startTIME.equals("6 AM")) {
									startTIME = "6";
								} else if (startTIME.equals("7 AM")) {
									startTIME = "7";
								} else if (startTIME.equals("8 AM")) {
									startTIME = "8";
								} else if (startTIME.equals("9 AM")) {
									startTIME = "9";
								} else if (startTIME.equals("10 AM")) {
									startTIME = "10";
								} else if (startTIME.equals("11 AM")) {
									startTIME = "11";
								} else if (startTIME.equals("12 PM")) {
									startTIME = "12";
								} else if (startTIME.equals("1 PM")) {
									startTIME = "13";
								} else if (startTIME.equals("2 PM")) {
									startTIME = "14";
								} else if (startTIME.equals("3 PM")) {
									startTIME = "15";
								} else if (startTIME.equals("4 PM")) {
									startTIME = "16";
								} else if (startTIME.equals("5 PM")) {
									startTIME = "17";
								} else if (startTIME.equals("6 PM")) {
									startTIME = "18";
								} else if (startTIME.equals("7 PM")) {
									startTIME = "19";
								} else if (startTIME.equals("8 PM")) {
									startTIME = "20";
								} else if (startTIME.equals("9 PM")) {
									startTIME = "21";
								} else if (startTIME.equals("10 PM")) {
									startTIME = "22";
								} else if (startTIME.equals("11 PM")) {
									startTIME = "23";
								}

								// End
								// ======================================
								if (endTIME.equals("1 AM")) {
									endTIME = "1";
								} else if (endTIME.equals("2 AM")) {
									endTIME = "2";
								} else if (endTIME.equals("3 AM")) {
									endTIME = "3";
								} else if (endTIME.equals("4 AM")) {
									endTIME = "4";
								} else if (endTIME.equals("5 AM")) {
									endTIME = "5";
								} else if (endTIME.equals("6 AM")) {
									endTIME = "6";
								} else if (endTIME.equals("7 AM")) {
									endTIME = "7";
								} else if (endTIME.equals("8 AM")) {
									endTIME = "8";
								} else if (endTIME.equals("9 AM")) {
									endTIME = "9";
								} else if (endTIME.equals("10 AM")) {
									endTIME = "10";
								} else if (endTIME.equals("11 AM")) {
									endTIME = "11";
								} else if (endTIME.equals("12 PM")) {
									endTIME = "12";
								} else if (endTIME.equals("1 PM")) {
									endTIME = "13";
								} else if (endTIME.equals("2 PM")) {
									endTIME = "14";
								} else if (endTIME.equals("3 PM")) {
									endTIME = "15";
								} else if (endTIME.equals("4 PM")) {
									endTIME = "16";
								} else if (endTIME.equals("5 PM")) {
									endTIME = "17";
								} else if (endTIME.equals("6 PM")) {
									endTIME = "18";
								} else if (endTIME.equals("7 PM")) {
									endTIME = "19";
								} else if (endTIME.equals("8 PM")) {
									endTIME = "20";
								} else if (endTIME.equals("9 PM")) {
									endTIME = "21";
								} else if (endTIME.equals("10 PM")) {
									endTIME = "22";
								} else if (endTIME.equals("11 PM")) {
									endTIME = "23";
								}

								SharedPreferences pref;
								SharedPreferences.Editor editor;
								// Writes the playback request to the private "MyPref" file, with
								// commit finishing the write before the next screen is started.
								pref = getApplicationContext()
										.getSharedPreferences("MyPref",
												Context.MODE_PRIVATE);
								editor = pref.edit();
								editor.putString("date", date_pass);
								editor.putString("start", startTIME);
								editor.putString("end", endTIME);
								editor.putInt("mode", selectedCheckID);
								editor.putString("type", type);
								editor.putString("ignition", ignitionConverter);
								editor.putString("speed", speed);
								editor.commit();

								// Finishes this activity and opens the playback list screen.
								navigateScreen(PlayBackMovingListActivity.class, null);
							}
						});

						// ==========Date selection=======================
						txt_currentDate.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Triggers onCreateDialog with DATE_DIALOG_ID.
										showDialog(DATE_DIALOG_ID);
									}
								});

						// get the current date
						final Calendar cal = Calendar.getInstance();
						// Resets the shown date to today each time the plot dialog opens,
						// replacing any date picked earlier.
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
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID gets a dialog, a date picker opened at pYear, pMonth and pDay; any
		// other id returns null. Android keeps a dialog made here and reuses it for later
		// showDialog calls with the same id.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);
		}
		return null;
	}

	protected void navigateScreen(Class objClass, String flag) {
		{
			// Finishes this activity before starting the target, so returning from the target does
			// not come back here; the "from" extra is added only for a non-null flag, and every
			// call in this class passes null.
			finish();
			Intent intent = new Intent(this, objClass);
			if (flag != null) {
				intent.putExtra("from", flag);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean r = true;
		// Back finishes this activity and opens HomeActivity, returning true so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			Intent inte = new Intent(this, HomeActivity.class);
			startActivity(inte);
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home sends the whole task to the background; r stays true for it.
			moveTaskToBack(true);
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * Downloads the moving-vehicle list and parses it into movingVehicleList off the main thread.
	 * The list is cleared first. If an exception hits partway through, the entries parsed before
	 * it stay in the list, and the result is false.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog;

		public JSONAsyncTask() {
			// Uses the static context11 from BaseActivity; the dialog is shown in onPreExecute and
			// dismissed in onPostExecute whatever the result.
			progressDialog = new ProgressDialog(MovingActivity.context11);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {

				System.out.println("url===" + urls[0]);

				// Cleared before the request, so a failed request leaves the list empty.
				movingVehicleList.clear();
				// Takes the URL from the first execute argument; the body must be a JSON array of
				// objects.
				String jsonString = CustomHttpClient.executeHttpGet(urls[0]);
				System.out.println("Line===>" + jsonString);

				// --------------------------
				JSONArray jarray = new JSONArray(jsonString);

				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);
					ModelClassMovingVehicleList pstMessage = new ModelClassMovingVehicleList();
					// getString throws when a key is absent, which stops parsing at that row and
					// makes the task return false.
					pstMessage.setLocation(jo.getString("location"));
					pstMessage.setSpeed(jo.getString("speed"));
					pstMessage.setDdate(jo.getString("ddate"));
					pstMessage.setDname(jo.getString("dname"));
					// The JSON "Battery" value goes into setAc and the "ac" value into setBattery;
					// the detail dialog reads them back in that crossed form.
					pstMessage.setAc(jo.getString("Battery"));              
					pstMessage.setBattery(jo.getString("ac"));
					pstMessage.setIgnition(jo.getString("ignition"));
					pstMessage.setPower(jo.getString("power"));
					pstMessage.setDid(jo.getString("did"));
					pstMessage.setLatlang(jo.getString("latlang"));
					pstMessage.setType(jo.getString("type"));
					pstMessage.setLastmove(jo.getString("lastmove"));
					movingVehicleList.add(pstMessage);
				}
				// Reached only when every row parsed; any exception falls through to return false.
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
			// A new adapter is set even when the task failed, so the list shows whatever rows were
			// parsed, possibly none.
			adapter = new LazyAdapterMovingVehicleList(MovingActivity.this,
					movingVehicleList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The failure toast is shown after the adapter is set, so partial results stay
			// visible.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	// Spinner Adapter
	public class MyAdapter extends ArrayAdapter<String> {

		/**
		 * Takes any text-view layout and array, but getCustomView always inflates spinner_text and
		 * reads its labels from spinnerTime by position.
		 */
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

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row for each call without reusing convertView; the closed spinner and
			// its drop-down both use this view.
			View mySpinner = getLayoutInflater().inflate(R.layout.spinner_text,
					parent, false);

			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.textView1);

			// Reads the label from spinnerTime rather than the adapter's own array, so a position
			// past the end of spinnerTime would throw.
			main_text.setText(spinnerTime[position]);

			return mySpinner;
		}
	}
}
