/*
 * Shows one device's latest position on a map and keeps refreshing it. onResume builds the request
 * URL from the device id saved under did_viewmap and posts runnery on handy2. Each run starts a
 * PlayBackAsyncTask and reposts itself after the interval saved under ref_sec, and onPause removes
 * it. The task parses the JSON array into playBackList, and onPostExecute then draws a
 * heading-based marker for the last entry and a red line from the entry before it, and moves the
 * camera through showInfoWindow. The options menu either changes the refresh interval or toggles
 * the map type.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrackingDevice extends BaseActivity{
	/**
	 * Set in onCreate; onResume reads the default preferences through it, so onCreate must run
	 * before it.
	 */
	public static Context cint2;
	private RadioButton rdBtnRefreshtm2;
	/**
	 * Static, so it is shared by all instances; every schedule and cancel of runnery goes through
	 * this one handler.
	 */
	public static Handler handy2 = new Handler();	
	/**
	 * Rebuilt in every onResume and read by each runnery run, so a changed device id takes effect
	 * on the next resume.
	 */
	private static  String liveUrl ;
	private static GoogleMap googleMap;	
	private TextView titleText;
	private TextView locationText;
	private LinearLayout linlaymarker;
	/**
	 * Static and emptied only in onCreate, so it accumulates every point fetched while the screen
	 * is open; onPostExecute relies on the last entry being the newest and the one before it being
	 * the previous point.
	 */
	private static LinkedList<ModelClassPlayBack> playBackList = new LinkedList<ModelClassPlayBack>();
	/**
	 * Stays 0 until the first marker is shown, then becomes 1, so showInfoWindow zooms to 14 once
	 * and keeps the current zoom after that.
	 */
	private int zoomlvl = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_track_map, linearContentLayout);
		txtHeader.setText("Live Tracking");
		if (Build.VERSION.SDK_INT > 9) {
	      	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      	StrictMode.setThreadPolicy(policy);
	    }
		hrzscrollfunction.setVisibility(View.GONE);		
		cint2 =this; 
		  googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		  googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.clear();
			linlaymarker = (LinearLayout) findViewById(R.id.linlaymarker);
			titleText = (TextView) findViewById(R.id.tv_title);
			locationText = (TextView) findViewById(R.id.tv_location);
			// Tapping anywhere on the map toggles the details panel that showInfoWindow fills and
			// shows.
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				public void onMapClick(LatLng latLng) {
					if(linlaymarker.getVisibility()==View.VISIBLE){
						linlaymarker.setVisibility(View.GONE);
					}else{
						linlaymarker.setVisibility(View.VISIBLE);
					}
				 
				}
			});
			// Each new screen starts with an empty track, so its first fetched point draws no
			// connecting line.
			playBackList.clear();
			
		

