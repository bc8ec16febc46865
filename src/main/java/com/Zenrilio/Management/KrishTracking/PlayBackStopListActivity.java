/*
 * Replays a vehicle's recorded positions for one day's time window on a map. onCreate reads the
 * date, the start and end hours and the playback mode from the "MyPref" preferences, and the
 * device id from the default preferences. It builds a query URL and runs PlayBackAsyncTask, which
 * fills the static playBackList from a JSON array. When the task finishes, setUpMap draws start
 * and end markers, and the map-loaded callback omload posts the static runner, which walks the
 * list on a main-looper Handler and draws one red segment per tick. The Start, Pause and Stop
 * buttons, onPause and onResume coordinate through strt, playIndex and ttldist, which the runner
 * also reads.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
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

public class PlayBackStopListActivity extends BaseActivity {

	/**
	 * Static so that the static runner can draw on it; onCreate assigns it from the map fragment.
	 */
	private static GoogleMap googleMap;
	Button btnStart, btnPause, btnStop, btn_Date_Previous, btn_Date_Next;
	private int pDay, pYear, pMonth;
	TextView txt_currentDate;
	/**
	 * Filled by PlayBackAsyncTask and read by setUpMap, runner and omload; being static, it is
	 * shared by every instance of this screen.
	 */
	static LinkedList<ModelClassPlayBackStopVehicle> playBackList = new LinkedList<ModelClassPlayBackStopVehicle>();
	/**
	 * Replaced on each onCreate with a handler on the main looper, so every tick and map call runs
	 * on the UI thread.
	 */
	private static Handler hand;

	/**
	 * Filled from MyPref in onCreate; the two converter fields hold the lowercased type and
	 * ignition.
	 */
	String type="",speed="",ignitionConverter="",typeConverter="";
	int checkID=0;
	/**
	 * Set to true by Pause and Stop, and cleared by Start; both Start and onResume check it before
	 * posting the runner.
	 */
	private boolean strt = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_play_back_stop_list,	linearContentLayout);
		// A permit-all thread policy turns off StrictMode's checks for disk and network access on
		// the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		txtHeader.setText("Stop Vehicle PlayBack Tracking");
		txtHeader.setTextSize(14);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Removes any runner posted by an earlier opening of this screen before the shared index
		// and distance are reset, so an old loop does not step on from the reset state.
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

	
		// This second visibility call is the one that holds, so the button stays shown and opens
		// the options menu.
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});
		
