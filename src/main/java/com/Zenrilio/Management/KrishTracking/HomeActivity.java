/*
 * Home screen that links to the app's other screens and shows live counts of moving, stopped, idle
 * and disconnected vehicles. onCreate inflates the layout into the base content area, marks the
 * All tab and hides the settings button. It also wires each image to navigateScreen, which
 * finishes home and opens the chosen screen. While the screen is in the foreground, a runner
 * posted in onResume and removed in onPause builds the status URL from the saved "mid" preference
 * and starts a JSONAsyncTask every 10 seconds. That task downloads a JSON array in the background
 * and writes the four counts to the status text views on the UI thread.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

	private ImageView imgRealtime;

	private ImageView imgsmscmd;
	private ImageView imgDeviceList;
	private ImageView imgAlertList;
	private ImageView imgReport;
	private ImageView imgAboutus;
	private ImageView imgMoving;
	private ImageView imgStopped;
	private ImageView imgIdle;
	private ImageView imgDis;

	private TextView txtStatusMoving;
	private TextView txtStatusStop;
	private TextView txtStatusIdel;
	private TextView txtStatusDiscnct;

	String mobileno = "";
	String username = "";
	String email = "";

	/**
	 * Assigned in every onCreate from the default shared preferences; being static, one value is
	 * shared by all instances.
	 */
	static SharedPreferences sharedPrefs;
	String emailAddress = "user@example.com";
	public String from1 = "";
	
	static LinkedList<ModelClassVehicleListStatus> vehicleStatusList;
	
	String strUrl_vehiclelist_status ;
	
	private Handler handler = new Handler();
	
	private static final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_home, linearContentLayout);
		txtHeader.setText("Home");
		  if (Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = 
			            new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			    } 
		
		// Must be set before any JSONAsyncTask is created, because the task builds its progress
		// dialog from context11 when it is constructed.
		context11 = HomeActivity.this;
		SharedPreferences pref=getApplicationContext().getSharedPreferences("MyPref", 0);
		String mid=pref.getString("mid", "");	       
        System.out.println("manager id is: "+ mid);

		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// These profile values come from the default preferences, while "mid" and "login" come
		// from the separate "MyPref" file.
		mobileno = sharedPrefs.getString("mobile_gcm", "");
		username = sharedPrefs.getString("USER_NAME", "");
		email = sharedPrefs.getString("EMAIL", "");

		String demo_username = sharedPrefs.getString("demo_username", "");
		String demo_email = sharedPrefs.getString("demo_email", "");
		String demo_mobile = sharedPrefs.getString("demo_mobile", "");
		
		String from=pref.getString("login", "");
		
		System.out.println("login from----- "+from);
		
		
		// Only the All indicator line is visible, marking home as the current tab in the shared
		// header.
		txtlineAll.setVisibility(View.VISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlinesmscmd.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);
		
		btnSetting.setVisibility(View.GONE);
		
		
		txtStatusMoving=(TextView) findViewById(R.id.txtStatusMoving);
		txtStatusStop=(TextView) findViewById(R.id.txtStatusStop);
		txtStatusIdel=(TextView) findViewById(R.id.txtStatusIdel);
		txtStatusDiscnct=(TextView) findViewById(R.id.txtStatusDiscnct);

		
		imgRealtime = (ImageView) findViewById(R.id.imgRealtime);
		imgDeviceList = (ImageView) findViewById(R.id.imgDeviceList);
		imgAlertList = (ImageView) findViewById(R.id.imgAlertList);
		imgReport = (ImageView) findViewById(R.id.imgReport);
		imgAboutus = (ImageView) findViewById(R.id.imgAboutus);
		imgsmscmd = (ImageView) findViewById(R.id.imgsmscmd);

		imgMoving = (ImageView) findViewById(R.id.imgMoving);
		imgStopped = (ImageView) findViewById(R.id.imgStopped);
		imgIdle = (ImageView) findViewById(R.id.imgIdle);
		imgDis = (ImageView) findViewById(R.id.imgDis);

		// Each tile finishes home and opens its screen with no "from" extra, so home must be
		// created again to be shown.
		imgRealtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(TrackMap.class, null);

			}
		});

		imgsmscmd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				navigateScreen(SmsActivity.class, null);
			}
		});

		imgDeviceList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(DeviceListActivity.class, null);

			}
		});
		imgAlertList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				navigateScreen(AlertMainActivity.class, null);

			}
		});
		imgReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(ReportActivity.class, null);

			}
		});
		imgAboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(AboutUs.class, null);
			}
		});
		
		 
		
		// The four status tiles open the vehicle list for each state.
		imgMoving.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				navigateScreen(MovingActivity.class, null);
				
			}
		});
		imgStopped.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateScreen(StoppedVehicleListActivity.class, null);
				
			}
		});
		imgIdle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateScreen(IdleVehicleListActivity.class, null);
				
			}
		});
		imgDis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateScreen(DeadVehicleListActivity.class, null);
				
			}
		});
		
		
	
	}

	/**
	 * Finishes home first so it does not stay on the back stack. No extras from home's own intent
	 * are carried over; only "from" is added, and only when flag is not null.
	 */
	protected void navigateScreen(Class objClass, String flag) {

		finish();
		Intent intent = new Intent(HomeActivity.this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean retValue = true;
		
		// Back just finishes home and is reported as handled; keys other than Back and Home go to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		else if ((keyCode == KeyEvent.KEYCODE_HOME)) {
			moveTaskToBack(true);
		}
		else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}
	
	// Refreshes the vehicle status counts every 10 seconds
	private Runnable runner = new Runnable() {
        @Override
        public void run() {
        	
            // The preference is read on every tick, so a changed manager id is used from the next
            // refresh onward.
            try {
            	 SharedPreferences pref=getApplicationContext().getSharedPreferences("MyPref", 0);
       	        String mid=pref.getString("mid", "");	              
                System.out.println("manager id is: "+ mid);
                
                strUrl_vehiclelist_status="http://fleet.example/getandrojson.jsp?opr=getstatus&mid=<mid>".replace("<mid>",mid);
                
                // A new task is built on each tick because an AsyncTask instance can execute only
                // once; each one shows its own progress dialog.
                new JSONAsyncTask().execute(strUrl_vehiclelist_status);
                
            	// The runner reschedules itself here. If anything above throws, the catch skips
            	// this line and refreshing stops until the next onResume.
            	handler.postDelayed(runner, 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    
	@Override
    protected void onResume() {
        super.onResume();
        // post runs the first refresh at once instead of waiting 10 seconds.
        handler.post(runner);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // removeCallbacks drops only the pending run; a task already started still finishes and
        // updates the views.
        handler.removeCallbacks(runner);
    }


	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Filled by doInBackground and shown by onPostExecute.
		 */
		String running;
		String stop;
		String ideal;
		String dead;
		
		private ProgressDialog progressDialog = new ProgressDialog(context11);

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		protected Boolean doInBackground(String... params) {
			try {
				HttpGet httpget = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpget);
				int status = response.getStatusLine().getStatusCode();

				System.out.println("web status==" + status);
				// Any status other than 200 skips parsing and falls through to false, which shows
				// the toast.
				if (status == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);
					System.out.println("JArray===>" + jarray);
					// Each element overwrites the four fields, so only the last object's counts
					// are shown. An empty array leaves them null but still returns true, and the
					// views then show the text "null".
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						System.out.println("JObject===>" + jo);
						
						 // getString throws JSONException when a key is missing, which drops the
						 // whole response and returns false.
						 running = jo.getString("running");
						 stop = jo.getString("stop");
						 ideal = jo.getString("ideal");
						 dead = jo.getString("dead");
						 
						 System.out.println("Moving Cars: "+running);
						 System.out.println("Stopped Cars: "+stop);
						 System.out.println("Idle Cars: "+ideal);
						 System.out.println("Dead Cars: "+dead);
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

		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// Views change only on success, so a failed refresh keeps the previous counts and
			// shows a long toast; repeated failures repeat the toast every 10 seconds.
			if (result) {
				txtStatusMoving.setText(""+running);
				txtStatusStop.setText(""+stop);
				txtStatusIdel.setText(""+ideal);
				txtStatusDiscnct.setText(""+dead);
			}
			
			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server",Toast.LENGTH_LONG).show();
			}

		}

	}

	

	}
