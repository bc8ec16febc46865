/*
 * Binds stoppage report models to list rows, inflating a row only when no recycled one is
 * supplied. Each row shows the name, start and end dates and location text as given, the
 * coordinates reformatted to six decimals, and the hold duration split into days, hours, minutes
 * and seconds.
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
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterStoppageReport extends BaseAdapter {

	private Activity activity;
	private List<ModelClassStoppageReport> items;
	private static LayoutInflater inflater = null;

	public LazyAdapterStoppageReport(Activity a,
			LinkedList<ModelClassStoppageReport> l) {
		activity = a;
		items = l;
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
			vi = inflater
					.inflate(R.layout.activity_lazy_adapter_stoppage_report,
							null);

		TextView txtedate = (TextView) vi.findViewById(R.id.txtedate);
		TextView txtdname = (TextView) vi.findViewById(R.id.txtdname);
		TextView txthold = (TextView) vi.findViewById(R.id.txthold);
		TextView txtloc1 = (TextView) vi.findViewById(R.id.txtloc1);
		TextView txtsdate = (TextView) vi.findViewById(R.id.txtsdate);
		TextView txtlatlng = (TextView) vi.findViewById(R.id.txtlatlng);

		ModelClassStoppageReport vmpMessage = items
				.get(position);

		System.out.println("vmp length is:" + vmpMessage);

		txtdname.setText("" + vmpMessage.getDname());
		txtsdate.setText("" + vmpMessage.getSdate());
		txtedate.setText("" + vmpMessage.getEdate());
		txtloc1.setText("" + vmpMessage.getLoc1());

		String latStr = vmpMessage.getLat();
		String langStr = vmpMessage.getLang();

		// Non-numeric or null coordinates make parseDouble throw, and the exception leaves
		// getView.
		double lati = Double.parseDouble(latStr);
		double loni = Double.parseDouble(langStr);
		// Always prints six decimal places, e.g. 12.5 becomes "12.500000".
		DecimalFormat f = new DecimalFormat("##.000000");
		String latitude = f.format(lati);
		String longitude = f.format(loni);

		txtlatlng.setText(latitude + "," + longitude);

		// hold time is in milliseconds
		int timeHold = vmpMessage.getHold();

		// Each unit is cut from whole milliseconds with modulo: 3725000 gives 5 secs, 2 mins, 1
		// hour and 0 days, so temp becomes "1hour 2mins 5secs ". Days wrap at 365.
		int seconds = (timeHold / 1000) % 60;
		int minutes = (timeHold / (1000 * 60)) % 60;
		int hours = (timeHold / (1000 * 60 * 60)) % 24;
		int days = (timeHold / (1000 * 60 * 60 * 24)) % 365;

		String temp = "";
		// Zero units are skipped, and every setText inside these blocks is replaced by the final
		// setText of temp.
		if (days > 0) {
			temp = temp + days + "day ";
			System.out.println("Days=====" + temp);
			txthold.setText(days + "day ago");
		}

		if (hours > 0) {
			temp = temp + hours + "hour ";
			txthold.setText(hours + "hour  ago");
		}

		if (minutes > 0) {
			temp = temp + minutes + "mins ";
			txthold.setText(minutes + "minute ago");
			if (days > 0) {
				System.out.println("==Days======");
			}
		}

		if (seconds > 0) {
			temp = temp + seconds + "secs ";
			txthold.setText(seconds + "second ago");
			System.out.println("============Final Hold:  " + temp);
		}
		// A hold under one second leaves temp empty, so the field is cleared.
		txthold.setText(temp + "");

		return vi;
	}
}
