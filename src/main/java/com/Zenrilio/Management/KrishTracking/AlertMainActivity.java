/*
 * Fetches the alert list for the logged-in manager and shows it in a ListView. onCreate builds the
 * request and starts JSONAsyncTask. That task downloads a JSON array on a background thread and
 * turns each element into a ModelClassAlarm in the shared alarmList. On the UI thread it then
 * binds the list to a LazyAdapterAlarmList. A failed download or parse still shows whatever was
 * parsed, together with an error toast.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertMainActivity extends BaseActivity {

	ListView lazyList;
	LazyAdapterAlarmList adapter;
	/**
	 * Filled by JSONAsyncTask.doInBackground on a worker thread and handed to the adapter only in
	 * onPostExecute, after filling has finished.
	 */
	private LinkedList<ModelClassAlarm> alarmList = new LinkedList<ModelClassAlarm>();
	public String devIDstr;
	List<String> deviceList = new ArrayList<String>();
	List<String> vehicleList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ViewGroup.inflate(AlertMainActivity.this, R.layout.activity_alert_main,linearContentLayout);

		this.txtHeader.setText("Alert");
		
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Reads "did_viewmap" from the default shared preferences, with an empty string when it is
		// absent, and only prints it.
		String alldid = PreferenceManager.getDefaultSharedPreferences(context11).getString("did_viewmap", "");
		System.out.println("onCreate=====DID:==========" + alldid);
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);

		// Each creation starts from a new empty list, so alerts from an earlier instance never
		// carry over.
		alarmList = new LinkedList<ModelClassAlarm>();
		
		lazyList = (ListView) findViewById(R.id.lazyList);

		String mid = LoginActivity.managerId;
		// The <mid> placeholder is replaced with Uri.encode of LoginActivity.managerId, so
		// reserved characters in the id cannot break the query string. Only page 1 is ever
		// requested.
		String strUrl = "https://tracking.example/getandrojson.jsp?opr=getalertlistbymid&mid=<mid>&pageno=1";
		strUrl = strUrl.replace("<mid>", Uri.encode(mid));
		
		// execute runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
		// worker thread.
		new JSONAsyncTask().execute(strUrl);
	}
	
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * The dialog is built when the task is constructed, using the static context11.
		 * BaseActivity.onCreate has already set that field to this activity.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context11);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url;

			try {
				
				url = params[0];
				System.out.println("url===" + url);
				
				// Clearing first means a repeated run replaces the list rather than appending
				// duplicate alerts.
				alarmList.clear();
				
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);

				// The body must be a top-level JSON array. An object, an empty body or plain text
				// throws JSONException, and the task returns false.
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);
					ModelClassAlarm alarm = new ModelClassAlarm();
					// alertTypeId, deviceId and historyId are read with getInt, and every other
					// field with getString. A missing key throws and stops the loop. Example: if
					// the third element has no "fenceName", the first two alarms stay in alarmList
					// and the result is false.
					alarm.setAlertTypeId(jo.getInt("alertTypeId"));
					alarm.setAlertType(jo.getString("alertType"));
					alarm.setEmailTemplate(jo.getString("emailTemplate"));
					alarm.setSubject(jo.getString("subject"));
					alarm.setSmsTemplate(jo.getString("smsTemplate"));
					alarm.setInorOut(jo.getString("InorOut"));
					alarm.setDeviceId(jo.getInt("deviceId"));
					alarm.setSpeed(jo.getString("speed"));
					alarm.setFenceName(jo.getString("fenceName"));
					alarm.setCsMobieNo(jo.getString("csMobieNo"));
					alarm.setHistoryId(jo.getInt("historyId"));
					alarm.setSms(jo.getString("sms"));
					alarm.setAlertTime(jo.getString("alertTime"));
					alarm.setFenceId(jo.getString("fenceId"));
					alarm.setEmail(jo.getString("email"));
					alarm.setCsEmailAddress(jo.getString("csEmailAddress"));
					alarmList.add(alarm);
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		
			progressDialog.dismiss();
			
            // The adapter is bound whatever the result, so after a failure the list shows the
            // partial or empty alarmList.
            adapter = new LazyAdapterAlarmList(AlertMainActivity.this,alarmList);
            lazyList.setAdapter(adapter);

            adapter.notifyDataSetChanged();

			// The toast is added on top of the possibly partial list rather than replacing it.
			if (result == false) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server",Toast.LENGTH_LONG).show();
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
	   boolean handled = false;
	   if (keyCode == KeyEvent.KEYCODE_BACK) 
	   {
		   // As in the other screens, this finishes and goes to HomeActivity with the reverse
		   // slide animation, so Back never returns to this alert list.
		   finish();
			Intent inte = new Intent(AlertMainActivity.this,HomeActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	      handled = true;
	   }
	   else if (keyCode == KeyEvent.KEYCODE_HOME)
	   {		
		   moveTaskToBack(true); 
		   handled = true;
	   }
	   else
	   {
	      handled = super.onKeyDown(keyCode, event);
	   }
	   return handled;
	}

}
