/*
 * Fetches one device's recorded positions for a chosen day and hour range, draws start and end
 * markers, and replays the route as an animation on a Google map. A background task fills the
 * static playBackList. Its completion draws the start and end markers and registers a map-loaded
 * callback, and that callback posts the static runner to a main-thread Handler. Each run of the
 * runner draws one red segment between consecutive points, moves a car marker, adds the segment's
 * distance to a running total and reposts itself until the list is exhausted. The list, playIndex,
 * ttldist, hand and googleMap are static so the static runner can reach them. Start, Pause, Stop,
 * onPause and onResume coordinate through the strt flag and playIndex.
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
import android.widget.ImageView;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackActivity extends BaseActivity{

	int checkID = 0;
	String ignitionConverter = "", typeConverter = "", type = "", speed = "";
	Button  btnStart, btnPause, btnStop;
	ImageView btn_Date_Next, btn_Date_Previous;
	private int pYear,pMonth,pDay;
	/**
	 * Static so the static runner can draw on the same map this activity set up.
	 */
	private static GoogleMap googleMap;
	TextView txt_currentDate;
	public static String formatLat;
	public static String formatLong;
	/**
	 * Formats the cumulative distance to two decimals, e.g. 3.456 km prints as "3.46".
	 */
	private static NumberFormat formatter = new DecimalFormat("#0.00");

	/**
	 * Running total in km of all segments drawn so far; reset on create and on Stop.
	 */
	private static double  ttldist = 0;
	/**
	 * Main-looper handler that schedules every step of the runner.
	 */
	private static Handler hand;
	/**
	 * Index of the next point the runner will handle; 0 means playback hasn't drawn anything yet.
	 */
	private static int playIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_play_back, linearContentLayout);
		txtHeader.setText("PlayBack Tracking");
		// Relaxes StrictMode so work on the main thread isn't flagged; applied only above API
		// level 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A runner still posted from an earlier instance would otherwise keep stepping through the
		// shared static state.
		if (hand != null)
			hand.removeCallbacks(runner);
		ttldist = 0;
		playIndex = 0;
		hand = new Handler(Looper.getMainLooper());
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);

		btnSetting.setVisibility(View.GONE);

		btnStart = (Button)findViewById(R.id.btnStart);
		btnPause = (Button)findViewById(R.id.btnPause);
		btnStop = (Button)findViewById(R.id.btnStop);

		// Overrides the GONE set just above, so the button ends up visible and opens the options
		// menu, whose item toggles the map type.
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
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

		// Pads single-digit hours to two digits, e.g. start "7" becomes "<date> 07:00:00" and "13"
		// becomes "<date> 13:00:00"; an empty value also gets the leading 0.
		if(startTM.length()<=1)
			startTM = formattedDate+" 0"+startTM+":00:00";
		else
			startTM = formattedDate+" "+startTM+":00:00";

		// The end hour gets :59:59 so the whole final hour is included, e.g. "9" becomes "<date>
		// 09:59:59".
		if(endTM.length()<=1)
			endTM = formattedDate+" 0"+endTM+":59:59";
		else
			endTM = formattedDate+" "+endTM+":59:59";

		System.out.println("start: "+startTM+"\nEnd: "+endTM);

		googleMap = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMap();

		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.clear();
		// The device id comes from the default preferences, a different store from "MyPref" read
		// above.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
		String alldid = sharedPrefs.getString("did_viewmap", "");

		final String strUrl = "http://tracking.example/getjson.jsp?opr=getplaybackbytime&did=<did>&sdate=<startdate>&edate=<enddate>";

		// Each placeholder is replaced with a form-encoded value, so the space in a date becomes
		// "+" and each colon becomes "%3A".
		String strAlldid = strUrl.replace("<did>", URLEncoder.encode(alldid));
		strAlldid=strAlldid.replace("<startdate>", URLEncoder.encode(startTM));
		strAlldid= strAlldid.replace("<enddate>", URLEncoder.encode(endTM));


		System.out.println("JSON:" + strAlldid);
		// The fetch runs off the main thread; everything that needs data waits for onPostExecute.
		new PlayBackAsyncTask().execute(strAlldid);

		System.out.println("DID:" + alldid);

		// Both callbacks build the same view; because getInfoWindow returns non-null, the map uses
		// it for the whole window and getInfoContents is not used.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			public View getInfoContents(Marker marker) {

				View v = getLayoutInflater().inflate(R.layout.markerwindow, null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);

				String markerTitle = marker.getTitle();
				String locationTitle = marker.getSnippet();

				tv_title.setText(markerTitle);
				tv_location.setText(locationTitle);

				return v;
			}

			public View getInfoWindow(Marker marker) {

            	View v = getLayoutInflater().inflate(R.layout.markerwindow, null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);

				String markerTitle = marker.getTitle();
				String locationTitle = marker.getSnippet();

				tv_title.setText(markerTitle);
				tv_location.setText(locationTitle);

				return v;
            }
		});

		// Acts only when strt is true, which only Pause or Stop set, so Start does nothing before
		// the first automatic playback or after it finishes. After Stop, the map is rebuilt and
		// the replay waits for the map-loaded callback; after Pause, the runner resumes from the
		// current point.
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(strt == true)
				{
					strt = false;
					if(playIndex ==0)
					{
						setUpMap();
						googleMap.setOnMapLoadedCallback(omload);
					}
					else
					{
						hand.post(runner);
					}
				}
			}
		});

		// Keeps playIndex and ttldist, so a later Start continues where it left off.
		btnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				strt = true;
				hand.removeCallbacks(runner);

			}
		});

		// Resetting index and distance makes the next Start take the setUpMap path, whose clear()
		// also removes the drawn trail.
		btnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				strt = true;
				hand.removeCallbacks(runner);
				ttldist = 0;
				playIndex = 0;
			}
		});
	}

	/**
	 * True means playback is halted by the user and Start is armed; false while playing, before
	 * the first play and after the end.
	 */
	private boolean strt = false;
	/**
	 * Playback starts only once the map has rendered and at least two points exist, since each
	 * step draws a segment between two consecutive points.
	 */
	GoogleMap.OnMapLoadedCallback omload=new GoogleMap.OnMapLoadedCallback()
	{
		@Override
		public void onMapLoaded() {
			if(googleMap!=null){
				System.out.println("==============onmap loaded calll");

				if(playBackList.size()>1)
				{
					hand.post(runner);
				}
			}
		}
	};

	/**
	 * Static runnable stepping through playBackList one point per call; carMarker persists between
	 * calls, so the previous car marker can be removed before the next is added.
	 */
	static Runnable runner = new Runnable(){
		private Marker carMarker = null;

		@Override
		public void run() {
			SharedPreferences sharedPrefs = context11.getSharedPreferences("MyPref", 0);

			// The "mode" preference sets the step delay: 1 gives 100 ms, 2 gives 200 ms, and
			// anything else, including the default 3, gives 300 ms.
			String speedtyp =  "" + sharedPrefs.getInt("mode", 3);

			long timespeed = 300;

			if (speedtyp.equalsIgnoreCase("1")) {
				timespeed = 100;
			} else if(speedtyp.equalsIgnoreCase("2")) {
				timespeed = 200;
			}else {
				timespeed = 300;
			}


			try{
				System.out.println("j=="+playIndex);
				try{

					System.out.println("j=="+playIndex);
					// Index 0 draws nothing and only advances, so the first segment, point 0 to
					// point 1, appears on the second tick.
					if (playIndex > 0){

						ModelClassPlayBack mcat2 = playBackList.get(playIndex);
						ModelClassPlayBack mcat22 = playBackList.get(playIndex-1);
						String date2=mcat2.getDeviceDate();
						String date3=mcat2.getDeviceDate();
						// split the device date into its date part (title) and time part (snippet)
						if(date2.contains("2015")){
							date2 = date2.substring(0, date2.indexOf("2015") + 4).trim();
							date3 = date3.substring(date3.indexOf("2015") + 4, date3.length()).trim();
						}
						else if(date2.contains("2016")){
							date2 = date2.substring(0, date2.indexOf("2016") + 4).trim();
							date3 = date3.substring(date3.indexOf("2016") + 4, date3.length()).trim();
						}
						else if(date2.contains("2017")){
							date2 = date2.substring(0, date2.indexOf("2017") + 4).trim();
							date3 = date3.substring(date3.indexOf("2017") + 4, date3.length()).trim();
						}
						else if(date2.contains("2018")){
							date2 = date2.substring(0, date2.indexOf("2018") + 4).trim();
							date3 = date3.substring(date3.indexOf("2018") + 4, date3.length()).trim();
						}
						else if(date2.contains("2019")){
							date2 = date2.substring(0, date2.indexOf("2019") + 4).trim();
							date3 = date3.substring(date3.indexOf("2019") + 4, date3.length()).trim();
						}

						String speed2 = mcat2.getSpeed();
						String latitude2= mcat2.getLatitude();
						String longitude2=mcat2.getLangitude();		
						// A malformed coordinate throws here and is caught below, so this step
						// draws nothing but the index still advances.
						double latd2 = Double.parseDouble(latitude2);
						double longd2 = Double.parseDouble(longitude2);
						LatLng pos = new LatLng(latd2, longd2);

						String latitude22= mcat22.getLatitude();
						String longitude22=mcat22.getLangitude();		
						double latd22 = Double.parseDouble(latitude22);
						double longd22 = Double.parseDouble(longitude22);
						LatLng pos1 = new LatLng(latd22, longd22);

						try{ //distance calculation
							// The segment is added before formatting, so the snippet shows the
							// distance up to and including the current point.
							double distance = distance_Haversine(latd2, longd2, latd22, longd22);

							ttldist =ttldist + distance;
						}catch (Exception e) {
							e.printStackTrace();
						}

						String diststr = formatter.format(ttldist);
						String snip = "Time : "+date3+
								'\n'+"Speed: "+speed2+" km/hr                "+'\n'+"Diatance : "+diststr+" KM";

						// Segments are never removed during playback, so the route builds up as a
						// red trail.
						googleMap.addPolyline(new PolylineOptions()
						.add(pos1,pos)
						.width(5)
						.color(Color.RED)
						.geodesic(true));

						if (carMarker != null)
							carMarker.remove();
						carMarker = googleMap.addMarker(new MarkerOptions().title(date2).snippet(snip).position(pos)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car)).anchor(0.8f, 0.5f));

						carMarker.showInfoWindow();

						// At the last point the car marker is removed as soon as it is added,
						// leaving the end marker from setUpMap visible.
						if (playIndex == playBackList.size()-1){
							if (carMarker != null)
								carMarker.remove();
						}

						// The camera follows the previous point at zoom 12 on every step.
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos1, 12));	

					}
				}catch (Exception e) {
					e.printStackTrace();
				}


				// Advancing even after a failed step skips bad points instead of retrying them
				// forever.
				playIndex++;
			}catch(Exception e){
				e.printStackTrace();
			}

			// No further post once the index reaches the list size, so playback ends with
			// playIndex equal to size.
			if (playIndex < playBackList.size())
				hand.postDelayed(runner, timespeed);
		}
	};

	/**
	 * Great-circle distance in km. E.g. (0,0) to (0,1): deltaLon is about 0.017453 rad, a is about
	 * 7.615e-5, c is about 0.017453, and the result is about 111.19 km.
	 */
	private static double distance_Haversine(double latVal1, double lonVal1, double latVal2, double lonVal2) {
		// inputs are latitudes from -90 to 90
		// longitudes from -180 to 180.
		double earthRadius = 6371; // Kilometers.

		double deltaLat = Math.toRadians(latVal2 - latVal1);
		double deltaLon = Math.toRadians(lonVal2 - lonVal1);
		latVal1 = Math.toRadians(latVal1);
		latVal2 = Math.toRadians(latVal2);
		lonVal1 = Math.toRadians(lonVal1);
		lonVal2 = Math.toRadians(lonVal2);

		double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) + Math.cos(latVal1) * Math.cos(latVal2) * Math.sin(deltaLon / 2) * Math.sin(deltaLon / 2);
		// The atan2 form stays accurate for very small a, which is the usual case for consecutive
		// track points.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return earthRadius * c; // kilometers
	}	

	/**
	 * Shared list: cleared and filled on the background thread, then read on the main thread by
	 * setUpMap and the runner.
	 */
	static LinkedList<ModelClassPlayBack> playBackList = new LinkedList<ModelClassPlayBack>();

	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean>{
		private ProgressDialog progressDialog;  

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PlayBackActivity.this); 
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Cleared before the request, so a failed fetch leaves the list empty.
				playBackList.clear();
				HttpGet httppost = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);

				final int statusCode = response.getStatusLine().getStatusCode();
				System.out.println("web status=="+statusCode);
				// Any status other than 200 skips parsing and returns false with the list empty.
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();

					String line = EntityUtils.toString(entity);
					System.out.println("Line===>"+line);
					// Expects a top-level JSON array. A missing key in any object throws
					// JSONException and ends the loop, leaving the rows parsed so far in the list
					// and returning false.
					JSONArray jarray=new JSONArray(line);
					for(int i=0;i<jarray.length();i++){
						JSONObject jo=jarray.getJSONObject(i);	

						ModelClassPlayBack VFMessage=new ModelClassPlayBack();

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

			// Even with no data, execution continues into setUpMap and registers the map-loaded
			// callback; that callback then finds fewer than two points and does nothing.
			if(playBackList.size()<=0)
			{
				AlertDialog.Builder alertDialog= new AlertDialog.Builder(PlayBackActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Data Found");
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
				progressDialog.dismiss();
			}

			setUpMap();
			// A false result can come with a non-empty list after a partial parse, so the toast
			// and the drawn markers can appear together.
			if (!result)
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			googleMap.setOnMapLoadedCallback(omload);
		}
	}

	/**
	 * Clears the map, then marks the first point with the start icon and the last with the end
	 * icon. With a single point only the start marker is drawn, because the i == 0 branch is taken
	 * first.
	 */
	private void setUpMap() {

		googleMap.clear();
		for(int i = 0; i<playBackList.size(); i++){


			if(i == 0 ){

				ModelClassPlayBack mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");


				String did = alldid;
				System.out.println("Device ID: "+did);

				String latitude = mcat.getLatitude();
				System.out.println("Latitude is: "+latitude);	

				String longitude = mcat.getLangitude();
				System.out.println("Longitude is: "+longitude);

				String speed= mcat.getSpeed();
				System.out.println("Speed is: "+speed);

				String date= mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:"+latstr);
				String longstr = longitude;
				System.out.println("long is:"+longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);

				String snip = "Speed: "+speed+" km/hr"+'\n'+"Date: "+date;

				String dName = sharedPrefs.getString("dname_viewmap", "");

				// The device name from preferences is the title for both markers; the snippet
				// shows speed and the full device date.
				googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(latd, longd))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start)).title(dName).snippet(snip)).showInfoWindow();

			}else if(i == playBackList.size()-1){

				ModelClassPlayBack mcat = playBackList.get(i);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");

				String did = alldid;

				String latitude = mcat.getLatitude();
				String longitude = mcat.getLangitude();
				String speed= mcat.getSpeed();
				String date= mcat.getDeviceDate();

				String latstr = latitude;
				System.out.println("lat is:"+latstr);
				String longstr = longitude;
				System.out.println("long is:"+longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);

				String snip = "Speed: "+speed+" km/hr"+'\n'+"Date: "+date;

				String dName = sharedPrefs.getString("dname_viewmap", "");

				googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(latd, longd))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end)).title(dName).snippet(snip)).showInfoWindow();
			}

		}

	}

	/**
	 * Finishes this activity before starting the target, and adds the "from" extra only for a
	 * non-null flag.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this,objClass);

		if (flag != null) {
			intent.putExtra("from", flag);
		}		
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops stepping while hidden; playIndex is kept so onResume can continue.
		hand.removeCallbacks(runner);
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only mid-playback and only if the user hasn't paused: the index must be past 0
		// and short of the end.
		if (!strt && playIndex > 0 && playIndex < playBackList.size())
			hand.post(runner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item toggles the type; the flag lives in SystemParameters, so the choice is
		// kept beyond this screen.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		

		// Back closes this screen and opens DeviceListActivity, Home moves the task to the
		// background, and both consume the key; all other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			Intent inte = new Intent(PlayBackActivity.this, DeviceListActivity.class);
			startActivity(inte);
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME)
		{
			moveTaskToBack(true);
		}
		else
			return super.onKeyDown(keyCode, event);

		return true;		
	}
}
