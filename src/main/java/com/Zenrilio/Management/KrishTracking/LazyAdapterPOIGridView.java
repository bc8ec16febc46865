/*
 * Fills one grid cell per point-of-interest visit with its start time, end time, location and the
 * hold between them. getView parses both times, formats them in a numeric pattern and parses them
 * back. It then splits the difference in milliseconds into days, hours, minutes and seconds. Only
 * the non-zero parts are joined and written to the hold view.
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

public class LazyAdapterPOIGridView extends BaseAdapter {

	private Activity activity;
	private List<ModelClassPOIhistory> items;
	/**
	 * The inflater is static and shared by all instances; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private long diff;

	public LazyAdapterPOIGridView(Activity a,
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
			vi = inflater.inflate(R.layout.activity_lazy_adapter_poi_grid_view,
					null);

		TextView txtsdate = (TextView) vi.findViewById(R.id.txtsdate);
		TextView txtedate = (TextView) vi.findViewById(R.id.txtedate);
		TextView txtlocation = (TextView) vi.findViewById(R.id.txtlocation);
		TextView txtHold = (TextView) vi.findViewById(R.id.txtHold);

		ModelClassPOIhistory vmpMessage = items.get(position);

		// Prefixing "" turns a null getter result into the text "null" instead of throwing.
		txtsdate.setText("" + vmpMessage.getStartTime());
		txtedate.setText("" + vmpMessage.getEndTime());
		txtlocation.setText("" + vmpMessage.getLocation());

		// =================Function for Calculating Hold in POI
		// Grid======================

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
		// Formatting and parsing with this same pattern gives back the same instants to the
		// second, so diff is end minus start in milliseconds.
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

			// Zero parts are skipped, so a hold of exactly 2 hours builds only "2 hour ".
			if (diffDays > 0) {
				temp += diffDays + " day ";
				System.out.println("Days=====" + temp);
				txtHold.setText(diffDays + "day ago");
			}
			if (diffHours > 0) {
				temp += diffHours + " hour ";
				txtHold.setText(diffHours + "hour  ago");
			}
			if (diffMinutes > 0) {
				temp += diffMinutes + " mins ";
				txtHold.setText(diffMinutes + "minute ago");
				if (diffDays > 0) {
					System.out.println("==Days======");
				}
			}
			if (diffSeconds > 0) {
				temp += diffSeconds + " secs ";
				txtHold.setText(diffSeconds + "second ago");

				System.out.println("============Hold:  " + temp);
				txtHold.setText("" + temp);

			}

			// This last call sets what the cell shows, here "1 hour 2 mins 5 secs " with a
			// trailing space; a zero or negative diff leaves every part at zero or below, so the
			// hold is empty.
			txtHold.setText("" + temp);
			System.out.println("Final Hold === >in MS== "+ temp);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
