/*
 * Replays a device's recorded route for one day and time window on a Google Map. onCreate builds
 * the playback request from saved preferences, and PlayBackAsyncTask fills the shared static
 * playBackList. setUpMap then marks the first and last points, and the map-loaded callback starts
 * the static runner. On the main-thread Handler, the runner draws one red segment per step, moves
 * a car marker and adds up the distance. Start, Pause and Stop, along with onPause and onResume,
 * control playback only through the strt flag, playIndex and posting or removing the runner.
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
import android.view.LayoutInflater;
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

/**
 * Most playback state is static and shared by every instance of this activity: googleMap, hand,
 * playBackList, playIndex and ttldist. onCreate therefore resets it, and the runner only ever
 * reaches the latest map.
 */
public class PlayBackMovingListActivity extends BaseActivity{
	private static GoogleMap googleMap;	
	/**
	 * Formats the running total with two decimals and at least one integer digit, so 0.5 becomes
	 * "0.50" and 111.194 becomes "111.19".
	 */
	private static NumberFormat formatter = new DecimalFormat("#0.00");
	/**
	 * Running distance in kilometres, summed by the runner one segment at a time. onCreate and
	 * Stop reset it to zero.
	 */
	private static double ttldist = 0D;
	private static Handler hand;
	static LinkedList<ModelClassPlayBackMovingVehicle> playBackList = new LinkedList<ModelClassPlayBackMovingVehicle>();
	Button btnStart, btnPause, btnStop;
	String type = "", speed = "", ignitionConverter="",typeConverter="" ;
	int checkID = 0;
	/**
	 * When true, playback is paused or stopped. It starts false, so Start does nothing until Pause
	 * or Stop has set it, and onResume only restarts playback while it is false.
	 */
	private boolean strt=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(PlayBackMovingListActivity.this, R.layout.activity_play_back_moving_list, linearContentLayout);
		if (Build.VERSION.SDK_INT > 9) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtHeader.setText("Moving Vehicle PlayBack Tracking");
		txtHeader.setTextSize(14);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Since hand and runner are static, a runner posted by an earlier instance could still be
		// queued. It is removed before the Handler is replaced and the index is reset.
		if (hand != null)
			hand.removeCallbacks(runner);
		ttldist = 0D;
		playIndex = 0;
		hand= new Handler(Looper.getMainLooper());
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);
		btnSetting.setVisibility(View.GONE);
		btnStart=(Button) findViewById(R.id.btnStart);
		btnPause=(Button) findViewById(R.id.btnPause);
		btnStop=(Button) findViewById(R.id.btnStop);
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{  
				openOptionsMenu();		
			}
		});

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
		String formattedDate = pref.getString("date", "");
		String startTM = pref.getString("start", "");
		String endTM = pref.getString("end", "");
		type = pref.getString("type", "");
		String ignition= pref.getString("ignition", "");

		speed = pref.getString("speed", "");
		ignitionConverter = ignition.toLowerCase();
		typeConverter = type.toLowerCase();
		System.out.println("type= " + type + "\n Ignition= " + ignition + "\nSpeed= " + speed);
		// The same "mode" key decides the runner's step delay.
		checkID = pref.getInt("mode", 0);
		// Pads a single-character hour with a leading zero and widens it to the whole hour. A
		// start of "5" gives "<date> 05:00:00" and an end of "5" gives "<date> 05:59:59". "17"
		// gets no padding, and an empty string becomes "0:00:00" after the prefix.
		if (startTM.length() <= 1) {
			startTM = formattedDate + " " + "0" + startTM + ":00" + ":00";
		} else {
			startTM = formattedDate + " " + startTM + ":00" + ":00";
		}
		if (endTM.length() <= 1) {
			endTM =  formattedDate + " " + "0" + endTM + ":59" + ":59";
		} else {
			endTM =  formattedDate + " " + endTM + ":59" + ":59";
		}

		System.out.println("start: " + startTM + "\nEnd: " + endTM);
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.clear();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
		String did = sharedPrefs.getString("did_viewmap", "");
		// The device id and both time bounds are URL-encoded before being placed into the query
		// template. This keeps the space between date and time from breaking the URL.
		String strUrl = "https://tracking.example/getandrojson.jsp?opr=getplaybackbytime&did=<did>&sdate=<startdate>&edate=<enddate>".replace("<did>",URLEncoder.encode(did)).replace("<startdate>",URLEncoder.encode(startTM)).replace("<enddate>",URLEncoder.encode(endTM));
		System.out.println("JSON:" + strUrl);
		// The request runs in the background. The list is only filled by the time onPostExecute
		// runs, which is why playback is started from there and not here.
		new PlayBackAsyncTask().execute(strUrl);
		System.out.println("DID:" + did);
		// getInfoWindow returns a complete view, so the Maps library uses it for the whole window
		// and getInfoContents is not reached. Both show the marker's title above its multi-line
		// snippet.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				LayoutInflater inflater = getLayoutInflater();
				View convertView = inflater.inflate(R.layout.markerwindow, null);
				TextView titleTV = (TextView) convertView.findViewById(R.id.tv_title);
				TextView locationTV = (TextView) convertView.findViewById(R.id.tv_location);
				String title = marker.getTitle();
				String snip = marker.getSnippet();
				titleTV.setText(title);
				locationTV.setText(snip);
				return convertView;
			}
			@Override
			public View getInfoContents(Marker marker) {
				LayoutInflater inflater = getLayoutInflater();
				View convertView = inflater.inflate(R.layout.markerwindow, null);
				TextView titleTV = (TextView) convertView.findViewById(R.id.tv_title);
				TextView locationTV = (TextView) convertView.findViewById(R.id.tv_location);
				String title = marker.getTitle();
				String snip = marker.getSnippet();
				titleTV.setText(title);
				locationTV.setText(snip);
				return convertView;
			}
		});

		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(strt){
					strt=false;
					// At index 0, either nothing has played yet or Stop reset playback. The map is
					// cleared and re-marked, and the map-loaded callback is registered again to
					// start the runner. Otherwise playback resumes from the current playIndex.
					if(playIndex==0)
					{
						setUpMap();
						googleMap.setOnMapLoadedCallback(omload);
					}
					else
						hand.post(runner);
				}
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps playIndex and ttldist, so a later Start continues from the same point.
				strt = true;
				hand.removeCallbacks(runner);
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the index and distance but leaves the drawn segments on the map. They are
				// only cleared when Start calls setUpMap.
				strt = true;
				hand.removeCallbacks(runner);
				ttldist = 0D;
				playIndex = 0;
			}
		});
	}
	/**
	 * Starts playback only once the map has loaded and there are at least two points, because a
	 * single point gives no segment to draw.
	 */
	GoogleMap.OnMapLoadedCallback omload= new GoogleMap.OnMapLoadedCallback()
	{

		@Override
		public void onMapLoaded() {
			if(googleMap != null)
			{
				System.out.println("==============onmap loaded calll");
				if(playBackList.size()>1)
					hand.post(runner);
			}

		}
	};
	/**
	 * Index of the next point the runner handles. It only grows, by one per run, until Stop or
	 * onCreate sets it back to 0.
	 */
	private static int playIndex = 0;

	/**
	 * Each run handles playBackList[playIndex] and then schedules itself again while points
	 * remain. With 3 points, the run at 0 draws nothing and moves to 1. The run at 1 draws 0→1 and
	 * moves to 2. The run at 2 draws 1→2, removes the car marker and moves to 3, and then nothing
	 * more is posted.
	 */
	static Runnable runner = new Runnable() {
		// Kept between runs so each step can remove the previous car marker before adding the new
		// one. Because the runnable is static, it outlives any one activity instance.
		Marker carMarker = null;
		@Override
		public void run() {
			 SharedPreferences sharedPrefs = context11.getSharedPreferences("MyPref", 0);
             // The mode is read fresh on every step and defaults to 3. Mode 1 gives 100 ms between
             // points, mode 2 gives 200 ms, and anything else gives 300 ms.
             String speedtyp = "" + sharedPrefs.getInt("mode", 3);
            long timespeed;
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
			
			try {	
				
				System.out.println("j==" + playIndex);
				try {
					System.out.println("j==" + playIndex);
					// Index 0 draws nothing here, since its start marker is already placed by
					// setUpMap and a segment needs a previous point.
					if (playIndex>0) {
					ModelClassPlayBackMovingVehicle mcat2 = playBackList.get(playIndex);
					ModelClassPlayBackMovingVehicle mcat22 = playBackList.get(playIndex-1);
					String date = mcat2.getDeviceDate();
					// If the device date contains none of the year strings below, date and tym
					// both keep the full device date string.
					String tym = mcat2.getDeviceDate();

					// split the device date into its date and time parts
					if (date.contains("2015")) {
						// Splits after the four year digits. Text up to and including the year
						// becomes the marker title, and the trimmed rest becomes the time shown in
						// the snippet.
						int indx = date.indexOf("2015") + 4;
						String dtm = date.substring(0, indx).trim();
						String tm = date.substring(indx, date.length()).trim();
						date = dtm;
						tym = tm;
					} else if (date.contains("2016")) {
						int indx = date.indexOf("2016") + 4;
						String dtm = date.substring(0, indx).trim();
						String tm = date.substring(indx, date.length())
								.trim();
						date = dtm;
						tym = tm;
					} else if (date.contains("2017")) {
						int indx = date.indexOf("2017") + 4;
						String dtm = date.substring(0, indx).trim();
						String tm = date.substring(indx, date.length())
								.trim();
						date = dtm;
						tym = tm;
					} else if (date.contains("2018")) {
						int indx = date.indexOf("2018") + 4;
						String dtm = date.substring(0, indx).trim();
						String tm = date.substring(indx, date.length())
								.trim();
						date = dtm;
						tym = tm;
					} else if (date.contains("2019")) {
						int indx = date.indexOf("2019") + 4;
						String dtm = date.substring(0, indx).trim();
						String tm = date.substring(indx, date.length())
								.trim();
						date = dtm;
						tym = tm;
					}
					
					String speed = mcat2.getSpeed();
					
						
					String latstr = mcat2.getLatitude();
					String longstr = mcat2.getLangitude();
					double lat = Double.parseDouble(latstr);
					double lng = Double.parseDouble(longstr);
					LatLng pos = new LatLng(lat,lng);
					
				
					String latstr2 = mcat22.getLatitude();
					String longstr2 = mcat22.getLangitude();
					double lat2 = Double.parseDouble(latstr2);
					double lng2 = Double.parseDouble(longstr2);
					LatLng pos2 = new LatLng(lat2,lng2);
					double dist=0;
					try
					{
					// A failure here only leaves this segment out of the total; the segment is
					// still drawn.
					dist = distance_Haversine(lat,lng,lat2,lng2);
					ttldist = ttldist + dist;
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
					
					
					String diststr = formatter.format(ttldist);
					String snip = "Time : " + tym + '\n' + "Speed: "+ speed + " km/hr                " +'\n'+"Diatance : " + diststr + " KM";
					// Each step adds a new polyline between the previous and current points. The
					// path builds up on the map because nothing removes earlier segments until
					// googleMap.clear().
					googleMap.addPolyline(new PolylineOptions().add(pos2, pos).width(5).color(Color.RED).geodesic(true));
					
					if (carMarker != null) {
						carMarker.remove();
					}
					
					
					carMarker = googleMap.addMarker(new MarkerOptions().title(date).snippet(snip).position(pos)
										.icon( BitmapDescriptorFactory.fromResource(R.drawable.marker_car)).anchor(0.8f, 0.5f));
					carMarker.showInfoWindow();
					
					
					// On the last point the car marker is taken away again, leaving only the end
					// marker from setUpMap.
					if(playIndex == playBackList.size()-1){
						if(carMarker != null)
							carMarker.remove();
					}
					
					
					// The camera centres on the previous point, not the current one, at zoom level
					// 12.
					googleMap.moveCamera(CameraUpdateFactory
							.newLatLngZoom(pos2, 12));
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The index advances even when this step throws, so a bad point is skipped and
					// playback does not stall on it.
					playIndex = playIndex+1;

				} catch (Exception e) {
					e.printStackTrace();
				}
			
			if(playIndex < playBackList.size())
				hand.postDelayed(runner, timespeed);
		}
	};

	
	/**
	 * Downloads the playback points and turns them into list entries. The result is true only for
	 * HTTP 200 with a JSON array that parses fully.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean>{

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PlayBackMovingListActivity.this);
			// Not cancelable, so the user cannot dismiss the dialog while the download runs.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The list is cleared first, so an error or non-200 status leaves it empty rather
				// than holding stale points.
				playBackList.clear();
				HttpGet httppost = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				if (status == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						// Each element must have all six keys, because getString throws
						// JSONException on a missing key and the whole result then becomes false.
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassPlayBackMovingVehicle VFMessage = new ModelClassPlayBackMovingVehicle();
						VFMessage.setDeviceId(jo.getString("deviceId"));
						VFMessage.setLatitude(jo.getString("latitude"));
						VFMessage.setLangitude(jo.getString("langitude"));
						VFMessage.setSpeed(jo.getString("speed"));
						VFMessage.setDeviceDate(jo.getString("DeviceDate"));
						VFMessage.setDigital_2(jo.getString("digital_2"));
						playBackList.add(VFMessage);
					}
					return true;
				} else {
					return false;
				}

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			System.out.println("enter in ...........onPostexecute");
			progressDialog.dismiss();
			// An empty list, from a failure or from a valid empty array, shows the "No Data Found"
			// alert. The map is still set up and the load callback registered, but that callback
			// only plays when there are at least two points.
			if(playBackList.size()<=0)
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlayBackMovingListActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Data Found");

				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
				
				progressDialog.dismiss();
				if (!result)
					Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
			setUpMap();
			if (!result)
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();

			progressDialog.dismiss();
			googleMap.setOnMapLoadedCallback(omload);
		
		}
	}

	/**
	 * The loop visits every point but acts only on the first and last. It places a start marker
	 * and an end marker titled with MovingActivity.dName. With a single point only the start
	 * marker appears, because the i == 0 branch is checked first.
	 */
	private void setUpMap() {	
		googleMap.clear();
		for(int i = 0;i<playBackList.size();i++){
			if(i==0){			
				ModelClassPlayBackMovingVehicle mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String did = sharedPrefs.getString("did_viewmap", "");
				System.out.println("Device ID: "+ did);
				String latstr = mcat.getLatitude();
				System.out.println("Latitude is: "+ latstr);
				String longstr = mcat.getLangitude();
				System.out.println("Longitude is: "+ longstr);
				String speed = mcat.getSpeed();
				System.out.println("Speed is: "+ speed);
				String date = mcat.getDeviceDate();
				System.out.println("lat is:" + latstr);
				System.out.println("long is:" + longstr);
				double lat = Double.parseDouble(latstr);
				double lng = Double.parseDouble(longstr);
				String snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
				googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start))
							.title(MovingActivity.dName).snippet(snip)).showInfoWindow();
			}else if(i==playBackList.size()-1){
				ModelClassPlayBackMovingVehicle mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String did = sharedPrefs.getString("did_viewmap", "");
				System.out.println("Device ID: "+ did);
				String latstr = mcat.getLatitude();
				String longstr = mcat.getLangitude();
				String speed = mcat.getSpeed();
				String date = mcat.getDeviceDate();
				System.out.println("lat is:" + latstr);
				System.out.println("long is:" + longstr);
				double lat = Double.parseDouble(latstr);
				double lng = Double.parseDouble(longstr);
				String snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
				googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end))
							.title(MovingActivity.dName).snippet(snip)).showInfoWindow();
			}
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 3 at order 3. onOptionsItemSelected reacts to any item regardless of id.
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// The satellite setting lives in the shared SystemParameters flag, so the choice carries
		// over to other screens that read it. Each selection flips between satellite and normal
		// view.
		if(!SystemParameters.satview){
		
			SystemParameters.satview=true;
			
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			
		}
		else{
			
			SystemParameters.satview=false;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Great-circle distance in kilometres by the haversine formula, using radius 6371. For two
	 * points one degree of latitude apart on the same meridian, c ≈ 0.017453 rad, giving about
	 * 111.19 km.
	 */
	private static double distance_Haversine( double latVal1, double lonVal1, double latVal2,
			     double lonVal2 )
		 {
		     // The starting value is always overwritten before return.
		     double dDistance = Double.MIN_VALUE;
		     double dLat = Math.toRadians( latVal2 - latVal1 );
		     double dLon = Math.toRadians( lonVal2 - lonVal1 );
		 
		     double a = Math.sin( dLat / 2 ) * Math.sin( dLat / 2 ) + Math.cos( Math.toRadians( latVal1 ) )
		             * Math.cos( Math.toRadians( latVal2 ) ) * Math.sin( dLon / 2 ) * Math.sin( dLon / 2 );
		     double c = 2 * Math.atan2( Math.sqrt( a ), Math.sqrt( 1 - a ) );
		     double dEarthRadius = 6371; // kilometers
		     dDistance = dEarthRadius * c;
		 
		     return dDistance;
		 }
	
	/**
	 * Finishes this screen before starting objClass, passing str as the "from" extra when it is
	 * not null. The slide animation applies to the switch.
	 */
	protected void navigateScreen(Class objClass, String str) {

		finish();
		Intent intent = new Intent(this, objClass);
		if (str != null)
			intent.putExtra("from", str);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending runner stops playback while the activity is hidden, and playIndex
		// stays where it was.
		hand.removeCallbacks(runner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only if it was running mid-route when paused by the system. It does not
		// resume if the user paused or stopped it, or if it never started or already finished.
		if(!strt && playIndex > 0 && playIndex < playBackList.size())
			hand.post(runner);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens MovingActivity explicitly instead of relying on the
		// back stack. The key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(PlayBackMovingListActivity.this,MovingActivity.class);
			startActivity(inte);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	

}
