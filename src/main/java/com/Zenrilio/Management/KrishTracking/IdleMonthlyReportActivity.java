/*
 * Shows idle time as a table with one row per device and 31 day columns, and exports that table to
 * a CSV or Excel file on external storage. onCreate reads a URL from the "api" shared preference
 * and starts JSONAsyncTask, which downloads a JSON array of per-device arrays and fills a
 * String[n][33] table. In that table, column 0 holds the device name, columns 1 to 31 hold day
 * values in hours, and column 32 holds a days:hours:minutes total. onPostExecute wraps the table
 * in LazyAdapterIdleMonthlyGridView, and both export paths later read the same table back through
 * the adapter's getItem(0).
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdleMonthlyReportActivity extends BaseActivity {
/**
 * Assigned only in onPostExecute, so it stays null until the download task ends; both export
 * methods write nothing while it is null.
 */
LazyAdapterIdleMonthlyGridView adapter;
ListView lazyList;
/**
 * The background task clears this list and refills it with one model object per JSON entry; the
 * export methods read only its size, for their log line.
 */
private LinkedList<ModelClassIdleMonthlyReport> reportList = new LinkedList<ModelClassIdleMonthlyReport>();
	
/**
 * Hidden in onCreate right after lookup, so this screen never shows that strip.
 */
protected HorizontalScrollView hrzscrollfunction;
public Button btnSetting;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_idle_monthly_report, linearContentLayout);		
		//Changing the heading...
		txtHeader.setText("Idle Monthly Report");
		// permitAll lifts the thread policy checks, so disk or network work on the main thread,
		// like the file writes in the export methods, is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}		
