/*
 * Fetches a yearly table of per-device monthly values from the URL saved under "api" in the MyPref
 * preferences, shows it in a list, and exports the same table to CSV or XLS on external storage.
 * JSONAsyncTask downloads and parses the JSON in the background and builds one 14-cell String row
 * per device. Its onPostExecute wraps that table in LazyAdapterDistanceYearlyGridView. Both
 * exports read the table back through the adapter's getItem, so the adapter field is the shared
 * state that links loading to exporting. The options menu, which the settings button also opens,
 * starts either export.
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

public class DistanceYearlyReportActivity extends BaseActivity {

	public Button btnSetting;
	ListView lazyList;
	/**
	 * Gets one entry per monthly JSON object; in this class only its size is read, and only for
	 * logging.
	 */
	private LinkedList<ModelClassDistanceYearlyReport> yearlyList = new LinkedList<ModelClassDistanceYearlyReport>();
	/**
	 * Null until the load task finishes; both exports check it before writing anything.
	 */
	LazyAdapterDistanceYearlyGridView adapter;
	protected HorizontalScrollView hrzscrollfunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_distance_yearly_report,
				linearContentLayout);
		this.txtHeader.setText("Distance Yearly Report");
		// Relaxes the thread policy on API levels above 9, so disk or network calls made on the
		// main thread, such as the file writes in the exports, are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		lazyList = (ListView) findViewById(R.id.lazyList);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		SharedPreferences prfs = getApplicationContext().getSharedPreferences(
				"MyPref", 0);
		String api = prfs.getString("api", "");

		System.out.println("Distance Yearly:==== API=====: " + api);
		// Exports read the table from the adapter this task installs, so they do nothing until it
		// has finished.
		new JSONAsyncTask().execute(api);

		// The button only opens the options menu, which holds the two export items.
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openOptionsMenu();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu resources are inflated into the same menu; their items item3 (CSV) and item4
		// (Excel) are handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.export_csv, menu);
		getMenuInflater().inflate(R.menu.export_excel, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
		case R.id.item3:
			exportToCsv();
			returnValue = true;
			break;
		case R.id.item4:
			exportToExcel();
			returnValue = true;
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	/**
	 * Works only while external storage is mounted and the table has loaded. mkdir makes just the last path element, so
	 * GPSFleet is created before ReportFolder. A false result for an existing folder is ignored.
	 * Each export overwrites the same file.
	 */
	private void exportToCsv() {

		boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSDPresent && adapter != null) {

			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(""
					+ extStorageDirectoryMain + "/GPSFleet");
			bonrixNewFolder.mkdir();
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/GPSFleet";
			File myNewFolder = new File(""
					+ extStorageDirectory + "/ReportFolder");
			myNewFolder.mkdir();
			generateCsvFile(""
					+ extStorageDirectory + "/ReportFolder"
					+ "/distance_yearly.csv");
		}
	}

	private void generateCsvFile(String exportFile) {
		try {
			// Only logged below; the number of rows written comes from the adapter's table.
			int s = yearlyList.size();
			// If opening or writing fails, the IOException is printed and no dialog is shown.
			FileWriter writer = new FileWriter(exportFile);
			// The header has 14 columns to match the 14 cells per row built by the load task:
			// name, twelve months, total.
			writer.append("Device Name");
			writer.append(',');
			writer.append("JAN");
			writer.append(',');
			writer.append("FEB");
			writer.append(',');
			writer.append("MAR");
			writer.append(',');
			writer.append("APR");
			writer.append(',');
			writer.append("MAY");
			writer.append(',');
			writer.append("JUN");
			writer.append(',');
			writer.append("JUL");
			writer.append(',');
			writer.append("AUG");
			writer.append(',');
			writer.append("SEP");
			writer.append(',');
			writer.append("OCT");
			writer.append(',');
			writer.append("NOV");
			writer.append(',');
			writer.append("DEC");
			writer.append(',');
			writer.append("Total");
			writer.append('\n');

			// Any position would do here, because getItem ignores it.
			String[][] table = (String[][]) lazyList.getAdapter().getItem(0);

			// The two counts differ: yearlyList holds one entry per monthly object, table one row per
			// device.
			System.out.println("s=" + s + "=fg=" + table.length);
			for (int i = 0; i < table.length; i++) {
				for (int j = 0; j < table[i].length; j++) {
					// Cells are written as they are, without quoting; a cell the load task never
					// filled is null and comes out as the text null.
					writer.append("" + table[i][j]);
					// A comma goes only between cells, so a 14-cell row gets 13 commas and no
					// trailing comma.
					if (j != table[i].length - 1) {
						writer.append(',');
					}
				}
				writer.append('\n');
			}

			writer.flush();
			writer.close();

			// Reached only after the file has been written and closed.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + exportFile);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void exportToExcel() {
		boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		// Same folder steps as the CSV export, but write failures arrive here as HPSFException and
		// are only printed.
		if (isSDPresent && adapter != null) {

			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(""
					+ extStorageDirectoryMain + "/GPSFleet");
			bonrixNewFolder.mkdir();
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/GPSFleet";
			File myNewFolder = new File(""
					+ extStorageDirectory + "/ReportFolder");
			myNewFolder.mkdir();
			try {
				generateExcelFile(""
						+ extStorageDirectory + "/ReportFolder"
						+ "/distance_yearly.xls");
			} catch (HPSFException e) {
				e.printStackTrace();
			}
		}
	}

	private void generateExcelFile(String filePath) throws HPSFException {
		// Raw lists: headers holds Strings, and data holds one ArrayList of Strings per table row,
		// which is what the writer below casts them to.
		ArrayList data = new ArrayList();
		ArrayList headers = new ArrayList();

		int s = yearlyList.size();
		File outputFile = new File(filePath);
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

		String[][] table = (String[][]) lazyList.getAdapter().getItem(0);

		System.out.println("s=" + s + "=fg=" + table.length);

		for (int i = 0; i < table.length; i++) {
			ArrayList columns = new ArrayList();
			for (int j = 0; j < table[i].length; j++) {
				// Concatenation turns null cells into the text null, so the writer's cast to
				// String works for every cell.
				columns.add("" + table[i][j]);
			}
			data.add(columns);
		}
		// The sheet is named Test.
		exportToExcel("Test", headers, data, outputFile);
	}

	private void exportToExcel(String sheetName, ArrayList headers,
			ArrayList data, File outputFile) throws HPSFException {

		HSSFWorkbook wb = new HSSFWorkbook();

		HSSFSheet sheet = wb.createSheet(sheetName);

		int rowIdx = 0;

		// createCell takes short indexes; 14 columns stay far inside that range.
		short cellIdx = 0;

		HSSFRow hssfHeader = sheet.createRow(rowIdx);

		HSSFCellStyle cellStyle = wb.createCellStyle();

		// Only the header cells get this centered style; data cells keep the default style.
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		Iterator cells = headers.iterator();

		while (cells.hasNext()) {
			short nextCellIdx = (short) (cellIdx + 1);

			HSSFCell hssfCell = hssfHeader.createCell(cellIdx);

			hssfCell.setCellStyle(cellStyle);

			hssfCell.setCellValue((String) cells.next());

			cellIdx = nextCellIdx;
		}

		// Data starts at row 1, under the header in row 0; for example, three devices fill rows 1
		// to 3.
		int dataRowIdx = 1;

		Iterator rows = data.iterator();

		while (rows.hasNext()) {
			ArrayList row = (ArrayList) rows.next();

			int nextDataRowIdx = dataRowIdx + 1;
			HSSFRow hssfRow = sheet.createRow(dataRowIdx);

			cells = row.iterator();

			short rowCellIdx = 0;

			while (cells.hasNext()) {
				short nextRowCellIdx = (short) (rowCellIdx + 1);

				HSSFCell hssfCell = hssfRow.createCell(rowCellIdx);

				hssfCell.setCellValue((String) cells.next());

				rowCellIdx = nextRowCellIdx;
			}

			dataRowIdx = nextDataRowIdx;
		}

		// Sets sheet 0 to the same name already given to createSheet.
		wb.setSheetName(0, sheetName);

		try {
			// Opening the stream replaces any existing file. An IOException is rethrown as
			// HPSFException carrying only its message, and the dialog is skipped.
			FileOutputStream outs = new FileOutputStream(outputFile);
			wb.write(outs);
			outs.close();

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n"
					+ outputFile.getAbsolutePath());
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.show();
		} catch (IOException e) {
			throw new HPSFException(e.getMessage());
		}

	}

	/**
	 * Finishes this screen before starting the target, so Back will not return here. The flag
	 * reaches the target as the "from" extra only when it is non-null.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null)
			intent.putExtra("from", flag);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Back finishes this screen and opens ReportActivity explicitly, and Home moves the task to
	 * the background; both report the key as consumed. Every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventReturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(this, ReportActivity.class);
			startActivity(inte);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
		} else {
			eventReturn = super.onKeyDown(keyCode, event);
		}
		return eventReturn;
	}

	class JSONAsyncTask extends AsyncTask<String, Void, String[][]> {
		/**
		 * Built with this activity as its context, so the dialog belongs to the screen that
		 * started the task.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				DistanceYearlyReportActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected String[][] doInBackground(String... params) {
			// Returned on any failure; its zero rows make onPostExecute show the toast, and with
			// no rows the inner size is never reached.
			String[][] emptyTable = new String[0][33];
			try {
				System.out.println("url===" + params[0]);
				// Cleared first so a repeated load does not append to old entries; if parsing
				// fails midway, the list keeps the entries read so far.
				yearlyList.clear();

				String[][] table;

				// The response must be a JSON array of arrays: one inner array per device, each
				// holding objects with totalminute, Months and sname.
				String data = CustomHttpClient.executeHttpGet(params[0]);
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: " + jarray.length());
				// one row per device: name, twelve months, total
				table = new String[jarray.length()][14];
				// An exception from any device, such as a non-numeric totalminute failing parseInt
				// or a device with more than 13 entries running column j + 1 past the row, drops
				// the whole table, and the empty one is returned.
				for (int i = 0; i < jarray.length(); i++) {
					// Running total for this device, restarted for each row.
					int tm = 0;
					JSONArray deviceEntries = jarray.getJSONArray(i);
					System.out.println("jarray22 size:==" + i + "--"
							+ deviceEntries.length());
					for (int j = 0; j < deviceEntries.length(); j++) {
						JSONObject jo1 = deviceEntries.getJSONObject(j);
						ModelClassDistanceYearlyReport pstMessage = new ModelClassDistanceYearlyReport();
						String totalminute = jo1.getString("totalminute");
						String Months = jo1.getString("Months");
						String sname = jo1.getString("sname");

						System.out
								.println("Total Minuts:==" + totalminute + "");
						String minconvrt = String.valueOf(totalminute);
						// A "-" value is still stored in its month cell but adds nothing to the
						// total; for example, entries 12, -, 30 give months 12, -, 30 and a total
						// of 42.
						if (!minconvrt.trim().equalsIgnoreCase("-")) {
							int tm2 = (Integer.parseInt(minconvrt.trim()));
							tm = tm + tm2;
						}
						System.out.println("Total Minuts Convert:==" + minconvrt
								+ "");
						// Rewritten after every entry, so after the last entry it holds the full
						// sum.
						table[i][13] = tm + "";
						// Columns follow entry order, not the Months field: the j-th entry lands
						// in column j + 1, and months with no entry stay null.
						table[i][j + 1] = totalminute;
						// Rewritten from every entry, so the last entry's sname is the one kept.
						table[i][0] = sname;

						pstMessage.setTotalminute(totalminute);
						pstMessage.setMonths(Months);
						pstMessage.setSname(sname);

						yearlyList.add(pstMessage);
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

		protected void onPostExecute(String[][] result) {
			
			progressDialog.dismiss();

			// The adapter is installed even for the empty table, so exports made afterwards write
			// only the header.
			adapter = new LazyAdapterDistanceYearlyGridView(
					DistanceYearlyReportActivity.this, result);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Also shown when the server returns an empty array, because that gives zero rows just
			// as a failure does.
			if (result.length <= 0) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();

			}

		}
	}
	
	
	/**
	 * Shows the 14-column table as one list row per device, keeping the array it was given.
	 */
	public class LazyAdapterDistanceYearlyGridView extends BaseAdapter {

		private Activity activity;
		private String[][] items;
		private LayoutInflater inflater;

		public LazyAdapterDistanceYearlyGridView(
				Activity context, String[][] result) {
			activity = context;
			items = result;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.length;
		}

		// returns the whole table, used by the export functions
		public Object getItem(int position) {
			return items;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Reuses a recycled row view when one is passed in, and inflates the row layout only
			// when none is.
			if (convertView == null)
			{
				vi = inflater.inflate(
						R.layout.activity_lazy_adapter_distance_yearly_grid_view,
						null);
			}

			TextView txtDname = (TextView) vi
					.findViewById(R.id.txtDname); 
			TextView txtJan = (TextView) vi
					.findViewById(R.id.txtJan); 
			TextView txtFeb = (TextView) vi
					.findViewById(R.id.txtFeb); 
			TextView txtMar = (TextView) vi
					.findViewById(R.id.txtMar); 
			TextView txtApr = (TextView) vi
					.findViewById(R.id.txtApr); 
			TextView txtMay = (TextView) vi
					.findViewById(R.id.txtMay); 
			TextView txtJun = (TextView) vi
					.findViewById(R.id.txtJun); 
			TextView txtJul = (TextView) vi
					.findViewById(R.id.txtJul); 
			TextView txtAug = (TextView) vi
					.findViewById(R.id.txtAug); 
			TextView txtSep = (TextView) vi
					.findViewById(R.id.txtSep); 
			TextView txtOct = (TextView) vi
					.findViewById(R.id.txtOct); 
			TextView txtNov = (TextView) vi
					.findViewById(R.id.txtNov); 
			TextView txtDec = (TextView) vi
					.findViewById(R.id.txtDec); 
			TextView txtTotal = (TextView) vi
					.findViewById(R.id.txtTotal); 


			// Indexes 0 to 13 follow the row layout built by the load task; null cells show as the
			// text null.
			txtDname.setText(""
					+ items[position][0]);
			txtJan.setText(""
					+ items[position][1]);
			txtFeb.setText(""
					+ items[position][2]);
			txtMar.setText(""
					+ items[position][3]);
			txtApr.setText(""
					+ items[position][4]);
			txtMay.setText(""
					+ items[position][5]);
			txtJun.setText(""
					+ items[position][6]);
			txtJul.setText(""
					+ items[position][7]);
			txtAug.setText(""
					+ items[position][8]);
			txtSep.setText(""
					+ items[position][9]);
			txtOct.setText(""
					+ items[position][10]);
			txtNov.setText(""
					+ items[position][11]);
			txtDec.setText(""
					+ items[position][12]);
			txtTotal.setText(""
					+ items[position][13]);



			return vi;
		}
	}

}
