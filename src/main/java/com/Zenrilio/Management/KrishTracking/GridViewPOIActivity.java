/*
 * Loads point-of-interest history from the web API address saved in shared preferences and shows
 * it as rows of start time, location and end time. onCreate reads the "api" preference and starts
 * JSONAsyncTask. That task shows a progress dialog and parses the downloaded JSON array into the
 * shared poi list on a background thread. Back on the UI thread it folds that list pairwise into a
 * new list for LazyAdapterPOIGridView. The options menu and the back key both close this screen
 * and open POIhistoryReportActivity with this screen's intent extras.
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

public class GridViewPOIActivity extends BaseActivity {
	LazyAdapterPOIGridView adapter;
	ListView lazyList;
	public Button btnSetting;
	protected HorizontalScrollView hrzscrollfunction;
	
	/**
	 * Filled only by JSONAsyncTask.doInBackground and read by its onPostExecute; it is cleared at
	 * the start of each fetch, so each run replaces the earlier data.
	 */
	private LinkedList<ModelClassPOIhistory> poi = new LinkedList<ModelClassPOIhistory>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_grid_view_poi, linearContentLayout);
		 txtHeader.setText("POI History Grid");
		 
		    // permitAll stops StrictMode from penalising network and disk work on the main thread.
		    if (Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = 
			            new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			    } 
		    lazyList =(ListView)findViewById(R.id.lazyList);
		    btnSetting = (Button)findViewById(R.id.btnSetting);
			hrzscrollfunction = (HorizontalScrollView)findViewById(R.id.hrzscrollfunction);
			hrzscrollfunction.setVisibility(View.GONE);
			SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
		       String api = pref.getString("api", "");
		       System.out.println("POI:==== API=====: " + api);
		       new JSONAsyncTask().execute(api);
		       
		       
		       btnSetting.setOnClickListener(new  View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The settings button opens the same menu that onCreateOptionsMenu builds.
						openOptionsMenu();
					}
				});
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.list_view, menu);
		    return true;
	 }
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean retValue = true;
	    switch(item.getItemId()) {
	    // Only item2 is handled here; any other id goes to the superclass, and its result is
	    // returned.
	    case R.id.item2:
	    	  generateList();
	        break;
	    default:
	        retValue = super.onOptionsItemSelected(item);
	        break;
	    }
	    return retValue;
	 }	
	 private void generateList(){
		 navigateScreen(POIhistoryReportActivity.class, null);
	 }
	 
	 
	 
	 /**
	  * Finishes this screen before starting the target and copies every extra from the intent that
	  * opened it, so the target gets the same parameters; a non-null flag is added as "from".
	  */
	 protected void navigateScreen(Class objClass,  String flag) {
			
			finish();
			Intent intent = new Intent(GridViewPOIActivity.this, objClass);
			intent.putExtras(getIntent());
			if(flag!=null){
				intent.putExtra("from", flag);
			}
			startActivity(intent);overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		@Override
		public boolean onKeyDown (int keyCode, KeyEvent event) {

			boolean retValue = true;
			// Back finishes this screen and reopens POIhistoryReportActivity with the same extras,
			// then reports the key as handled.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				finish();
				Intent inte = new Intent(GridViewPOIActivity.this, POIhistoryReportActivity.class);
				inte.putExtras(getIntent());
				startActivity(inte);
			}
			else if ((keyCode == KeyEvent.KEYCODE_HOME)) {
				moveTaskToBack(true);
			}
			else {
				retValue = super.onKeyDown(keyCode, event);
			}
			return retValue;
		}
		
		

		class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
					
			private ProgressDialog progressDialog = new ProgressDialog(GridViewPOIActivity.this);
				protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.setMessage("Please Wait");
				progressDialog.show();
				}

			protected Boolean doInBackground(String... params) {
			try {
				    System.out.println("url===" + params[0]);
				    				
					// Cleared before the download, so a failed fetch leaves poi empty or partly
					// filled rather than mixed with older results.
					poi.clear();
					String data=CustomHttpClient.executeHttpGet(params[0]);
					System.out.println("Line===>" + data);
					JSONArray jarray = new JSONArray(data);
					
					System.out.println("length is: " + jarray.length());
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						System.out.println("location at: " + i);
						ModelClassPOIhistory pstMessage = new ModelClassPOIhistory();
						String startTime = "";
					    String endTime = "";
					    String location = "";
						
					    // A record with startTime and location is added here. If it also has
					    // endTime, the second block adds the same object again, so a complete
					    // record appears twice in a row. A record lacking startTime is added at
					    // most once, which shifts the pairing in onPostExecute.
					    try {
							startTime = jo.getString("startTime");
							pstMessage.setStartTime(startTime);
							location = jo.getString("location");
							pstMessage.setLocation(location);
							poi.add(pstMessage); 
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							location = jo.getString("location");
							pstMessage.setLocation(location);
							endTime = jo.getString("endTime");
							pstMessage.setEndTime(endTime);
							poi.add(pstMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}

					
					}
					// Returns true after the loop even when some records lacked keys; only a
					// failed download or an unparsable array or element gives false.
					return true;
				
				} catch (IOException e) {
				e.printStackTrace();
				
				} catch (JSONException e) {
				e.printStackTrace();
				
				}catch (Exception e) {
				e.printStackTrace();
				}
		return false;
		

				}

				

		protected void onPostExecute(Boolean result) {
				
				progressDialog.dismiss();
                // Example: records A and B both have all three keys, so poi holds A, A, B, B. The
                // loop pairs indexes 0–1 and 2–3, giving two rows, each with its own record's
                // values. A last entry with no partner is dropped.
                LinkedList<ModelClassPOIhistory> newlist = new LinkedList<ModelClassPOIhistory>();  
                
                // Merge consecutive entries pairwise: start time and location from the first, end time from the second
                for(int i = 0; i < poi.size(); i++){

                	System.out.println("i===================" + i);
                	            	
                	ModelClassPOIhistory pstMessage = poi.get(i);
                	
                    if (i + 1 < poi.size()) {
                    	
                    	ModelClassPOIhistory pst = new ModelClassPOIhistory();
                    	
                    	pst.setStartTime(pstMessage.getStartTime());
                    	pst.setLocation(pstMessage.getLocation());
                    	pstMessage = poi.get(i + 1);

                    	pst.setEndTime(pstMessage.getEndTime());
                    	newlist.add(pst);
                    	// With the loop's own increment this moves two entries at a time, so each
                    	// entry is used in one pair only.
                    	i = i + 1;
                    }
                    
                }
                // The adapter is built even after a failed fetch, showing whatever poi held,
                // possibly nothing, before the toast.
                adapter = new LazyAdapterPOIGridView(GridViewPOIActivity.this, newlist);
        		lazyList.setAdapter(adapter);  
        		adapter.notifyDataSetChanged();
        	 if (!result) {
					Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
				}
			
		}

	}
	
}
