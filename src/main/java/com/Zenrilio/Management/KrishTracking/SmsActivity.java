/*
 * Fetches the logged-in manager's SMS command list from the tracking server as JSON, fills a
 * device spinner with the distinct device names and lists the commands of the chosen device, each
 * row with a button that opens an SMS app prefilled with that device's SIM number and command
 * text. onCreate starts JSONAsyncTasksms; its background step fills arraylistsms, and its UI step
 * builds deviceList, shows every command and selects the first device. The spinner listener then
 * rebuilds arraylistsmsdid from arraylistsms for the selected name. All three lists are fields
 * shared by the background step, the UI step and the listener.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends BaseActivity{
	private Spinner spinnerDeviceList;
	private ListView ListViewsmscmd;
 
	private BaseAdapterSMSList adaptersms; 
	/**
	 * Every command parsed from the last response; the spinner filter always reads from this list,
	 * never from the server.
	 */
	private ArrayList<ModelClassSMSCommand> arraylistsms = new ArrayList<ModelClassSMSCommand>();	
	/**
	 * Rows currently shown; the adapter keeps this same list, so clearing it also empties what the
	 * adapter reports.
	 */
	private ArrayList<ModelClassSMSCommand> arraylistsmsdid = new ArrayList<ModelClassSMSCommand>();	
	/**
	 * Distinct device names in first-seen order; spinner positions index straight into this list.
	 */
	private List<String> deviceList = new ArrayList<String>();
	private String  midsms="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_sms_command, linearContentLayout);
		txtHeader.setText("SMS Command");

		// permitAll switches off StrictMode thread checks on the UI thread for API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		//set tabs****
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);		
		txtlinesmscmd.setVisibility(View.VISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);
		hrzscrollfunction.setVisibility(View.GONE);
		btnSetting.setVisibility(View.GONE);

		
		SystemParameters.markerbound =1;
		spinnerDeviceList=(Spinner) findViewById(R.id.spinnerDeviceList);
		ListViewsmscmd=(ListView) findViewById(R.id.ListViewsmscmd);

		midsms =  LoginActivity.managerId;
		// The <mid> placeholder is replaced by the manager id; the GET must answer with a
		// top-level JSON array.
		String urlSmsCommands="http://tracking.example/getandrojson.jsp?opr=getdevicecommandlistbymid&mid=<mid>".replace("<mid>",midsms);
		new JSONAsyncTasksms().execute(urlSmsCommands);

		spinnerDeviceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
														
								// deviceList stays empty until onPostExecute fills it, so a
								// selection before then does nothing.
								if(deviceList.size()>0){
									
								// arg2 is valid here because the spinner adapter is built from
								// deviceList in the same order.
								String selectedDevice=deviceList.get(arg2);						
								arraylistsmsdid.clear();	

								for(int i =0; i<arraylistsms.size();i++){

									ModelClassSMSCommand mcc = arraylistsms.get(i);

									String  dnm = mcc.getDevicename();

									// Matching ignores case, but deviceList dedupes with exact
									// equals: for names "GPS1" and "gps1" the spinner shows two
									// entries and either one lists the commands of both.
									if(selectedDevice.equalsIgnoreCase(dnm)){
										
				                    
										arraylistsmsdid.add(mcc);
										
											
									}
							
								}
								adaptersms = new BaseAdapterSMSList(SmsActivity.this, arraylistsmsdid);
								ListViewsmscmd.setAdapter(adaptersms); 
								adaptersms.notifyDataSetChanged();
					
								}
							}

							
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

	
		
	}
	class JSONAsyncTasksms  extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog progressDialog = new ProgressDialog(context11);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				try {
					System.out.println("url==="+urls[0]);	
				
					// Cleared first so a repeated run does not append to the old results.
					arraylistsms.clear();
					String data = CustomHttpClient.executeHttpGet(urls[0]);	
					System.out.println("Line===>"+data);
			
				
						// getString or getInt throws JSONException if an object lacks one of the
						// five keys; parsing stops there, false is returned, and entries already
						// added stay in arraylistsms.
						JSONArray	jarray = new JSONArray(data);
					
						
						System.out.println("length is: " + jarray.length());
						for(int i=0;i<jarray.length();i++)
						 {
						  JSONObject jo = jarray.getJSONObject(i);
						  ModelClassSMSCommand command=new ModelClassSMSCommand();

						  
						  command.setCommandname(jo.getString("commandname"));
						  command.setDevicename(jo.getString("devicename"));
						  command.setSmscommand(jo.getString("smscommand"));
						  command.setSimno(jo.getString("simno"));
						  command.setDid(jo.getInt("did"));
												  
						arraylistsms.add(command);
						
				
						 }
						// true only when every element of the array was parsed.
						return true;
				
		
			
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread after doInBackground, even on failure, so it shows whatever
			// was parsed before an error.
			System.out.println("adapter size====> " + arraylistsms.size());
			progressDialog.dismiss();
			arraylistsmsdid.clear();
			deviceList.clear();
			for(int i =0; i<arraylistsms.size();i++){
				ModelClassSMSCommand mcc = arraylistsms.get(i);

				String  dnm = mcc.getDevicename();

				// Keeps first-seen order: devices A, B, A give the spinner [A, B].
				if(!deviceList.contains(dnm)){

					deviceList.add(dnm);
				}

				// Every command is shown at first, before any device filter.
				arraylistsmsdid.add(mcc);

			}
		
						adaptersms = new BaseAdapterSMSList(SmsActivity.this, arraylistsmsdid);
						ListViewsmscmd.setAdapter(adaptersms); 
						adaptersms.notifyDataSetChanged();
				ArrayAdapter<String> dataAdapter;
			    dataAdapter = new ArrayAdapter<String>(SmsActivity.this, android.R.layout.simple_spinner_item,deviceList);
			    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
				spinnerDeviceList.setAdapter(dataAdapter);	
				if(deviceList.size()>0){
				// Picks the first device, so the list narrows to its commands once the spinner
				// reports the selection.
				spinnerDeviceList.setSelection(0);
				}
				
				// On a failed fetch with nothing parsed, both this toast and the one below are
				// shown.
				if (arraylistsmsdid.size() == 0) {
					Toast.makeText(SmsActivity.this, "Sorry... \nNo data found.", Toast.LENGTH_LONG).show();
				}
			
			if (!result) {
				Toast.makeText(SmsActivity.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();

			}
		}
	}

	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result=true;

				// Back closes this screen and opens HomeActivity with a slide animation; result
				// stays true, so the key is consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
		
					finish();
					Intent inte=new Intent(SmsActivity.this, HomeActivity.class);
					startActivity(inte);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		
				} else if (keyCode == KeyEvent.KEYCODE_HOME) {
		
					moveTaskToBack(true);
		
		
				} else {
		
					// Other keys get the default handling and its return value.
					result= super.onKeyDown(keyCode, event);
		
				}




		return result;

				}

	
	/**
	 * Binds each command to a row of device name, command name and send button.
	 */
	public class BaseAdapterSMSList extends BaseAdapter {

		private Context mContext;
		private ArrayList<ModelClassSMSCommand> commands;
		private LayoutInflater inflater=null;

		public BaseAdapterSMSList(Context context, ArrayList<ModelClassSMSCommand> commands) {

			mContext = context;
			// Holds the caller's list, not a copy, so later changes to that list show up after
			// notifyDataSetChanged.
			this.commands = commands;
			inflater = LayoutInflater.from(mContext);
		}

		public class ViewHolder {
			TextView textcmdname;
			TextView txtdvcname;
			Button btnsendsms;
		}

		@Override
		public int getCount() {
			return commands.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View vi, ViewGroup parent) {

			final ViewHolder holder;
			// A new row is inflated only when no recycled view is given; its holder is kept in the
			// view tag for reuse.
			if (vi == null) {
				holder = new ViewHolder();
				vi = inflater.inflate(R.layout.activity_smscommand_listrow, null);

				holder.txtdvcname = (TextView) vi.findViewById(R.id.txtdvcname);				
				holder.textcmdname = (TextView) vi.findViewById(R.id.textcmdname);
				holder.btnsendsms= (Button)  vi.findViewById(R.id.btnsendsms);
				
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ModelClassSMSCommand mcsms=commands.get(position);

			holder.txtdvcname.setText(mcsms.getDevicename());
			holder.textcmdname.setText(mcsms.getCommandname());
			
			// The listener is set again on every bind so a recycled button sends the command of
			// the row it now shows.
			holder.btnsendsms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both values are trimmed before they go into the smsto URI and the sms_body
					// extra.
					String simno=mcsms.getSimno().trim();
					String cmdnm=mcsms.getSmscommand().trim();
				
					// Opens the SMS app prefilled with the device's SIM number and command text
					try{
					Uri uri = Uri.parse("smsto:"+simno);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", ""+cmdnm);
					startActivity(it);
					}catch(Exception E){
						Toast.makeText(SmsActivity.this, "Error to send SMS.", Toast.LENGTH_LONG).show();
					}
				}
			});
		
					
			return vi;
		}
	}
}
