/*
 * Loads a per-device report from a URL kept in the "MyPref" preferences and shows it in a list.
 * Each entry holds a device name, eight speed-band values and a distance. A background task does
 * the download, parsing and storing in the shared list. When it finishes, the list is bound to the
 * ListView through an adapter. The options menu, also opened by the settings button, exports that
 * same list to a CSV file or an XLS workbook under GPSFleet/ReportFolder on external storage, and
 * a dialog then shows the saved path.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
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

public class SpeedwiseDistanceReportActivity extends BaseActivity {

	/**
	 * Opens the options menu, so the two export entries can be reached by a tap as well as by the
	 * menu key.
	 */
	public Button btnSetting;
	LazyAdapterSpeedwiseDistanceReport adapter;
	/**
	 * Holds one model per downloaded device. Each download clears and refills it in the
	 * background, and the adapter and both exports read it, so an export reflects whatever it
	 * holds at that moment.
	 */
	private LinkedList<ModelClassSpeeswiseDistanceReport> speedDistanceList = new LinkedList<ModelClassSpeeswiseDistanceReport>();
	ListView lazyList;
	protected HorizontalScrollView hrzscrollfunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_speedwise_distance_report,
				linearContentLayout, true);
		txtHeader.setText("Speedwise Distance Report");

		// The permit-all policy stops StrictMode from flagging disk or network work on this
		// thread, including the export writes that run on the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		lazyList = (ListView) findViewById(R.id.lazyList);
		btnSetting = (Button) findViewById(R.id.btnSetting);

		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);

		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("MyPref", 0);

		// With no stored URL the task receives an empty string. Any exception while fetching or
		// parsing is caught, and the task reports failure with a toast.
		String api = settings.getString("api", "");
		System.out.println("Stoppage:==== API=====: " + api);
		new JSONAsyncTask().execute(api);

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});
	}

	
	/**
	 * Inflates both menu resources into one menu, which yields item3 for CSV export and item4 for
	 * Excel export.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.export_csv, menu);
		getMenuInflater().inflate(R.menu.export_excel, menu);
		return true;
	}

	/**
	 * item3 writes the CSV file and item4 the XLS file. Both consume the event, and any other item
	 * goes to the base class.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item3:

			exportToCsv();
			return true;

		case R.id.item4:

			exportToExcel();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns silently if external storage is not mounted. mkdir makes only one level, so GPSFleet
	 * must be created before ReportFolder; mkdir returns false when the folder already exists, and
	 * that result is ignored.
	 */
	private void exportToCsv() {
		String mnt;
		// Check to see if the SDCard is mounted
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;

		}

		mnt = Environment.getExternalStorageDirectory().toString();
		File newFolder = new File(mnt + "/" + "GPSFleet");
		newFolder.mkdir();

		String PATH = Environment.getExternalStorageDirectory().toString()
				+ "/" + "GPSFleet";

		File myNewFolder = new File(PATH + "/" + "ReportFolder");
		myNewFolder.mkdir();

		if (true) {

			PATH += "/" + "ReportFolder";
			generateCsvFile(PATH + "/" + "Speedwise_Distance.csv");

		}

	}

	/**
	 * Writes a ten-column header line, then one comma-separated line per list entry, overwriting
	 * any earlier file of the same name. For example, device V1 with bands 12 and 3 and zeros
	 * elsewhere and distance 45 gives "V1,12,3,0,0,0,0,0,0,45". On IOException the stack trace is
	 * printed and no dialog appears.
	 */
	private void generateCsvFile(String exportFile) {

		try {
			int s = speedDistanceList.size();
			FileWriter fwrite = new FileWriter(exportFile);

			fwrite.append("Vehicle Name");
			fwrite.append(',');
			fwrite.append("5-20 Km/hr");
			fwrite.append(',');
			fwrite.append("21-40 Km/hr");
			fwrite.append(',');
			fwrite.append("41-60 Km/hr");
			fwrite.append(',');
			fwrite.append("61-80 Km/hr");
			fwrite.append(',');
			fwrite.append("81-100 Km/hr");
			fwrite.append(',');
			fwrite.append("101-120 Km/hr");
			fwrite.append(',');
			fwrite.append("121-140 Km/hr");
			fwrite.append(',');
			fwrite.append("141-160 Km/hr");
			fwrite.append(',');
			fwrite.append("Distance");
			fwrite.append('\n');

			// Printing values to the file.
			for (int i = 0; i < s; i++) {

				// getting Speedwise_Distance report information
				ModelClassSpeeswiseDistanceReport dist = speedDistanceList
						.get(i);

				String spDeviceName = dist.getDevicename();
				String sp1 = dist.getSp1();
				String sp2 = dist.getSp2();
				String sp3 = dist.getSp3();
				String sp4 = dist.getSp4();
				String sp5 = dist.getSp5();
				String sp6 = dist.getSp6();
				String sp7 = dist.getSp7();
				String sp8 = dist.getSp8();
				int devDistance = dist.getDistant();

				// writing the report information to the file.
				fwrite.append("" + spDeviceName);
				fwrite.append(',');

				fwrite.append("" + sp1);
				fwrite.append(',');

				fwrite.append("" + sp2);
				fwrite.append(',');

				fwrite.append("" + sp3);
				fwrite.append(',');

				fwrite.append("" + sp4);
				fwrite.append(',');

				fwrite.append("" + sp5);
				fwrite.append(',');

				fwrite.append("" + sp6);
				fwrite.append(',');

				fwrite.append("" + sp7);
				fwrite.append(',');

				fwrite.append("" + sp8);
				fwrite.append(',');

				fwrite.append("" + devDistance);

				// writing the next line.
				fwrite.append('\n');

			}

			// The writer is flushed and closed before the dialog is shown, so the reported file is
			// complete when the user sees its path.
			fwrite.flush();
			fwrite.close();
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + exportFile);

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
	 * Uses the same mount check and folder creation as the CSV export. An HPSFException, which
	 * also wraps write errors, is only printed, so a failed save shows no dialog.
	 */
	private void exportToExcel() {
		// Check to see if the SDCard is mounted
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;

		}
		String mnt;

		mnt = Environment.getExternalStorageDirectory().toString();
		File newFolder = new File(mnt + "/" + "GPSFleet");
		newFolder.mkdir();

		String PATH = Environment.getExternalStorageDirectory().toString()
				+ "/" + "GPSFleet";

		File myNewFolder = new File(PATH + "/" + "ReportFolder");
		myNewFolder.mkdir();

		if (true) {

			PATH += "/" + "ReportFolder";

			try {
				generateExcelFile(PATH + "/" + "Speedwise_Distance.xls");
			} catch (HPSFException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds the header list and one list of ten strings per entry, in the same column order as
	 * the CSV. The first header reads "Device Name" here. The lists are then passed to the writer
	 * below with the sheet name "Test".
	 */
	private void generateExcelFile(String filePath) throws HPSFException {

		ArrayList data = new ArrayList();
		ArrayList headers = new ArrayList();

		int s = speedDistanceList.size();
		File outputFile = new File(filePath);
		// Writing column names to arraylist headers.

		headers.add("Device Name");
		headers.add("5-20 Km/hr");
		headers.add("21-40 Km/hr");
		headers.add("41-60 Km/hr");
		headers.add("61-80 Km/hr");
		headers.add("81-100 Km/hr");
		headers.add("101-120 Km/hr");
		headers.add("121-140 Km/hr");
		headers.add("141-160 Km/hr");
		headers.add("Distance");
		// Creating and assigning row of data Spreadsheet
		for (int i = 0; i < s; i++) {

			ModelClassSpeeswiseDistanceReport dist = speedDistanceList.get(i);

			ArrayList cells = new ArrayList();

			String devicename = dist.getDevicename();
			String s1 = dist.getSp1();
			String s2 = dist.getSp2();
			String s3 = dist.getSp3();
			String s4 = dist.getSp4();
			String s5 = dist.getSp5();
			String s6 = dist.getSp6();
			String s7 = dist.getSp7();
			String s8 = dist.getSp8();
			int distance = dist.getDistant();

			cells.add("" + devicename);
			cells.add("" + s1);
			cells.add("" + s2);
			cells.add("" + s3);
			cells.add("" + s4);
			cells.add("" + s5);
			cells.add("" + s6);
			cells.add("" + s7);
			cells.add("" + s8);
			cells.add("" + distance);

			data.add(cells);
		}

		// Creating the excel Spreadsheet

		exportToExcel("Test", headers, data, outputFile);

	}

	/**
	 * Puts the headers in row 0 with centered cells and each inner list in the rows after it, one
	 * cell per element. Every value is cast to String, so the lists may hold only strings. An
	 * IOException from writing is rethrown as HPSFException.
	 */
	private void exportToExcel(String sheetName, ArrayList headers,
			ArrayList data, File outputFile) throws HPSFException {

		// create a new workbook
		HSSFWorkbook wb = new HSSFWorkbook();
		// create a new sheet
		HSSFSheet sheet = wb.createSheet(sheetName);
		int rowIdx = 0;
		short cellIdx = 0;

		HSSFRow hssfRow = sheet.createRow(rowIdx);
		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		HSSFCell hssfCell;
		Iterator cellIterator = headers.iterator();

		// Writing column names to the spreadsheet.
		while (cellIterator.hasNext()) {
			Object value = cellIterator.next();
			hssfCell = hssfRow.createCell(cellIdx++);
			hssfCell.setCellStyle(cellStyle);
			hssfCell.setCellValue((String) value);
		}

		Iterator rowIterator = data.iterator();
		// Data rows start at 1 because row 0 holds the headers.
		rowIdx = 1;

		// Creating and assigning row of data Spreadsheet
		while (rowIterator.hasNext()) {
			ArrayList oneRow = (ArrayList) rowIterator.next();

			hssfRow = sheet.createRow(rowIdx++);
			// The cell index restarts at 0 for each data row, so column positions match the header
			// row.
			short cellId = 0;
			cellIterator = oneRow.iterator();
			// Writing row of data to the spreadsheet.

			while (cellIterator.hasNext()) {
				Object value = cellIterator.next();
				hssfCell = hssfRow.createCell(cellId++);
				hssfCell.setCellValue((String) value);

			}
		}

		// Set the sheetname
		wb.setSheetName(0, sheetName);
		FileOutputStream outs = null;
		try {
			outs = new FileOutputStream(outputFile);
			wb.write(outs);
			outs.close();

			// Prompt a message to show user where the File was saved on
			// sdcard.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("File save...");
			alert.setMessage("File is saved at:-\n" + outputFile.getPath());

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			alert.show();

		} catch (IOException e) {
			throw new HPSFException(e.getMessage());
		}
	}

	/**
	 * onPreExecute shows a progress dialog and doInBackground fills the list, returning true only
	 * if every element parsed. onPostExecute dismisses the dialog, binds the list and shows a
	 * toast on failure.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created when the task is constructed, with the activity as its context.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				SpeedwiseDistanceReportActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);

				// The list is cleared before the request. If the fetch fails it stays empty, and
				// if parsing fails midway it keeps the entries added before the failing element.
				speedDistanceList.clear();
				String data = CustomHttpClient.executeHttpGet(params[0]);

				System.out.println("Line===>" + data);

				JSONArray jarray = new JSONArray(data);
				ModelClassSpeeswiseDistanceReport pstMessage;
				System.out.println("length is: " + jarray.length());

				for (int i = 0; i < jarray.length(); i++) {
					// Each object must carry the keys "5-20" through "141-160", "devicename" and
					// "distant". A missing key throws JSONException and stops the loop, returning
					// false.
					JSONObject jo = jarray.getJSONObject(i);
					System.out.println("location at: " + i);
					pstMessage = new ModelClassSpeeswiseDistanceReport();
					pstMessage.setSp1(jo.getString("5-20"));
					pstMessage.setSp2(jo.getString("21-40"));
					pstMessage.setSp3(jo.getString("41-60"));
					pstMessage.setSp4(jo.getString("61-80"));
					pstMessage.setSp5(jo.getString("81-100"));
					pstMessage.setSp6(jo.getString("101-120"));
					pstMessage.setSp7(jo.getString("121-140"));
					pstMessage.setSp8(jo.getString("141-160"));
					pstMessage.setDevicename(jo.getString("devicename"));
					pstMessage.setDistant(jo.getInt("distant"));
					speedDistanceList.add(pstMessage);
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
			// The adapter is bound even when the result is false, so the list shows whatever
			// entries were parsed before the failure.
			progressDialog.dismiss();

			adapter = new LazyAdapterSpeedwiseDistanceReport(
					SpeedwiseDistanceReportActivity.this, speedDistanceList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result)
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
		}
	}

	/**
	 * Closes this screen and opens the given activity, adding the flag as the "from" extra only
	 * when it is not null, with a slide-in-from-right transition.
	 */
	protected void navigateScreen(
			@SuppressWarnings("rawtypes") Class objClass, String flag) {
		finish();
		Intent i = new Intent(this, objClass);
		if (flag != null)
			i.putExtra("from", flag);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Back closes this screen and opens ReportActivity, and Home moves the task to the background.
	 * Both return true so the event is consumed, and other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(this, ReportActivity.class);
			startActivity(inte);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			moveTaskToBack(true);

		} else
			return super.onKeyDown(keyCode, event);

		return true;
	}

}