btnSetting.setVisibility(View.VISIBLE);
		// The settings button opens the same menu built in onCreateOptionsMenu.
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				openOptionsMenu();
				
				
			}
		});
		
	}
	/**
	 * Picks one of eight pin images by heading, in 45-degree sectors with the bounds excluded: 30
	 * gives h0, 100 gives h2 and 350 gives h7. An angle on a sector bound (0, 45, 90 … 315), an
	 * angle of 360 or more, or a negative angle gets the plain pin30_green, as does the 0 that
	 * onPostExecute uses when the angle text is not a number.
	 */
	private static Bitmap iconByAngle(Context context,float angle) {
		Bitmap result;
		if(angle>0&&angle<45){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h0);
		}else if(angle>45 && angle<90){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h1);			
		}else if(angle>90 && angle<135){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h2);			
		}else if(angle>135 && angle<180){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h3);			
		}else if(angle>180 && angle<225){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h4);			
		}else if(angle>225 && angle<270){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h5);			
		}else if(angle>270 && angle<315){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h6);			
		}else if(angle>315 && angle<360){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green_h7);			
		}else{
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin30_green);
		}
		return result;
	}
	/**
	 * Fetches the URL in params[0], expects a JSON array of position records and appends each
	 * record to playBackList; it returns true only when the whole body parses.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			String responseBody ="";
			try {
				responseBody =	CustomHttpClient.executeHttpGet(params[0]);
					System.out.println("Line===>" + responseBody.trim());
					JSONArray jarray = new JSONArray(responseBody.trim());
					
				  	for(int i=0;i<jarray.length();i++) 
		     		{
		         			JSONObject jo = jarray.getJSONObject(i);
		        			ModelClassPlayBack VFMessage = new ModelClassPlayBack();
		     				VFMessage.setDeviceId(jo.getString("did"));
		     				String latlng = jo.getString("latlang");
		     				// latlang holds "lat,lng". The text before the first comma becomes the
		     				// latitude and the text after it the longitude, both trimmed, so "
		     				// 12.5, 77.1" gives "12.5" and "77.1". Without a comma both become
		     				// empty, and Double.parseDouble then throws in onPostExecute, so
		     				// nothing is drawn.
		     				if(latlng.contains(",")){
		     					String lt= latlng.substring(0, latlng.indexOf(",")).trim();
		     					String lng= latlng.substring(latlng.indexOf(",")+1, latlng.length()).trim();
		     					VFMessage.setLatitude(lt);
		     					VFMessage.setLangitude(lng);
		     				}else{
		     					VFMessage.setLatitude("");
		     					VFMessage.setLangitude("");
		     				}
		     				VFMessage.setSpeed(jo.getString("speed"));
		     				VFMessage.setDeviceDate(jo.getString("ddate"));
		     				// The heading is stored in the Digital_2 field, and onPostExecute
		     				// reads it back from there for iconByAngle.
		     				VFMessage.setDigital_2(jo.getString("angle"));
		     				
		     				// Records are appended in array order, so if a later record fails to
		     				// parse, the earlier records from the same response stay in the list.
		     				playBackList.add(VFMessage);
		     		}
				  	 return true;
			} catch (IOException e) {
				e.printStackTrace();
			}catch (JSONException e1) {
				e1.printStackTrace();
			}catch (Exception e1) {
				
				e1.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
				try {
					System.out.println("playBackList.size()=="+playBackList.size()+"=="+(playBackList.size()-1));
					if(result && playBackList.size()>0){
						
						// Only the newest entry is drawn here; markers from earlier fetches stay
						// on the map, because the map is cleared only in onCreate.
						ModelClassPlayBack mcat = playBackList.get(playBackList.size()-1);
						String latitude=mcat.getLatitude();
						String longitude=mcat.getLangitude();
						String date = mcat.getDeviceDate();
		     			String speed=mcat.getSpeed();
		     			String snip ="Speed: "+speed+" km/hr"+'\n'+"Date: "+date+'\n';
		     			double latd = Double.parseDouble(latitude);
						double longd = Double.parseDouble(longitude);
				        LatLng posf = new LatLng(latd, longd);
				        String s = mcat.getDigital_2().trim();
				       	// Stays 0 when the angle text is not a number, which selects the default
				       	// pin.
				       	float brng = 0;
				       	try{
				       		brng = Float.parseFloat(s);
				       	}catch(Exception e){
				       		
				       	}
				       	Bitmap drawable = iconByAngle(LiveTrackingDevice.this, brng);
				       	Marker marker =googleMap.addMarker(new MarkerOptions()
							        .position(posf)
							        .icon(BitmapDescriptorFactory.fromBitmap(drawable))
			        				.title(date)
							        .snippet(snip));
				       // Centres the camera on the new marker and copies its title and snippet
				       // into the details panel.
				       showInfoWindow(marker);
				       
				       // connect the previous position to the latest one
				       if(playBackList.size()>1){
				    	   // The second-to-last entry is the previous fetch, or the previous
				    	   // record of the same response, so each new point adds one segment.
				    	   ModelClassPlayBack mcat2 = playBackList.get(playBackList.size()-2);
				    	   String latitude2=mcat2.getLatitude();
						   String longitude2=mcat2.getLangitude();
						   double latd2 = Double.parseDouble(latitude2);
							double longd2 = Double.parseDouble(longitude2);
					        LatLng posf2 = new LatLng(latd2, longd2);
					        googleMap.addPolyline(new PolylineOptions().add(posf2, posf)
										.width(5)
										.color(Color.RED)
										.geodesic(true));
				       }
					}
				} catch (Exception e) {
					// A parse or map error here only skips drawing; the schedule in runnery goes
					// on unaffected.
					e.printStackTrace();
				}	
			}
	}
	
	/**
	 * The first call zooms to 14 and later calls keep the current camera zoom, so a zoom the user
	 * has chosen is preserved. The panel then shows the marker's title (the date) and its snippet
	 * (speed and date), and it is hidden instead if any step throws.
	 */
	public void showInfoWindow(Marker marker) {
		try{
			LatLng latLng=marker.getPosition();
			if (zoomlvl == 0) {
	            // move camera
	            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom( latLng, 14.0f) );
	            zoomlvl=1;
			}else {
				// move camera
				float zoom =  googleMap.getCameraPosition().zoom;
	            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
			}
			
			String title = marker.getTitle();
			String snip = marker.getSnippet();
			
			titleText.setText(title);
			locationText.setText(snip);
			linlaymarker.setVisibility(View.VISIBLE);

		}catch(Exception ex){
			linlaymarker.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Finishes this screen before starting the target, so going back from the target does not
	 * return here; flag is not used.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Opens the options menu as soon as the window is attached, so the user sees the menu when
		// arriving on this screen.
		openOptionsMenu();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the two cases that onOptionsItemSelected handles.
		menu.add(0, 1, 1, "Refresh Time").setIcon(R.drawable.refresh);
		menu.add(0, 2, 2, "Change MapView").setIcon(R.drawable.maps_icon);	
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			  final Dialog viewDialog = new Dialog(context11);
			  viewDialog.getWindow().setFlags(
			  LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);		  
			  viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			  
			  LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  View	dialogView = inflater.inflate(R.layout.activity_refreshtime_live, null);
			  viewDialog.setContentView(dialogView);			  
			 final RadioButton rd30sec=(RadioButton)dialogView.findViewById(R.id.rd30sec);
			 final RadioButton rd1mnt=(RadioButton)dialogView.findViewById(R.id.rd1mnt);
			 final RadioButton rd10mnt=(RadioButton)dialogView.findViewById(R.id.rd10mnt);
			 final RadioButton rd30mnt=(RadioButton)dialogView.findViewById(R.id.rd30mnt);
			 final RadioButton rd1hr=(RadioButton)dialogView.findViewById(R.id.rd1hr);
			 viewDialog.getWindow().setLayout(
			 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			 viewDialog.show();
			 // Falls back to "10" when nothing is saved, so rd1mnt starts checked. The mapping is
			 // 5 to rd30sec, 10 to rd1mnt, 20 to rd10mnt, 30 to rd30mnt and 60 to rd1hr; any other
			 // value leaves the buttons as the layout sets them.
			 final String radref=getSharedPreferences("ref_sec", MODE_PRIVATE).getString("ref_sec","10");
			 System.out.println("get seconds = "+radref);
			 if(radref.equalsIgnoreCase("5"))
			 {
			 	rd30sec.setChecked(true);
			 }
			 else if(radref.equalsIgnoreCase("10"))
			 {
			 	rd1mnt.setChecked(true);
			 }
			 else if(radref.equalsIgnoreCase("20"))
			 {
			 	rd10mnt.setChecked(true);
			 }
			 else if(radref.equalsIgnoreCase("30"))
			 {
			 	rd30mnt.setChecked(true);
			 }
			 else if(radref.equalsIgnoreCase("60"))
			 {
			 	rd1hr.setChecked(true);
			 }

			 final RadioGroup group = (RadioGroup) viewDialog.findViewById(R.id.radioGroupRefreshTime);		
			 Button btnSubmit = (Button) viewDialog.findViewById(R.id.btnSubmit);
		
			// Each branch removes the pending runnery before posting it again, so only one refresh
			// chain runs. The new value is committed before the post because runnery reads it to
			// compute its next delay.
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences sharePref=getSharedPreferences("ref_sec", MODE_PRIVATE);
					if(rd30sec.isChecked()){

						handy2.removeCallbacks(runnery);
						SharedPreferences.Editor edit =sharePref.edit();
						edit.putString("ref_sec", "5");
						edit.commit();

						// Posting without delay triggers a fetch at once, and the chain then
						// continues with the new interval.
						handy2.post(runnery);
					}else if(rd1mnt.isChecked()){

						handy2.removeCallbacks(runnery);
						SharedPreferences.Editor edit =sharePref.edit();
						edit.putString("ref_sec", "10");
						edit.commit();
						handy2.post(runnery);
					}else if(rd10mnt.isChecked()){

						handy2.removeCallbacks(runnery);
						SharedPreferences.Editor edit =sharePref.edit();
						edit.putString("ref_sec", "20");
						edit.commit();
						handy2.post(runnery);
					}else if(rd30mnt.isChecked()){

						handy2.removeCallbacks(runnery);
						SharedPreferences.Editor edit =sharePref.edit();
						edit.putString("ref_sec", "30");
						edit.commit();
						handy2.post(runnery);
					}else if(rd1hr.isChecked()){

						handy2.removeCallbacks(runnery);
						SharedPreferences.Editor edit =sharePref.edit();
						edit.putString("ref_sec", "60");
						edit.commit();
						handy2.post(runnery);
					}

					viewDialog.dismiss();	  }
			  		});
			break;
		case 2:
			// Toggles between hybrid and normal map types and keeps the choice in the static
			// SystemParameters.satview flag.
			if(!SystemParameters.satview){	
				SystemParameters.satview=true;
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}else{
				SystemParameters.satview=false;
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
			break;
		}	
		return false;
	}
	@Override
	protected void onPause() {
		
		super.onPause();
		// Stops the refresh chain while the screen is hidden; onResume starts it again.
		handy2.removeCallbacks(runnery);
	}
	@Override
	protected void onResume() {  
		// The device id is empty when none is saved, and it is substituted into the did parameter
		// of the request.
		String didno = PreferenceManager.getDefaultSharedPreferences(cint2).getString("did_viewmap", "");    
		liveUrl ="http://tracking.example/getandrojson.jsp?opr=getlastVehiledetailByDid&did=<did>".replace("<did>", didno);
		// Removing any pending run first keeps a second chain from starting alongside a run that
		// is still queued.
		handy2.removeCallbacks(runnery);
		handy2.post(runnery);
		
		super.onResume();
	}
	
	// fetches the latest position and reschedules itself with the saved refresh interval in seconds
	private Runnable runnery  =new Runnable() {
		public void run() {
			try {	
					new PlayBackAsyncTask().execute(liveUrl);
					
				String radref=getSharedPreferences("ref_sec", MODE_PRIVATE).getString("ref_sec","10");
				System.out.println("sec = "+radref);
				// ref_sec is read on every run, so a new choice applies to the next delay: "20"
				// gives 20000 ms. A value that is not a number keeps this 5000 ms fallback.
				long reftime = 5000;
				try{
					reftime = Long.parseLong(radref) * 1000;
				}catch(Exception ex){
					System.out.println("error to convert seconds===========");
				}
				// The delay counts from the start of this fetch, not from its end, because the
				// task runs on its own while this run reschedules.
				handy2.postDelayed(runnery, reftime);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back always leads to DeviceListActivity, and every key press is reported as handled
		// because the method returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateScreen(DeviceListActivity.class,null);
		}
		return true;
	}
	
	
	
}
