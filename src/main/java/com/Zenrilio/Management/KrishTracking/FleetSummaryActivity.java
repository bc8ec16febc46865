/*
 * Builds the fleet summary screen inside BaseActivity's content area and reads the report URL from
 * the "api" preference. It passes that URL to JSONAsyncTask, which downloads a JSON array, maps
 * each object into a ModelClassFleetSummaryReport in fleetList, and then binds a
 * LazyAdapterFleetSummaryReport to the list. The settings button opens the options menu, and
 * choosing item1 replaces this screen with the grid view. The Back and Home keys are intercepted
 * to control where the user lands.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the fleet summary from the URL stored under "api" in MyPref and lists it. The menu item
 * opens GridViewFleetSummaryActivity; Back returns to ReportActivity.
 */
public class FleetSummaryActivity extends BaseActivity {

	ListView lazyList;
	LazyAdapterFleetSummaryReport adapter;
	/**
	 * Filled by the worker thread and read by onPostExecute. It is cleared at the start of each
	 * fetch so a second run does not append duplicate rows.
	 */
	private LinkedList<ModelClassFleetSummaryReport> fleetList = new LinkedList<ModelClassFleetSummaryReport>();
	public Button btnSetting;
	protected HorizontalScrollView hrzscrollfunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// linearContentLayout and txtHeader are not declared here; they come from BaseActivity.
		ViewGroup.inflate(this, R.layout.activity_fleet_summary, linearContentLayout);
		txtHeader.setText("Fleet Summary Report");

		// With permitAll, the thread policy stops flagging network or disk access on the main
		// thread for API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		lazyList = (ListView) findViewById(R.id.lazyList);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
		String api = pref.getString("api", "");
		System.out.println("FleetSummary:==== API=====: " + api);

		// Started once per onCreate. The list stays empty until onPostExecute binds the adapter.
		new JSONAsyncTask().execute(api);

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.grid_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			navigateScreen(GridViewFleetSummaryActivity.class, null);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Finishes this screen before starting the next, so it is not left on the back stack. A
	 * non-null flag travels as the "from" extra; the only caller here passes null.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	///////////////// BACK Press Navigating to ReportActivity ///////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and explicitly starts ReportActivity with the reverse slide
		// animation rather than relying on the back stack. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(FleetSummaryActivity.this, ReportActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home sends the whole task to the background without finishing this screen.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a progress dialog, fetches and parses on a worker thread, then binds the list on the
	 * UI thread.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created when the task object is built, with the activity as its context.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				FleetSummaryActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		/**
		 * Any failure ends in a catch and returns false: a network error, a body that is not an
		 * array, a missing key, or an int field that cannot be read as an int. Entries parsed
		 * before the failure stay in fleetList and are still shown. For example, if the third
		 * object lacks "MaxSpeed", the first two rows are displayed along with the error toast.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				System.out.println("url===" + urls[0]);
				fleetList.clear();

				String line = CustomHttpClient.executeHttpGet(urls[0]);
				System.out.println("Line===>" + line);

				// The body must be a top-level JSON array; anything else throws JSONException
				// here.
				JSONArray jarray = new JSONArray(line);
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jo = jarray.getJSONObject(i);

					System.out.println("location at: " + i);
					ModelClassFleetSummaryReport pstMessage = new ModelClassFleetSummaryReport();

					pstMessage.setDevicename(jo.getString("devicename"));
					pstMessage.setDgroup(jo.getString("dgroup"));
					pstMessage.setAvgSpeed(jo.getString("AvgSpeed"));
					// MaxSpeed, StoppageTime, DriveTime, milage and odometerData are read as ints,
					// while AvgSpeed is read as a string.
					pstMessage.setMaxSpeed(jo.getInt("MaxSpeed"));
					pstMessage.setStoppageTime(jo.getInt("StoppageTime"));
					pstMessage.setDriveTime(jo.getInt("DriveTime"));
					pstMessage.setMilage(jo.getInt("milage"));
					pstMessage.setOdometerData(jo.getInt("odometerData"));

					fleetList.add(pstMessage);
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
			// Runs on the UI thread. The adapter is rebuilt and bound even after a failure, so a
			// failed fetch shows whatever rows were parsed (possibly none), followed by the toast.
			progressDialog.dismiss();
			adapter = new LazyAdapterFleetSummaryReport(FleetSummaryActivity.this, fleetList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
