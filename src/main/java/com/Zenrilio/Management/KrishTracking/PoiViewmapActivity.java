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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Map screen that plots every POI passed in through the "HashMap" intent extra, one marker per
 * entry, titled with the entry's key and using its message as the snippet.
 */
public class PoiViewmapActivity extends BaseActivity {

	public HashMap<String, ModelClassPOImarker> POImarker;

	private String add;

	LinkedList<ModelClassStoppageReport> stoppageReport = new LinkedList<ModelClassStoppageReport>();

	private GoogleMap googleMap;

	protected HorizontalScrollView hrzscrollfunction;

	public String finalkey, finalMsg, finalLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Adding content xml layout to base.xml */

		ViewGroup.inflate(PoiViewmapActivity.this, R.layout.activity_poi_viewmap,
				linearContentLayout);

		/* Adding name to header. */

		txtHeader.setText("POI");

		// permitAll stops StrictMode from flagging disk or network access on the main thread for
		// API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);

		/* hide the setting option. */

		btnSetting.setVisibility(View.GONE);

		/* Hide options of slider menu. */

		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		/* Receive data from the intent extras. */

		Bundle b = getIntent().getExtras();

		if (b != null) {
			// setUpMap iterates POImarker without a null check, so this extra must be present and
			// must hold a HashMap of key to ModelClassPOImarker.
			POImarker = (HashMap<String, ModelClassPOImarker>) b
					.getSerializable("HashMap");

			// When this loop ends, the final* fields hold only the last entry visited. HashMap
			// order is unspecified, so which entry that is isn't fixed.
			for (Map.Entry<String, ModelClassPOImarker> entry : POImarker
					.entrySet()) {
				finalkey = entry.getKey();
	
				finalLatLng = entry.getValue().getLatlong();
				finalMsg = entry.getValue().getMsg();

				System.out
						.println("---------------- receive data-----------------");

				System.out.println("Receive---> Key : " + finalkey);
				System.out.println("Receive---> LatLong : " + finalLatLng);
				System.out.println("Receive---> Message : " + finalMsg);
			}
		}

		// This must run before setInfoWindowAdapter below. If the fragment yields no map, googleMap
		// stays null and the screen shows without one.
		setUpMapIfNeeded();

		/**
		 * Method : It will set the adapter and
		 * layout design for MarkerOptions.
		 * 
		 * @param : Message will be passed from HashMap. </>
		 */

		if (googleMap != null)
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				// Returning null keeps the default info window frame, and getInfoContents supplies
				// only its inner view.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {

				// Every time an info window is drawn, the camera recentres on that marker at zoom
				// 12.
				LatLng latLng = marker.getPosition();

				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
						12));

				// view map bubble
				View v = getLayoutInflater().inflate(R.layout.markerwindow,
						null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v
						.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String subtitle = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(subtitle);

				return v;
			}

		});

		/* Show setting icon from here. */

		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * It will open the options menu.
				 * </>
				 */

				PoiViewmapActivity.this.openOptionsMenu();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume, this retries getting the map if it was still null. Once googleMap is set it
		// does nothing, so markers are added only once.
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

		System.out.println("enter into setupMap");

		for (Map.Entry<String, ModelClassPOImarker> entry : POImarker
				.entrySet()) {
			finalkey = entry.getKey();

			finalLatLng = entry.getValue().getLatlong();
			finalMsg = entry.getValue().getMsg();

			if (!finalkey.contains("")) {

			} else {

				// finalLatLng is expected as "lat,lng". For example, "12.97,77.59" splits into
				// "12.97" and "77.59". A value with no comma throws ArrayIndexOutOfBoundsException
				// at dLats[1], and a non-numeric part throws NumberFormatException below.
				String dLats[] = finalLatLng.split(",");
				String dLat = dLats[0];
				String dLang = dLats[1];

				System.out.println("latitude----> " + dLat
						+ "Longitide-----> " + dLang);

				double latd = Double.parseDouble(dLat);
				double longd = Double.parseDouble(dLang);

				if (!finalLatLng.contains(",")) {

					// display it on google map.

					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(latd, longd)).zoom(12)
							.bearing(0).tilt(0).build();

					// Each marker animates the camera to itself, so with several entries the view
					// ends on whichever one is added last.
					googleMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));

					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings()
							.setMyLocationButtonEnabled(true);

					// Add marker on map.

					googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.view_on_map))
							.title(finalkey).snippet(finalMsg));

				} else {

					// display it on google map.

					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(latd, longd)).zoom(12)
							.bearing(0).tilt(0).build();

					googleMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));

					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings()
							.setMyLocationButtonEnabled(true);

					// Add marker on map.

					googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.view_on_map))
							.title(finalkey).snippet(finalMsg));
				}

			}
		}

	}

	// Menu Format for menuing.

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// onOptionsItemSelected toggles the map type whatever the item id, so any item added here
		// would also toggle it.
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);
		return super.onCreateOptionsMenu(menu);
	}

	// Toggles between satellite and normal map view.

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// satview is shared static state. The toggle follows it rather than this map's current
		// type, so it stays in step with the other map screen that flips the same flag.
		if (googleMap == null) {
			return super.onOptionsItemSelected(item);
		} else if (SystemParameters.satview == false) {
			SystemParameters.satview = true;
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

		} else {
			SystemParameters.satview = false;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		}

		return super.onOptionsItemSelected(item);
	}
	
	   /** Overriding onkeydown Function 
	    * to move to Report activity 
	    * for back button. 
	    **/
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean retValue=true;
	        // Back finishes this screen and starts a new ReportActivity instead of returning to
	        // the screen that launched this one.
	        if( keyCode == KeyEvent.KEYCODE_BACK ){
	            finish();
	            
				/* Moving to Report Activity for back button. */
				
	            Intent inte = new Intent(PoiViewmapActivity.this, ReportActivity.class);
				startActivity(inte);

	        }else if( keyCode == KeyEvent.KEYCODE_HOME ){
	            // moveTaskToBack(true) sends the whole task to the background rather than
	            // finishing this activity.
	            moveTaskToBack(true);
	        }else{
	            retValue=super.onKeyDown(keyCode, event);
	        }

	        return retValue;
	    }

}
