/*
 * Replays one device's recorded track for a chosen day and hour range on a Google map. onCreate
 * builds the time window from saved preferences, and PlayBackAsyncTask fetches the points as a
 * JSON array into the shared playBackList. When the fetch finishes, setUpMap drops start and end
 * markers and the map-loaded callback posts runner. runner walks playIndex through the list on a
 * main-thread Handler, drawing a red segment from each point to the next, moving a car marker and
 * adding up distance with distance_Haversine. The Start, Pause and Stop buttons, onPause and
 * onResume only post or cancel that runner and reset the static index and distance.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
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

public class PlayBackDeadListActivity extends BaseActivity {

	/**
	 * Static so the static runner can draw on it; each onCreate replaces it with this activity's
	 * map.
	 */
	private static GoogleMap googleMap;
	/**
	 * Filter values read from MyPref in onCreate; the converter fields hold lowercase copies of
	 * ignition and type.
	 */
	String type = "", speed = "", ignitionConverter = "", typeConverter = "";
	private int pDay;
	private int pMonth;
	private int pYear;

	Button btnStart, btnPause, btnStop, btn_Date_Next, btn_Date_Previous;
	TextView txt_currentDate;
	/**
	 * Holds the MyPref "mode" value, the same key runner reads to choose its step interval.
	 */
	int checkID = 0;
	/**
	 * Main-looper Handler, static so a new instance can cancel a runner still posted by an earlier
	 * one.
	 */
	private static Handler hand;
	/**
	 * Points of the current playback in server order; cleared and refilled by PlayBackAsyncTask,
	 * then read by setUpMap and runner.
	 */
	static LinkedList<ModelClassPlayBackDeadVehicle> playBackList = new LinkedList<ModelClassPlayBackDeadVehicle>();
	/**
	 * Index of the next point runner handles; playback ends once it reaches the list size.
	 */
	private static int playIndex = 0;
	/**
	 * Set to true by Pause and Stop; Start acts only while it is true, and onResume reposts the
	 * runner only while it is false.
	 */
	private boolean strt = false;
	/**
	 * Running kilometres from the first point to the current one; reset in onCreate and by Stop.
	 */
	private static double ttldist = 0;
	/**
	 * Two decimals, e.g. 3.14159 gives "3.14" and 0.5 gives "0.50".
	 */
	private static NumberFormat formatter = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_play_back_dead_list,
				linearContentLayout);
		txtHeader.setText("Dead Vehicle PlayBack Tracking");
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		txtHeader.setTextSize(14);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Cancel any runner left from an earlier instance before resetting the shared index and
		// distance, so it cannot keep stepping through the list.
		if (hand != null)
			hand.removeCallbacks(runner);
		ttldist = 0;
		playIndex = 0;
		hand = new Handler(Looper.getMainLooper());
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);
		btnSetting.setVisibility(View.GONE);

		btnStart = (Button) findViewById(R.id.btnStart);
		btnPause = (Button) findViewById(R.id.btnPause);
		btnStop = (Button) findViewById(R.id.btnStop);
		btnSetting.setVisibility(View.VISIBLE);

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"MyPref", 0);
		String formattedDate = pref.getString("date", "");
		String startTM = pref.getString("start", "");
		String endTM = pref.getString("end", "");
		type = pref.getString("type", "");

		String ignition = pref.getString("ignition", "");

		speed = pref.getString("speed", "");

		ignitionConverter = ignition.toLowerCase();
		typeConverter = type.toLowerCase();

		System.out.println("type= " + type + "\n Ignition= " + ignition
				+ "\nSpeed= " + speed);
		checkID = pref.getInt("mode", 0);

		// The saved hour may have one digit; it is padded so "9" gives "<date> 09:00:00" while
		// "14" gives "<date> 14:00:00".
		if (startTM.length() <= 1) {
			startTM = formattedDate + " " + "0" + startTM + ":00" + ":00";
		} else {
			startTM = formattedDate + " " + startTM + ":00" + ":00";
		}
		// The end uses the last second of the hour, so "9" gives "<date> 09:59:59" and the whole
		// end hour is included.
		if (endTM.length() <= 1) {
			endTM = formattedDate + " " + "0" + endTM + ":59" + ":59";
		} else {
			endTM = formattedDate + " " + endTM + ":59" + ":59";
		}
		System.out.println("start: " + startTM + "\nEnd: " + endTM);

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.map)).getMap();

		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		// The map field is static, so clearing removes anything a previous playback drew.
		googleMap.clear();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context11);
		String alldid = sp.getString("did_viewmap", "");
		String did = alldid;

		// Each value is URL-encoded so the space and colons in the timestamps survive in the query
		// string.
		String strUrl = "https://tracking.example/getandrojson.jsp?opr=getplaybackbytime&did=<did>&sdate=<startdate>&edate=<enddate>"
				.replace("<did>", URLEncoder.encode(did))
				.replace("<startdate>", URLEncoder.encode(startTM))
				.replace("<enddate>", URLEncoder.encode(endTM));
		System.out.println("JSON:" + strUrl);
		// The fetch runs off the main thread; markers and playback only start from onPostExecute.
		new PlayBackAsyncTask().execute(strUrl);

		System.out.println("DID:" + did);

		// Because getInfoWindow always returns a view, the map uses it for the whole window; both
		// methods show the marker title and its multi-line snippet.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				// Getting view from the layout file
				View v = getLayoutInflater().inflate(R.layout.markerwindow,
						null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v
						.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String loc = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(loc);

				return v;

			}

			@Override
			public View getInfoContents(Marker marker) {

				View v = getLayoutInflater().inflate(R.layout.markerwindow,
						null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v
						.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String loc = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(loc);

				return v;
			}
		});

		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start only acts after Pause or Stop. After Stop the index is 0, so markers are
				// redrawn and playback restarts through the map-loaded callback; after Pause the
				// runner resumes from the current index.
				if (strt == true) {
					strt = false;
					if (playIndex == 0) {
						setUpMap();
						googleMap.setOnMapLoadedCallback(omload);
					} else {

						hand.post(runner);
					}
				}
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pause keeps playIndex and ttldist, so Start continues from the same point and
				// total.
				strt = true;
				hand.removeCallbacks(runner);
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stop resets index and distance; drawn segments stay until Start calls setUpMap,
				// which clears the map.
				strt = true;
				hand.removeCallbacks(runner);
				ttldist = 0;
				playIndex = 0;
			}
		});

	}

	/**
	 * Starts playback once the map has rendered, and only with at least two points, since the
	 * first step just advances the index.
	 */
	GoogleMap.OnMapLoadedCallback omload = new GoogleMap.OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			if (null != googleMap) {
				System.out.println("==============onmap loaded calll");
				if (playBackList.size() > 1) {
					hand.post(runner);
				}
			}
		}
	};

	/**
	 * Clears the map and marks the first point with the start icon and the last with the end icon,
	 * each showing speed and date. With one point only the start marker is drawn, and middle
	 * points get nothing. Coordinates go through Double.parseDouble, so a non-numeric value throws
	 * out of this method.
	 */
	private void setUpMap() {
		googleMap.clear();
		for (int i = 0; i < playBackList.size(); i++) {
			if (i == 0) {
				ModelClassPlayBackDeadVehicle mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				String did = alldid;
				System.out.println("Device ID: " + did);
				String latitude = mcat.getLatitude();
				System.out.println("Latitude is: " + latitude);

				String longitude = mcat.getLangitude();
				System.out.println("Longitude is: " + longitude);
				String speed = mcat.getSpeed();
				System.out.println("Speed is: " + speed);
				String date = mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:" + latstr);
				String longstr = longitude;

				System.out.println("long is:" + longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);
				String snip = "Speed: " + speed + " km/hr" + "\n" + "Date: "
						+ date;
				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_marker_start))
						.title(DeadVehicleListActivity.dName).snippet(snip));
				// A Google map shows one info window at a time, so the end marker's window
				// replaces this one when there are two or more points.
				marker.showInfoWindow();

			} else if (i == playBackList.size() - 1) {
				ModelClassPlayBackDeadVehicle mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				String did = alldid;
				System.out.println("Device ID: " + did);
				String latitude = mcat.getLatitude();
				String longitude = mcat.getLangitude();
				String speed = mcat.getSpeed();
				String date = mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:" + latstr);
				String longstr = longitude;

				System.out.println("long is:" + longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);
				String snip = "Speed: " + speed + " km/hr" + "\n" + "Date: "
						+ date;
				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_marker_end))
						.title(DeadVehicleListActivity.dName).snippet(snip));

				marker.showInfoWindow();
			}
		}

	}

	/**
	 * Draws one playback step per run and reposts itself; carMarker persists between runs so each
	 * step can remove the previous car icon.
	 */
	static Runnable runner = new Runnable() {
		Marker carMarker = null;

		@Override
		public void run() {
			SharedPreferences sharedPrefs = context11
					.getSharedPreferences("MyPref", 0);
			// Step interval from "mode": 1 gives 100 ms, 2 gives 200 ms, anything else, including
			// the default 3, gives 300 ms.
			String speedtyp = "" + sharedPrefs.getInt("mode", 3);

			long timespeed;
			if (speedtyp.equalsIgnoreCase("1")) {
				timespeed = 100;
			} else if (speedtyp.equalsIgnoreCase("2")) {
				timespeed = 200;
			} else {
				timespeed = 300;
			}
			try {
				System.out.println("j==" + playIndex);
				try {
					System.out.println("j==" + playIndex);

					// At index 0 nothing is drawn; the step only advances so the next run has a
					// previous point to join.
					if (playIndex > 0) {

						ModelClassPlayBackDeadVehicle mcat = playBackList
								.get(playIndex);
						ModelClassPlayBackDeadVehicle mcat2 = playBackList
								.get(playIndex - 1);

						// Split the device date into its date part (up to the year) and time part
						String date2 = mcat.getDeviceDate();
						String dt1="",dt2="",date = mcat.getDeviceDate();
						if(date2.contains("2015")){
							dt1= date2.substring(0,date2.indexOf("2015")+4).trim();
							dt2 = date2.substring(date2.indexOf("2015")+4,date2.length()).trim();
							date2=dt1;date=dt2;
						}
						else if(date2.contains("2016")){
							dt1= date2.substring(0,date2.indexOf("2016")+4).trim();
							dt2 = date2.substring(date2.indexOf("2016")+4,date2.length()).trim();
							date2=dt1;date=dt2;
						}
						else if(date2.contains("2017")){
							dt1= date2.substring(0,date2.indexOf("2017")+4).trim();
							dt2 = date2.substring(date2.indexOf("2017")+4,date2.length()).trim();
							date2=dt1;date=dt2;
						}
						else if(date2.contains("2018")){
							dt1= date2.substring(0,date2.indexOf("2018")+4).trim();
							dt2 = date2.substring(date2.indexOf("2018")+4,date2.length()).trim();
							date2=dt1;date=dt2;
						}
						else if(date2.contains("2019")){
							dt1= date2.substring(0,date2.indexOf("2019")+4).trim();
							dt2 = date2.substring(date2.indexOf("2019")+4,date2.length()).trim();
							date2=dt1;date=dt2;
						}
						String speed = mcat.getSpeed();
						String latitude = mcat.getLatitude();
						String longitude = mcat.getLangitude();
						double latd = Double.parseDouble(latitude);
						double longd = Double.parseDouble(longitude);
						LatLng latlong = new LatLng(latd, longd);

						String latitude2 = mcat2.getLatitude();
						String longitude2 = mcat2.getLangitude();
						double latd2 = Double.parseDouble(latitude2);
						double longd2 = Double.parseDouble(longitude2);
						LatLng latlong2 = new LatLng(latd2, longd2);

						// A distance failure leaves the total unchanged instead of stopping
						// playback.
						try {
							double dist = distance_Haversine(latd, longd, latd2,
									longd2);
							ttldist = ttldist + dist;
						} catch (Exception e) {
							e.printStackTrace();
						}
						String diststr = formatter.format(ttldist);
						String snip = "Time : " + date + '\n' + "Speed: "
								+ speed + " km/hr                " + '\n'
								+ "Diatance : " + diststr + " KM";

						// Segment from the previous point to the current one; segments are never
						// removed here, so they build up the track.
						googleMap
								.addPolyline(
										new PolylineOptions().add(latlong2,
												latlong).width(5).color(Color.RED)
												.geodesic(true));

						// Only one car marker exists at a time; the old one is removed before the
						// new one is placed.
						if (carMarker != null) {
							carMarker.remove();
						}
						carMarker = googleMap.addMarker(new MarkerOptions()
								.title(date2)
								.snippet(snip)
								.position(latlong)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.marker_car))
								.anchor(0.8f, 0.5f));

						carMarker.showInfoWindow();
						// At the final point the car marker is removed, leaving the end marker
						// from setUpMap visible.
						if (playIndex == playBackList.size() - 1) {
							if (carMarker != null) {
								carMarker.remove();
							}
						}
						// The camera follows the previous point, not the current one, at zoom 12.
						googleMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(latlong2, 12.0f));

					}
				} catch (Exception e) {
					// A point that fails to parse is skipped, and playIndex still advances below,
					// so playback continues.
					e.printStackTrace();
				}
				playIndex++;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reschedules until the index passes the last point; after that nothing reposts until
			// Start or onResume.
			if (playIndex < playBackList.size()) {
				hand.postDelayed(this, timespeed);
			}

		}
	};

	/**
	 * Great-circle distance in kilometres using an Earth radius of 6371. Example: (0,0) to
	 * (0.01,0) gives dLat = 0.00017453 rad, a ≈ 7.6e-9, c ≈ 0.00017453 and a result of about 1.11
	 * km.
	 */
	private static double distance_Haversine(double lat1, double lon1,
			double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);

		lat1 = Math.toRadians(lat1);
		lat2 = Math.toRadians(lat2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		return 6371.0 * c;
	}

	/**
	 * Finishes this screen, then opens the target with an optional "from" extra and a slide
	 * transition.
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

	@Override
	protected void onPause() {
		super.onPause();
		// Stops stepping while the activity is hidden; playIndex is kept so onResume can continue.
		hand.removeCallbacks(runner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only if playback was not paused or stopped and is mid-list; at index 0 playback
		// starts through the map-loaded callback instead.
		if (!strt && playIndex > 0 && playIndex < playBackList.size()) {
			hand.post(runner);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item toggles between normal and hybrid; the flag lives in SystemParameters, so
		// other screens see the same setting.
		if (!SystemParameters.satview) { // if map type is normal make it
			// hybrid
			SystemParameters.satview = true;
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		} else { // if map type is hybrid make it normal
			SystemParameters.satview = false;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens the dead vehicle list again; Home moves the whole
		// task to the background.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent inte = null;
			finish();
			inte = new Intent(this, DeadVehicleListActivity.class);
			startActivity(inte);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Downloads the playback points for one URL, showing a non-cancelable progress dialog until
	 * onPostExecute.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PlayBackDeadListActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		// Call after onPreExecute method
		@Override
		protected Boolean doInBackground(String... params) {

			try {

				// The list is cleared first, so a failed request leaves it empty, and a parse
				// error partway through keeps only the points added before it.
				playBackList.clear();
				String line = "";
				HttpGet httppost = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				// Checking response
				if (status == 200) {
					// Get reply data
					HttpEntity entity = response.getEntity();

					// Read the content stream

					line = EntityUtils.toString(entity);
					System.out.println("Line===>" + line);

					// The body must be a top-level JSON array, and each object needs all six keys,
					// or getString throws JSONException and the task returns false.
					JSONArray jarray = new JSONArray(line);

					for (int j = 0; j < jarray.length(); j++) {

						JSONObject jo = jarray.getJSONObject(j);
						ModelClassPlayBackDeadVehicle VFMessage;
						VFMessage = new ModelClassPlayBackDeadVehicle();
						VFMessage.setDeviceId(jo.getString("deviceId"));
						VFMessage.setLatitude(jo.getString("latitude"));
						VFMessage.setLangitude(jo.getString("langitude"));
						VFMessage.setSpeed(jo.getString("speed"));
						VFMessage.setDeviceDate(jo.getString("DeviceDate"));
						VFMessage.setDigital_2(jo.getString("digital_2"));
						playBackList.add(VFMessage);
					}

					return true;

				}

			} catch (IOException e) {

				e.printStackTrace();

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			System.out.println("enter in ...........onPostexecute");
			// Close progress dialog
			progressDialog.dismiss();
			// An empty list, whether from failure or no data, shows the "No Data Found" alert.
			if (playBackList.size() > 0) {

			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						PlayBackDeadListActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Data Found");
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
				progressDialog.dismiss();

				if (!result) {

					Toast.makeText(getApplicationContext(),
							"Unable to fetch data from server", Toast.LENGTH_LONG)
							.show();
				}
			}
			// Runs in every case; with an empty list it only clears the map.
			setUpMap();
			if (!result) {

				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
			progressDialog.dismiss();

			// Playback starts from this callback once the map is loaded; with fewer than two
			// points nothing is posted.
			googleMap.setOnMapLoadedCallback(omload);
		}

	}
}
