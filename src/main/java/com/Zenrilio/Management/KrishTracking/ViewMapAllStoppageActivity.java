/*
 * Plots every stoppage in StoppageReportActivity.reportList as a rest-icon marker whose snippet
 * shows the hold time, start and end dates, and location. setUpMapIfNeeded gets the map from the
 * fragment and calls setUpMap only on the first call that finds a map, so resuming does not add
 * duplicate markers. For each entry, setUpMap copies the fields into public static fields, formats
 * the hold duration as text, and animates the camera to that stop. Back returns to
 * StoppageReportActivity, and the options menu toggles the map type.
 */
package com.Zenrilio.Management.KrishTracking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedList;

public class ViewMapAllStoppageActivity extends BaseActivity 
{
	LinkedList<ModelClassStoppageReport> stoppageReport=new LinkedList<ModelClassStoppageReport>();
   private GoogleMap googleMap;
   private String add;
   protected HorizontalScrollView hrzscrollfunction;
   
   /**
    * Overwritten for each report entry in setUpMap, so after it runs these fields hold the last
    * entry's values.
    */
   public static String DeviceName;
   /**
    * Hold time in milliseconds; setUpMap splits it into days, hours, minutes and seconds.
    */
   public static Integer DeviceHold;
   public static String DeviceStart;
   public static String deviceEnd;
   public static String DeviceLocation;
   public static String deviceLat;
   public static String deviceLang;
   public static  String finalHold;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT > 9) 
		 {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		 }
		
		ViewGroup.inflate(this, R.layout.activity_view_map_all_stoppage, linearContentLayout);
		txtHeader.setText("All Stoppage On Map");

		// Makes the activity window fill the screen in both directions.
		this.getWindow().setLayout(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);

		txtlineAll.setVisibility(View.INVISIBLE);
	    txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
	    txtlineDeviceList.setVisibility(View.INVISIBLE);
		btnSetting.setVisibility(View.GONE);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		// The horizontal function bar from the layout stays hidden on this screen.
		hrzscrollfunction.setVisibility(View.GONE);
		
		setUpMapIfNeeded();
		// Set only when the map was found. Each time the contents are built, the camera recenters
		// on the tapped marker at zoom 12.
		if (googleMap != null) googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		    @Override
		    public View getInfoContents(Marker marker) {
		       
		    	
		        LatLng latLng = marker.getPosition();

		        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12F));
		        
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
		
		 // The settings button, hidden above, is shown again and opens the options menu.
		 btnSetting.setVisibility(View.VISIBLE);

		 btnSetting.setOnClickListener(new View.OnClickListener() {

		  @Override
		  public void onClick(View view) {
		              
		   openOptionsMenu();

		  }
		 });
	}
	
		@Override
		protected void onResume() 
		{
			
			super.onResume();
			setUpMapIfNeeded();	
			
		}

		@SuppressLint("NewApi")
		private void setUpMapIfNeeded() 
		{
			// Once googleMap is set, later calls from onResume do nothing, so markers are added a
			// single time.
			if (googleMap == null) 
			{
				googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
						.getMap();
				if (googleMap != null) 
				{
					setUpMap();
				}
			}
			
		}
		
		private void setUpMap() {
		
		 // Reads the static list filled by StoppageReportActivity; an empty list leaves the map
		 // with no markers and no camera move.
		 for(int i=0;i<StoppageReportActivity.reportList.size();i++)
		 {
		
				 ModelClassStoppageReport pstMessage=StoppageReportActivity.reportList.get(i);
				
				 DeviceName = pstMessage.getDname();
				 System.out.println("Device name: " +DeviceName);
				 DeviceHold = pstMessage.getHold();
				
				 DeviceStart = pstMessage.getSdate();
				
				 deviceEnd=pstMessage.getEdate();
				
				 DeviceLocation = pstMessage.getLoc1();
				
				 deviceLat=pstMessage.getLat();
				 System.out.println("Device deviceLat: " +deviceLat);
				 deviceLang=pstMessage.getLang();
				 System.out.println("Device deviceLang: " +deviceLang);
				 		
				 // Example: a hold of 3,725,000 ms is 3725 s, giving seconds 5, minutes 62 % 60 =
				 // 2, hours 1 and days 0. The text becomes "1hour 2mins 5secs ". Zero parts are
				 // skipped, so a zero hold gives empty text.
				 int seconds =DeviceHold / 1000 % 60;
				 int minutes = DeviceHold / (60 * 1000) % 60;
				 
				 int hours = DeviceHold / (60 * 60 * 1000) % 24;
				 int days = DeviceHold / (24 * 60 * 60 * 1000) % 365;
				
				 String temp="";
					
							if (days > 0 ) 
							{
								
								temp = temp.concat(days + "day ");
								System.out.println("Days====="+temp);
							}
						if (hours > 0) 
						{
								
								temp = temp.concat(hours + "hour ");
							}
						if (minutes > 0) 
						{
								temp = temp.concat(minutes + "mins ");
								if(days > 0)
								{
									System.out.println("==Days======");
								}
						
						}
						
							if (seconds > 0) 
							{
								
									temp = temp.concat(seconds + "secs ");
									System.out.println("============Final Hold:  "+temp);								
							}
				 
				if (DeviceName.contains("")) 
				{
						// Latitude and longitude are separate strings, and each must parse as a
						// double.
						final double latd = Double.parseDouble(deviceLat);
						final double longd = Double.parseDouble(deviceLang);
						
						
						// Both branches center the camera at zoom 12 on this stop and add the same
						// marker. Because each entry animates the camera again, the view ends on
						// the last stop in the list.
						if(!deviceLat.contains(","))
						{
						 CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(latd, longd))
							.zoom(12).bearing(0).tilt(0).build();
						 
						googleMap.animateCamera(CameraUpdateFactory
								.newCameraPosition(cameraPosition));
						
						googleMap.getUiSettings().setCompassEnabled(true);
						googleMap.getUiSettings().setZoomControlsEnabled(true);
						googleMap.getUiSettings().setMyLocationButtonEnabled(true);
						
						// The snippet lines are separated by newlines, and the info window's
						// location view shows them all.
						final String snip="Hold: "+temp.toString()+"\n"+
		        			"Start Date: "+DeviceStart+"\n"+
		        			"End Date: "+deviceEnd+"\n"+
		        			"Location: "+DeviceLocation+"\n"; 
						
						googleMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_rest))
						.title(DeviceName)
						.snippet(snip));
					}
						else
					{
					      CameraPosition cameraPosition = new CameraPosition.Builder()
					                    	.target(new LatLng(latd, longd))
								           .zoom(12).bearing(0).tilt(0).build();   
								           
					      googleMap.animateCamera(CameraUpdateFactory
								.newCameraPosition(cameraPosition));
						
						googleMap.getUiSettings().setCompassEnabled(true);
						googleMap.getUiSettings().setZoomControlsEnabled(true);
						googleMap.getUiSettings().setMyLocationButtonEnabled(true);
						
						final String snip="Hold: "+temp.toString()+"\n"+
			        			"Start Date: "+DeviceStart+"\n"+
			        			"End Date: "+deviceEnd+"\n"+
			        			"Location: "+DeviceLocation+"\n"; 
							googleMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.ic_rest))
							.title(DeviceName)
							.snippet(snip));
					 }
				}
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

				// As in the menu, any selected item flips the shared satview flag and the map
				// type; with no map it does nothing.
				if (googleMap == null) return super.onOptionsItemSelected(item);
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
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		      boolean result = true;
		      // Back closes this screen and starts StoppageReportActivity, Home moves the task to
		      // the background, and any other key gets the default handling and result.
		      switch (keyCode) {
		          case KeyEvent.KEYCODE_BACK: {
		        	  finish();
		        	  Intent inte=new Intent(ViewMapAllStoppageActivity.this,StoppageReportActivity.class);
		        	  startActivity(inte);
		        	  break;
		        	  
		          }
		          case KeyEvent.KEYCODE_HOME: {
		        	 
		              moveTaskToBack(true);
		              break;
		          }
		          default: {
		              result = super.onKeyDown(keyCode, event);
		          }
		      }
		      return result;
		  } 
}
