/*
 * Binds each fleet summary entry to one row of the activity_lazy_adapter_fleet_summary_report
 * layout, and getView does all the work each time a row is shown. Text fields are filled straight
 * from the model's getters. Stoppage and drive times are taken as milliseconds, split into day,
 * hour, minute and second parts, and joined into one label. The odometer value is run through a
 * DecimalFormat. The LayoutInflater is a static field, so every instance shares it and each
 * constructor replaces it.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterFleetSummaryReport extends BaseAdapter {

	private Activity activity;
	private List<ModelClassFleetSummaryReport> items;
	private static LayoutInflater inflater=null;

	public LazyAdapterFleetSummaryReport(Activity a, LinkedList<ModelClassFleetSummaryReport> items)
	{
 		activity = a;
		this.items = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return items.size();
	}

	/**
	 * Returns null and 0 for every position, so the row data can only be reached through items
	 * inside this class.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		// Only the inflate is guarded by this if. The lookups and setText calls below run for both
		// new and recycled rows, so a reused row has its shown values rewritten.
		if (convertView == null)
			vi = inflater.inflate(
					R.layout.activity_lazy_adapter_fleet_summary_report, null);


			TextView txtDeviceName = (TextView) vi
					.findViewById(R.id.txtDeviceName);
			TextView txtAvgSpeed = (TextView) vi.findViewById(R.id.txtAvgSpeed);
			TextView txtStoppageTime = (TextView) vi.findViewById(R.id.txtStoppageTime);
			TextView txtDriveTime = (TextView) vi.findViewById(R.id.txtDriveTime);
			TextView txtMaxSpeed = (TextView) vi.findViewById(R.id.txtMaxSpeed);
			TextView txtOdometer = (TextView) vi.findViewById(R.id.txtOdometer);
			TextView txtLastPOI = (TextView) vi.findViewById(R.id.txtLastPOI);
			TextView txtDgroup = (TextView) vi.findViewById(R.id.txtDgroup);

			ModelClassFleetSummaryReport vmpMessage = items.get(position);
			// Setting all values in listview

			System.out.println("vmp length is:" + vmpMessage);
			txtDeviceName.setText("" + vmpMessage.getDevicename());

			txtAvgSpeed.setText("" + vmpMessage.getAvgSpeed());



			txtMaxSpeed.setText("" + vmpMessage.getMaxSpeed());

			txtDgroup.setText("" + vmpMessage.getDgroup());

			// stoppage time in milliseconds
			int hold=vmpMessage.getStoppageTime();

			// Each unit is taken modulo the next larger one, and days wrap at 365. For example,
			// hold = 3,725,000 ms gives seconds 5, minutes 2, hours 1 and days 0, so temp becomes
			// "1hour 2mins 5secs ".
			int seconds = (int) (hold / 1000) % 60 ;
			int minutes = (int) ((hold / (1000 * 60)) % 60);
			int hours   = (int) ((hold / (1000 * 60 * 60)) % 24);
			int days = (int) (hold / (1000 * 60 * 60 * 24) % 365);

			// When every part is zero, as for a hold under 1000 ms, temp stays empty and the label
			// is blank, unlike drive time, which shows "0".
			String temp="";
			// Each non-zero unit is appended to temp, and the label shows the whole of it.
			if (days>0) {
				temp+= (days) + "day ";
				System.out.println("Days====="+ temp);
				txtStoppageTime.setText((days)+"day");
			}
			if (hours>0) {
				temp += (hours) + "hour ";
				txtStoppageTime.setText((hours)+"hour");
			}
			if (minutes>0) {
				temp += (minutes) + "mins ";

				txtStoppageTime.setText((minutes)+"minute");
				if(days>0){
					System.out.println("==Days======");

				}
			}
			if (seconds>0) {
				temp += (seconds) + "secs " ;
				txtStoppageTime.setText((seconds)+"second");
				System.out.println("============Final Hold:  "+ temp);
			}
			txtStoppageTime.setText(temp+"");

			int drivetime=vmpMessage.getDriveTime();



			// Same split as stoppage time. Zero or negative shows "0".
			if (drivetime>0) {
				int seconds1 = (int) (drivetime / 1000) % 60 ;
				int minutes1 = (int) ((drivetime / (1000 * 60)) % 60);
				int hours1   = (int) ((drivetime / (1000 * 60 * 60)) % 24);
				int days1 = (int) (drivetime / (1000 * 60 * 60 * 24) % 365);

				String temp1="";
				if (days1>0) {
					temp1+= (days1) + "day ";
					System.out.println("Days====="+ temp1);

				}
				if (hours1>0) {
					temp1 += (hours1) + "hour ";
				}
				if (minutes1>0) {
					temp1 += (minutes1) + "mins ";
					if(days1>0){
						System.out.println("==Days======");

					}
				}
				if (seconds1>0) {
					temp1 += (seconds1) + "secs " ;
					System.out.println("============Final Hold:  "+ temp1);
				}
				txtDriveTime.setText(temp1+"");

			}
			else
			{
				txtDriveTime.setText("0");
			}

			int odometer = vmpMessage.getOdometerData();
			System.out.println("Before COnv === Odometer is: "+odometer);
			// The pattern needs at least two integer digits and exactly two decimals, so an
			// odometer of 5 shows "05.00" and 1234 shows "1234.00". The decimal separator follows
			// the default locale.
			NumberFormat formatter = new DecimalFormat("#00.00");

		    String odometerConv = formatter.format(odometer);
		     System.out.println("After Conv== Odometer is: "+odometerConv);


		     txtOdometer.setText(""+odometerConv);


		return vi;
	}

}
