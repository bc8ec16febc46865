/*
 * Shows a vehicle's recorded positions for a chosen hour range on a Google map and replays them as
 * an animated trail. onCreate builds the time window from saved preferences, starts
 * PlayBackAsyncTask to load the points into the static playBackList, and wires the Start, Pause
 * and Stop buttons. When loading ends, setUpMap drops start and end markers and omload posts the
 * static runner on the main-thread Handler. The runner then draws one segment per tick, advancing
 * playIndex and adding each segment's distance_Haversine length to ttldist. The strt flag is false
 * while playing and true after Pause or Stop, and the lifecycle methods use it with playIndex to
 * stop or resume the ticks.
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

public class PlayBackIdleListActivity extends BaseActivity{
	/**
	 * Static so the static runner can reschedule itself; onCreate replaces it, first removing any
	 * runner still queued on the previous one.
	 */
	private static Handler hand;
	/**
	 * Renders the running distance with two decimals, e.g. 1.1119 becomes 1.11 and 0.5 becomes
	 * 0.50.
	 */
	private static NumberFormat formatter = new DecimalFormat("#0.00");
	Button btnStart,btnPause,btnStop;
	/**
	 * Index of the next point the runner will process; 0 means playback has not begun or was
	 * stopped, and the runner stops rescheduling once it reaches playBackList.size().
	 */
	private static int playIndex=0;
	/**
	 * Kilometres summed over the segments drawn so far; reset to zero by onCreate and by Stop.
	 */
	private static double ttldist=0;

	/**
	 * Filled by PlayBackAsyncTask in server order and read by setUpMap and the runner; being
	 * static, it is shared by every instance of this activity.
	 */
	static LinkedList<ModelClassPlayBackIdleVehicle> playBackList=new LinkedList<ModelClassPlayBackIdleVehicle>();
	TextView txt_currentDate;
	Button btn_Date_Previous,btn_Date_Next;

	private int pYear;
	private int pMonth;
	private int pDay;



	String type="";
	String speed="";
	String ignitionConverter="";
	String typeConverter="";
	int checkID=0;

	/**
	 * Static so the static runner can draw on it; each onCreate rebinds it to the map fragment of
	 * the new layout.
	 */
	private static GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_play_back_idle_list, linearContentLayout);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtHeader.setText("Ideal Vehicle PlayBack Tracking");
		txtHeader.setTextSize(14);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Cancels ticks queued by an earlier instance before the counters are reset, so an old
		// playback cannot keep advancing the shared index.
		if (hand != null)
			hand.removeCallbacks(runner);
		ttldist = 0.0;
		playIndex = 0;
		hand=new Handler(Looper.getMainLooper());

		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);



		btnSetting.setVisibility(View.GONE);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnPause = (Button) findViewById(R.id.btnPause);
		btnStop = (Button) findViewById(R.id.btnStop);

		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
		String formattedDate=pref.getString("date", "");
		String startTM =pref.getString("start", "");
		String endTM =pref.getString("end", "");
		type =pref.getString("type", "");
		String ignition=pref.getString("ignition", "");
		speed =pref.getString("speed", "");
		ignitionConverter=ignition.toLowerCase();
		typeConverter=type.toLowerCase();
		System.out.println("type= "+pref.getString("type", "")+"\n Ignition= "+ignition+"\nSpeed= " +pref.getString("speed", ""));
		checkID=pref.getInt("mode", 0);

		// Pads a single-character hour with a leading zero, so an hour of 7 gives the date
		// followed by 07:00:00, and 14 gives the date followed by 14:00:00.
		if(startTM.length()<=1)
		{
			startTM =formattedDate+" "+"0"+startTM+":00"+":00";
		}
		else
		{
			startTM =formattedDate+" "+startTM+":00"+":00";
		}
		// The end of the window covers the whole final hour: an end hour of 7 gives the date
		// followed by 07:59:59.
		if(endTM.length()<=1)
		{
			endTM =formattedDate+" "+"0"+endTM+":59"+":59";
		}
		else
		{
			endTM =formattedDate+" "+endTM+":59"+":59";
		}
		System.out.println("start: "+startTM+"\nEnd: "+endTM);

		googleMap = ((MapFragment) getFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.clear();// Deletes all the map objects: markers, polylines,
							// circles etc from the map.

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context11);
		String alldid= sharedPreferences.getString("did_viewmap", "");
		String did=alldid;
		String strUrl="http://fleet-server.example/getandrojson.jsp?opr=getplaybackbytime&did=<did>&sdate=<startdate>&edate=<enddate>";
		// Each placeholder is replaced by its URL-encoded value, so the space between date and
		// time becomes '+' and the colons become %3A.
		strUrl=strUrl.replace("<did>",URLEncoder.encode(did));
		strUrl=strUrl.replace("<startdate>",URLEncoder.encode(startTM));
		strUrl=strUrl.replace("<enddate>",URLEncoder.encode(endTM));
		System.out.println("JSON:"+strUrl);
		// The fetch runs off the main thread; once it finishes, its onPostExecute draws the
		// markers and sets up playback.
		new PlayBackAsyncTask().execute(strUrl);
		System.out.println("DID:"+did);

		// getInfoWindow returns a full view, so Maps uses it for the whole window and does not
		// fall back to getInfoContents; both put the marker title and snippet into the same
		// layout.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoContents(Marker marker) {
				View v = getLayoutInflater().inflate(R.layout.markerwindow, null);
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);
				String title = marker.getTitle();
				String loc = marker.getSnippet();
				tv_title.setText(title);
				tv_location.setText(loc);
				return v;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				View v = getLayoutInflater().inflate(R.layout.markerwindow, null);
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);
				String title = marker.getTitle();
				String loc = marker.getSnippet();
				tv_title.setText(title);
				tv_location.setText(loc);
				return v;
			}
		});

		// strt is false while playing, so Start acts only after Pause or Stop. After Stop
		// (playIndex 0) it redraws the start and end markers and registers omload, which posts the
		// runner when the map reports loaded; after Pause it resumes the runner from the current
		// playIndex.
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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

		btnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting strt true re-enables Start and keeps onResume from restarting the ticks;
				// playIndex and ttldist are kept, so playback resumes where it paused.
				strt = true;
				hand.removeCallbacks(runner);
			}
		});

		

		btnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like Pause, but resets playIndex and ttldist so the next Start replays from the
				// first point; the trail already drawn stays until setUpMap clears the map.
				strt = true;
				hand.removeCallbacks(runner);
				ttldist = 0.0;
				playIndex = 0;

			}
		});

	}

	/**
	 * Clears the map and marks only the first and last points of playBackList with the start and
	 * end icons, putting speed and device date in the snippet. An empty list draws nothing, and a
	 * single point gets only the start marker because i == 0 is tested first. Coordinates go
	 * through Double.parseDouble, so a non-numeric value throws out of this method.
	 */
	private void setUpMap() {

		googleMap.clear();// Deletes all the map objects: markers, polylines,
							// circles etc from the map.
		for (int i = 0; i < playBackList.size(); i++) {
			if (i == 0) {
				ModelClassPlayBackIdleVehicle mcat = playBackList.get(i);

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid= sharedPreferences.getString("did_viewmap", "");
				String did=alldid;
				System.out.println("Device ID: "+did);

				String latitude = mcat.getLatitude();
				System.out.println("Latitude is: " + latitude);

				String longitude = mcat.getLangitude();
				System.out.println("Longitude is: " + longitude);

				String speed = mcat.getSpeed();
				System.out.println("Speed is: " + speed);

		        String date=mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:" + latstr);

				String longstr = longitude;
				System.out.println("long is:" + longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);

				String snip="Speed: "+speed+" km/hr"+'\n'+
						"Date: "+date;

				// showInfoWindow opens this bubble, and the end marker's later call replaces it,
				// since Maps shows only one info window at a time.
				googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start)).title(IdleVehicleListActivity.dName)
						.snippet(snip)).showInfoWindow();


			} else if (i == playBackList.size() - 1) {
				ModelClassPlayBackIdleVehicle mcat = playBackList.get(i);

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid= sharedPreferences.getString("did_viewmap", "");
				String did=alldid;
				System.out.println("Device ID: "+did);

				String latitude = mcat.getLatitude();
				String longitude = mcat.getLangitude();
				String speed = mcat.getSpeed();
		        String date=mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:" + latstr);

				String longstr = longitude;
				System.out.println("long is:" + longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);

				String snip="Speed: "+speed+" km/hr"+'\n'+
						"Date: "+date;

				googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_marker_end)).title(IdleVehicleListActivity.dName).snippet(snip)).showInfoWindow();

			} 

		}
	}

	/**
	 * Downloads the playback points for the URL passed to execute and returns success as a
	 * Boolean, showing a non-cancelable progress dialog meanwhile.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PlayBackIdleListActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
		// Background work, Not allowed to call Main Thread based UI.
		@Override
		protected Boolean doInBackground(String... params) {
			// Clears playBackList first, so a failed fetch leaves it empty. Returns true only for
			// HTTP 200 with a parsable JSON array; any other status returns false. A JSONException
			// partway keeps the points added before it and returns false. Each element must have
			// all six keys read below, or getString throws.
			try {
				playBackList.clear();
				HttpGet httppost = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response =httpclient.execute(httppost);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status=="+status);

				if (status == 200) {
					HttpEntity e = response.getEntity();
					String data = EntityUtils.toString(e);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {

						JSONObject jo = jarray.getJSONObject(i);
						ModelClassPlayBackIdleVehicle VFMessage = new ModelClassPlayBackIdleVehicle();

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

		// Post excusion so that we can update with result. Allowed to call Main
		// Thread based UI.
		@Override
		protected void onPostExecute(Boolean result) {
			// Branches on the list size, not the result: an empty list shows the No Data Found
			// alert, and a false result also toasts. setUpMap then draws whatever markers exist,
			// and omload is registered so playback starts once the map has loaded, which happens
			// only with two or more points.
			System.out.println("enter in ...........onPostexecute");
			progressDialog.dismiss();
			if(playBackList.size()<=0)
			{
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(PlayBackIdleListActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Data Found");
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog , int which) {
								dialog.dismiss();
					}
				});

				alertDialog.show();
				progressDialog.dismiss();
				if (result == false)
					Toast.makeText(getApplicationContext(),	"Unable to fetch data from server",Toast.LENGTH_LONG).show();
			}
			setUpMap();
			if (result == false)
				Toast.makeText(getApplicationContext(),	"Unable to fetch data from server",Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			googleMap.setOnMapLoadedCallback(omload);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only item added; its id 3 is not checked when an item is selected.
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item toggles between satellite and normal map, and the choice is kept in
		// the shared SystemParameters.satview flag.
		if (SystemParameters.satview == false) {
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
		// Back finishes this screen and opens IdleVehicleListActivity, and Home sends the task to
		// the background; both return true, so the default handling does not run.
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte=new Intent(PlayBackIdleListActivity.this,IdleVehicleListActivity.class);
	        startActivity(inte);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Finishes this screen and starts objClass, adding flag as the 'from' extra only when it is
	 * non-null, then slides the new screen in from the right.
	 */
	protected void navigateScreen(Class objClass, String flag){
		finish();
		Intent intent = new Intent(this, objClass);

		if(flag!=null){
			intent.putExtra("from", flag);

		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops queued ticks while hidden; playIndex is kept so onResume can continue.
		hand.removeCallbacks(runner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only a playback that was running (strt false) and lies between its first and
		// last point; a paused, stopped or finished run stays as it is.
		if (!strt && playIndex > 0 && playIndex < playBackList.size())
			hand.post(runner);
	}


	/**
	 * False means playing or about to play; it starts false because playback begins on its own
	 * after loading.
	 */
	private boolean strt=false;
	/**
	 * Posts the runner once the map has rendered, but only for two or more points, because the
	 * runner draws segments between consecutive points.
	 */
	GoogleMap.OnMapLoadedCallback omload=new GoogleMap.OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			if(googleMap!=null)
			{
				System.out.println("==============onmap loaded calll");
				if(playBackList.size()>1)
					hand.post(runner);
			}

		}
	};
	// Draws the next playback step and reschedules itself until the last point is drawn
	static Runnable runner=new Runnable() {
		// The one moving car icon; the previous marker is removed before each new one is added, so
		// only one shows.
		Marker carMarker = null;
		@Override
		public void run() {

			// Tick delay in milliseconds from the saved 'mode': 1 gives 100, 2 gives 200, and
			// anything else, including a missing value read as 3, gives 300.
			long timespeed=300;
			SharedPreferences sharedPreferences = context11.getSharedPreferences("MyPref", 0);
			String speedtyp = "" + sharedPreferences.getInt("mode", 3);
			if(speedtyp.equalsIgnoreCase("1"))
			{
				timespeed=100;
			}
			else if(speedtyp.equalsIgnoreCase("2"))
			{
				timespeed=200;
			}
			else
			{
				timespeed=300;
			}
            try
            {

                System.out.println("j=="+playIndex);
                try {

					System.out.println("j=="+playIndex);
					// At playIndex 0 nothing is drawn; that tick only advances the index, so the
					// first segment joins points 0 and 1 on the next tick.
					if (playIndex>0) {
						ModelClassPlayBackIdleVehicle mcat2= playBackList.get(playIndex);
						ModelClassPlayBackIdleVehicle mcat22 = playBackList.get(playIndex-1);

						// Split the device date into its date part (up to the year) and time part
                        String date2 = mcat2.getDeviceDate();
						String date3 = mcat2.getDeviceDate();
						// Only the first matching year in this chain is used: date2 keeps the text
						// up to and including it and becomes the marker title, while date3 keeps
						// what follows and is shown as Time. If no year matches, both keep the
						// whole device date.
						if (date2.contains("2015")) {
							date2 = date2.substring(0, date2.indexOf("2015") + 4).trim();

							date3 = date3.substring(date3.indexOf("2015") + 4, date3.length()).trim();


						} else if (date2.contains("2016")) {
							date2 = date2.substring(0, date2.indexOf("2016") + 4).trim();

							date3 = date3.substring(date3.indexOf("2016") + 4, date3.length()).trim();


						} else if (date2.contains("2017")) {
							date2 = date2.substring(0, date2.indexOf("2017") + 4).trim();

							date3 = date3.substring(date3.indexOf("2017") + 4, date3.length()).trim();


						}else if (date2.contains("2018")) {
							date2 = date2.substring(0, date2.indexOf("2018") + 4).trim();

							date3 = date3.substring(date3.indexOf("2018") + 4, date3.length()).trim();


						}else if (date2.contains("2019")) {
							date2 = date2.substring(0, date2.indexOf("2019") + 4).trim();

							date3 = date3.substring(date3.indexOf("2019") + 4, date3.length()).trim();


						}


                        String speed2 = mcat2.getSpeed();

                        String latitude2 = mcat2.getLatitude();


                        String longitude2 = mcat2.getLangitude();

                        double latd2 = Double.parseDouble(latitude2);
                        double longd2 = Double.parseDouble(longitude2);
                        LatLng pos = new LatLng(latd2, longd2);


                        String latitude22 = mcat22.getLatitude();


                        String longitude22 = mcat22.getLangitude();

                        double latd22 = Double.parseDouble(latitude22);
                        double longd22 = Double.parseDouble(longitude22);
                        LatLng pos2 = new LatLng(latd22, longd22);
                        try {


                            // Adds this segment's great-circle length in kilometres, so ttldist is
                            // the distance along the trail up to the current point.
                            double distance = distance_Haversine(latd2, longd2, latd22, longd22);
                            ttldist = ttldist + distance;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String diststr = formatter.format(ttldist);

                        String snip = "Time : " + date3 + '\n' +
                                "Speed: " + speed2 + " km/hr                " + '\n' +
                                "Diatance : " + diststr + " KM";


                        // Each tick adds a 5-pixel red geodesic segment from the previous point to
                        // the current one, building up the trail.
                        googleMap.addPolyline(new PolylineOptions()
                                .add(pos2, pos).width(5).color(Color.RED)
                                .geodesic(true));

                        if (carMarker != null) {
                            carMarker.remove();

                        }


                        carMarker = googleMap.addMarker(new MarkerOptions().title(date2)
                                .snippet(snip).position(pos).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car))
                                .anchor(0.8f, 0.5f));
                        carMarker.showInfoWindow();

                        // At the last point the car marker is removed, leaving the end marker from
                        // setUpMap visible.
                        if (playIndex == playBackList.size() - 1) {

                            if (carMarker != null) {
                                carMarker.remove();
                            }
                        }
                        // The camera centres on the previous point, not the current one, at zoom
                        // 12.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos2, 12f));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Advances even when drawing threw, so a bad point is skipped rather than stalling
                // playback.
                playIndex++;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
			// Reschedules until every index has been visited; the tick that draws the last point
			// raises playIndex to the list size and ends the chain.
			if (playIndex < playBackList.size())
				hand.postDelayed(this, timespeed);
		}
	};

	/**
	 * Haversine great-circle distance in kilometres on a sphere of radius 6371 km. For example,
	 * two points 0.01 degree of latitude apart on one meridian give dLat of about 0.0001745 rad, a
	 * of about 7.6e-9, c of about 0.0001745, and d of about 1.11 km.
	 */
	private static double distance_Haversine(double latVal1, double lonVal1, double latVal2, double lonVal2) {

		double dLat = Math.toRadians(latVal2 - latVal1);
		double dLon = Math.toRadians(lonVal2 - lonVal1);

		double lat1 = Math.toRadians(latVal1);
		double lat2 = Math.toRadians(latVal2);
		double lon1 = Math.toRadians(lonVal1);
		double lon2 = Math.toRadians(lonVal2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double R = 6371;
		double d = R * c;

		return d;

	}



}
