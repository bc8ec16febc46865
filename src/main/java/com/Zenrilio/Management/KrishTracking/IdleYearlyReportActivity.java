/*
 * Shows a per-device table of idle time for each month of a year and exports it to CSV or Excel.
 * onCreate reads the request URL from shared preferences and starts JSONAsyncTask. That task
 * fetches a JSON array of per-device arrays, turns each entry's minutes into day:hour:minute
 * strings and builds a rows-by-14 string table. onPostExecute wraps the table in
 * LazyAdapterIdleYearlyGridView and installs it on the list. The two export actions in the options
 * menu later read that same table back through the adapter's getItem and write it under
 * GPSFleet/ReportFolder on external storage.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdleYearlyReportActivity extends BaseActivity {
	ListView lazyList;
	/**
	 * Stays null until JSONAsyncTask.onPostExecute runs; both exports test it before touching the
	 * list's adapter.
	 */
	LazyAdapterIdleYearlyGridView adapter;
	protected HorizontalScrollView hrzscrollfunction;
	public Button btnSetting;

	/**
	 * Filled by the background task with one model per JSON entry and cleared at the start of each
	 * fetch; the exports read only its size, for a log line.
	 */
	private LinkedList<ModelClassIdleYearlyReport> yearlyList = new LinkedList<ModelClassIdleYearlyReport>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_idle_yearly_report,
				linearContentLayout);
		txtHeader.setText("Idle Yearly Report");

		// permitAll lifts every StrictMode thread check on the main thread, so disk or network
		// work done on it is not flagged; both exports write their files on this thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		lazyList = (ListView) findViewById(R.id.lazyList);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		// Mode 0 is private mode; when no "api" key is stored, the empty default is passed on
		// unchanged as the request URL.
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"MyPref", 0);
		String api = pref.getString("api", "");
		System.out.println("Idle Yearly:==== API=====: " + api);
		// The table stays empty until this task finishes, and both exports read the adapter it
		// installs (they do nothing before).
		new JSONAsyncTask().execute(api);

		// The settings button only opens the options menu that holds the two export items.
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Both menu resources are inflated into the same menu; their items item3 and item4 are
		// dispatched in onOptionsItemSelected.
		inflater.inflate(R.menu.export_csv, menu);
		inflater.inflate(R.menu.export_excel, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.item3:
			exportToCsv();
			break;
		case R.id.item4:
			exportToExcel();
			break;
		default:
			// Any other item goes to the base class, and its result is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * When external storage is not mounted, or the table has not loaded yet, nothing is written
	 * and no message is shown.
	 */
	private void exportToCsv() {
		if (adapter != null && Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory()
					.toString();
			// mkdir creates a single level, so GPSFleet has to exist before ReportFolder is made
			// inside it; the false return for an existing folder is ignored.
			File bonrixNewFolder = new File(""
					+ path
					+ "/GPSFleet");
			bonrixNewFolder.mkdir();
			String path1 = Environment.getExternalStorageDirectory()
					.toString() + "/GPSFleet";
			File myNewFolder = new File(path1
					+ "/ReportFolder");
			myNewFolder.mkdir();
			// The file name is fixed and FileWriter is opened without append, so each export
			// replaces the previous CSV.
			generateCsvFile(path1 + "/ReportFolder" + "/idle_yearly.csv");
		}
	}
	/**
	 * Writes one header line, then one line per table row with cells joined by commas and no
	 * quoting. An IOException is only printed, and no dialog is shown.
	 */
	private void generateCsvFile(String exportFile){
	    try {


		    int s=yearlyList.size();

	        FileWriter fileWriter = new FileWriter(exportFile);
	        fileWriter.append("Device Name");
	        fileWriter.append(',');
	        fileWriter.append("JAN");
	        fileWriter.append(',');      
	        fileWriter.append("FEB");
	        fileWriter.append(',');
	        fileWriter.append("MAR");
	        fileWriter.append(',');
	        fileWriter.append("APR");
	        fileWriter.append(',');
	        fileWriter.append("MAY");
	        fileWriter.append(',');
	        fileWriter.append("JUN");
	        fileWriter.append(',');
	        fileWriter.append("JUL");
	        fileWriter.append(',');
	        fileWriter.append("AUG");
	        fileWriter.append(',');
	        fileWriter.append("SEP");
	        fileWriter.append(',');
	        fileWriter.append("OCT");
	        fileWriter.append(',');
	        fileWriter.append("NOV");
	        fileWriter.append(',');
	        fileWriter.append("DEC");
	        fileWriter.append(',');
	        fileWriter.append("Total");
	        fileWriter.append('\n');
			// getItem ignores its position and returns the whole table, so index 0 simply fetches
			// it. Cells no entry filled are null, and the +"" below writes them as the text
			// "null".
			String[][] table=(String[][])lazyList.getAdapter().getItem(0);
			System.out.println("s="+s+"=fg="+table.length);
				for (int d=0;d<table.length;d++){
					for(int dd=0;dd<table[d].length;dd++)
					{
				
					fileWriter.append(table[d][dd]+"");
					// The comma goes only between cells, never after the last one, and every row
					// ends with a newline; for example, name Car and JAN 0:1:0 start the line as
					// Car,0:1:0.
					if(dd!=table[d].length-1)
					{
					fileWriter.append(',');
					}
				}
				fileWriter.append('\n');
				}		
				
			
	        
	        fileWriter.flush();
	        fileWriter.close();
	        
	        
	    	// Reached only when writing and closing finished without an IOException.
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    	alert.setTitle("File save...");  
	    	alert.setMessage("File is saved at:-\n"+exportFile);
	    			    	
	    	alert.setPositiveButton("Ok",
	    	        new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        dialog.dismiss();
	    	    }
	    	});
	    	alert.show();
	    }
	    catch(IOException e)
	    {
	         e.printStackTrace();         
	    } 
	}

	/**
	 * Uses the same folder steps as the CSV export but writes idle_yearly.xls; an HPSFException
	 * raised while writing is only printed.
	 */
	private void exportToExcel() {
		if (adapter != null && Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory()
					.toString();
			File bonrixNewFolder = new File(""
					+ path
					+ "/GPSFleet");
			bonrixNewFolder.mkdir();
			String path1 = Environment.getExternalStorageDirectory()
					.toString() + "/GPSFleet";
			File myNewFolder = new File(path1
					+ "/ReportFolder");
			myNewFolder.mkdir();
			try {
				generateExcelFile(path1 + "/ReportFolder" + "/idle_yearly.xls");
			} catch (HPSFException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the 14 header names and a list of string lists, one per table row, then hands both to
	 * the four-argument exportToExcel with the sheet name "Test".
	 */
	private void generateExcelFile(String path) throws HPSFException {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		ArrayList<String> headers = new ArrayList<String>();
		File outputFile = new File(path);

	    int s=yearlyList.size();
	   
		headers.add("Device Name");
		headers.add("JAN");
		headers.add("FEB");
		headers.add("MAR");
		headers.add("APR");
		headers.add("MAY");
		headers.add("JUN");
		headers.add("JUL");
		headers.add("AUG");
		headers.add("SEP");
		headers.add("OCT");
		headers.add("NOV");
		headers.add("DEC");
		headers.add("Total");

		
			String[][] table=(String[][])lazyList.getAdapter().getItem(0);
			System.out.println("s="+s+"=fg="+table.length);
				for (int d=0;d<table.length;d++){
					ArrayList<String> columns = new ArrayList<String>();
					for(int dd=0;dd<table[d].length ;dd++)
					{
					
					// +"" turns a null cell into the string "null", so every value passed on is a
					// non-null String.
					columns.add(table[d][dd]+"");
					
					}

					rows.add(columns);
			
		}	
	

			exportToExcel("Test", headers, rows, outputFile);
	}
	

	/**
	 * Puts the headers on row 0 with centred alignment, then each data list on the following rows
	 * starting at column 0. The file is written only after all rows are built.
	 */
	private void exportToExcel(String sheetName, ArrayList headers,
			ArrayList<ArrayList<String>> data, File outputFile)
			throws HPSFException {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);
		int rowIdx = 0;
		short cellIdx = 0;

		HSSFRow hssfHeader = sheet.createRow(rowIdx);

		// set alignment to center for the header cells
		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		Iterator iterate = headers.iterator();
		while (iterate.hasNext()) {
			// cellIdx is a short because it is passed to HSSFRow.createCell.
			HSSFCell cell = hssfHeader.createCell(cellIdx++);
			cell.setCellStyle(cellStyle);
			cell.setCellValue((String) iterate.next());
		}
		rowIdx++;
		cellIdx = 0;
		iterate = data.iterator();
		while (iterate.hasNext()) {
			ArrayList row = (ArrayList) iterate.next();
			HSSFRow hssfRow = sheet.createRow(rowIdx++);
			Iterator innerIterator = row.iterator();
			// The reset makes every data row start again at the first column.
			cellIdx = 0;
			while (innerIterator.hasNext()) {
				HSSFCell hssfCell = hssfRow.createCell(cellIdx++);
				hssfCell.setCellValue((String) innerIterator.next());
			}

		}
		wb.setSheetName(0, sheetName);

		FileOutputStream outs;
		try {
			outs = new FileOutputStream(outputFile);
			wb.write(outs);
			outs.close();
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    	alert.setTitle("File save...");  
	    	alert.setMessage("File is saved at:-\n"+outputFile.getPath());
	    			    	
	    	alert.setPositiveButton("Ok",
	    	        new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        dialog.dismiss();
	    	    }
	    	});
	    	alert.show();
	      
			
		} catch (IOException e) {
			// An IOException is rethrown as HPSFException, so the caller's catch prints it and the
			// save dialog above is skipped.
			throw new HPSFException(e.getMessage());
		}
	}

	/**
	 * Finishes this screen before starting the target activity; a non-null flag travels as the
	 * "from" extra, and the slide animations replace the default transition.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null)
			intent.putExtra("from", flag);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and opens ReportActivity, and Home moves the task to the
		// background; both return true as handled, and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(this, ReportActivity.class);
			startActivity(inte);

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		}

		else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	class JSONAsyncTask extends AsyncTask<String, Void, String[][]> {
		/**
		 * Created with the activity as its context when the task object is built, shown in
		 * onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				IdleYearlyReportActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected String[][] doInBackground(String... urls) {
			// returned when the data cannot be fetched or parsed
			String[][] emptyItems = (String[][]) Array.newInstance(String.class, 0, 33);
			String[][] items;
					
			try {

				System.out.println("url===" + urls[0]);

				ModelClassIdleYearlyReport vmpMessage;
				// Clearing first keeps a repeated fetch from appending to entries from an earlier
				// run.
				yearlyList.clear();

				String data = CustomHttpClient.executeHttpGet(urls[0]);
				JSONArray jarray = new JSONArray(data);

				System.out.println("length is: " + jarray.length());
				// Column 0 holds the name, 1 to 12 the months and 13 the total; a cell that no
				// entry writes stays null.
				items = (String[][]) Array.newInstance(String.class, jarray.length(), 14);
				

				for (int i = 0; i < jarray.length(); i++) {

					// tm restarts at 0 for each device, so the total covers only that device's
					// entries.
					int tm = 0;

					JSONArray deviceEntries = jarray.getJSONArray(i);
					System.out.println("jarray22 size:==" + i + "--"
							+ deviceEntries.length());

					// The column comes from the entry's position j, not its Months field, so the
					// first entry fills JAN; the row has room for twelve entries before column 13.
					for (int j = 0; j < deviceEntries.length(); j++) {

						JSONObject jo1 = deviceEntries.getJSONObject(j);
						vmpMessage = new ModelClassIdleYearlyReport();

						String totalminute = jo1.getString("totalminute");
						String Months = jo1.getString("Months");
						String sname = jo1.getString("sname");

						System.out.println("Total Minuts:==" + totalminute);

						
						String minconvrt = String.valueOf(totalminute);

						int tm2 = 0;
						// "-" leaves tm2 at 0. Any other non-integer throws NumberFormatException,
						// which the final catch turns into the empty table for every device.
						if (!(minconvrt.trim().equalsIgnoreCase("-"))) {

							tm2 = Integer.parseInt(minconvrt.trim());
							tm += tm2;

						}

						System.out
								.println("Total Minuts Convert:==" + minconvrt);
						// A day is 1440 minutes; for tm = 1500, 1500/1440 = 1 day and the
						// remaining 60 give 1 hour and 0 minutes, so "1:1:0". Parts are not
						// zero-padded, so 65 becomes "0:1:5".
						int day = (int) tm / (24 * 60);
						int hrs = (int) tm % (24 * 60) / 60;
						int min = (int) tm % (24 * 60) % 60;

						String finalTotal = day + ":" + hrs + ":" + min;

						int day1 = (int) tm2 / (24 * 60);
						int hrs1 = (int) tm2 % (24 * 60) / 60;
						int min1 = (int) tm2 % (24 * 60) % 60;

						String finalTotal1 = day1 + ":" + hrs1 + ":" + min1;
						// The total comes from the running sum and each month cell from that
						// month's own minutes ("-" as 0). For 60, "-", 30 the months read 0:1:0,
						// 0:0:0, 0:0:30 and the total 0:1:30.
						items[i][13] = String.valueOf(finalTotal);
						items[i][j + 1] = String.valueOf(finalTotal1);

						// The name is rewritten on every entry; a device whose inner array is
						// empty keeps null in all 14 cells.
						items[i][0] = sname;

						vmpMessage.setTotalminute(totalminute);

						vmpMessage.setMonths(Months);
						vmpMessage.setSname(sname);

						yearlyList.add(vmpMessage);

					}

				}

				return items;

			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Reached only after one of the catches above.
			return emptyItems;
		}

		@Override
		protected void onPostExecute(String[][] items) {
			progressDialog.dismiss();

			// The adapter is installed even for the empty table, so an export after a failed fetch
			// writes only the header.
			adapter = new LazyAdapterIdleYearlyGridView(
					IdleYearlyReportActivity.this, items);

			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// This also fires when the server returns an empty array, since that also yields zero
			// rows.
			if (items.length <= 0) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * One list row per table row; every row view shows the table's 14 columns in order.
	 */
	public class LazyAdapterIdleYearlyGridView extends BaseAdapter {

		private Activity activity;
		private String[][] items = {};
		private LayoutInflater inflater = null;

		public LazyAdapterIdleYearlyGridView(Activity a, String[][] result) {

			activity = a;
			items = result;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			return items.length;
		}

		/**
		 * Returns the whole table for any position; both exports depend on this by calling
		 * getItem(0).
		 */
		public Object getItem(int position) {

			return items;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;

			// A recycled row is reused as is, and a new row is inflated only when none is offered.
			if (convertView == null)
				vi = inflater
						.inflate(
								R.layout.activity_lazy_adapter_idle_yearly_grid_view,
								null);

			TextView txtDname = (TextView) vi.findViewById(R.id.txtDname);
			TextView txtJan = (TextView) vi.findViewById(R.id.txtJan);
			TextView txtFeb = (TextView) vi.findViewById(R.id.txtFeb);
			TextView txtMar = (TextView) vi.findViewById(R.id.txtMar);
			TextView txtApr = (TextView) vi.findViewById(R.id.txtApr);
			TextView txtMay = (TextView) vi.findViewById(R.id.txtMay);
			TextView txtJun = (TextView) vi.findViewById(R.id.txtJun);
			TextView txtJul = (TextView) vi.findViewById(R.id.txtJul);
			TextView txtAug = (TextView) vi.findViewById(R.id.txtAug);
			TextView txtSep = (TextView) vi.findViewById(R.id.txtSep);
			TextView txtOct = (TextView) vi.findViewById(R.id.txtOct);
			TextView txtNov = (TextView) vi.findViewById(R.id.txtNov);
			TextView txtDec = (TextView) vi.findViewById(R.id.txtDec);
			TextView txtTotal = (TextView) vi.findViewById(R.id.txtTotal);

			// The "" + prefix shows a null cell as "null" rather than failing.
			txtDname.setText("" + items[position][0]);
			txtJan.setText("" + items[position][1]);
			txtFeb.setText("" + items[position][2]);
			txtMar.setText("" + items[position][3]);
			txtApr.setText("" + items[position][4]);
			txtMay.setText("" + items[position][5]);
			txtJun.setText("" + items[position][6]);
			txtJul.setText("" + items[position][7]);
			txtAug.setText("" + items[position][8]);
			txtSep.setText("" + items[position][9]);
			txtOct.setText("" + items[position][10]);
			txtNov.setText("" + items[position][11]);
			txtDec.setText("" + items[position][12]);
			txtTotal.setText("" + items[position][13]);

			String hold1;
			Long hold;
			int seconds;
			int minutes;
			int hours;
			int days;

			// debug output of the month values
			for (int i = 0; i < items.length; i++) {

				for (int j = 1; j < 13; j++)
				{

					hold1 = items[i][j];
					if (hold1 != null && !(hold1.equalsIgnoreCase("-"))) {
						try {
							hold = Long.parseLong(hold1);
						} catch (NumberFormatException e) {
							continue;
						}

						System.out.println("hold>>===" + hold);
						seconds = (int) (hold / 1000) % 60;
						minutes = (int) ((hold / (1000 * 60)) % 60);
						hours = (int) ((hold / (1000 * 60 * 60)) % 24);
						days = (int) ((hold / (1000 * 60 * 60 * 24)) % 365);

						System.out.println("============minute:  " + minutes);
						System.out.println("============seconds:  " + seconds);
					}

				}
			}
			return vi;
		}
	}
}
