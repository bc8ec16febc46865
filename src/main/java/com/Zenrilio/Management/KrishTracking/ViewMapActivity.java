/*
 * Shows one tracked vehicle on a Google map and refreshes it by polling. setUpMapIfNeeded gets the
 * map and starts a Timer. Its MyTimerTask reads the device id from default preferences and starts
 * JSONAsyncTask1, which fills deviceList off the UI thread. That task's onPostExecute redraws a
 * single marker from the first entry and stores its coordinates in latlong. Both image buttons
 * read latlong to hand the position to Google Maps navigation, and the timer is cancelled in
 * onPause and on Back and restarted in onResume.
 */
package com.Zenrilio.Management.KrishTracking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMapActivity extends BaseActivity 
{
	private GoogleMap googleMap;
	private ImageView imgmylocation,imgmydirection;
	private TextView txtduration;
	LinkedList<ModelClassPlayBack> playBackList=new LinkedList<ModelClassPlayBack>();
	MyTimerTask myTimerTask;
	/**
	 * Shared between the background fetch, which clears and refills it, and onPostExecute, which
	 * reads only its first element.
	 */
	ArrayList<ModelClassDeviceList> deviceList=new ArrayList<ModelClassDeviceList>();
	
	
	/**
	 * Last position received, as "lat,lng" text; it stays empty until the first poll that returns
	 * data, and both navigation buttons parse it.
	 */
	private String latlong="";  
	/**
	 * Set on the first camera move, so later polls redraw the marker without moving the camera
	 * again.
	 */
	private boolean zoomed=false;
	/**
	 * A new Timer is built on each setUpMapIfNeeded call because a cancelled Timer cannot schedule
	 * further tasks.
	 */
	Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);

		// Permits all operations in the main thread policy, so network and disk work on the UI
		// thread does not trigger StrictMode on any API above 9.
		if (Build.VERSION.SDK_INT > 9) 
		 {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		 }
		
		ViewGroup.inflate(this, R.layout.activity_view_map, linearContentLayout);
		txtHeader.setText("View Map");
		txtlineAll.setVisibility(View.INVISIBLE);
	    txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
	    txtlineDeviceList.setVisibility(View.VISIBLE);
		 btnSetting.setVisibility(View.GONE);
		// Must run before the adapter below is set, since it assigns googleMap; it also schedules
		// the first poll.
		setUpMapIfNeeded();
		
		// Because getInfoWindow returns null, the map keeps its default frame and asks
		// getInfoContents for the body, which shows the marker's title and its multi-line snippet
		// of date, speed and location. Building the contents also recenters the camera on the
		// marker at the current zoom.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		    @Override
		    public View getInfoContents(Marker marker) {
		       
		    	
		        LatLng latLng = marker.getPosition();
		        float zoom = googleMap.getCameraPosition().zoom;

		        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		        
		        View v = getLayoutInflater().inflate(R.layout.markerwindow, null);
		        
	            TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
	            TextView tv_location = (TextView)v.findViewById(R.id.tv_location);
		        
		        String title = marker.getTitle();
		        String location = marker.getSnippet();
		        
		        
		        
		        tv_title.setText(title);
	            tv_location.setText(location);
		        
		        
		        return v;
		    }

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			} 
		});
		
		 // The base class button, hidden above, is shown here and opens the options menu with its
		 // map-type toggle.
		 btnSetting.setVisibility(View.VISIBLE);

		 btnSetting.setOnClickListener(new View.OnClickListener() {

		  @Override
		  public void onClick(View view) {
		              
		   openOptionsMenu();

		  }
		 });
		 
		 imgmylocation = (ImageView) findViewById(R.id.imgmylocation);
		 imgmydirection = (ImageView) findViewById(R.id.imgmydirection);
		 txtduration= (TextView) findViewById(R.id.txtduration);
		 imgmylocation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starts navigation without the length check that the direction button
					// applies.
					methodDirectionsearch(latlong);
				}
			});
		 
		 imgmydirection.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					 // Splits at the first comma. For "12.97, 77.59" the trimmed parts are "12.97"
					 // and "77.59", each longer than four characters, so navigation starts.
					 // "1.2,3.4", or an empty latlong before the first poll, shows the toast
					 // instead.
					 if (latlong.contains(","))
					   {
			           String Latitude = latlong.substring(0, latlong.indexOf(",")).trim();
			           System.out.println("Lat is: " + Latitude);
			           String Longitute = latlong.substring(latlong.indexOf(",") + 1, latlong.length()).trim();
			           System.out.println("Long is: " + Longitute);
			            
			           if (Latitude.length()>4 && Longitute.length()>4)
			           {
			           // both parts must be numeric before navigation starts
			           Double.parseDouble(Latitude);
			           Double.parseDouble(Longitute);
			           
			           
			           String destadd = String.format(Locale.ENGLISH, "google.navigation:q=" + Latitude +","+ Longitute);
			           System.out.println("map url=" + destadd);

			           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destadd));

			           // Limiting the intent to the Google Maps package makes the
			           // google.navigation URI open directions in that app.
			           intent.setPackage("com.google.android.apps.maps");

			           startActivity(intent);
					  
			           }
			           else
			           {
			        	   Toast.makeText(ViewMapActivity.this, "Invalid Location.", Toast.LENGTH_SHORT).show();
			           }
					   }
			           else
				           {
				        	   Toast.makeText(ViewMapActivity.this, "Invalid Location.", Toast.LENGTH_SHORT).show();
				           }
				}
			});
		 }
	/**
	 * Text before the first comma becomes the latitude and the rest the longitude, both trimmed
	 * and joined into a google.navigation:q= URI. Input with no comma does nothing.
	 */
	protected void methodDirectionsearch(String latlong2) 
	{

		System.out.println("View Map ->  Latlong is: "+latlong2);
		if (latlong2.contains(",")) 
		{

			String Latitude = latlong2.substring(0,
					latlong2.indexOf(",")).trim();
			System.out.println("Lat is: " + Latitude);

			String Longitute = latlong2.substring(
					latlong2.indexOf(",") + 1, latlong2.length())
					.trim();
			System.out.println("Long is: " + Longitute);

			String destadd = String.format(Locale.ENGLISH, "google.navigation:q="
					+ Latitude + "," + Longitute);
			System.out.println("map url=" + destadd);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destadd));

			intent.setPackage("com.google.android.apps.maps");

			startActivity(intent);

		}
	}
	
	/**
	 * Runs on the Timer's own thread each period. It only builds the request URL and hands it to a
	 * new AsyncTask, so parsing and map updates happen in JSONAsyncTask1.
	 */
	class MyTimerTask extends TimerTask 
	{

		public void run() 
		{

			// The device id comes from the default preferences key did_viewmap and is URL-encoded
			// into the query.
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
			String did=sharedPrefs.getString("did_viewmap", "");
				
			String strUrl = "http://tracking.example/getandrojson.jsp?opr=getVehileByDidnew&did=<did>";
        	strUrl = strUrl.replace("<did>",Uri.encode(did));
           
        	System.out.println("strUrl=="+strUrl);
			new JSONAsyncTask1().execute(strUrl);
		}

	}
	
	/**
	 * Fetches the vehicle data as a JSON array and copies each object's string fields into a
	 * ModelClassDeviceList.
	 */
	class JSONAsyncTask1 extends AsyncTask<String, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... urls) 
		{
			try 
			{
				// Clearing first means a failed request leaves the list empty, so onPostExecute
				// draws nothing and the previous marker stays on the map.
				deviceList.clear();
				String data =CustomHttpClient.executeHttpGet(urls[0]);
				JSONArray jarray = new JSONArray(data);
				
				for (int i = 0; i < jarray.length(); i++) 
				{
					// getJSONObject and getString throw JSONException when an element or key is
					// absent. This ends the loop but keeps the objects already added.
					JSONObject jo = jarray.getJSONObject(i);
					ModelClassDeviceList pstMessage = new ModelClassDeviceList();
					pstMessage.setLatlang(jo.getString("latlang"));
					pstMessage.setDdate(jo.getString("ddate"));
					pstMessage.setAc(jo.getString("Battery"));
					pstMessage.setBattery(jo.getString("ac"));
					pstMessage.setLastmove(jo.getString("lastmove"));
					pstMessage.setLocation(jo.getString("location"));
					pstMessage.setDname(jo.getString("dname"));
					pstMessage.setPower(jo.getString("power"));
					pstMessage.setType(jo.getString("type"));
					pstMessage.setIgnition(jo.getString("ignition"));
					pstMessage.setDid(jo.getString("did"));
					pstMessage.setSpeed(jo.getString("speed"));
					
					deviceList.add(pstMessage);
				}
				return true;	
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Every path returns true; onPostExecute decides from deviceList's size rather than
			// from this result.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// Only the first entry is drawn, and the map is cleared first so each successful poll
			// leaves one marker.
			if(deviceList.size()>0)
			{
			 googleMap.clear();
			 ModelClassDeviceList pst = deviceList.get(0);
			 	String date=pst.getDdate();
			 	String speed=pst.getSpeed();
				latlong=pst.getLatlang();

				String location=pst.getLocation();
				
				if (latlong.contains(",")) 
				{

					String lat = latlong.substring(0,
							latlong.indexOf(",")).trim();

					String lng = latlong.substring(
							latlong.indexOf(",") + 1, latlong.length())
							.trim();

					final double latd = Double.parseDouble(lat);
					final double longd = Double.parseDouble(lng);
					
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.setMyLocationEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true);

					// On the first poll with a position, the camera animates to the vehicle at
					// zoom 14 over 2000 ms.
					if(!zoomed)
					{
						zoomed=true;
						googleMap.animateCamera(
					     	       CameraUpdateFactory.newLatLngZoom(new LatLng(latd, longd), 14),2000, null);
					}     	       

					// The marker title is the name stored under dname_viewmap, not the dname field
					// from the response.
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
					String dName=sharedPrefs.getString("dname_viewmap", "");
					final String snip="Date: "+date+"\n"+
		        			"Speed: "+speed+" km/hr"+"\n"+
		        			"Location: "+location;
					
					
					// The speed text must parse as a number. Any non-zero value such as "0.5"
					// picks the green car icon, while "0" or "0.0" picks the red one.
					if(Double.parseDouble(speed) != 0)
					{
						googleMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_small_greencar_map))
						.title(dName)
						.snippet(snip));
					}
					else
					{
						googleMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_small_redcar_map))
						.title(dName)
						.snippet(snip));
					}
				}
			}
		}
	}
	 
	@Override
	protected void onResume() 
	{
		
		super.onResume();
		// Also runs right after onCreate, so the timer started there is cancelled and replaced
		// here, and polling resumes after the 5 s initial delay.
		setUpMapIfNeeded();	
		
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// setUpMapIfNeeded starts the polls again on resume.
		if (timer != null) 
		{
			timer.cancel();
		}
	}

	@SuppressLint("NewApi")
	private void setUpMapIfNeeded()
	{
		// The map is looked up once from the MapFragment and then kept; while it is null, no
		// polling is scheduled.
		if (googleMap == null) 
		{
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
					.getMap();
		}
		if (googleMap != null) 
		{
			googleMap.clear();
			
			if(timer!=null)
			{
				timer.cancel();
			}
			timer = new Timer();

			myTimerTask = new MyTimerTask();
			// First fetch after 5000 ms, then one every 10000 ms.
			timer.schedule(myTimerTask, 5000, 10000);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);

		return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{

			// Toggles between the hybrid and normal map types and records the choice in the shared
			// SystemParameters.satview flag.
			if (!SystemParameters.satview) 
			{
			SystemParameters.satview = true;
			googleMap
					.setMapType(GoogleMap.MAP_TYPE_HYBRID);

			}
			else 
			{
			SystemParameters.satview = false;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
			
		return super.onOptionsItemSelected(item);
		}
	
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
			
		// Back cancels polling, finishes, and opens DeviceListActivity with a slide animation. The
		// method returns true for every key code, so no key reaches the default handling.
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK: 
		{		
			try 
			{
				if (timer != null) 
				{
					timer.cancel();

					timer = null;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finish();
			Intent intentRegister = new Intent(ViewMapActivity.this, DeviceListActivity.class);
			startActivity(intentRegister);
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		}
	}
		return true;
	}

	
}
