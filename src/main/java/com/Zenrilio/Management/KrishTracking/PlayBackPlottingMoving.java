/*
 * Shows one device's recorded track for a single day on a Google map and lets the user step
 * between days. The device id is read from the "did_viewmap" shared preference, and every date
 * change (previous, next or the date picker) rebuilds the playback query from that id and a
 * yyyy-MM-dd date, then runs a PlayBackAsyncTask. The task refills the shared playBackList off the
 * UI thread. Its onPostExecute then calls setUpMap, which clears the map and draws start, end and
 * intermediate markers plus red segments between consecutive points. The calendar c, formatter df
 * and formattedDate are shared by all date handlers, and the text in txt_currentDate is what
 * previous and next parse from and write back to.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

public class PlayBackPlottingMoving extends BaseActivity
{
	public static String formatLat, formatLong;
	Button btn_Date_Previous, btn_Date_Next;
	TextView txt_currentDate;

	
	/**
	 * c is moved by one day at a time by the previous and next buttons; formattedDate starts as
	 * today's date in yyyy-MM-dd form, computed when the activity object is built, and is the date
	 * used by the first fetch in onCreate.
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String formattedDate = df.format(c.getTime());
	
	private GoogleMap googleMap;
	/**
	 * Cleared and filled by doInBackground on a worker thread, then read by setUpMap on the UI
	 * thread after the task finishes; order in the list is the order of the server's JSON array,
	 * which decides the start and end markers.
	 */
	LinkedList<ModelClassPlayBack> playBackList = new LinkedList<ModelClassPlayBack>();
	
	/**
	 * Passed to showDialog by the date text's click handler and matched in onCreateDialog to build
	 * the DatePickerDialog.
	 */
	static final int DATE_DIALOG_ID = 0; 	// date dialog ID  
	/**
	 * pMonth is zero-based, as Calendar.MONTH and DatePicker report it; every place that formats
	 * it adds one.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewGroup.inflate(PlayBackPlottingMoving.this,R.layout.activity_play_back_plotting_moving, linearContentLayout);
		txtHeader.setText("PlayBack Tracking");

		// Installs a thread policy that permits everything, so StrictMode does not flag disk or
		// network access on the UI thread; only applied when SDK_INT is above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.VISIBLE);
		
		btnSetting.setVisibility(View.GONE);
		
		// The GONE set just above is overridden here, so the settings button always ends up
		// visible and opens the options menu built in onCreateOptionsMenu.
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.clear();

		// A missing preference yields an empty string, which is substituted as-is into the did
		// parameter.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
		String alldid = sharedPrefs.getString("did_viewmap", "");
		String did = alldid;
		// The <did> and <date> placeholders are filled by plain string replacement; at this point
		// formattedDate still holds the field initializer's value, since updateDisplay has not run
		// yet.
		String strUrl = "http://gps-fleet.example/getandrojson.jsp?opr=getplayback&did=<did>&date=<date>".replace("<did>",did).replace("<date>",formattedDate);
		System.out.println("JSON:" + strUrl);		
		new PlayBackAsyncTask().execute(strUrl);
		
		System.out.println("DID:" + did);
		
		txt_currentDate = (TextView) findViewById(R.id.txt_currentDate);
		btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);
		
		// Tapping the date text opens the picker through the Activity showDialog/onCreateDialog
		// pair.
		txt_currentDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});

		btn_Date_Previous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The step is taken from the date currently shown, not from c, so it follows a
				// date chosen in the picker too.
				String curdt = txt_currentDate.getText().toString().trim();
				Date dt;
				
				try
				{
					dt = df.parse(curdt);
					c.setTime(dt);
					// Calendar.add carries across month and year boundaries, so the first day of a
					// month steps back to the last day of the previous month.
					c.add(Calendar.DATE, -1);
					formattedDate = df.format(c.getTime());
					
				} 
				catch(ParseException e)
				{
					// On a parse failure formattedDate keeps its old value, so the same day is
					// shown and fetched again.
					e.printStackTrace();
				}
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				String did = alldid;
				
				System.out.println("prev date==" + formattedDate);
				txt_currentDate.setText(formattedDate);
				
				String strUrl1 = "http://gps-fleet.example/getandrojson.jsp?opr=getplayback&did=<did>&date=<date>".replace("<did>",did).replace("<date>",formattedDate);
				System.out.println("JSON:" + strUrl1);		
				new PlayBackAsyncTask().execute(strUrl1);
			}
		});
		
		btn_Date_Next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mirrors the previous button but adds one day; parse failure likewise leaves
				// formattedDate unchanged and refetches it.
				String curdt = txt_currentDate.getText().toString().trim();
				Date dt;
				
				try 
				{
					dt = df.parse(curdt);
					c.setTime(dt);
					c.add(Calendar.DATE, 1);
					formattedDate = df.format(c.getTime());
				} 
				catch(ParseException e)
				{
					e.printStackTrace();
				}
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
				String alldid = sharedPrefs.getString("did_viewmap", "");
				String did = alldid;
				
				Log.v("NEXT DATE : ", formattedDate);
				txt_currentDate.setText(formattedDate);
				
				String strUrl1 = "http://gps-fleet.example/getandrojson.jsp?opr=getplayback&did=<did>&date=<date>".replace("<did>",did).replace("<date>",formattedDate);
				System.out.println("JSON:" + strUrl1);		
				new PlayBackAsyncTask().execute(strUrl1);
			}
		});

		// Seeds the picker fields with today and, through updateDisplay, writes the zero-padded
		// date into formattedDate and the date text.
		final Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);

		updateDisplay();
		
		
		// getInfoWindow returns a full view, so the Maps library uses it and does not fall back to
		// getInfoContents; both build the same title and snippet layout.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoContents(Marker marker)
			{
				LatLng latLng = marker.getPosition();
				// Each time a marker's window is rendered, the camera is recentred on that marker
				// at zoom 14.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));

				View v = getLayoutInflater().inflate(R.layout.markerwindow,null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String snip = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(snip);

				return v;
			}

			@Override
			public View getInfoWindow(Marker marker) 
			{
				LatLng latLng = marker.getPosition();
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));

				View v = getLayoutInflater().inflate(R.layout.markerwindow,null);

				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_location = (TextView) v.findViewById(R.id.tv_location);

				String title = marker.getTitle();
				String snip = marker.getSnippet();

				tv_title.setText(title);
				tv_location.setText(snip);

				return v;
			}
		});
	}

	/**
	 * Builds yyyy-MM-dd by hand with zero padding; for example pMonth 8 and pDay 5 give "09" and
	 * "05", while pMonth 9 gives "10" with no pad.
	 */
	private void updateDisplay() 
	{
		String mth = "";
		if((pMonth + 1) < 10)
		{
			mth = "0";
		}
		
		String dth = "";
		if(pDay < 10)
		{
			dth = "0";
		}
		formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + (pDay);
		txt_currentDate.setText(formattedDate);
	}

	/**
	 * Stores the picked date, refreshes the text and toast, then rebuilds formattedDate the same
	 * way updateDisplay does and fetches that day; c is not touched, but previous and next read
	 * the displayed text, so they continue from the picked day.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();
			displayToast();

			String mth = "";
			if((pMonth + 1) < 10)
			{
				mth = "0";
			}
			
			String dth = "";
			if(pDay < 10)
			{
				dth = "0";
			}
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
			String alldid = sharedPrefs.getString("did_viewmap", "");
			String did = alldid;
			
			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;
			txt_currentDate.setText(formattedDate);
			System.out.println("txt cur date==" + formattedDate);
			String strUrl1 = "http://gps-fleet.example/getandrojson.jsp?opr=getplayback&did=<did>&date=<date>".replace("<did>",did).replace("<date>",formattedDate);
			System.out.println("JSON:" + strUrl1);		
			new PlayBackAsyncTask().execute(strUrl1);
		}
	};
	
	/**
	 * Reads the date text, so it must run after updateDisplay for the toast to show the new date.
	 */
	private void displayToast() 
	{
		Toast.makeText(this, new StringBuilder().append("Date choosen is ").append(txt_currentDate.getText()), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Downloads one day's points into playBackList; the result is true only when the server
	 * answers 200 and the whole body parses as a JSON array.
	 */
	class PlayBackAsyncTask extends AsyncTask<String, Void, Boolean> 
	{
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The non-cancelable dialog stays until onPostExecute dismisses it, blocking input
			// while the fetch runs.
			progressDialog = new ProgressDialog(PlayBackPlottingMoving.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params) 
		{
			try 
			{
				ModelClassPlayBack playBack;
				// Clearing first means a failed request leaves the list empty, while a JSON error
				// part-way through the array keeps the entries parsed before it.
				playBackList.clear();
				
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				
				if(status == 200)
				{
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					
					// The body must be a top-level array whose objects each carry all six keys,
					// spelled exactly as the server sends them ("langitude", "DeviceDate"); a
					// missing key makes getString throw and ends the loop.
					JSONArray jarray = new JSONArray(data);
					for (int i=0; i<jarray.length(); i++)
					{
						JSONObject jo=jarray.getJSONObject(i);
						playBack = new ModelClassPlayBack();
						
						playBack.setDeviceId(jo.getString("deviceId"));
						playBack.setLatitude(jo.getString("latitude"));
						playBack.setLangitude(jo.getString("langitude"));
						playBack.setSpeed(jo.getString("speed"));
						playBack.setDeviceDate(jo.getString("DeviceDate"));
						playBack.setDigital_2(jo.getString("digital_2"));
						
						playBackList.add(playBack);
					}
					return true;
				}	
			}
			catch(IOException e) 
			{
				e.printStackTrace();
			}
			catch(JSONException e) 
			{
				e.printStackTrace();
			}
			// Reached on a non-200 status as well as on either caught exception.
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			System.out.println("enter in ...........onPostexecute");
			progressDialog.dismiss();		
			// An empty list shows the "No Data Found" alert, yet setUpMap still runs below,
			// clearing the map so the previous day's track disappears.
			if(playBackList.size()<=0)					
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlayBackPlottingMoving.this);
				// Setting Dialog Title
				alertDialog.setTitle("Alert");
				// Setting Dialog Message
				alertDialog.setMessage("No Data Found");  
				// On pressing OK button
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
				alertDialog.show();
				progressDialog.dismiss();
				if(!result)
				{
					Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
				}
			}
			setUpMap();
			if(!result)
			{
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Index 0 gets the start icon, the last index the end icon and all others the plain icon; for
	 * three points that is start, middle, end. With a single point, the index-0 branch wins and
	 * only a start marker is drawn.
	 */
	private void setUpMap()
	{
		googleMap.clear();
		
		for(int i = 0; i < playBackList.size(); i++)
		{
			// points without a position get no marker
			if(playBackList.get(i).getLatitude().equalsIgnoreCase(""))
			{
				continue;
			}
			if(i == 0)
			{
				ModelClassPlayBack mcat = playBackList.get(i);
				{
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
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
					
					// A non-numeric coordinate makes parseDouble throw NumberFormatException,
					// which is not caught in this method.
					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);
					
					LatLng latLng = new LatLng(latd, longd);
					
					// The info window shows two lines, e.g. "Speed: 40 km/hr" then "Date: "
					// followed by the device date string.
					String snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
					// The marker title is the device name stored under "dname_viewmap", shared by
					// every marker.
					String dName = sharedPrefs.getString("dname_viewmap", "");
					// showInfoWindow is called on every marker, and only one info window is open
					// at a time, so the window left open belongs to the last marker added.
					googleMap.addMarker(new MarkerOptions().position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start)).title(dName).snippet(snip)).showInfoWindow();
				}
			} 
			else if(i == playBackList.size()-1)
			{
				ModelClassPlayBack mcat = playBackList.get(i);
				{
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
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
					
					LatLng latLng = new LatLng(latd, longd);
					
					String snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
					String dName = sharedPrefs.getString("dname_viewmap", "");
					googleMap.addMarker(new MarkerOptions().position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end)).title(dName).snippet(snip)).showInfoWindow();
				}
			}
			else
			{
				ModelClassPlayBack mcat = playBackList.get(i);
				{
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context11);
					String alldid = sharedPrefs.getString("did_viewmap", "");
					String did = alldid;
					
					System.out.println("Device ID: " + did);
					String latitude = mcat.getLatitude();
					String longitude = mcat.getLangitude();
					String speed = mcat.getSpeed();
					String date = mcat.getDeviceDate();
					
					if(!latitude.equalsIgnoreCase(""))
					{
					String latstr = latitude;
					System.out.println("lat is:" + latstr);
					
					String longstr = longitude;
					System.out.println("long is:" + longstr);
					
					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);
					
					LatLng latLng = new LatLng(latd, longd);
					
					String snip = "Speed: " + speed + " km/hr" + '\n' + "Date: " + date;
					String dName = sharedPrefs.getString("dname_viewmap", "");
					googleMap.addMarker(new MarkerOptions().position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maker)).title(dName).snippet(snip)).showInfoWindow();
					}
				}
			}
		}
		
		// Draws one geodesic segment from each point to the one before it; four points give three
		// segments. If the second point has no latitude, both segments touching it are skipped,
		// leaving a gap.
		if(playBackList.size() > 1)
		{
			System.out.println("ltlglist.size=" + playBackList.size());
			for(int j = 0; j < playBackList.size();j++)
			{
				if(j > 0)
				{
					ModelClassPlayBack mcat2 = playBackList.get(j);
					ModelClassPlayBack mcat22 = playBackList.get(j-1);
					// skip segments touching a point without a position
					if(mcat2.getLatitude().equalsIgnoreCase("") || mcat22.getLatitude().equalsIgnoreCase(""))
					{
						continue;
					}
					
					String latitude2= mcat2.getLatitude();
					String longitude2 = mcat2.getLangitude();
					
					double latd2 = Double.parseDouble(latitude2);
					double longd2 = Double.parseDouble(longitude2);
					LatLng pos = new LatLng(latd2, longd2);
					
					latitude2 = mcat22.getLatitude();
					longitude2 = mcat22.getLangitude();
					
					latd2 = Double.parseDouble(latitude2);
					longd2 = Double.parseDouble(longitude2);
					LatLng pos2 = new LatLng(latd2, longd2);
					googleMap.addPolyline(new PolylineOptions().add(pos, pos2).width(5).color(Color.RED).geodesic(true));
				}
			}
		}
	}// end of setUpMap()
	
	/**
	 * Any id other than DATE_DIALOG_ID returns null; the Activity caches the created dialog, so
	 * pYear, pMonth and pDay only seed it on its first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch(id) 
		{
		case DATE_DIALOG_ID:
			 	dialog = new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
			   	break;
		}
		return dialog;
	}
	
	/**
	 * Finishes this screen before starting the target, passes flag as the "from" extra when it is
	 * not null, and slides the new screen in from the right.
	 */
	protected void navigateScreen(Class objClass, String flag)
	{
		finish();
		Intent intent = new Intent(this, objClass);
		if(flag != null)
			intent.putExtra("from", flag);  
		
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);     
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Adds a single item with id 3 and order 3 on top of whatever the base class adds.
		menu.add(0, 3, 3, "Change MapView").setIcon(R.drawable.maps_icon);		
		return super.onCreateOptionsMenu(menu);  
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any selected item flips the map between satellite and normal, whatever its id; the flag
		// lives in SystemParameters, so its value persists beyond this screen.
		if(SystemParameters.satview == false)
		{ 
			SystemParameters.satview = true;
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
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
		// Back finishes this screen and opens DeviceListActivity instead of only closing; home
		// sends the task to the background. Both are consumed by returning true, and other keys go
		// to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			Intent intent = new Intent(PlayBackPlottingMoving.this, DeviceListActivity.class);
			startActivity(intent);
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME)
		{
			moveTaskToBack(true);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
			return true;
	}
}
