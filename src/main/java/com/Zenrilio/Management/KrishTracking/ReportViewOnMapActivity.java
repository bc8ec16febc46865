package com.Zenrilio.Management.KrishTracking;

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

/**
 * Shows a single stoppage on the map. Its data is read from static fields of
 * StoppageReportActivity, which must be set before this screen starts.
 */
public class ReportViewOnMapActivity extends BaseActivity{

	private String add;

	LinkedList<ModelClassStoppageReport> stoppageReport = new LinkedList<ModelClassStoppageReport>();

	private GoogleMap googleMap;

	protected HorizontalScrollView hrzscrollfunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Adding content xml layout to base.xml **/

		ViewGroup.inflate(ReportViewOnMapActivity.this,
				R.layout.activity_report_view_on_map, linearContentLayout);

		/** Adding name to header. **/

		txtHeader.setText("Stoppage On Map");

		// permitAll stops StrictMode from flagging disk or network access on the main thread for
		// API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}

		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);

		/** Hide line variables. **/

		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);

		/** hide setting dropdown button. **/

		btnSetting.setVisibility(View.GONE);

		/** Making hrzscrollfunction for hidden. **/

		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		// This must run before setInfoWindowAdapter below, which needs googleMap. If the fragment
		// yields no map, googleMap stays null and no adapter is set.
		setUpMapIfNeeded();

		/** Adding infoWindowAdapter for layout changing in map. **/

		if (googleMap != null) googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				// Returning null keeps the default info window frame, and getInfoContents supplies
				// only its inner view.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {

				LatLng latLng = marker.getPosition();

				// Every time an info window is drawn, the camera recentres on that marker at zoom
				// 12.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
						12));

				// view map bubble
				View v = getLayoutInflater().inflate(R.layout.markerwindow,
						null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v
						.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String Subtitle = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(Subtitle);

				return v;
			}

		});

		/** show the setting menu dropdown. **/

		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReportViewOnMapActivity.this.openOptionsMenu();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume, this retries getting the map if it was still null. Once googleMap is set it
		// does nothing, so the marker is added only once.
		setUpMapIfNeeded();

	}

	/**
	 * setUpMap runs only on the call that first obtains a non-null map.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (googleMap == null) {
			// Try to obtain the map from the MapFragment.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (googleMap != null) {
				// The Map is verified. It is now safe to manipulate the map.

				setUpMap();
			}
		}
	}

	private void setUpMap() {

		// Values come from StoppageReportActivity statics, not intent extras. name, lat and lang
		// must be non-null, because contains and parseDouble are called on them.
		String name = StoppageReportActivity.dName;

		String hold = StoppageReportActivity.finalHold;
		System.out.println("Moving -> dHold: " + hold);

		String start = StoppageReportActivity.dStart;
		System.out.println("Moving -> dStart is: " + start);

		String end = StoppageReportActivity.dEnd;
		System.out.println("Moving ->  dEnd is: " + end);

		String location = StoppageReportActivity.dLocation;
		System.out.println("Moving -> dLocation" + location);

		String lat = StoppageReportActivity.dLat;
		System.out.println("Moving -> dLat" + lat);

		String lang = StoppageReportActivity.dLang;
		System.out.println("Moving -> dLang" + lang);

		if (!name.contains("")) {

		} else {

			// lat and lang are separate decimal strings, for example "12.97" and "77.59". A
			// non-numeric value throws NumberFormatException, and null throws
			// NullPointerException.
			double latd = Double.parseDouble(lat);
			double longd = Double.parseDouble(lang);

			if (!lat.contains(",")) {

				// display it on google map.

				CameraPosition country = new CameraPosition.Builder()
						.target(new LatLng(latd, longd)).zoom(12).bearing(0)
						.tilt(0).build();

				googleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(country));

				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);

				// Add marker on map.

				String snip = "Hold: " + hold + '\n' + "Start Date: " + start
						+ '\n' + "End Date: " + end + '\n' + "Location: "
						+ location + '\n';

				googleMap
						.addMarker(new MarkerOptions()
								.position(new LatLng(latd, longd))
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.ic_rest))
								.title(StoppageReportActivity.dName)
								.snippet(snip));

			} else {

				// display it on google map.

				CameraPosition country = new CameraPosition.Builder()
						.target(new LatLng(latd, longd)).zoom(12).bearing(0)
						.tilt(0).build();

				googleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(country));

				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);

				// Add marker on map.

				String snip = "Hold: " + hold + '\n' + "Start Date: " + start
						+ '\n' + "End Date: " + end + '\n' + "Location: "
						+ location + '\n';

				googleMap
						.addMarker(new MarkerOptions()
								.position(new LatLng(latd, longd))
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.ic_rest))
								.title(StoppageReportActivity.dName)
								.snippet(snip));
			}
		}
	}

	/** Adding menu variable for change the map view. **/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);
		return super.onCreateOptionsMenu(menu);
	}

	/** change the mapview with the help of it. **/

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// satview is shared with the POI map screen, so toggling here also changes which type the
		// next toggle on either screen picks.
		if (googleMap == null) return super.onOptionsItemSelected(item);
		if (SystemParameters.satview == false) {
			SystemParameters.satview = true;
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

		} else {
			SystemParameters.satview = false;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		}

		return super.onOptionsItemSelected(item);
	}
	
	   /** Overriding onkeydown Function 
	    * to move to Stoppage Report Activity 
	    * for back button. 
	    **/
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean handled=true;
	        // Back finishes this screen and starts a new StoppageReportActivity instead of
	        // returning to the existing one.
	        if( keyCode == KeyEvent.KEYCODE_BACK ){
	            finish();
	            
				/**Moving to Stoppage Report Activity for back button. **/
				
	            Intent inte = new Intent(ReportViewOnMapActivity.this, StoppageReportActivity.class);
				startActivity(inte);
						

	        }else if( keyCode == KeyEvent.KEYCODE_HOME ){
	            moveTaskToBack(true);
	        }else{
	            handled=super.onKeyDown(keyCode, event);
	        }

	        return handled;
	    }
}