lazyList = (ListView) findViewById(R.id.lazyList);
btnSetting = (Button)findViewById(R.id.btnSetting);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
		hrzscrollfunction.setVisibility(View.GONE);
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
		        String api = pref.getString("api", "");
		        System.out.println("Idle Monthly:==== API=====: "+api);
		// The URL is read from the "api" preference; the list stays empty, and the exports do
		// nothing, until this task has finished.
		new JSONAsyncTask().execute(api);
		
		// The button just opens the options menu, which is where the two export entries live.
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu resources inflate into the same menu, so their entries appear together;
		// onOptionsItemSelected separates them by id.
		getMenuInflater().inflate(R.menu.export_csv, menu);
		getMenuInflater().inflate(R.menu.export_excel, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// item3 runs the CSV export and item4 the Excel export, and both return true as handled;
		// any other id goes to the superclass.
		switch(item.getItemId()){
		case R.id.item3:
			exportToCsv();
			break;
			case R.id.item4:
				exportToExcel();
				break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	private void exportToCsv(){
        // Writes only after the download task has set the adapter and external storage is mounted;
        // otherwise the menu choice silently does nothing.
        if (adapter != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {			
			String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(extStorageDirectoryMain+"/GPSFleet");
			// mkdir creates a single level, so GPSFleet must exist before ReportFolder is made;
			// when a folder already exists mkdir returns false and the export still goes ahead.
			bonrixNewFolder.mkdir();
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/GPSFleet";
			File myNewFolder = new File(extStorageDirectory+"/ReportFolder");
			myNewFolder.mkdir();
			// FileWriter without an append flag replaces any earlier idle_monthly.csv on each
			// export.
			generateCsvFile(extStorageDirectory+"/ReportFolder"+"/idle_monthly.csv");
		}
	}
	private void generateCsvFile(String exportFile) {
			try{
				int s= reportList.size();
				// The header has 33 fields (Device Name, 01 to 31, Total) to line up with the 33
				// columns of each table row.
				FileWriter writer = new FileWriter(exportFile);			 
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
			    
			    
			    String table[][]=null;
			    // getItem ignores its position and hands back the whole table; an empty download
			    // gives a zero-length table, so the file then holds only the header line.
			    table= (String[][]) lazyList.getAdapter().getItem(0);			    
			    System.out.println("s="+s+"=fg="+table.length);
			    for(int i=0;i<table.length;i++){
			    	for(int j=0;j<table[i].length;j++){				
			    		// A day cell never filled by the task is null, and string concatenation
			    		// turns it into the text "null" in the file.
			    		writer.append(""+table[i][j]);
			    		if(j!=table[i].length-1)
			    			writer.append(',');			    		
					}
			    	writer.append('\n');
			    	}
			    
				writer.flush();
				writer.close();
				
				// The dialog appears only after the file has been closed; on IOException the catch
				// below prints the stack trace and the user sees nothing.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("File save...");
				alert.setMessage("File is saved at:-\n"+exportFile);

				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
	private void exportToExcel(){		
        // Same guard and folder steps as the CSV export, ending in an .xls file at the same place.
        if (adapter != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {			
			String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(extStorageDirectoryMain+"/GPSFleet");
			bonrixNewFolder.mkdir();
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/GPSFleet";
			File myNewFolder = new File(extStorageDirectory+"/ReportFolder");
			myNewFolder.mkdir();
			try {
				generateExcelFile(extStorageDirectory+"/ReportFolder"+"/idle_monthly.xls");
			} catch (HPSFException e) {
				e.printStackTrace();
			}
		}
	}	
	private void generateExcelFile(String exportFile) throws HPSFException {
		ArrayList data = new ArrayList();
	    ArrayList headers = new ArrayList();
	    int s= reportList.size();
		File outputFile = new File(exportFile);
		// Same 33 header labels as the CSV export, in the same order as the table columns.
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
		
	    String table[][]=null;
	    table= (String[][]) lazyList.getAdapter().getItem(0);
	    
	    System.out.println("s="+s+"=fg="+table.length);
	    for(int i=0;i<table.length;i++){
	    ArrayList columns = new ArrayList();
	    	    	  
	    	for(int j=0;j<table[i].length;j++){				
	    		// Every cell goes in as a string, so hour values are stored as text, and null
	    		// cells become the text "null".
	    		columns.add(""+table[i][j]);
			}
	    	data.add(columns);
	    	}
	    // The sheet is always named "Test".
	    exportToExcel("Test", headers, data, outputFile);
}
	/**
	 * Writes one header row at index 0 with centered cells, then one row per inner list starting
	 * at index 1, saves the workbook to outputFile and shows its path; an IOException is rethrown
	 * as HPSFException.
	 */
	private void exportToExcel(String sheetName, ArrayList headers, ArrayList data, File outputFile) throws HPSFException
	{
	HSSFWorkbook wb = new HSSFWorkbook();
	HSSFSheet sheet = wb.createSheet(sheetName);
	int rowIdx = 0;
	short cellIdx = 0;
	HSSFRow hssfHeader = sheet.createRow(rowIdx);
	HSSFCellStyle cellStyle = wb.createCellStyle();
	// The centered style is applied only to the header cells; data cells keep the default style.
	cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	Iterator iterator = headers.iterator();
	while(iterator.hasNext())
	{
	HSSFCell hssfCell = hssfHeader.createCell(cellIdx++);
	hssfCell.setCellStyle(cellStyle);
	hssfCell.setCellValue((String)iterator.next());
	}
	int rowIdx1 = 1;
	Iterator rows = data.iterator();
	while(rows.hasNext()){
	ArrayList row = (ArrayList)rows.next();
	HSSFRow hssfRow = sheet.createRow(rowIdx1++);
	short cellIdx1 = 0;
	for(Iterator cells = row.iterator(); cells.hasNext();){
	HSSFCell hssfCell = hssfRow.createCell(cellIdx1++);
	hssfCell.setCellValue((String)cells.next());
	}
	}
	// Sheet 0 is the one created above, so this sets the name it already has.
	wb.setSheetName(0, sheetName);
	try{
	FileOutputStream outs = new FileOutputStream(outputFile);
	wb.write(outs);
	outs.close();
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle("File save...");
	alert.setMessage("File is saved at:-\n"+outputFile.getAbsolutePath());
	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int whichButton) { 
		dialog.dismiss();
	  }
	});
	alert.show();
	
	}
	catch(IOException e)
	{
		throw new HPSFException(e.getMessage());
    }
	}	
	/**
	 * Closes this screen before starting the target, adding the "from" extra only when strflag is
	 * not null, and slides the new screen in from the right.
	 */
	protected void navigateScreen(Class objclass, String strflag) {
		finish();
		Intent changeIntent = new Intent(this, objclass);
		if(strflag!=null)
			changeIntent.putExtra("from", strflag);
		startActivity(changeIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * Back closes this screen and opens ReportActivity, Home moves the task to the background, and
	 * both count as handled; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			Intent inte =new Intent(this,ReportActivity.class);
			startActivity(inte);
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
		}
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	
	
	/**
	 * Fetches the report off the main thread and builds the display table; the progress dialog
	 * covers the time between onPreExecute and onPostExecute.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, String[][]> {
		/**
		 * Created when the task object is built, so it must be constructed while this activity is
		 * alive.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(IdleMonthlyReportActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}
		@Override
		protected String[][] doInBackground(String... params) {
			String[][] table = null;
			try {
				System.out.println("url==="+params[0]);
				reportList.clear();
				String data = CustomHttpClient.executeHttpGet(params[0]);
				JSONArray jarray = new JSONArray(data);
				System.out.println("length is: "+jarray.length());
				// One row per device; 33 columns hold the name, 31 day slots and the total.
				table = new String[jarray.length()][33];				
				 for (int i = 0; i < jarray.length(); i++) {
					 // running total of idle minutes for this device
					 int tm=0;
					 JSONArray deviceEntries = jarray.getJSONArray(i); 
					 System.out.println("jarray22 size:=="+i+"--"+deviceEntries.length());   
					 for (int j = 0; j < deviceEntries.length(); j++) {
					 // getString throws JSONException when any of the five keys is missing, and
					 // the catch below then replaces the whole result with an empty table.
					 JSONObject jo1 = deviceEntries.getJSONObject(j);
					 ModelClassIdleMonthlyReport pstMessage = new ModelClassIdleMonthlyReport();					
					 String item_CDates = jo1.getString("CDates");
					 String item_Sname =  jo1.getString("sname");
					 String item_Dates = jo1.getString("Dates"); 
					 String item_Time = jo1.getString("time");
					 String item_Weekname = jo1.getString("weekname");
					    	
				        // A null, "null", empty or "-" time counts as 0 minutes, in the total and
				        // in the day cell.
				        if (item_Time == null||item_Time.equalsIgnoreCase("null")||item_Time.equalsIgnoreCase("")||item_Time.trim().equals("-"))
				            item_Time = "0";
				        
					    	// A time that is not a whole number, such as "1.5", makes parseInt
					    	// throw, and the broad catch below turns the run into an empty table.
					    	if(!item_Time.trim().equalsIgnoreCase("-"))					    		 
					    		 tm += Integer.parseInt(item_Time.trim());	
					    	
				        // tm is cumulative, so after entries of 1000 and 530 minutes it is 1530,
				        // giving 1 day, (1530 % 1440) / 60 = 1 hour and 90 % 60 = 30 minutes,
				        // shown as "1:1:30" with no zero padding.
				        int day = tm/1440; //24*60
				        int hrs = (tm % 1440)/60;
				        int min = (tm % 1440)%60; 
				        
				       String finalTotal=""+day+":"+hrs+":"+min;
				       
				       // The day cell shows this entry's own minutes as hours, for example 90
				       // gives 1.5 and 100 gives 1.666.
				       Double itemMinutes =Double.parseDouble(item_Time);
				       System.out.println("convert itemTime>>>>"+itemMinutes);
				       Double hour =(itemMinutes /60);
				      
				       // Locale.ROOT forces a dot decimal separator so Double.valueOf can parse
				       // the formatted text. The round trip through double changes the text: 100
				       // minutes become "1.67", while 120 minutes format as "2" and come back as
				       // "2.0".
				       String finalItemTime = Double.toString(Double.valueOf(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(hour)).doubleValue());
				       
				       // Rewritten after every entry, so when the inner loop ends it holds the
				       // total over all of the device's entries.
				       table[i][32]= ""+finalTotal;
				       // The entry's position in the inner array picks the day column, not its
				       // Dates field, so entry 0 lands in column 1; the 31 day columns fit at most
				       // 31 entries.
				       table[i][j+1]=""+finalItemTime;
				       System.out.println("itemTime-------"+item_Time);
				       // The name is set only inside the entry loop, so a device whose inner array
				       // is empty keeps a row of nulls.
				       table[i][0]=""+item_Sname;						
                
				pstMessage.setCDates(item_CDates);
				pstMessage.setSname(item_Sname);
				pstMessage.setDates(item_Dates);
				pstMessage.setTime(item_Time);
				pstMessage.setWeekname(item_Weekname);
				 
				reportList.add(pstMessage);
				
			}
			}
				return table;
			}
			catch (IOException e) {e.printStackTrace();
			} catch (JSONException e) {e.printStackTrace();
			} catch (Exception e) {e.printStackTrace();}
			// Any failure returns an empty table rather than null, so onPostExecute can still
			// build the adapter and show its message.
			return new String[0][33];
		}
		@Override
        protected void onPostExecute(final String[][] result) {
           // Runs on the main thread; it installs the adapter even for an empty table, which also
           // enables the export menu entries.
           progressDialog.dismiss();            
            adapter = new LazyAdapterIdleMonthlyGridView(IdleMonthlyReportActivity.this, result);
            lazyList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A failed request and a server reply holding an empty array both lead to this
            // message.
            if(result.length<=0)
   		   		Toast.makeText(getApplicationContext(), "Unable to fetch data from server",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Shows one row per table row, binding the 33 columns to the name, 31 day and total text
	 * views.
	 */
	public class LazyAdapterIdleMonthlyGridView extends BaseAdapter{
		private Activity activity;
		private String[][] items;
		private LayoutInflater inflater = null;
	
		public LazyAdapterIdleMonthlyGridView(Activity context, String[][] result) {
			activity = context;
 		   items = result;
 		  inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// every position returns the whole table; exports read it via getItem(0)
		public Object getItem(int position) {
		   return items;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // A recycled row view is reused as is, and every field is rewritten below, so no old
			 // values remain.
			 View vi = convertView;
			 if (convertView == null){
			      vi = inflater.inflate(R.layout.activity_lazy_adapter_idle_monthly_grid_view, null);		     
			 }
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
		      
		      // Column 32 holds the days:hours:minutes total built by the task; column 0 holds the
		      // device name.
		      txtDTTime.setText(""+items[position][32]);
		      txtDname.setText(""+items[position][0]);		      
		      txtDT1.setText(""+items[position][1]);
		      txtDT2.setText(""+items[position][2]);
		      txtDT3.setText(""+items[position][3]);
		      txtDT4.setText(""+items[position][4]);
		      txtDT5.setText(""+items[position][5]);
		      txtDT6.setText(""+items[position][6]);
		      txtDT7.setText(""+items[position][7]);
		      txtDT8.setText(""+items[position][8]);
		      txtDT9.setText(""+items[position][9]);
		      txtDT10.setText(""+items[position][10]);
		      txtDT11.setText(""+items[position][11]);
		      txtDT12.setText(""+items[position][12]);
		      
		      txtDT13.setText(""+items[position][13]);
		      txtDT14.setText(""+items[position][14]);
		      txtDT15.setText(""+items[position][15]);
		      txtDT16.setText(""+items[position][16]);
		      txtDT17.setText(""+items[position][17]);
		      txtDT18.setText(""+items[position][18]);
		      txtDT19.setText(""+items[position][19]);
		      txtDT20.setText(""+items[position][20]);
		      txtDT21.setText(""+items[position][21]);
		      txtDT22.setText(""+items[position][22]);
		      txtDT23.setText(""+items[position][23]);
		      txtDT24.setText(""+items[position][24]);
		      txtDT25.setText(""+items[position][25]);
		      txtDT26.setText(""+items[position][26]);
		      txtDT27.setText(""+items[position][27]);
		      txtDT28.setText(""+items[position][28]);
		      
		      txtDT29.setText(""+items[position][29]);
		      txtDT30.setText(""+items[position][30]);
		      txtDT31.setText(""+items[position][31]);
		      
			   return vi;
		}		
		@Override
		public int getCount() {
			return items.length;
		}		
	}
	
}