final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
		
		
		
		
		
		 String formattedDate = pref.getString("date", "");
		 
		 String startTM = pref.getString("start", "");
		 String endTM = pref.getString("end", "");
		
		  type = pref.getString("type", "");
		String ignition = pref.getString("ignition", "");
		 speed = pref.getString("speed", "");
		 
		  ignitionConverter = ignition.toLowerCase();
		  typeConverter = type.toLowerCase();
		 
		 
		 System.out.println("type= "+type+"\n Ignition= "+ignition+"\nSpeed= "+speed);
		
		
		checkID = pref.getInt("mode", 0);
		
		// Single-digit hours get a leading zero: a start of "7" becomes "<date> 07:00:00" and an
		// end of "7" becomes "<date> 07:59:59", so the window covers the whole end hour; "14" is
		// used as is. An empty value also takes this branch and gives "<date> 0:00:00".
		if(startTM.length()<=1){
			startTM = formattedDate+" "+"0"+startTM+":00"+":00";
		}else{
			startTM = formattedDate+" "+startTM+":00"+":00";
			
		}
		
		if(endTM.length()<=1){
			endTM = formattedDate+" "+"0"+endTM+":59"+":59";
		}else{
			endTM = formattedDate+" "+endTM+":59"+":59";
		}


		System.out.println("start: "+startTM+"\nEnd: "+endTM);
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		// Removes markers and polylines left from any earlier playback on this map.
		googleMap.clear();
		
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context11);
		 String alldid = sharedPrefs.getString("did_viewmap", "");
		    String did=alldid;
		    // Each value is URL-encoded into its placeholder, so the space between date and time
		    // goes out as '+'.
		    String strUrl="https://tracking.example/getandrojson.jsp?opr=getplaybackbytime&did=<did>&sdate=<startdate>&edate=<enddate>"
		    		.replace("<did>",URLEncoder.encode(did)).replace("<startdate>",URLEncoder.encode(startTM)).replace("<enddate>",URLEncoder.encode(endTM));
		    System.out.println("JSON:"+strUrl);	
				
				new PlayBackAsyncTask().execute(strUrl);

		    
		    
		    System.out.println("DID:"+did);

		// The window shows the marker's title and its snippet, which may hold speed, date and
		// distance lines.
		googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {

			@Override
			public View getInfoContents(Marker marker) {
				View v = getLayoutInflater().inflate(R.layout.markerwindow, null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String location = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(location);

				return v;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				View v = getLayoutInflater().inflate(R.layout.markerwindow, null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String location = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(location);

				return v;
			}

		});
		
		
		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// strt is true only after Pause or Stop, so Start does nothing while playback is
				// running or before the first load. When playIndex is 0 after Stop, the start and end
				// markers are redrawn and playback restarts through the map-loaded callback.
				// Otherwise the runner resumes from the current point.
				if (strt) {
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
		// Pause keeps playIndex and ttldist, so a later Start resumes from the same point with the
		// same running distance.
		btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strt = true;

				hand.removeCallbacks(runner);

			}
		});
		// Stop leaves the drawn segments on the map; they are cleared only when Start calls
		// setUpMap.
		btnStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				strt = true;

				hand.removeCallbacks(runner);

				ttldist = 0;
				playIndex = 0;
			}

		});

	}
	
	/**
	 * Downloads the track and fills playBackList; the result is true only when the server answers
	 * 200 and the body parses fully.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void,	Boolean> {

		/**
		 * Cannot be cancelled, so it blocks the screen until onPostExecute dismisses it.
		 */
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(PlayBackStopListActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}

		protected Boolean doInBackground(String... params) {
			
			try {
			
				// Clearing first means that a failed or non-200 request leaves the list empty, not
				// holding the previous track.
				playBackList.clear();
				
				HttpGet httppost = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status=="+status);
				if (status == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>"+ data);
					// Each element must carry all six keys. A missing key throws JSONException,
					// which returns false but keeps the points added before it.
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassPlayBackStopVehicle VFMessage = new ModelClassPlayBackStopVehicle();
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

		/**
		 * An empty list shows the alert and still goes on to setUpMap, which then draws nothing,
		 * and to omload, which starts nothing because it needs more than one point.
		 */
		protected void onPostExecute(Boolean result){
			
			if(playBackList.size()<=0){
				AlertDialog.Builder alertDialog = new Builder(PlayBackStopListActivity.this);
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
						Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
					}
			}
			
			setUpMap();
			
			
			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
			
			progressDialog.dismiss();
			// The callback fires once the map has finished rendering, so playback starts only
			// after the markers from setUpMap are on screen.
			googleMap.setOnMapLoadedCallback(omload);

	}
			
	}
	
	/**
	 * Clears the map and then marks only the first point (start icon) and the last point (end
	 * icon); the points in between are drawn later by the runner. With a single point, only the
	 * start marker is drawn, because index 0 takes the first branch.
	 */
	private void setUpMap() {
		googleMap.clear();

		for (int i = 0; i < playBackList.size(); i++) {

			if (i == 0) {

				
				ModelClassPlayBackStopVehicle mcat = playBackList.get(i);
				
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
	    		String did=alldid;
	    		System.out.println("Device ID: "+did);
				String latitude = mcat.getLatitude();
				System.out.println("Latitude is: "+latitude);
				String longitude = mcat.getLangitude();
				System.out.println("Longitude is: "+longitude);
				String speed = mcat.getSpeed();
				System.out.println("Speed is: "+speed);
				String date = mcat.getDeviceDate();
				
				String latstr = latitude;
				System.out.println("lat is:"+latstr);
				String longstr = longitude;
				System.out.println("long is:"+longstr);
				// A coordinate that is not a number throws NumberFormatException out of setUpMap.
				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);


				String snip="Speed: "+speed+" km/hr"+'\n'+"Date: "+date;

				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start))
						.title(StoppedVehicleListActivity.dName)
						.snippet(snip));
				// The map shows one info window at a time, so the end marker's window, opened
				// later in the loop, replaces this one.
				marker.showInfoWindow();

			}else  if (i == playBackList.size() - 1) {

				      
			    	ModelClassPlayBackStopVehicle mcat = playBackList.get(i);
			    		
			    		SharedPreferences sharedPrefs = PreferenceManager
			    				.getDefaultSharedPreferences(context11);
			    		String alldid = sharedPrefs.getString("did_viewmap", "");
			    		String did=alldid;
			    		System.out.println("Device ID: "+did);
			    		String latitude = mcat.getLatitude();
			    		String longitude = mcat.getLangitude();
			    		String speed = mcat.getSpeed();
			    		String date = mcat.getDeviceDate();
			    		
			    		String latstr = latitude;
			    		System.out.println("lat is:"+latstr);
			    		String longstr = longitude;
			    		System.out.println("long is:"+longstr);
			    		double latd = Double.parseDouble(latstr);
			    		double longd = Double.parseDouble(longstr);
			    		
			    		
			    		String snip="Speed: "+speed+" km/hr"+'\n'+"Date: "+date;
			    		
			    		Marker marker = googleMap.addMarker(new MarkerOptions()
			    		.position(new LatLng(latd, longd))
			    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end))
			    		.title(StoppedVehicleListActivity.dName)
			    		.snippet(snip));
			    		marker.showInfoWindow();
			    		
			    	}

				}

				}

	/**
	 * playIndex is the index of the next point to draw, and ttldist is the running distance in km. Both
	 * are static, so they are shared by every instance of this activity; Stop and the opening of
	 * this screen reset them.
	 */
	private static int playIndex = 0;
	private static double ttldist = 0;

	/**
	 * Each tick draws the segment from point playIndex-1 to point playIndex, moves the car marker and adds the
	 * segment length to ttldist. It then reposts itself on the main-looper handler until the last
	 * point is drawn, or until Pause, Stop, leaving the screen or its next opening removes the
	 * callbacks.
	 */
	static Runnable runner = new Runnable() {

		// Kept inside the static runnable, so the same car marker survives from tick to tick and
		// is removed before the next one is added.
		Marker carMarker = null;

		@Override
		public void run() {
			final SharedPreferences sharedPrefs = context11.getSharedPreferences("MyPref", 0);
			// The speed chosen in the "Select Date-Time" dialog (MyPref "mode"): 1 gives a 100 ms
			// step and 2 gives 200 ms. Any other value, including 0 when none was chosen, gives 300 ms.
			String speedtyp = "" + sharedPrefs.getInt("mode", 3);

			long timespeed = 0;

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

					// At playIndex == 0 there is no previous point to join, so that tick only advances the
					// index.
					if (playIndex > 0) {
						double latd2 = 0;
						double longd2 = 0;
						double latd22 = 0;
						double longd22 = 0;
						String date2 = "";
						// mcat2 is the point being reached and mcat22 the one before it; the
						// segment joins the two.
						ModelClassPlayBackStopVehicle mcat2 = playBackList
								.get(playIndex);

						ModelClassPlayBackStopVehicle mcat22 = playBackList
								.get(playIndex - 1);

						date2 = mcat2.getDeviceDate();

						String date3 = mcat2.getDeviceDate();

						// Split the device date into the part up to the year and the time after it
						if (date2.contains("2015")) {

							date2 = date2.substring(0,
									date2.indexOf("2015") + 4).trim();

							date3 = date3.substring(
									date3.indexOf("2015") + 4, date3.length())
									.trim();

						} else if (date2.contains("2016")) {

							date2 = date2.substring(0,
									date2.indexOf("2016") + 4).trim();

							date3 = date3.substring(
									date3.indexOf("2016") + 4, date3.length())
									.trim();
						} else if (date2.contains("2017")) {

							date2 = date2.substring(0,
									date2.indexOf("2017") + 4).trim();

							date3 = date3.substring(
									date3.indexOf("2017") + 4, date3.length())
									.trim();
						} else if (date2.contains("2018")) {

							date2 = date2.substring(0,
									date2.indexOf("2018") + 4).trim();

							date3 = date3.substring(
									date3.indexOf("2018") + 4, date3.length())
									.trim();
						} else if (date2.contains("2019")) {

							date2 = date2.substring(0,
									date2.indexOf("2019") + 4).trim();

							date3 = date3.substring(
									date3.indexOf("2019") + 4, date3.length())
									.trim();
						}

						String speed2 = mcat2.getSpeed();

						String latitude2 = mcat2.getLatitude();
						String longitude2 = mcat2.getLangitude();

						latd2 = Double.parseDouble(latitude2);
						longd2 = Double.parseDouble(longitude2);

						LatLng pos = new LatLng(latd2, longd2);

						String latitude22 = mcat22.getLatitude();
						
						String longitude22 = mcat22.getLangitude();

						latd22 = Double.parseDouble(latitude22);
						longd22 = Double.parseDouble(longitude22);

						LatLng pos2 = new LatLng(latd22, longd22);

						{
							try {

								// The haversine distance is symmetric, so the order of the two
								// points does not change the amount added.
								double dist = distance_Haversine(latd2, longd2,
										latd22, longd22);

								ttldist += dist;

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Two decimals: a total of 0.5 shows as "0.50" and 12.3456 as "12.35".
						String diststr = formatter.format(ttldist);

						String snip = "Time : " + date3 + '\n' + "Speed: "
								+ speed2 + " km/hr                " + '\n'
								+ "Diatance : " + diststr + " KM";

						// Segments pile up tick after tick, so the drawn track grows until
						// googleMap.clear() runs again.
						googleMap.addPolyline(
								new PolylineOptions()
										.add(pos2, pos)
										.width(5)
										.color(Color.RED)
										.geodesic(true));

						if (carMarker != null) {
							carMarker.remove();
						}

						carMarker = googleMap.addMarker(new MarkerOptions().title(date2)
								.snippet(snip)
								.position(pos)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car))
								.anchor(0.8f, 0.5f));

						// Opening the car's window closes whichever info window was open before,
						// such as the start marker's.
						carMarker.showInfoWindow();

						// At the last point the car marker is removed right after being drawn,
						// leaving the end marker placed by setUpMap.
						if (playIndex == playBackList.size() - 1) {
							if (carMarker != null) {
								carMarker.remove();
							}
						}

						// The camera centres on the previous point (pos2), not the new one, at
						// zoom 12.
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								pos2, 12));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The index advances even after a caught exception, so a bad point is skipped
				// rather than retried on every tick.
				playIndex = playIndex + 1;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// With 3 points, the ticks run at index 0 (no drawing), 1 (segment 0→1) and 2 (segment
			// 1→2, car removed), then stop with playIndex at 3.
			if (playIndex < playBackList.size()) {
				hand.postDelayed(runner, timespeed);
			}

		}
	};

	private static NumberFormat formatter = new DecimalFormat("#0.00");

	/**
	 * Returns the great-circle distance in km on a sphere of radius 6371 km. Example: two points
	 * 0.01° of latitude apart on one meridian give dLat ≈ 1.745e-4 rad and c ≈ 1.745e-4, so d ≈
	 * 1.11 km.
	 */
	private static double distance_Haversine(double latVal1, double lonVal1,
			double latVal2, double lonVal2) {
		double dLat = Math.toRadians((latVal2 - latVal1));
		double dLon = Math.toRadians((lonVal2 - lonVal1));

		double lat1 = Math.toRadians(latVal1);
		double lat2 = Math.toRadians(latVal2);
		double lon1 = Math.toRadians(lonVal1);
		double lon2 = Math.toRadians(lonVal2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2)
				* Math.sin(dLon / 2);

		// The atan2 form keeps c accurate both for very short segments and near-antipodal points.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		double R = 6371;
		double d = R * c; // Distance in km
		return d;

	}

	
	/**
	 * Registered after loading and again when Start follows Stop, so a full replay always begins
	 * from a freshly drawn map.
	 */
	OnMapLoadedCallback omload = new OnMapLoadedCallback() {

		
		@Override
		public void onMapLoaded() {
		
			
			if(googleMap!=null){
				System.out.println("==============onmap loaded calll");
				
				// A single point has no segment to draw, so playback needs at least two.
				if(playBackList.size()>1){
					hand.post(runner);
				}
			}
		}
	};
	
	/**
	 * Finishes this screen before starting objClass, passing flag as the "from" extra when it is
	 * not null, with a slide transition.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(PlayBackStopListActivity.this, objClass);
		if (flag != null)
			intent.putExtra("from", flag);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Stops ticking while the screen is hidden; playIndex and ttldist are kept for onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hand.removeCallbacks(runner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback that was running when the screen was left steps on from where it stopped.
		if (!strt && playIndex > 0 && playIndex < playBackList.size()) {
			hand.post(runner);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		
		// Adds one item, "Change MapView", with id 3.
		menu.add(0, 3, 3,"Change MapView").setIcon(R.drawable.maps_icon);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Any selected item toggles between satellite and normal map; SystemParameters.satview is a
	 * shared flag, so the choice carries over to other screens that read it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
		// Back finishes this screen and opens StoppedVehicleListActivity in its place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			Intent inte = new Intent(PlayBackStopListActivity.this,	StoppedVehicleListActivity.class);
			
			startActivity(inte);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			moveTaskToBack(true);
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}


}
