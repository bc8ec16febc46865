/*
 * Fetches a per-device, per-day distance table from a URL stored in shared preferences, shows it
 * in a list, and exports it as a CSV or Excel file on external storage. onCreate starts
 * JSONAsyncTask, which parses a JSON array of arrays into a String[rows][33] table (column 0
 * device name, 1–31 daily distances, 32 total) and also fills reportList. onPostExecute wraps that
 * table in the inner adapter. The export methods read the same table back through the list's
 * adapter with getItem(0), and they run only once adapter is non-null, that is, after the task has
 * finished.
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

public class DistanceMonthlyReportActivity extends BaseActivity {

	public Button btnSetting;
	
	LazyAdapterDistanceMonthlyGridView adapter;

	ListView lazyList;

	protected HorizontalScrollView hrzscrollfunction;

	/**
	 * Cleared and refilled on the background thread by each fetch; the export methods read only
	 * its size, for logging.
	 */
	private LinkedList<ModelClassDistanceMonthlyReport> reportList = new LinkedList<ModelClassDistanceMonthlyReport>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_distance_monthly_report,linearContentLayout);

		txtHeader.setText("Distance Monthly Report");

		// permitAll stops the thread policy from flagging disk or network calls made on the main
		// thread, such as the file writes done by the export methods.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		lazyList = (ListView) findViewById(R.id.lazyList);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		// The URL comes from the "MyPref" preferences under key "api"; if the key is missing, an
		// empty string is passed to the fetch task.
		SharedPreferences prfs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		String api = prfs.getString("api", "");
		System.out.println("Distance Monthly:==== API=====: " + api);

		// The fetch runs once per onCreate; the list stays empty until onPostExecute installs the
		// adapter.
		new JSONAsyncTask().execute(api);

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the same options menu that onCreateOptionsMenu builds, so the export items
				// can be reached from this button.
				openOptionsMenu();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu XML resource.
		getMenuInflater().inflate(R.menu.export_csv, menu);
		// Both menu resources are inflated into one menu; onOptionsItemSelected handles their
		// item3 and item4 ids.
		getMenuInflater().inflate(R.menu.export_excel, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// item3 exports CSV and item4 exports Excel; any other id goes to the superclass, whose
		// result is returned.
		switch (item.getItemId()) {
		
		case R.id.item3:
			exportToCsv();
			break;
		case R.id.item4:
			exportToExcel();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void exportToCsv() {
		// only export when external storage is available and the table has loaded
		if (adapter != null && Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// mkdir makes only the last folder of a path, so GPSFleet must be created before
			// ReportFolder; when a folder already exists, mkdir returns false and the code carries
			// on.
			String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
			File myNewFolderMain = new File(extStorageDirectoryMain + "/GPSFleet");
			myNewFolderMain.mkdir();

			String root = Environment.getExternalStorageDirectory().toString()+"/GPSFleet";
			File myNewFolder = new File(root + "/ReportFolder");
			myNewFolder.mkdir();

			generateCsvFile(root + "/ReportFolder" + "/distance_monthly.csv");
		}

	}

	/**
	 * Writes a header of "Device Name", 01 to 31 and "Total", in the same order as table columns
	 * 0, 1–31 and 32, then one comma-separated line per table row.
	 */
	private void generateCsvFile(String exportFile) {
		try {
			int s = reportList.size();
			
			// file path
			FileWriter writer = new FileWriter(exportFile);
			// header row
			writer.append("Device Name");
			writer.append(',');
			writer.append("01");
			writer.append(',');
			writer.append("02");
			writer.append(',');
			writer.append("03");
			writer.append(',');
			writer.append("04");
			writer.append(',');
			writer.append("05");
			writer.append(',');
			writer.append("06");
			writer.append(',');
			writer.append("07");
			writer.append(',');
			writer.append("08");
			writer.append(',');
			writer.append("09");
			writer.append(',');
			writer.append("10");
			writer.append(',');
			writer.append("11");
			writer.append(',');
			writer.append("12");
			writer.append(',');
			writer.append("13");
			writer.append(',');
			writer.append("14");
			writer.append(',');
			writer.append("15");
			writer.append(',');
			writer.append("16");
			writer.append(',');
			writer.append("17");
			writer.append(',');
			writer.append("18");
			writer.append(',');
			writer.append("19");
			writer.append(',');
			writer.append("20");
			writer.append(',');
			writer.append("21");
			writer.append(',');
			writer.append("22");
			writer.append(',');
			writer.append("23");
			writer.append(',');
			writer.append("24");
			writer.append(',');
			writer.append("25");
			writer.append(',');
			writer.append("26");
			writer.append(',');
			writer.append("27");
			writer.append(',');
			writer.append("28");
			writer.append(',');
			writer.append("29");
			writer.append(',');
			writer.append("30");
			writer.append(',');
			writer.append("31");
			writer.append(',');
			
			writer.append("Total");
			writer.append('\n');
			
			
			// getItem ignores its position and returns the whole table, which is why index 0 gives
			// every row.
			String table[][]=(String[][])lazyList.getAdapter().getItem(0);
			
			System.out.println("s="+s+"=fg="+table.length);
			

			
			for (int i = 0; i < table.length; i++) 
			{
				for (int j = 0; j < table[i].length; j++) 
				{
					// Concatenating with "" turns a null cell into the text "null"; this happens
					// for each day after a device's last entry, since those cells are never set.
					writer.append("" +table[i][j]);
					// Commas go only between cells, so no row ends with a trailing comma.
					if(j!=(table[i].length-1))
						writer.append(',');
				}
				writer.append('\n');
			}

			// generation of file
			writer.flush();
			writer.close();

			// The dialog is reached only after a successful write; on IOException the stack trace
			// is printed and nothing is shown.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + exportFile);

			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.dismiss();

						}
					});

			alert.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the same folders as exportToCsv; a write failure arrives here as an HPSFException
	 * from the four-argument exportToExcel and is only printed.
	 */
	private void exportToExcel() {

		if (adapter != null && Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
			File myNewFolderMain = new File(extStorageDirectoryMain + "/GPSFleet");
			myNewFolderMain.mkdir();

			String root = Environment.getExternalStorageDirectory().toString()+"/GPSFleet";
			File myNewFolder = new File(root + "/ReportFolder");
			myNewFolder.mkdir();
			
			try {
				generateExcelFile(root + "/ReportFolder" + "/distance_monthly.xls");
			} catch (HPSFException e) {
				
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the same 33 headers as the CSV export and turns each table row into a list of
	 * strings, with null cells becoming "null". It then writes them through exportToExcel on a
	 * sheet named "Test".
	 */
	private void generateExcelFile(String exportFile) throws HPSFException {

		ArrayList data = new ArrayList();
		ArrayList headers = new ArrayList();
		
		int s = reportList.size();
		
		File outputFile = new File(exportFile);
		
		headers.add("Device Name");
		headers.add("01");
		headers.add("02");
		headers.add("03");
		headers.add("04");
		headers.add("05");
		headers.add("06");
		headers.add("07");
		headers.add("08");
		headers.add("09");
		headers.add("10");
		headers.add("11");
		headers.add("12");
		headers.add("13");
		headers.add("14");
		headers.add("15");
		headers.add("16");
		headers.add("17");
		headers.add("18");
		headers.add("19");
		headers.add("20");
		headers.add("21");
		headers.add("22");
		headers.add("23");
		headers.add("24");
		headers.add("25");
		headers.add("26");
		headers.add("27");
		headers.add("28");
		headers.add("29");
		headers.add("30");
		headers.add("31");
		headers.add("Total");
		
		String table[][]=(String[][])lazyList.getAdapter().getItem(0);
		
		System.out.println("s="+s+"=fg="+table.length);
		
		for (int i = 0; i < table.length; i++) {
			ArrayList columns = new ArrayList();
			for (int j = 0; j < table[i].length; j++) {

				columns.add("" + table[i][j]);

			}
			data.add(columns);
		}

		exportToExcel("Test", headers, data, outputFile);
		
	
	}

	/**
	 * Writes the header list to row 0 as centre-aligned cells, then writes each inner list of data
	 * as its own row starting at row 1, placing the values from column 0 onward.
	 */
	private void exportToExcel(String sheetName, ArrayList headers,
			ArrayList data, File outputFile) throws HPSFException {

		// create a new workbook
		HSSFWorkbook wb = new HSSFWorkbook();
		// create a new sheet
		HSSFSheet sheet = wb.createSheet(sheetName);

		// Headers
		int rowIdx = 0;
		// A short index is enough here, since each row has at most 33 cells.
		short cellIdx = 0;

		HSSFRow hssfHeader = sheet.createRow(rowIdx);
		HSSFCellStyle cellStyle = wb.createCellStyle();

		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER); // centre-align the header cells

		for (Iterator cellIt = headers.iterator(); cellIt.hasNext();) {
			HSSFCell hSSFCell = hssfHeader.createCell(cellIdx++);
			hSSFCell.setCellStyle(cellStyle);
			hSSFCell.setCellValue((String) cellIt.next());
		}

		// Data
		rowIdx = 1;
		for (Iterator rowIt = data.iterator(); rowIt.hasNext();) {
			ArrayList row = (ArrayList) rowIt.next();
			HSSFRow hssfRow = sheet.createRow(rowIdx++);

			// For each rows
			cellIdx = 0;
			HSSFCell hSSFCell;
			for (Iterator it_data = row.iterator(); it_data.hasNext();) {
				hSSFCell = hssfRow.createCell(cellIdx++);
				// create a new cell with value
				hSSFCell.setCellValue((String) it_data.next());

			}
		}

		wb.setSheetName(0, sheetName);

		try {
			FileOutputStream outs = new FileOutputStream(outputFile);
			wb.write(outs);
			outs.close();

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + "/mnt/sdcard/GPSFleet"
					+ "/ReportFolder" + "/distance_monthly.xls");

			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.dismiss();

						}
					});

			alert.show();

		} catch (IOException e) {
			// Only the message of the IOException is kept; the caller catches this exception and
			// prints it.
			throw new HPSFException(e.getMessage());
		}
	}

	/**
	 * Finishes this activity before starting objClass, adding the "from" extra only when flag is
	 * non-null, and then plays a slide transition.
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
	
	/**
	 * Back finishes this screen and explicitly starts ReportActivity. Home moves the task to the
	 * background. Both of these return true, which consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
				Intent inte = new Intent(this, ReportActivity.class);
				startActivity(inte);
		
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * Runs the HTTP fetch and parsing off the UI thread, then builds the adapter on the UI thread;
	 * the progress dialog covers the whole fetch.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, String[][]> {


		/**
		 * Built when the task object is created, which happens in onCreate on the UI thread.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(DistanceMonthlyReportActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected String[][] doInBackground(String... params) {

			// Returned after any exception, so onPostExecute always gets a non-null table; a
			// failed fetch shows as zero rows.
			String[][] emptyTable = new String[0][33];
			String[][] table =null;
			try {

				
				System.out.println("url===" +params[0]);

				reportList.clear();
				
				String data = CustomHttpClient.executeHttpGet(params[0]);

				JSONArray jarray = new JSONArray(data);

				System.out.println("length is: " + jarray.length());

				 // There is one row per inner JSON array. Entry j goes to column j+1, so a device
				 // with more than 31 entries throws ArrayIndexOutOfBoundsException, which the
				 // generic catch turns into the empty table.
				 table = new String[jarray.length()][33];

				for (int i = 0; i < jarray.length(); i++) {
				
					// tm is the running total for one device and is reset for each device.
					float tm=0.0f,tm2=0.0f;
					JSONArray deviceEntries = jarray.getJSONArray(i);

					System.out.println("jarray22 size:==" + i + "--"+ deviceEntries.length());

					for (int j = 0; j < deviceEntries.length(); j++) {
						JSONObject jo1 = deviceEntries.getJSONObject(j);

					
						ModelClassDistanceMonthlyReport pstMessage = new ModelClassDistanceMonthlyReport();

						String CDates = jo1.getString("CDates");
						String DIST = jo1.getString("DIST");
						String sname = jo1.getString("sname");
						String Dates = jo1.getString("Dates");
						String weekname = jo1.getString("weekname");

						// A "-" distance is still stored in its day cell but adds nothing to the
						// total. For example, "12.5", "-" and "3" give a total of 15.5. Any other
						// text that does not parse throws NumberFormatException, and the whole
						// result becomes the empty table.
						if(!DIST.trim().equalsIgnoreCase("-"))
						{
							tm2 = Float.parseFloat(DIST.trim());
							tm=tm+tm2;
						}
						
						// The total and the name are rewritten on every entry, so after the loop
						// they hold the sum up to the last entry and the last entry's sname; a
						// device with no entries keeps null in both.
						table[i][32]=tm+"";
						table[i][(j+1)]=DIST;
						table[i][0]=sname;
						
						pstMessage.setCDates(CDates);
						pstMessage.setDIST(DIST);
						pstMessage.setSname(sname);
						pstMessage.setDates(Dates);
						pstMessage.setWeekname(weekname);

						reportList.add(pstMessage);

					}
				}

				return table;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return emptyTable;
		}

		@Override
		protected void onPostExecute(String[][] result) {

			progressDialog.dismiss();

			// Once adapter is set, the export checks pass and getItem(0) returns this same table.
			adapter = new LazyAdapterDistanceMonthlyGridView(DistanceMonthlyReportActivity.this,result);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();


			// Shown both when the fetch failed and when the server returned an empty array, since
			// both give zero rows.
			if (result.length <= 0) 
			{
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}

		}
	}

	
	/**
	 * Shows one list row per table row, with the device name, the 31 day cells and the total.
	 * getItem returns the whole table for any position, and the export methods depend on that.
	 */
	public class LazyAdapterDistanceMonthlyGridView extends BaseAdapter {

		private Activity activity;
		private String[][] items;
		private LayoutInflater inflater;

		public LazyAdapterDistanceMonthlyGridView(Activity a, String[][] result) {
			activity = a;
			items = result;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getItem(int position) {
			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; a new one is inflated only when none is passed in.
			View vi = convertView;
			if (convertView == null)
				vi = inflater
						.inflate(
								R.layout.activity_lazy_adapter_distance_monthly_grid_view,null);

			TextView txtDname = (TextView) vi.findViewById(R.id.txtDname);
			TextView txtDTTime = (TextView) vi.findViewById(R.id.txtDTTime);
			TextView txtDT1 = (TextView) vi.findViewById(R.id.txtDT1);
			TextView txtDT2 = (TextView) vi.findViewById(R.id.txtDT2);
			TextView txtDT3 = (TextView) vi.findViewById(R.id.txtDT3);
			TextView txtDT4 = (TextView) vi.findViewById(R.id.txtDT4);
			TextView txtDT5 = (TextView) vi.findViewById(R.id.txtDT5);
			TextView txtDT6 = (TextView) vi.findViewById(R.id.txtDT6);
			TextView txtDT7 = (TextView) vi.findViewById(R.id.txtDT7);
			TextView txtDT8 = (TextView) vi.findViewById(R.id.txtDT8);
			TextView txtDT9 = (TextView) vi.findViewById(R.id.txtDT9);
			TextView txtDT10 = (TextView) vi.findViewById(R.id.txtDT10);
			TextView txtDT11 = (TextView) vi.findViewById(R.id.txtDT11);
			TextView txtDT12 = (TextView) vi.findViewById(R.id.txtDT12);
			TextView txtDT13 = (TextView) vi.findViewById(R.id.txtDT13);
			TextView txtDT14 = (TextView) vi.findViewById(R.id.txtDT14);
			TextView txtDT15 = (TextView) vi.findViewById(R.id.txtDT15);
			TextView txtDT16 = (TextView) vi.findViewById(R.id.txtDT16);
			TextView txtDT17 = (TextView) vi.findViewById(R.id.txtDT17);
			TextView txtDT18 = (TextView) vi.findViewById(R.id.txtDT18);
			TextView txtDT19 = (TextView) vi.findViewById(R.id.txtDT19);
			TextView txtDT20 = (TextView) vi.findViewById(R.id.txtDT20);
			TextView txtDT21 = (TextView) vi.findViewById(R.id.txtDT21);
			TextView txtDT22 = (TextView) vi.findViewById(R.id.txtDT22);
			TextView txtDT23 = (TextView) vi.findViewById(R.id.txtDT23);
			TextView txtDT24 = (TextView) vi.findViewById(R.id.txtDT24);
			TextView txtDT25 = (TextView) vi.findViewById(R.id.txtDT25);
			TextView txtDT26 = (TextView) vi.findViewById(R.id.txtDT26);
			TextView txtDT27 = (TextView) vi.findViewById(R.id.txtDT27);
			TextView txtDT28 = (TextView) vi.findViewById(R.id.txtDT28);
			TextView txtDT29 = (TextView) vi.findViewById(R.id.txtDT29);
			TextView txtDT30 = (TextView) vi.findViewById(R.id.txtDT30);
			TextView txtDT31 = (TextView) vi.findViewById(R.id.txtDT31);

			// Column 32 holds the total; appending "" shows a null cell as "null".
			txtDTTime.setText(items[position][32] + "");
			
			txtDT1.setText(items[position][1] + "");
			txtDT2.setText(items[position][2] + "");
			txtDT3.setText(items[position][3] + "");
			txtDT4.setText(items[position][4] + "");
			txtDT5.setText(items[position][5] + "");
			txtDT6.setText(items[position][6] + "");
			txtDT7.setText(items[position][7] + "");
			txtDT8.setText(items[position][8] + "");
			txtDT9.setText(items[position][9] + "");
			txtDT10.setText(items[position][10] + "");
			txtDT11.setText(items[position][11] + "");
			txtDT12.setText(items[position][12] + "");
			txtDT13.setText(items[position][13] + "");
			txtDT14.setText(items[position][14] + "");
			txtDT15.setText(items[position][15] + "");
			txtDT16.setText(items[position][16] + "");
			txtDT17.setText(items[position][17] + "");
			txtDT18.setText(items[position][18] + "");
			txtDT19.setText(items[position][19] + "");
			txtDT20.setText(items[position][20] + "");
			txtDT21.setText(items[position][21] + "");
			txtDT22.setText(items[position][22] + "");
			txtDT23.setText(items[position][23] + "");
			txtDT24.setText(items[position][24] + "");
			txtDT25.setText(items[position][25] + "");
			txtDT26.setText(items[position][26] + "");
			txtDT27.setText(items[position][27] + "");
			txtDT28.setText(items[position][28] + "");
			txtDT29.setText(items[position][29] + "");
			txtDT30.setText(items[position][30] + "");
			txtDT31.setText(items[position][31] + "");

			txtDname.setText(items[position][0] + "");

			return vi;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, as no stable ids are kept.
			return 0;
		}

	}

}
