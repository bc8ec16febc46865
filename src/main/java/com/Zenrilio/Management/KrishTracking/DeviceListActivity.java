/*
 * Loads the manager's vehicles as a JSON array into a searchable list. Tapping a row opens a
 * detail dialog with status icons, coordinates and battery text, and from there the user can open
 * the map, live tracking, or a playback screen once a date, an hour range and a speed mode are
 * chosen. onCreate starts JSONAsyncTask, which fills arraylist in the background and then binds
 * BaseAdapterDeviceList, and the row-click handler reads arraylist by position. The nested
 * listeners share fields such as startTIME, endTIME, checkID, formattedDate and ignitionConverter,
 * so the plot button sends whatever the spinners, radio group and date picker last set. The chosen
 * device goes into default SharedPreferences and the playback parameters into "MyPref" before
 * navigateScreen finishes this screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen content is inflated into linearContentLayout, and the header and tab-line views come from
 * BaseActivity.
 */
public class DeviceListActivity extends BaseActivity {

	LazyAdapterDeviceList lazy;
	/**
	 * dialogDetail is rebuilt on every row tap, and dialogTimeSelect is rebuilt each time the plot
	 * button in that detail dialog is pressed.
	 */
	public Dialog dialogDetail, dialogTimeSelect;

	BaseAdapterDeviceList adapter;
	ListView lazyList;
	/**
	 * Holds one model per JSON object from the last fetch, and row clicks index into it by list
	 * position.
	 */
	ArrayList<ModelClassDeviceList> arraylist = new ArrayList<ModelClassDeviceList>();
	/**
	 * Lowercased ignition of the last tapped device, kept as a field so the playback button's
	 * listener can store it later.
	 */
	String ignitionConverter = "";
	private EditText edtSearch;
	/**
	 * mid is the manager id put into the request URL. pgConv is just startpg as text.
	 */
	String mid = "", pgConv = "";
	int startpg = 0;
	TextView txt_currentDate;
	Button viewMapPlot;
	RadioButton radioFast, radioMedium, radioSlow;
	Spinner spinStart, spinEnd;
	/**
	 * Twenty-three labels from "1 AM" to "11 PM" with no midnight entry. Index 22 is "11 PM", and
	 * the viewMapPlot handler turns each label into an hour string.
	 */
	String[] spinnerTime = { "1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM",
			"7 AM", "8 AM", "9 AM", "10 AM", "11 AM", "12 PM", "1 PM", "2 PM",
			"3 PM", "4 PM", "5 PM", "6 PM", "7 PM", "8 PM", "9 PM", "10 PM",
			"11 PM" };
	/**
	 * pYear, pMonth and pDay hold the picked date, with pMonth zero-based as in Calendar.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * The id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Starts as today's date in yyyy-MM-dd form when the activity object is created. updateDisplay
	 * and onDateSet overwrite it, and the playback handler sends whatever value it holds at that
	 * moment.
	 */
	String formattedDate = df.format(c.getTime());
	/**
	 * Playback speed mode: 1 fast, 2 medium, 3 slow. It stays 0 until a radio button is checked,
	 * and it keeps its value across dialogs because it is a field.
	 */
	int checkID = 0;
	/**
	 * Each holds a spinner label such as "1 PM" until the plot button replaces it with an hour
	 * string such as "13".
	 */
	String startTIME, endTIME;
	RadioGroup radioGroupMode;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_device_list,
				linearContentLayout);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtHeader.setText("Device List");

		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);

		btnSetting.setVisibility(View.INVISIBLE);

		// Replaces the list from the field initializer, so the task and the click handler both
		// work on this instance.
		arraylist = new ArrayList<ModelClassDeviceList>();

		lazyList = (ListView) findViewById(R.id.lazyList);
		edtSearch = (EditText) findViewById(R.id.edtSearch);

		// The manager id comes from a static field on LoginActivity, and this screen has no other
		// source for it.
		mid = LoginActivity.managerId;
		pgConv = String.valueOf(startpg);
		System.out.println("page at--- " + startpg);

		// The <mid> placeholder in the request template is replaced with the manager id on the
		// next line.
		String url = "http://tracking.example/getandrojson.jsp?opr=getVehileByMidnew&mid=<mid>";
		url = url.replace("<mid>", mid);

		// The request runs off the UI thread. The list adapter only exists once onPostExecute has
		// run.
		JSONAsyncTask objAsyncTask = new JSONAsyncTask();
		objAsyncTask.execute(url);

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke lowercases the whole field with the default locale and hands it
				// to the adapter's filter, so the adapter decides which rows stay.
				String text = edtSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}
		});

		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {

				// The full-screen detail dialog is filled from the tapped row's model before its
				// buttons get listeners.
				dialogDetail = new Dialog(DeviceListActivity.this);
				dialogDetail.setContentView(R.layout.activity_dialog_device_list);
				dialogDetail.setTitle("Device List");
				dialogDetail.getWindow().setLayout(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT); // set layout
																	// full
																	// screen
																	// at
																	// runtime

				final String deviceId = arraylist.get(position).getDid();
				final String deviceName = arraylist.get(position).getDname();
				String deviceType = arraylist.get(position).getType();
				final String deviceSpeed = arraylist.get(position).getSpeed();
				String devicePower = arraylist.get(position).getPower();
				String deviceIgnition = arraylist.get(position).getIgnition();
				String deviceAC = arraylist.get(position).getAc();
				// deviceACnew comes from getBattery, which the task fills from the JSON "ac" key,
				// and it drives the AC icon below.
				String deviceACnew = arraylist.get(position).getBattery();
				String deviceDate = arraylist.get(position).getDdate();
				String deviceLastMove = arraylist.get(position).getLastmove();
				arraylist.get(position).getLatlang();
				String deviceLocation = arraylist.get(position).getLocation();

				System.out.println("Device Id is: " + deviceId);
				System.out.println("Device Name is: " + deviceName);
				System.out.println("Speed is: " + deviceSpeed);

				String date = String.valueOf(arraylist.get(position).getDdate());
				System.out.println("Device Date is: " + date);

				String latlong = String.valueOf(arraylist.get(position)
						.getLatlang());
				System.out.println("Location is: " + latlong);

				String location = String.valueOf(arraylist.get(position)
						.getLocation());
				System.out.println("Location is: " + location);

				final String type = String.valueOf(arraylist.get(position)
						.getType());
				System.out.println("Type is: " + type);

				TextView txtDialogDeviceName = (TextView) (dialogDetail
						.findViewById(R.id.txtDialogDeviceName));
				TextView txtDialogSpeed = (TextView) (dialogDetail
						.findViewById(R.id.txtDialogSpeed));
				TextView txtDialogDate = (TextView) (dialogDetail
						.findViewById(R.id.txtDialogDate));
				TextView txtDialogLastMove = (TextView) (dialogDetail
						.findViewById(R.id.txtDialogLastMove));
				TextView txtDialogLatLong = (TextView) (dialogDetail
						.findViewById(R.id.txtDialogLatLong));
				TextView txtDialogLocation = (TextView) (dialogDetail
						.findViewById(R.id.txtDialogLocation));

				ImageView imgDialogType = (ImageView) (dialogDetail
						.findViewById(R.id.imgDialogType));
				ImageView imgDialogPower = (ImageView) (dialogDetail
						.findViewById(R.id.imgDialogPower));
				ImageView imgDialogIgnition = (ImageView) (dialogDetail
						.findViewById(R.id.imgDialogIgnition));

				TextView imgDialogAC = (TextView) (dialogDetail
						.findViewById(R.id.txtimgDialogAC));
				ImageView newimgDialogAC = (ImageView) (dialogDetail
						.findViewById(R.id.imgDialogAC));

				Button viewMap = (Button) dialogDetail.findViewById(R.id.viewMap);
				Button btnViewPlot = (Button) dialogDetail
						.findViewById(R.id.viewPlot);
				Button livetracking = (Button) dialogDetail
						.findViewById(R.id.viewlivetracking);
				// open dialogue using dialogDetail
				dialogDetail.show();

				// Lowercasing here means the later contains("true") checks also match values such
				// as "TRUE". deviceType, devicePower, deviceIgnition, deviceAC and deviceACnew are
				// all dereferenced here, so each must be non-null.
				String typeConverter = deviceType.toLowerCase();
				String powerConverter = devicePower.toLowerCase();
				ignitionConverter = deviceIgnition.toLowerCase();
				String acConverter = deviceAC.toLowerCase();
				String acnew = deviceACnew.toLowerCase();

				System.out.println("newimgDialogAC==" + acnew);

				// Any value containing "true" shows AC on, and everything else, including empty
				// text, shows AC off.
				if (acnew.contains("true")) {
					newimgDialogAC.setImageResource(R.drawable.ic_ac_on);
				}

				else {
					newimgDialogAC.setImageResource(R.drawable.ic_ac_off);
				}

				// Both static coordinates are cleared on every tap, so a row without usable
				// coordinates shows just ", " instead of the previous device's values.
				formatLat = formatLong = "";
				// Only text with a comma and no "null" is split. The part before the first comma
				// is taken as latitude and the part after it as longitude, and both must parse as
				// doubles.
				if (latlong.contains(",") && !latlong.contains("null")) {
					String[] ltlngarray = latlong.split(",");
					String stlat = ltlngarray[0].trim();
					double latd = Double.parseDouble(stlat);
					System.out.println("lat is:" + latd);

					String stlon = ltlngarray[1].trim();
					double lond = Double.parseDouble(stlon);
					System.out.println("long is:" + lond);

					// Five fixed decimals using the default locale's symbols. For example,
					// 12.3456789 becomes "12.34568" and 77.5 becomes "77.50000".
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
				// The formatted pair is also kept in the public static formatLat and formatLong
				// after this dialog closes.
				txtDialogLatLong.setText(formatLat + ", " + formatLong);
				txtDialogLocation.setText(deviceLocation + "");

				/* for Device Type Icon */
				if (ignitionConverter.equalsIgnoreCase("false")
						&& Double.parseDouble(deviceSpeed) == 0) { // stopped
															// red
					if (typeConverter.toLowerCase().equalsIgnoreCase("truck")) {
						// Ignition false with zero speed picks the red icon set. Within each set,
						// truck maps to the tempo icon, car, bike, bus and person to their own
						// icons, and any other type falls back to the car icon. The speed must
						// parse as a number at this check.
						imgDialogType
								.setImageResource(R.drawable.ic_small_red_tempo);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"car")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_red_car);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"bike")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_red_bike);
					}else if(typeConverter.toLowerCase().equalsIgnoreCase("bus")) {
						imgDialogType.setImageResource(R.drawable.bus_stop);
					}else if(typeConverter.toLowerCase().equalsIgnoreCase("person")) {
						imgDialogType.setImageResource(R.drawable.personal_tracker_stop);
					}

					else {
						// Unknown device types reuse the car icon in this colour. The yellow and
						// green sets below follow the same rule.
						imgDialogType
								.setImageResource(R.drawable.ic_small_red_car);
					}

				} else if (ignitionConverter.equalsIgnoreCase("true")
						&& Double.parseDouble(deviceSpeed) == 0) { // idle
															// yellow
					if (typeConverter.toLowerCase().equalsIgnoreCase("truck")) {
						// Ignition true with zero speed picks the yellow icon set.
						imgDialogType
								.setImageResource(R.drawable.ic_small_yellow_tempo);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"car")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_yellow_car);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"bike")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_yellow_bike);
					}
					else if(typeConverter.toLowerCase().equalsIgnoreCase("bus")) {
						imgDialogType.setImageResource(R.drawable.bus_idle);
					}
					else if(typeConverter.toLowerCase().equalsIgnoreCase("person")) {
						imgDialogType.setImageResource(R.drawable.personal_tracker_idle);
					}

					else {
						imgDialogType
								.setImageResource(R.drawable.ic_small_yellow_car);
					}
				} else if (deviceSpeed.length() >= 0.0) { // running ic_device_list
															// green
					if (typeConverter.toLowerCase().equalsIgnoreCase("truck")) {
						// Every other combination, such as a non-zero speed, takes the green icon
						// set.
						imgDialogType
								.setImageResource(R.drawable.ic_small_green_tempo);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"car")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_green_car);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"bike")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_green_bike);
					}else if(typeConverter.toLowerCase().equalsIgnoreCase("bus")) {
						imgDialogType.setImageResource(R.drawable.bus_running);
					}else if(typeConverter.toLowerCase().equalsIgnoreCase("person")) {
						imgDialogType.setImageResource(R.drawable.personal_tracker_running);
					}

					else {
						imgDialogType
								.setImageResource(R.drawable.ic_small_green_car);
					}
				} else { // dead ic_device_list black
					if (typeConverter.toLowerCase().equalsIgnoreCase("truck")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_black_tempo);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"car")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_black_car);
					} else if (typeConverter.toLowerCase().equalsIgnoreCase(
							"bike")) {
						imgDialogType
								.setImageResource(R.drawable.ic_small_black_bike);
					}else if(typeConverter.toLowerCase().equalsIgnoreCase("bus")) {
						imgDialogType.setImageResource(R.drawable.bus_dead);
					}else if(typeConverter.toLowerCase().equalsIgnoreCase("person")) {
						imgDialogType.setImageResource(R.drawable.personal_tracker_idead);
					}
					else {
						imgDialogType
								.setImageResource(R.drawable.ic_small_black_car);
					}
				}

				/* for Power Icon */
				if (powerConverter.contains("true")) {
					// The power icon turns on for any value containing "true".
					imgDialogPower.setImageResource(R.drawable.ic_power_on);
				} else {
					imgDialogPower.setImageResource(R.drawable.ic_power_off);
				}

				/* for Ignition Icon */
				if (ignitionConverter.contains("true")) {
					// The ignition icon uses contains, while the colour choice above uses an exact
					// equalsIgnoreCase match on "true" or "false".
					imgDialogIgnition
							.setImageResource(R.drawable.ic_ignition_on);
				} else {
					imgDialogIgnition
							.setImageResource(R.drawable.ic_ignition_off);
				}

				/* for battery level text */

				if (acConverter.equalsIgnoreCase("0.0")) {
					// deviceAC comes from getAc, which the task fills from the JSON "Battery" key.
					// Only the exact texts "0.0" to "6.0" map to levels, so "3" or "3.00" falls
					// through to "Normal Battery".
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

				// The tapped device's id and name are committed synchronously before any button is
				// pressed, so these keys always hold the last tapped device.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context11);
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putString("did_viewmap", deviceId);
				prefEditor.putString("dname_viewmap", deviceName);
				prefEditor.commit();

				// you can pass selected value to next activity using second
				// parameter
				viewMap.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The dialog is dismissed before navigateScreen finishes this activity, so
						// no window is left attached to it.
						dialogDetail.dismiss();
						navigateScreen(ViewMapActivity.class, null); // View
																		// Map
																		// activity

					}

				});

				livetracking.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Speed text that does not parse is treated as 0, which shows the toast
						// instead of opening live tracking.
						double spd;
						try {

							spd = Double.parseDouble(deviceSpeed);

						} catch (Exception e) {
							spd = 0D;
							System.out.println("error to convert speed======");
						}
						PreferenceManager.getDefaultSharedPreferences(context11);

						// Zero or a negative speed keeps the user here. For example, "0.0" shows
						// the toast, while "12.5" dismisses the dialog and opens live tracking.
						if (spd <= 0) {
							Toast.makeText(
									context11,
									"Selected Device is not moving. So you can not view Live Tracking.",
									Toast.LENGTH_SHORT).show();
						} else {
							dialogDetail.dismiss();
							navigateScreen(LiveTrackingDevice.class, null);
						}

					}

				});

				// Calendar Functionality.....
				btnViewPlot.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The detail dialog is swapped for a date-time dialog, and its view
						// references are stored in fields so the later listeners and updateDisplay
						// can reach them.
						dialogDetail.dismiss();
						dialogTimeSelect = new Dialog(DeviceListActivity.this);
						dialogTimeSelect
								.setContentView(R.layout.activity_dialog_spinner_time);
						dialogTimeSelect.setTitle("Select Date-Time");
						dialogTimeSelect.getWindow().setLayout(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT); // set
																			// layout
																			// full
																			// screen
																			// at
																			// runtime

						// defining Variables of Dialog Box..
						txt_currentDate = (TextView) dialogTimeSelect
								.findViewById(R.id.txt_currentDate);
						// Both spinners use the same 23-label array through MyAdapter.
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
						// open dialogue using dialogTimeSelect
						dialogTimeSelect.show();

						// Spinner for Time....
						spinStart.setAdapter(new MyAdapter(
								DeviceListActivity.this, R.layout.spinner_text,
								spinnerTime));

						spinEnd.setAdapter(new MyAdapter(
								DeviceListActivity.this, R.layout.spinner_text,
								spinnerTime));
						// The end spinner starts at "11 PM" and the start spinner stays at index
						// 0, "1 AM", so the default range runs from 1 to 23.
						spinEnd.setSelection(22);
						// Start Time Functionality
						spinStart
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// startTIME gets the selected label, and the plot button
										// converts it later.
										startTIME = spinStart
												.getSelectedItem().toString();
										System.out.println("Selected==> "
												+ startTIME);

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});
						// end Time Functionality
						spinEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// endTIME gets its label the same way, and it stays a label until
								// the plot button is pressed.
								endTIME = spinEnd.getSelectedItem().toString();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

						// for radio button Functionality...
						radioGroupMode = (RadioGroup) dialogTimeSelect
								.findViewById(R.id.radioGroupMode);

						radioGroupMode
								.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(
											RadioGroup group, int checkedId) {
										// Only the three known radio ids change checkID, and any
										// other id leaves the previous value.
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

						// end radio button...

						// viewPlot button functionality for otherActivity.
						viewMapPlot.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Copies the current date and mode so the values written below are
								// the ones present at the moment of the click.
								String date_pass = formattedDate;
								int selectedCheckID = checkID;

								// Start Time Functionality
								if (startTIME.equals("1 AM")) {
									// Labels become 24-hour strings. For example, "9 AM" becomes
									// "9" and "3 PM" becomes "15". A value that is already
									// converted matches no label and stays as it is, so a second
									// press sends the same hours.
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

								// end START Time Functionality

								// end Time Functionality
								if (endTIME.equals("1 AM")) {
									// Uses the same mapping as the start time. The default "11 PM"
									// becomes "23".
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
								// end End Time Functionality

								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("MyPref",
												MODE_PRIVATE);
								// Playback parameters go to the private "MyPref" file, which is
								// separate from the default preferences used for did_viewmap and
								// dname_viewmap. type, ignitionConverter and deviceSpeed come from
								// the row that opened the detail dialog.
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("date", date_pass);
								editor.putString("start", startTIME);
								editor.putString("end", endTIME);
								editor.putInt("mode", selectedCheckID);
								editor.putString("type", type);
								editor.putString("ignition", ignitionConverter);
								editor.putString("speed", deviceSpeed);
								editor.commit();

								// This finishes the activity without dismissing dialogTimeSelect.
								navigateScreen(PlayBackActivity.class, null);
							}
						});

						txt_currentDate.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Managed dialogs are built by onCreateDialog only the first time
								// this id is shown and are reused after that, so later openings
								// keep the picker's earlier date.
								showDialog(DATE_DIALOG_ID);
							}
						});

						// Each time the plot dialog opens, the picked date is reset to today, and
						// updateDisplay writes it into formattedDate and the date label.
						final Calendar cal = Calendar.getInstance();
						pYear = cal.get(Calendar.YEAR);
						pMonth = cal.get(Calendar.MONTH);
						pDay = cal.get(Calendar.DAY_OF_MONTH);
						updateDisplay();

					}// end dailogbox Calendar view
				});

			}
		});

	}

	// updating date in txt_currentDate
	private void updateDisplay() {
		// Builds yyyy-MM-dd by hand with zero-padding. It needs txt_currentDate to be set, so it
		// runs only after the plot dialog has been built.
		String mth = "", dth = "";
		if ((pMonth + 1) < 10) {
			mth = "0";
		}
		if (pDay < 10) {
			dth = "0";
		}
		// Calendar months are zero-based, so month index 2 and day 5 give "-03-05", while month
		// index 10 and day 15 give "-11-15".
		formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;
		txt_currentDate.setText(formattedDate);
	}

	/**
	 * Fires when the user confirms a date in the picker built by onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the chosen date and then refreshes the label before the toast, so the toast
			// reads the new date from the label.
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();
			displayToast();
			String mth = "", dth = "";
			if ((pMonth + 1) < 10) {
				mth = "0";
			}
			if (pDay < 10) {
				dth = "0";
			}
			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;
			txt_currentDate.setText(formattedDate);
		}
	};

	private void displayToast() {
		// The message shows the date label text as updateDisplay set it.
		Toast.makeText(this,
				new StringBuilder().append("Date choosen is ")
						.append(txt_currentDate.getText()), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than DATE_DIALOG_ID. The picker opens on the pYear, pMonth
		// and pDay values set at that moment.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, pDateSetListener, pYear,
					pMonth, pDay);
			break;
		}
		return dialog;
	}

	/**
	 * Fetches the JSON text, turns each object into a ModelClassDeviceList and binds the list once
	 * it finishes.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * The progress dialog is built when the task object is created, using context11, and it
		 * stays up from onPreExecute until onPostExecute.
		 */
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

				// Clears the shared list on the worker thread, so a failed request leaves an empty
				// list or only the rows parsed before the error.
				arraylist.clear();

				// executeHttpGet returns the body as a string, which must be a top-level JSON
				// array.
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				JSONArray jarray = new JSONArray(data);

				System.out.println("length is: " + jarray.length());
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);

					ModelClassDeviceList pstMessage = new ModelClassDeviceList();
					pstMessage.setLatlang(jo.getString("latlang")); // latitude
																	// ,
																	// longitude
					pstMessage.setDdate(jo.getString("ddate")); // device Date
					// The "Battery" key goes into setAc and the "ac" key into setBattery. The
					// detail dialog reads getAc for the battery text and getBattery for the AC
					// icon.
					pstMessage.setAc(jo.getString("Battery")); // battery
					pstMessage.setBattery(jo.getString("ac"));
					System.out.println("setBattery=="+jo.getString("ac"));
					pstMessage.setLastmove(jo.getString("lastmove")); //last move date
					pstMessage.setLocation(jo.getString("location")); //location
					pstMessage.setDname(jo.getString("dname")); //Device name
					pstMessage.setPower(jo.getString("power")); //Device power
					pstMessage.setType(jo.getString("type")); //Device type
					pstMessage.setIgnition(jo.getString("ignition")); //Device ignition
					pstMessage.setDid(jo.getString("did")); //Device id
					pstMessage.setSpeed(jo.getString("speed")); //Device speed
					// getString throws if any key is missing, which ends the loop and returns
					// false.
					arraylist.add(pstMessage);
				}
				// true means every object parsed. Any IOException, JSONException or other
				// exception is printed and leads to false.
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
			System.out.println("adapter size====> " + arraylist.size());
			progressDialog.dismiss();
			// A new adapter is bound even when the fetch failed, so the list shows whatever
			// arraylist holds.
			adapter = new BaseAdapterDeviceList(DeviceListActivity.this,
					arraylist);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// An empty list shows this toast whether or not the request succeeded.
			if (arraylist.size() == 0) {
				Toast.makeText(getApplication(),
						"Sorry... \nNo data found \nPlease press Previous",
						Toast.LENGTH_LONG).show();
			}

			// A failed fetch adds a second toast, so a failure can show both messages.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Finishes this activity before starting the target. The "from" extra is added only when flag
	 * is non-null, and every call here passes null.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		// The slide goes right to left for forward navigation, the reverse of the back-key
		// animation.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back always goes to HomeActivity and finishes this screen instead of returning to
		// whatever was below it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(DeviceListActivity.this,
					HomeActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home sends the whole task to the background without finishing this activity.
			moveTaskToBack(true);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// customize spinner code

	public class MyAdapter extends ArrayAdapter<String> {

		/**
		 * Displays the same spinnerTime labels through a custom row layout.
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
			// Inflates a new row on every call without reusing convertView. Dropdown rows and the
			// closed spinner share this layout.
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.spinner_text, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.textView1);
			// The text comes from spinnerTime by position, so the array given to the constructor
			// must be spinnerTime or match it index for index.
			main_text.setText(spinnerTime[position]);

			return mySpinner;
		}
	}

	/**
	 * Public statics hold the last tapped device's formatted latitude and longitude, reset to
	 * empty at the start of each tap.
	 */
	public static String formatLat;
	public static String formatLong;

}
