/*
 * Shows live vehicle positions on a Google map and refreshes them on a timer. onResume loads the
 * settings file, or starts a download reported through activityHandler1, to get the device URL,
 * then posts runnery. runnery calls logindemo and reposts itself at the interval stored under
 * REFRESH_TIME. logindemo fetches the device list on a worker thread and hands the text back to a
 * handler, where makeDeviceArray splits it into lastarray and reloadMap draws markers for rows
 * with a usable position. The options menu narrows the devices shown, changes the interval or
 * toggles satellite view, and onPause stops the loop.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TrackMap extends BaseActivity {

	/**
	 * Static handle to the running activity; runnery reads SharedPreferences through it and
	 * showPopUp builds its dialog with it, so it must be set in onCreate before runnery is first
	 * posted from onResume.
	 */
	public static Context cint;
	/**
	 * Base address for the device-list request, read from the "device.site" setting in onResume
	 * and again when a download completes; runnery appends SystemParameters.ManagerId to it.
	 */
	private static String deviceUrl;
	public static final int MMESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MMESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MMESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MMESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MMESSAGE_CONNECTING_STARTED = 1004;
	public static final int MMESSAGE_ENCOUNTERED_ERROR = 1005;
	/**
	 * Schedules runnery; each place outside runnery that restarts the loop calls removeCallbacks
	 * first, so at most one refresh is pending at a time.
	 */
	public static Handler handy = new Handler();
	private static GoogleMap googleMap;
	/**
	 * 0 means the next logindemo call shows the "Load Map" dialog; the response handler sets it to
	 * 1 after dismissing that dialog, so timed refreshes run without one. onPause, onResume, the
	 * device picker and the refresh dialog reset it to 0.
	 */
	static int relod = 0;
	private Button okbtn, cancelbtn, selectallbtn, clearallbtn;
	private ListView jobList;
	private String[] items;
	/**
	 * Raw rows of the last response, one string per device, filled by makeDeviceArray.
	 */
	private static ArrayList<String> firstList;
	/**
	 * Parsed device table: one row per device, 30 string slots each, unused slots left null.
	 * reloadMap reads columns 1 to 8 and the Device List menu reads columns 1 and 2.
	 */
	private static String[][] lastarray;
	/**
	 * Loading dialog shown by logindemo while relod is 0 and dismissed by the response handler.
	 */
	static ProgressDialog progressDialog1 = null;
	/**
	 * SharedPreferences file name; its key "ref" holds the refresh interval in seconds as a
	 * string.
	 */
	public static final String REFRESH_TIME = "refreshtime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Places this screen's layout inside linearContentLayout, which comes from BaseActivity.
		ViewGroup.inflate(this, R.layout.activity_track_map, linearContentLayout);

		// Lifts StrictMode thread checks so disk or network work on the UI thread, such as the
		// settings file read in onResume, is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtHeader.setText("RealTime Tracking");
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Marks Realtime Tracking as the active tab by showing only its underline.
		txtlineAll.setVisibility(TextView.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(TextView.VISIBLE);
		txtlineDeviceList.setVisibility(TextView.INVISIBLE);
		txtlineReport.setVisibility(TextView.INVISIBLE);
		txtlineAboutUs.setVisibility(TextView.INVISIBLE);

		cint = this;
		// googleMap is static and shared with the static reloadMap, so it is reassigned each time
		// the activity is created.
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);

		// Marker popups keep the default frame and fill it from markerwindow with the marker title
		// (device name) and snippet (date and speed text built in reloadMap).
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			// Use default InfoWindow frame
			@Override
			public View getInfoWindow(Marker args) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Getting view from the layout file markerwindow
				View v = getLayoutInflater().inflate(R.layout.markerwindow, null);
				TextView devicename = (TextView) v.findViewById(R.id.tv_title);
				TextView item_detail = (TextView) v.findViewById(R.id.tv_location);
				String title = marker.getTitle();
				String item_description = marker.getSnippet();
				devicename.setText(title);
				item_detail.setText(item_description);

				return v;

			}
		});
		// The settings button opens the same options menu that onCreateOptionsMenu builds.
		btnSetting.setVisibility(Button.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});


	}

	/**
	 * Starts one device-list fetch. Only the first load after a reset (relod 0) shows a blocking
	 * dialog; the HTTP call runs on a new thread and the reply is passed as message 2 to
	 * grpmessageHandler2.
	 */
	protected static void logindemo(String urllogin) {
		System.out.println("Getting Device List Method");
		if (relod == 0) {
			progressDialog1 = ProgressDialog.show(context11, "Load Map!!!", "Please Wait...");
		}
		new Thread() {
			String grptext;

			@Override
			public void run() {
				grptext = "";
				// On any exception no Bundle is attached, so the handler reads an empty string;
				// makeDeviceArray then throws on substring(1, -1), that is caught below and the
				// dialog is still dismissed.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				try {
					grptext = CustomHttpClient.executeHttpGet(urllogin);
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
				} catch (IOException e) {
					grptext = "";
					e.printStackTrace();
				} catch (Exception e) {
					grptext = "";
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(grpresp);
			};

			// Created while the Thread object is constructed, on the thread that called logindemo,
			// so handleMessage runs on that thread's looper and not on the worker.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						String grpsms = grpmsg2.getData().getString("text", "").trim();
						// Html.fromHtml strips markup and decodes entities in the body before it
						// is parsed.
						String grpsms2 = Html.fromHtml(grpsms).toString().trim();

						String response = "" + grpsms2;
						System.out.println("Response = " + response);
						try {
							// Any exception from malformed data is only printed; the dialog below
							// is dismissed either way.
							makeDeviceArray(response);
						} catch (Exception e) {

							e.printStackTrace();
						}
						// progressDialog dismiss
						if (progressDialog1 != null) {
							relod = 1;
							progressDialog1.dismiss();
						}
						break;

					default:
						break;
					}

				}
			};
		}.start();
	}


	/**
	 * Turns a bracketed list of bracketed rows into lastarray. Example: for
	 * [["1","Alpha","car"],["2","Beta","bus"]] the outer brackets are cut, splitting on "[" yields
	 * "1","Alpha","car"], as the first row, removing "]," leaves "1","Alpha","car", and splitting
	 * on commas gives three fields that still carry their quotes, which reloadMap strips.
	 */
	static void makeDeviceArray(String response) {

		// Drops the first and last character, the outer brackets; an input shorter than two
		// characters throws here.
		String newstr = response.substring(1, response.length() - 1);
		firstList = new ArrayList<String>();
		StringTokenizer rowTokenizer = new StringTokenizer(newstr, "[");
		while (rowTokenizer.hasMoreTokens()) {
			String row = rowTokenizer.nextToken().trim().replace("],", "");
			firstList.add(row);
		}
		// Fixed width of 30 columns: a row with more than 30 comma fields throws during the copy
		// below, and shorter rows leave the tail null.
		lastarray = new String[firstList.size()][30];
		for (int i = 0; i < firstList.size(); i++) {
			String row = firstList.get(i);
			List<String> fields = new ArrayList<String>();
			StringTokenizer fieldTokenizer = new StringTokenizer(row, ",");
			while (fieldTokenizer.hasMoreTokens()) {
				String field = fieldTokenizer.nextToken().trim();
				fields.add(field);
			}
			for (int j = 0; j < fields.size(); j++) {
				lastarray[i][j] = fields.get(j);
			}
		}

		// Redraws the map after every parse that gets this far.
		reloadMap();
	}

	/**
	 * Rebuilds all markers from lastarray. With devices chosen in the picker, a row is drawn only
	 * if its "name - description" label or bare name matches a chosen entry ignoring case; with
	 * none chosen, every row is drawn. When lastarray has no rows the map is left untouched.
	 */
	private static void reloadMap() {
		System.out.println("reloadMap Method");
		if (lastarray.length > 0) {
			googleMap.clear();
			// selected devise
			if (SystemParameters.selectedDevList.size() > 0) {
				List<Marker> markerList = new ArrayList<Marker>();
				for (int k = 0; k < lastarray.length; k++) {
					// Columns 1 and 2 are the quoted name and description; substring drops the
					// first and last character, which matches the Device List label when the
					// quotes sit only at the ends.
					String carname = lastarray[k][1].substring(1, lastarray[k][1].length() - 1);
					String cardescri = lastarray[k][2].substring(1, lastarray[k][2].length() - 1);
					String devname = carname + " - " + cardescri;
					for (int k2 = 0; k2 < SystemParameters.selectedDevList.size(); k2++) {
						if (devname.equalsIgnoreCase(SystemParameters.selectedDevList.get(k2))
								|| carname.equalsIgnoreCase(SystemParameters.selectedDevList.get(k2))) {
							// Columns 3 and 4 are latitude and longitude, 6 and 7 the date parts
							// joined with ", ", and 8 the speed.
							String latstr = lastarray[k][3].replace("\"", "");
							String lonstr = lastarray[k][4].replace("\"", "");
							String date1 = lastarray[k][6] + ", " + lastarray[k][7];
							date1 = date1.replace("\"", "");
							String speed = lastarray[k][8].replace("\"", "");
							String ignition = lastarray[k][9].replace("\"", "");
							ignition = ignition.trim();
							// Each coordinate needs more than four characters after quote removal,
							// so "0" or an empty value skips the row while "12.97" passes; a
							// longer non-numeric value makes parseDouble throw, ending this redraw
							// inside logindemo's try.
							if (latstr.length() > 4 && lonstr.length() > 4) {
								Double lati = Double.parseDouble(latstr);
								Double longi = Double.parseDouble(lonstr);
								LatLng latLng = new LatLng(lati, longi);

								Bitmap drawable = BitmapFactory.decodeResource(context11.getResources(),
										R.drawable.ic_small_greencar_map);
								// The icon follows the first keyword found in this order, so
								// "cargo truck" gets the car icon because "car" is tested before
								// "truck"; a description with none of the words also gets the car
								// icon.
								if (cardescri.toLowerCase().contains("car")) {
									drawable = BitmapFactory.decodeResource(context11.getResources(),
											R.drawable.ic_small_greencar_map);
								} else if (cardescri.toLowerCase().contains("truck")) {
									drawable = BitmapFactory.decodeResource(context11.getResources(),
											R.drawable.ic_small_greentempo_map);
								} else if (cardescri.toLowerCase().contains("bike")) {
									drawable = BitmapFactory.decodeResource(context11.getResources(),
											R.drawable.ic_small_greenbike_map);
								} else if (cardescri.toLowerCase().contains("bus")) {
									drawable = BitmapFactory.decodeResource(context11.getResources(),
											R.drawable.bus_runningmap);
								} else if (cardescri.toLowerCase().contains("person")) {
									drawable = BitmapFactory.decodeResource(context11.getResources(),
											R.drawable.personal_tracker_runningmap);
								} else {
									drawable = BitmapFactory.decodeResource(context11.getResources(),
											R.drawable.ic_small_greencar_map);
								}

								// Snippet for the info window; a speed field of 45 becomes the
								// line "Speed: 45 km/hr".
								String msg = new StringBuilder("Date: ").append(date1).append('\n').append("Speed: ")
										.append(speed).append(" km/hr").append('\n').append("Location: ").toString();
								if (latLng.equals("")) {
									System.out.println("No data Found");
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(context11);
									// Setting Dialog Title
									alertDialog.setTitle("Alert");
									// Setting Dialog Message
									alertDialog.setMessage("No Data Found");
									// Setting Positive "OK" Btn
									alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									alertDialog.show();
								} else {
									System.out.println("Vehicle Detected");
									// Drawn markers are collected so the camera can be fitted to
									// them; a map shows one info window at a time, so the last
									// marker drawn keeps its window open.
									Marker mar = googleMap.addMarker(new MarkerOptions().position(latLng).title(carname)
											.snippet(msg).icon(BitmapDescriptorFactory.fromBitmap(drawable)));
									markerList.add(mar);
									mar.showInfoWindow();
								}
							}
						}
					}
				}
				// In this class markerbound becomes 1 only on the device picker's OK, and
				// setAllMarkerInOneView resets it, so the camera is fitted once per selection and
				// timed refreshes leave it where the user put it.
				if (SystemParameters.markerbound == 1) {
					setAllMarkerInOneView(markerList);
				}
			} else {
				// No devices chosen: the same drawing as above for every row, with no name filter.
				List<Marker> markerList = new ArrayList<Marker>();
				for (int k = 0; k < lastarray.length; k++) {
					String latstr = lastarray[k][3].replace("\"", "");
					String lonstr = lastarray[k][4].replace("\"", "");
					String date1 = lastarray[k][6] + ", " + lastarray[k][7];
					date1 = date1.replace("\"", "");
					String speed = lastarray[k][8].replace("\"", "");
					String ignition = lastarray[k][9].replace("\"", "");
					ignition = ignition.trim();
					if (latstr.length() > 4 && lonstr.length() > 4) {
						String carname = lastarray[k][1].substring(1, lastarray[k][1].length() - 1);
						Double lati = Double.parseDouble(latstr);
						Double longi = Double.parseDouble(lonstr);
						LatLng latLng = new LatLng(lati, longi);
						String cardescri = lastarray[k][2].substring(1, lastarray[k][2].length() - 1);
						Bitmap drawable = BitmapFactory.decodeResource(context11.getResources(),
								R.drawable.ic_small_greencar_map);
						if (cardescri.toLowerCase().contains("car")) {
							drawable = BitmapFactory.decodeResource(context11.getResources(),
									R.drawable.ic_small_greencar_map);
						} else if (cardescri.toLowerCase().contains("truck")) {
							drawable = BitmapFactory.decodeResource(context11.getResources(),
									R.drawable.ic_small_greentempo_map);
						} else if (cardescri.toLowerCase().contains("bike")) {
							drawable = BitmapFactory.decodeResource(context11.getResources(),
									R.drawable.ic_small_greenbike_map);
						} else if (cardescri.toLowerCase().contains("bus")) {
							drawable = BitmapFactory.decodeResource(context11.getResources(),
									R.drawable.bus_runningmap);
						} else if (cardescri.toLowerCase().contains("person")) {
							drawable = BitmapFactory.decodeResource(context11.getResources(),
									R.drawable.personal_tracker_runningmap);
						} else {
							drawable = BitmapFactory.decodeResource(context11.getResources(),
									R.drawable.ic_small_greencar_map);
						}

						String msg = new StringBuilder("Date: ").append(date1).append('\n').append("Speed: ")
								.append(speed).append(" km/hr").append('\n').append("Location: ").toString();
						if (latLng.equals("")) {
							System.out.println("No data Found");
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(context11);
							// Setting Dialog Title
							alertDialog.setTitle("Alert");
							// Setting Dialog Message
							alertDialog.setMessage("No Data Found");
							// Setting Positive "OK" Btn
							alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alertDialog.show();
						} else {
							System.out.println("Vehicle Detected");
							Marker mar = googleMap.addMarker(new MarkerOptions().position(latLng).title(carname)
									.snippet(msg).icon(BitmapDescriptorFactory.fromBitmap(drawable)));
							markerList.add(mar);
							mar.showInfoWindow();
						}
					}
				}
				if (SystemParameters.markerbound == 1) {
					setAllMarkerInOneView(markerList);
				}
			}
		}
	}

	/**
	 * Moves the camera to show each marker in the list and needs at least one, since
	 * LatLngBounds.Builder.build() throws when nothing was included. One marker gets zoom 14
	 * centred on it, because bounds around a single point have no extent; two or more get their
	 * bounds with 100 px padding. Both animate over 2000 ms.
	 */
	private static void setAllMarkerInOneView(List<Marker> markerList) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int i = 0; i < markerList.size(); i++) {
			builder.include(markerList.get(i).getPosition());
		}
		LatLngBounds bounds = builder.build();
		if (markerList.size() == 1) {
			LatLng latLng = markerList.get(0).getPosition();
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14), 2000, null);
		} else {
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
			googleMap.animateCamera(cu, 2000, null);
		}
		// Cleared so later refreshes do not refit the camera.
		SystemParameters.markerbound = 0;
	}

	/**
	 * Device picker over the labels in items. Rows start checked from
	 * SystemParameters.selecDevPosition, or all rows when nothing is saved; OK writes the checked
	 * labels and their positions back, so reopening shows the same choice.
	 */
	private void showPopUp(String[] items) {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(cint);
		helpBuilder.setTitle("");

		View popupLayout = getLayoutInflater().inflate(R.layout.alertpopup, null);
		helpBuilder.setView(popupLayout);
		final AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();

		okbtn = (Button) popupLayout.findViewById(R.id.okBtn);
		cancelbtn = (Button) popupLayout.findViewById(R.id.cancelBtn);
		selectallbtn = (Button) popupLayout.findViewById(R.id.selectBtn);
		clearallbtn = (Button) popupLayout.findViewById(R.id.clearallBtn);

		jobList = (ListView) popupLayout.findViewById(R.id.list);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(cint,
				android.R.layout.simple_list_item_multiple_choice, items);
		jobList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		jobList.setAdapter(adapter);
		System.out.println("selecdev array size = " + SystemParameters.selecDevPosition.size());
		if (SystemParameters.selecDevPosition.size() > 0) {
			System.out.println("seldevpos size > 0 if condition");
			for (int i = 0; i < SystemParameters.selecDevPosition.size(); i++) {
				jobList.setItemChecked(SystemParameters.selecDevPosition.get(i), true);
			}
		} else {
			System.out.println("seldevpos size <= 0 else condition");
			for (int i = 0; i < jobList.getCount(); i++) {
				jobList.setItemChecked(i, true);
			}
		}
		adapter.notifyDataSetChanged();

		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				// Both lists are rebuilt together, so entry i of selectedDevList belongs to
				// position i of selecDevPosition.
				SystemParameters.selectedDevList.clear();
				SystemParameters.selecDevPosition.clear();
				for (int i = 0; i < jobList.getCount(); i++) {
					if (jobList.isItemChecked(i)) {
						SystemParameters.selectedDevList.add(items[i]);
						SystemParameters.selecDevPosition.add(i);
					}
				}
				System.out.println("selected array position = " + SystemParameters.selecDevPosition);
				Toast.makeText(cint, SystemParameters.selectedDevList.size() + " Devices Selected.", Toast.LENGTH_SHORT)
						.show();
				helpDialog.dismiss();
				// With at least one device checked, the loop restarts at once with the loading
				// dialog and a one-time camera fit. With none checked the lists stay empty,
				// nothing reloads now, and the next timed refresh draws every device.
				if (SystemParameters.selectedDevList != null && SystemParameters.selectedDevList.size() > 0) {
					SystemParameters.markerbound = 1;
					relod = 0;
					handy.removeCallbacks(runnery);
					handy.post(runnery);
				}
			}
		});

		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});

		selectallbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				for (int i = 0; i < jobList.getCount(); i++) {
					jobList.setItemChecked(i, true);
				}
				adapter.notifyDataSetChanged();
			}
		});

		clearallbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < jobList.getCount(); i++) {
					jobList.setItemChecked(i, false);
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Hides, dismisses and forgets the download dialog; afterwards progress updates are ignored
	 * because progressDialogm is null.
	 */
	public void dismissCurrentProgressDialog() {
		if (progressDialogm != null) {
			progressDialogm.hide();
			progressDialogm.dismiss();
			progressDialogm = null;
		}
	}

	public void displayMessage(String message) {
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles download and connection events by the MMESSAGE_ codes, reading arg1 for the maximum
	 * and progress and obj for file names, URLs and error text. Each new dialog first dismisses
	 * the current one, so only one is shown at a time.
	 */
	public Handler activityHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String pdTitle;
			String pdMsg;
			switch (msg.what) {
			case MMESSAGE_DOWNLOAD_STARTED:
				if ((msg.obj != null) && (msg.obj instanceof String)) {

					int maxValue = msg.arg1;
					String fileName = (String) msg.obj;

					pdTitle = getString(R.string.progress_dialog_title_downloading);
					pdMsg = getString(R.string.progress_dialog_message_prefix_downloading);
					pdMsg += " " + fileName;

					dismissCurrentProgressDialog();
					progressDialogm = new ProgressDialog(TrackMap.this);
					progressDialogm.setTitle(pdTitle);
					progressDialogm.setMessage(pdMsg);
					progressDialogm.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialogm.setProgress(0);
					progressDialogm.setMax(maxValue);

					// Cancelling the dialog sends MMESSAGE_DOWNLOAD_CANCELED back to this handler,
					// which interrupts the downloader.
					Message newMsg = Message.obtain(this, MMESSAGE_DOWNLOAD_CANCELED);
					progressDialogm.setCancelMessage(newMsg);
					progressDialogm.setCancelable(true);
					progressDialogm.show();
				}
				break;

			case MMESSAGE_UPDATE_PROGRESS_BAR:
				if (progressDialogm != null) {
					int currentProgress = msg.arg1;
					progressDialogm.setProgress(currentProgress);
				}
				break;

			case MMESSAGE_DOWNLOAD_COMPLETE:
				dismissCurrentProgressDialog();
				displayMessage(getString(R.string.user_message_download_complete));
				FileInputStream fis;
				try {
					// Re-reads the now downloaded settings file and refreshes deviceUrl, so the
					// next runnery pass uses the site it names.
					fis = new FileInputStream(getFileStreamPath(SystemParameters.filename));
					ReadPropertiesFile.deviceNames.clear();
					ReadPropertiesFile.makeSettings(fis);
					deviceUrl = ReadPropertiesFile.deviceSettings.get("device.site");

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;

			case MMESSAGE_DOWNLOAD_CANCELED:
				if (downloaderThreadm != null) {
					downloaderThreadm.interrupt();
				}
				dismissCurrentProgressDialog();
				displayMessage(getString(R.string.user_message_download_canceled));
				break;

			case MMESSAGE_CONNECTING_STARTED:
				if ((msg.obj != null) && (msg.obj instanceof String)) {
					String url = (String) msg.obj;

					// truncate the url
					if (url.length() > 16) {
						String tUrl = url.substring(0, 15);
						tUrl += "...";
						url = tUrl;
					}

					pdTitle = getString(R.string.progress_dialog_title_connecting);
					pdMsg = getString(R.string.progress_dialog_message_prefix_connecting);
					pdMsg += " " + url;

					dismissCurrentProgressDialog();
					progressDialogm = new ProgressDialog(TrackMap.this);
					progressDialogm.setTitle(pdTitle);
					progressDialogm.setMessage(pdMsg);
					progressDialogm.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialogm.setIndeterminate(true);

					Message newMsg = Message.obtain(this, MMESSAGE_DOWNLOAD_CANCELED);
					progressDialogm.setCancelMessage(newMsg);
					progressDialogm.show();
				}
				break;

			case MMESSAGE_ENCOUNTERED_ERROR:
				if ((msg.obj != null) && (msg.obj instanceof String)) {
					String errorMessage = (String) msg.obj;
					dismissCurrentProgressDialog();
					displayMessage(errorMessage);
				}
				break;

			default:
				break;
			} // end switch
		}
	};

	/**
	 * Refresh loop body: one fetch, then a repost of itself after the stored interval. Example:
	 * "600" gives 600 × 1000 = 600000 ms, and a value that is not a number falls back to 30000 ms.
	 * If anything before postDelayed throws, the outer catch prints it and the loop stops until
	 * restarted; otherwise it ends only when removeCallbacks is called, as in onPause.
	 */
	static Runnable runnery = new Runnable() {
		public void run() {
			try {

				System.out.println("thread start");
				logindemo(deviceUrl + SystemParameters.ManagerId);

				// refresh interval in seconds, as stored by the Refresh Time dialog
				SharedPreferences sharedprefref = cint.getSharedPreferences(REFRESH_TIME, Context.MODE_PRIVATE);
				String radref1 = sharedprefref.getString("ref", "30");

				long reftime;
				try {
					reftime = Long.parseLong(radref1) * 1000;
				} catch (Exception ex) {
					reftime = 30 * 1000;
				}

				handy.postDelayed(runnery, reftime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Download dialog driven by activityHandler1; null when none is showing.
	 */
	private ProgressDialog progressDialogm;
	/**
	 * Thread started by onResume when the settings file is missing; interrupted on cancel.
	 */
	private Thread downloaderThreadm;
	/**
	 * Radio button checked in the refresh dialog, read for the confirmation toast.
	 */
	private RadioButton rdBtnRefreshtm;

	/**
	 * Item ids 1, 2 and 3 are matched in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 1, 1, "Device List").setIcon(R.drawable.gps);
		menu.add(0, 2, 2, "Refresh Time").setIcon(R.drawable.refresh);
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);
		return super.onCreateOptionsMenu(menu);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Dialog viewDialog;
		switch (item.getItemId()) {
		case 1:
			// Labels are name and description with every quote removed, joined by " - ", the form
			// reloadMap compares against, so a checked label selects that device.
			if (lastarray != null && lastarray.length > 0) {
				items = new String[lastarray.length];
				for (int i = 0; i < lastarray.length; i++) {
					items[i] = lastarray[i][1].replace("\"", "") + " - " + lastarray[i][2].replace("\"", "");
				}
				showPopUp(items);
			} else {
				Toast.makeText(cint, "No Device Found!!!", Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:

			// Refresh Time dialog: fills the screen over a dimmed background with no title bar.
			viewDialog = new Dialog(context11);
			viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = layoutInflater.inflate(R.layout.activity_refreshtime, null);
			viewDialog.setContentView(dialogView);

			final RadioButton rd30sec = (RadioButton) dialogView.findViewById(R.id.rd30sec);
			final RadioButton rd1mnt = (RadioButton) dialogView.findViewById(R.id.rd1mnt);
			final RadioButton rd10mnt = (RadioButton) dialogView.findViewById(R.id.rd10mnt);
			final RadioButton rd30mnt = (RadioButton) dialogView.findViewById(R.id.rd30mnt);
			final RadioButton rd1hr = (RadioButton) dialogView.findViewById(R.id.rd1hr);

			viewDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT);

			viewDialog.show();
			SharedPreferences sharedpref = getSharedPreferences(REFRESH_TIME, MODE_PRIVATE);
			// Pre-checks the radio button matching the stored seconds; a stored value outside the
			// five choices leaves none checked.
			String radref = sharedpref.getString("ref", "30");
			if (radref.equalsIgnoreCase("30")) {
				rd30sec.setChecked(true);
				System.out.println("Radio 30 second saved");
			} else if (radref.equalsIgnoreCase("60")) {
				rd1mnt.setChecked(true);
				System.out.println("Radio 1 mint saved");
			} else if (radref.equalsIgnoreCase("600")) {
				rd10mnt.setChecked(true);
				System.out.println("Radio 10 mint saved");
			} else if (radref.equalsIgnoreCase("1800")) {
				rd30mnt.setChecked(true);
				System.out.println("Radio 30 mint saved");
			} else if (radref.equalsIgnoreCase("3600")) {
				rd1hr.setChecked(true);
				System.out.println("Radio 1 hour saved");
			}

			final RadioGroup radioGroupRefreshTime = (RadioGroup) viewDialog.findViewById(R.id.radioGroupRefreshTime);

			Button btnSubmit = (Button) viewDialog.findViewById(R.id.btnSubmit);
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					int selectedItem = radioGroupRefreshTime.getCheckedRadioButtonId();
					System.out.println("position is: " + selectedItem);
					// getting selected value from radio button
					rdBtnRefreshtm = (RadioButton) viewDialog.findViewById(selectedItem);
					SharedPreferences sharePref = getSharedPreferences(REFRESH_TIME, MODE_PRIVATE);
					SharedPreferences.Editor edit = sharePref.edit();
					// map the checked button id to its position in the list of choices
					RadioButton[] choices = { rd30sec, rd1mnt, rd10mnt, rd30mnt, rd1hr };
					int position = -1;
					for (int i = 0; i < choices.length; i++) {
						if (choices[i].getId() == selectedItem) {
							position = i;
						}
					}
					// Each case stores 30, 60, 600, 1800 or 3600 seconds and restarts the loop;
					// post only queues runnery, so when handy is bound to the main looper it runs
					// after this click handler has committed the new value.
					switch (position) {
					case 0:
						handy.removeCallbacks(runnery);
						edit.putString("ref", "30");
						handy.post(runnery);
						break;
					case 1:
						handy.removeCallbacks(runnery);
						edit.putString("ref", "60");
						handy.post(runnery);
						break;
					case 2:
						handy.removeCallbacks(runnery);
						edit.putString("ref", "600");
						handy.post(runnery);
						break;
					case 3:
						handy.removeCallbacks(runnery);
						edit.putString("ref", "1800");
						handy.post(runnery);
						break;
					case 4:
						handy.removeCallbacks(runnery);
						edit.putString("ref", "3600");
						handy.post(runnery);
						break;
					}
					edit.commit();
					// The next fetch shows the loading dialog again.
					relod = 0;
					Toast.makeText(getApplication(), "Refresh Time = " + rdBtnRefreshtm.getText(),
							Toast.LENGTH_SHORT).show();

					viewDialog.dismiss();

				}
			});

			break;

		// Toggles between satellite and normal map; SystemParameters.satview records which one is
		// showing.
		case 3:
			if (SystemParameters.satview == false) {
				SystemParameters.satview = true;
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else {
				SystemParameters.satview = false;
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
			break;

		}
		return false;
	}

	@Override
	protected void onPause() {
		// Stopping the loop here halts fetching while the screen is hidden; relod 0 brings the
		// loading dialog back on return.
		super.onPause();
		System.out.println("on pause");
		relod = 0;
		handy.removeCallbacks(runnery);
	}


	@Override
	protected void onResume() {

		// Each resume starts with no downloader or dialog tracked, then loads the settings and
		// restarts the refresh loop at once.
		downloaderThreadm = null;
		progressDialogm = null;
		// Check for existence of the settings file:
		// if found, parse it, else download it
		FileInputStream fis;
		try {
			fis = new FileInputStream(getFileStreamPath(SystemParameters.filename));
			ReadPropertiesFile.deviceNames.clear();
			ReadPropertiesFile.makeSettings(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// File not found, download it
			String urlInput = SystemParameters.deviceLink;
			downloaderThreadm = new DownloaderThreadMain(TrackMap.this, urlInput);
			downloaderThreadm.start();

		}
		// When the file was missing, the download has only just started, so this reads whatever
		// deviceSettings already holds; the handler reads it again once the download completes.
		deviceUrl = ReadPropertiesFile.deviceSettings.get("device.site");
		// Restarts the loop immediately with the loading dialog; removeCallbacks first keeps a
		// still-queued pass from becoming a second loop.
		relod = 0;
		handy.removeCallbacks(runnery);
		handy.post(runnery);
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Back closes this screen and opens HomeActivity with a slide animation in place of the
		   // default back navigation.
		   if(keyCode==KeyEvent.KEYCODE_BACK)
		   {
			   finish();
			   Intent intentRegister=new Intent(TrackMap.this,HomeActivity.class);
			 	   startActivity(intentRegister);
				   overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 		   
			}
		   return true;

}
}
