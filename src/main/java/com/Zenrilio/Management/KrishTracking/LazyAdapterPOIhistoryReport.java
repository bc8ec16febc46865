/*
 * Fills one row of a point-of-interest history report with the start time, end time, location and
 * hold of a visit. The start and end strings are parsed in English, formatted in a numeric pattern
 * and parsed again, and their difference in milliseconds is split into days, hours, minutes and
 * seconds. Only the non-zero parts are joined into the hold text; a row whose times do not parse
 * shows an empty hold.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LazyAdapterPOIhistoryReport extends BaseAdapter {

	private Activity activity;
	private List<ModelClassPOIhistory> items;
	/**
	 * The inflater is static, so every adapter instance shares it and each constructor replaces
	 * it.
	 */
	private static LayoutInflater inflater = null;
	private long diff;
	public static String finalHold;

	public LazyAdapterPOIhistoryReport(Activity a,
			LinkedList<ModelClassPOIhistory> list) {
		activity = a;
		items = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(
					R.layout.activity_lazy_adapter_poi_history_report, null);

		TextView txtsdate = (TextView) vi.findViewById(R.id.txtsdate);
		TextView txtedate = (TextView) vi.findViewById(R.id.txtedate);
		TextView txtloc1 = (TextView) vi.findViewById(R.id.txtloc1);
		TextView txtHold = (TextView) vi.findViewById(R.id.txtHold);

		ModelClassPOIhistory vmpMessage = items.get(position);
		System.out.println("vmp length is:" + vmpMessage);

		txtsdate.setText("" + vmpMessage.getStartTime());
		txtedate.setText("" + vmpMessage.getEndTime());
		// Values are copied as text through "" + value, so a null field shows "null" rather than
		// throwing.
		txtloc1.setText("" + vmpMessage.getLocation());

		// =================Function for Calculating Hold in POI
		// history======================

		String startDT = vmpMessage.getStartTime();
		String endDT = vmpMessage.getEndTime();
		// Start and end times must use the full month name, day, year, 12-hour time and an AM/PM
		// marker, in English as the server sends them; a row whose times do not parse shows no hold.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MMMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
		Date dateStart = null;
		Date dateEnd = null;
		try {
			dateStart = sdf.parse(startDT);
			dateEnd = sdf.parse(endDT);
		} catch (Exception e) {
			e.printStackTrace();
			txtHold.setText("");
			return vi;
		}
		// The same pattern is used to format and then parse both dates, so they come back
		// unchanged to the second and their difference is exact in milliseconds.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HHmm:ss");
		String convSTdt = sd.format(dateStart);
		String convETdt = sd.format(dateEnd);
		System.out.println("Start date====> " + convSTdt);
		System.out.println("End date====> " + convETdt);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HHmm:ss");

		java.util.Date date1;

		try {

			date1 = format.parse(convSTdt);
			java.util.Date date2 = format.parse(convETdt);
			diff = date2.getTime() - date1.getTime();
			System.out.println("Diffrence is: " + diff);

			// =====Calculate Differnce in HH:MM:SS====

			int diffSeconds = (int) (diff / 1000 % 60);
			int diffMinutes = (int) (diff / (60 * 1000) % 60);
			int diffHours = (int) (diff / (60 * 60 * 1000) % 24);
			int diffDays = (int) (diff / (24 * 60 * 60 * 1000) % 365);

			String temp = "";

			// Each unit is added only when it is above zero, so a diff of exactly 7200000 ms
			// produces "2 hour ", and a zero or negative diff produces an empty string.
			if (diffDays > 0) {
				temp += diffDays + " day ";
				System.out.println("Days=====" + temp);
			}
			if (diffHours > 0) {
				temp += diffHours + " hour ";
			}
			if (diffMinutes > 0) {
				temp += diffMinutes + " mins ";
				if (diffDays > 0) {
					System.out.println("==Days======");
				}
			}
			if (diffSeconds > 0) {
				temp += diffSeconds + " secs ";

				System.out.println("============Hold:  " + temp);

			}

			txtHold.setText("" + temp);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
