/*
 * Shows one device's recorded track for a single day on a Google Map, with a date bar to step back
 * or forward a day or pick a date. Each date change rebuilds a request URL from the device id
 * stored in default shared preferences and the date, and starts a PlayBackAsyncTask. The task
 * downloads a JSON array into playBackList off the UI thread, then redraws the map through
 * setUpMap. The shared Calendar c, the formatter df and the string formattedDate carry the current
 * date between the buttons, the picker and the display.
 */
package com.Zenrilio.Management.KrishTracking;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PlayBackPlottingDeviceList extends BaseActivity {

	private GoogleMap googleMap;
	Button btn_Date_Previous, btn_Date_Next;
	TextView txt_currentDate;
	static final int DATE_DIALOG_ID = 0;
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * Shared by the Previous and Next handlers, which reset it from the displayed text before
	 * shifting it, so its own state never drifts from what the user sees.
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set to today's date when the activity object is built, so the first fetch in onCreate can
	 * use it before any view exists.
	 */
	String formattedDate = df.format(c.getTime());
	public static String formatLat, formatLong;
	/**
	 * Filled by the background task and read by setUpMap on the UI thread; each fetch clears it
	 * first, so it only ever holds one day's points.
	 */
	LinkedList<ModelClassPlayBack> playBackList = new LinkedList<ModelClassPlayBack>();

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_play_back_plotting_device_list, linearContentLayout);
		txtHeader.setText("PlayBack Tracking");

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);
		btnSetting.setVisibility(View.GONE);
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});

		// Markers, info windows, polylines and map type all go through this one map reference, so
		// it must be set before the fetch result arrives.
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.clear();

		// device id
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
		// With no stored id the default empty string is put into the URL as it is, and the request
		// still goes out.
		String alldid = sharedPrefs.getString("did_viewmap", "");
		String did = alldid;

		final String strUrl = "http://fleet.example/playbackdata.jsp?opr=getplayback&did=<did>&date=<date>";
		// Only the first occurrence of each placeholder matters here, as the template holds each
		// one once; the date must be in yyyy-MM-dd form to match the formatter.
		String newJsonURL = strUrl.replace("<did>", did).replace("<date>", formattedDate);
		System.out.println("JSON:" + newJsonURL);

		PlayBackAsyncTask ptask = new PlayBackAsyncTask();
		ptask.execute(newJsonURL);

		System.out.println("DID:" + did);

		txt_currentDate = (TextView) findViewById(R.id.txt_currentDate);
		btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);
		txt_currentDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		btn_Date_Previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Works from the label text rather than from formattedDate, so whatever date is
				// shown is the base for the step; if parsing fails, formattedDate keeps its old
				// value and the same day is fetched again.
				String curdt = txt_currentDate.getText().toString().trim();

				try {
					Date dt = df.parse(curdt);
					c.setTime(dt);
					// Calendar handles rollover, so stepping back from day 1 of a month lands on
					// the last day of the month before.
					c.add(Calendar.DATE, -1);
					formattedDate = df.format(c.getTime());

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// device id
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				String did = alldid;
				System.out.println("prev date==" + formattedDate);
				// The label is updated before the fetch so the next button press parses the new
				// date.
				txt_currentDate.setText(formattedDate);
				final String strUrl = "http://fleet.example/playbackdata.jsp?opr=getplayback&did=<did>&date=<date>";

				String newJsonURL = strUrl.replace("<did>", did).replace("<date>", formattedDate);
				System.out.println("JSON:" + newJsonURL);

				PlayBackAsyncTask ptask = new PlayBackAsyncTask();
				ptask.execute(newJsonURL);

			}
		});

		btn_Date_Next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String curdt = txt_currentDate.getText().toString().trim();

				try {
					Date dt = df.parse(curdt);
					c.setTime(dt);
					// Same as Previous but one day forward; the last day of a month rolls over to
					// day 1 of the next.
					c.add(Calendar.DATE, +1);
					formattedDate = df.format(c.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// device id
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				String did = alldid;
				Log.v("NEXT DATE : ", formattedDate);

				txt_currentDate.setText(formattedDate);

				final String strUrl = "http://fleet.example/playbackdata.jsp?opr=getplayback&did=<did>&date=<date>";
				String newJsonURL = strUrl.replace("<did>", did).replace("<date>", formattedDate);
				System.out.println("JSON:" + newJsonURL);

				PlayBackAsyncTask ptask = new PlayBackAsyncTask();
				ptask.execute(newJsonURL);

			}
		});

		// These fields seed the date picker and are only changed by the picker itself, so Previous
		// and Next do not move the picker's starting day.
		final Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		// Must run after txt_currentDate is looked up, since it writes the label; it recomputes
		// today's date into formattedDate.
		updateDisplay();

		// Opening any marker's window also moves the camera to that marker at zoom 14, so each
		// showInfoWindow call in setUpMap pans the map.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			// Because this returns a full view, the Maps library uses it for the whole window and
			// does not call getInfoContents.
			@Override
			public View getInfoWindow(Marker marker) {
				LatLng latlongnew = marker.getPosition();
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlongnew, 14.0f));
				View markerwindow = getLayoutInflater().inflate(R.layout.markerwindow, null);

				// Getting references to the title and snippet TextViews
				TextView tv_title = (TextView) markerwindow.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) markerwindow.findViewById(R.id.tv_location);
				String title_string = marker.getTitle();
				String snip_string = marker.getSnippet();
				tv_title.setText(title_string);
				tv_location.setText(snip_string);

				// Returning the view containing InfoWindow contents
				return markerwindow;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Getting the position from the marker
				LatLng latlongnew = marker.getPosition();
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlongnew, 14.0f));
				View markerwindow = getLayoutInflater().inflate(R.layout.markerwindow, null);

				// Getting references to the title and snippet TextViews
				TextView tv_title = (TextView) markerwindow.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) markerwindow.findViewById(R.id.tv_location);
				String title_string = marker.getTitle();
				String snip_string = marker.getSnippet();
				tv_title.setText(title_string);
				tv_location.setText(snip_string);

				// Returning the view containing InfoWindow contents
				return markerwindow;
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setUpMap() {

		// snip is rebuilt for each point from its speed and device date, with a line break between
		// the two parts.
		String snip = "";
		String date;
		String speed;

		// Clearing first removes the previous day's markers and lines, so each fetch result
		// replaces rather than adds to the map.
		googleMap.clear();

		// Points whose latitude is empty are skipped before the index checks, so if the entry at
		// index 0 or at the last index lacks a position, no start or end marker is drawn for that
		// track.
		for (int i = 0; i < playBackList.size(); i++) {
			// points without a position get no marker
			if (playBackList.get(i).getLatitude().equalsIgnoreCase("")) {
				continue;
			}
			// Index 0 gets the start icon, the last index the end icon, and everything between the
			// plain icon; every marker takes its title from the stored device name.
			if (i == 0) {
				// Start marker for the first point
				ModelClassPlayBack mcat = playBackList.get(i);

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				final String did = alldid;

				System.out.println("Device ID: " + did);
				String latitude = mcat.getLatitude();
				System.out.println("Latitude is: " + latitude);
				String longitude = mcat.getLangitude();
				System.out.println("Longitude is: " + longitude);
				speed = mcat.getSpeed();
				System.out.println("Speed is: " + speed);
				date = mcat.getDeviceDate();
				String latstr = latitude;
				System.out.println("lat is:" + latstr);
				String longstr = longitude;
				System.out.println("long is:" + longstr);
				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);
				LatLng pos = new LatLng(latd, longd);

				snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
				String dName = sharedPrefs.getString("dname_viewmap", "");
				Marker mp = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start)).title(dName)
						.snippet(snip));
				// The Maps library keeps only one info window open, so after the loop the window
				// and the camera rest on the last marker drawn.
				mp.showInfoWindow();

			} else if (i == playBackList.size() - 1) {

				// End marker for the last point
				ModelClassPlayBack mcat = playBackList.get(i);

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				final String did = alldid;

				System.out.println("Device ID: " + did);
				String latitude = mcat.getLatitude();
				String longitude = mcat.getLangitude();
				speed = mcat.getSpeed();
				date = mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:" + latstr);
				String longstr = longitude;
				System.out.println("long is:" + longstr);
				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);
				LatLng pos = new LatLng(latd, longd);

				snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
				String dName = sharedPrefs.getString("dname_viewmap", "");
				Marker mp = googleMap.addMarker(new MarkerOptions().position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end)).title(dName)
						.snippet(snip));
				mp.showInfoWindow();

			} else {
				// Design and Plotting of marker
				ModelClassPlayBack mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				final String did = alldid;

				System.out.println("Device ID: " + did);
				String latitude = mcat.getLatitude();
				String longitude = mcat.getLangitude();
				speed = mcat.getSpeed();
				date = mcat.getDeviceDate();
				if (!latitude.equalsIgnoreCase("")) {

					String latstr = latitude;
					System.out.println("lat is:" + latstr);
					String longstr = longitude;
					System.out.println("long is:" + longstr);

					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);
					LatLng pos = new LatLng(latd, longd);

					snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
					String dName = sharedPrefs.getString("dname_viewmap", "");
					Marker mp = googleMap
							.addMarker(new MarkerOptions()
									.position(new LatLng(latd, longd))
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maker)).title(dName)
									.snippet(snip));
					mp.showInfoWindow();
				}

			}
		}

		// For creating the polyline

		if (playBackList.size() > 1) {
			System.out.println("ltlglist.size=" + playBackList.size());
			// Draws one two-point red geodesic polyline for each pair of neighbouring entries, not
			// a single line through the whole track.
			for (int i = 0; i < playBackList.size(); i++) {
				if (i > 0) {
					ModelClassPlayBack mcat = playBackList.get(i);
					ModelClassPlayBack mcat2 = playBackList.get(i - 1);
					// skip segments touching a point without a position
					if (mcat.getLatitude().equalsIgnoreCase("") || mcat2.getLatitude().equalsIgnoreCase("")) {
						continue;
					}
					// For example, with four entries where index 2 has no latitude, only the
					// segment between 0 and 1 is drawn; the pairs 1–2 and 2–3 are both skipped.
					String latitude = mcat.getLatitude();
					String longitude = mcat.getLangitude();
					double latd = Double.parseDouble(latitude);
					double longd = Double.parseDouble(longitude);
					LatLng pos = new LatLng(latd, longd);

					String latitude2 = mcat2.getLatitude();
					String longitude2 = mcat2.getLangitude();
					double latd2 = Double.parseDouble(latitude2);
					double longd2 = Double.parseDouble(longitude2);
					LatLng pos2 = new LatLng(latd2, longd2);

					// Points are added current first, then previous; the order does not change how
					// a two-point line looks.
					PolylineOptions po = new PolylineOptions().add(pos, pos2).width(5).color(Color.RED).geodesic(true);
					googleMap.addPolyline(po);
				}
			}
		}

	}

	/**
	 * Returns true only when the server answers HTTP 200 and the whole body parses as a JSON array
	 * of point objects.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user waits for the request to finish before
			// touching the date controls again.
			progressDialog = new ProgressDialog(PlayBackPlottingDeviceList.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			boolean result = false;

			try {

				// Cleared before the request is made, so a failed fetch leaves the list empty and
				// the map is later cleared with nothing drawn.
				playBackList.clear();

				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();

				System.out.println("web status==" + status);

				// Any other status leaves the list empty and returns false without reading the
				// body.
				if (status == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					System.out.println("Line===>" + data);
					JSONArray jarray = new JSONArray(data);

					// Each object must hold all six keys, including the spelling "langitude"; a
					// missing key throws JSONException partway through, leaving the points read so
					// far in the list while the result stays false.
					for (int k = 0; k < jarray.length(); k++) {
						JSONObject jo = jarray.getJSONObject(k);

						ModelClassPlayBack playBack = new ModelClassPlayBack();
						playBack.setDeviceId(jo.getString("deviceId"));
						playBack.setLatitude(jo.getString("latitude"));
						playBack.setLangitude(jo.getString("langitude"));
						playBack.setSpeed(jo.getString("speed"));
						playBack.setDeviceDate(jo.getString("DeviceDate"));
						playBack.setDigital_2(jo.getString("digital_2"));
						playBackList.add(playBack);
					}

					result = true;

				} else {

					result = false;
				}

			} catch (IOException e) {
				// Network and parse failures are only logged; the caller learns of them through
				// the false result.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			System.out.println("enter in ...........onPostexecute");
			// Dismissed before anything else so the alert and the map redraw are not hidden behind
			// the loading dialog.
			progressDialog.dismiss();

			// An empty list, whether from a failed request or a day with no points, raises the "No
			// Data Found" alert.
			if (playBackList.size() <= 0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlayBackPlottingDeviceList.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Data Found");
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
				progressDialog.dismiss();

				if (!result) {
					Toast.makeText(PlayBackPlottingDeviceList.this.getApplicationContext(),
							"Unable to fetch data from server", Toast.LENGTH_LONG).show();
				}
			}

			// Runs in every case, so an empty or partial list still clears the map and draws
			// whatever points are present.
			setUpMap();

			if (!result) {
				Toast.makeText(PlayBackPlottingDeviceList.this.getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}

	// The callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Invoked by the DatePickerDialog from onCreateDialog when the user confirms a date.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, as in Calendar, so 1 is added wherever the month is
			// shown.
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			// updateDisplay runs before displayToast because the toast reads the label text, which
			// must already show the new date.
			updateDisplay();
			displayToast();
			String mth = "";
			// Pads one-digit months and days with a leading zero: month index 8 becomes "09",
			// index 9 becomes "10", and day 7 becomes "07".
			if ((pMonth + 1) < 10) {
				mth = "0";
			}

			String dth = "";
			if (pDay < 10) {
				dth = "0";
			}

			// device id
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
			String alldid = sharedPrefs.getString("did_viewmap", "");
			String did = alldid;
			// Gives the same yyyy-MM-dd string that updateDisplay just set, which df can parse
			// back when Previous or Next is pressed.
			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;
			txt_currentDate.setText(formattedDate);
			System.out.println("txt cur date==" + formattedDate);

			final String strUrl1 = "http://fleet.example/playbackdata.jsp?opr=getplayback&did=<did>&date=<date>";
			String newJsonURL1 = strUrl1.replace("<did>", did).replace("<date>", formattedDate);
			System.out.println("JSON:" + newJsonURL1);

			// Starts a fresh task for the picked date; AsyncTask instances run only once, so each
			// fetch needs a new one.
			PlayBackAsyncTask p = new PlayBackAsyncTask();
			p.execute(newJsonURL1);
		}
	};

	/**
	 * Builds the label from pYear, pMonth and pDay, with the same zero padding as the picker
	 * handler, and overwrites formattedDate with it.
	 */
	private void updateDisplay() {
		String mth = "";
		if ((pMonth + 1) < 10) {
			mth = "0";
		}

		String dth = "";
		if (pDay < 10) {
			dth = "0";
		}
		formattedDate = new StringBuilder().append(pYear).append("-").append(mth).append((pMonth + 1)).append("-")
				.append(dth).append(pDay).toString();
		txt_currentDate.setText(formattedDate);
	}

	@SuppressWarnings("deprecation")
	private void displayToast() {
		// Uses the label text, so it reports whatever updateDisplay last wrote.
		Toast.makeText(this, new StringBuilder().append("Date choosen is ").append(txt_currentDate.getText()),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called through showDialog when the date label is tapped; the activity keeps the dialog it
	 * creates for this id and reuses it on later taps.
	 */
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
		}
		return null;
	}

	/**
	 * Closes this screen before starting the target, and adds the "from" extra only when a flag is
	 * given, then applies a slide-left transition.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();

		Intent objIntent = new Intent(this, objClass);

		if (flag != null) {
			objIntent.putExtra("from", flag);
		}

		startActivity(objIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Toggles between satellite and normal map type on any menu item; the flag is static, so
		// its value outlives this screen, while the map here starts as normal whatever the flag
		// holds.
		if (!SystemParameters.satview) {
			SystemParameters.satview = true;
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else {
			SystemParameters.satview = false;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back always returns to DeviceListActivity as a new activity after closing this one; Home
		// moves the task to the background, and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlayBackPlottingDeviceList.this.finish();
			Intent intent = new Intent(PlayBackPlottingDeviceList.this, DeviceListActivity.class);
			startActivity(intent);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			handled = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
