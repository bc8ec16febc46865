/*
 * Shows a fleet summary report as a list. onCreate takes the URL saved under "api", and
 * JSONAsyncTask fetches a JSON array off the UI thread and converts each element into a
 * ModelClassFleetSummaryReport in fleetList. That list is then handed to
 * LazyAdapterFleetSummaryGridView on lazyList. The menu item and the back key both close this
 * screen and start FleetSummaryActivity anew.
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
import android.view.MenuInflater;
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

public class GridViewFleetSummaryActivity extends BaseActivity {

    ListView lazyList;
    LazyAdapterFleetSummaryGridView adapter;
    /**
     * Written only inside doInBackground and read only in onPostExecute, which the task runs
     * strictly afterwards on the UI thread.
     */
    private LinkedList<ModelClassFleetSummaryReport> fleetList = new LinkedList<ModelClassFleetSummaryReport>();
    public Button btnSetting;
    protected HorizontalScrollView hrzscrollfunction;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ViewGroup.inflate(this, R.layout.activity_grid_view_fleet_summary, linearContentLayout);
        txtHeader.setText("Fleet Summary Report");

        // Permits every operation on the calling thread for API levels above 9, so StrictMode
        // raises no thread-policy penalty here.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        lazyList = (ListView) findViewById(R.id.lazyList);
        btnSetting = (Button) findViewById(R.id.btnSetting);
        hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
        hrzscrollfunction.setVisibility(View.GONE);

        // Mode 0 is the value of MODE_PRIVATE, so this opens the same "MyPref" file the other
        // report screens read. A missing "api" entry gives an empty string.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        String api = pref.getString("api", "");

        System.out.println("Stoppage:==== API=====: "+api);

        new JSONAsyncTask().execute(api);

        btnSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the options menu that onCreateOptionsMenu fills from R.menu.list_view.
                openOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.list_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item2:
                generateList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void generateList() {

        navigateScreen(FleetSummaryActivity.class, null);

    }

    protected void navigateScreen(Class objClass, String flag) {
        // Calling finish first removes this screen from the back stack once the next one starts. A
        // null flag, as generateList passes, adds no "from" extra.
        finish();
        Intent intent = new Intent(GridViewFleetSummaryActivity.this,
                objClass);
        if (flag != null) {
            intent.putExtra("from", flag);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is handled here: it finishes the activity, launches a new FleetSummaryActivity and
        // returns true so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent inte = new Intent(GridViewFleetSummaryActivity.this, FleetSummaryActivity.class);
            startActivity(inte);
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Created with the task on the UI thread; onPreExecute shows it and onPostExecute
         * dismisses it on both outcomes.
         */
        private ProgressDialog progressDialog = new ProgressDialog(
                GridViewFleetSummaryActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {

                System.out.println("url===" + urls[0]);
                // Emptied before fetching so results from a previous run are not kept alongside
                // new ones.
                fleetList.clear();

                String line = CustomHttpClient.executeHttpGet(urls[0]);
                System.out.println("Line===>" + line);

                // Anything other than a JSON array, such as an object or an error page, throws
                // JSONException and leads to a false result.
                JSONArray jarray = new JSONArray(line);


                System.out.println("length is: " + jarray.length());

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jo = jarray.getJSONObject(i);

                    System.out.println("location at: " + i);
                    ModelClassFleetSummaryReport pstMessage = new ModelClassFleetSummaryReport();

                    pstMessage.setDevicename(jo.getString("devicename"));
                    // Keys are case-sensitive and mixed in style, such as "AvgSpeed" and
                    // "MaxSpeed" beside "milage". AvgSpeed is read as a string while the other
                    // numeric fields use getInt, so a missing or non-numeric value ends the loop
                    // early.
                    pstMessage.setAvgSpeed(jo.getString("AvgSpeed"));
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
            // Reached after any caught exception; items parsed before the failure are still in
            // fleetList.
            return false;
        }

        protected void onPostExecute(Boolean result) {
            // The adapter is built even on failure, so the list shows whatever fleetList holds and
            // the toast reports the error.
            progressDialog.dismiss();
            adapter = new LazyAdapterFleetSummaryGridView(GridViewFleetSummaryActivity.this,
                    fleetList);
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
