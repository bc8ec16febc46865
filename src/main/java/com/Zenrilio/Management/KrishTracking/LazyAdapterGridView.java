/*
 * Fills one row of activity_lazy_adapter_grid_view for each stoppage report entry. Device name,
 * start and end dates and location are copied as text. The latitude and longitude strings are
 * parsed and reformatted to six decimals, and the hold time in milliseconds is split into days,
 * hours, minutes and seconds. The static LayoutInflater is shared by all instances and set again
 * by each constructor.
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

public class LazyAdapterGridView extends BaseAdapter {

	private Activity activity;
	private List<ModelClassStoppageReport> items;
	private static LayoutInflater inflater = null;

	public LazyAdapterGridView(Activity a, LinkedList<ModelClassStoppageReport> items) {
		activity = a;
		this.items = items;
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
			vi = inflater.inflate(R.layout.activity_lazy_adapter_grid_view, null);

		TextView txtdname = (TextView) vi.findViewById(R.id.txtdname);
		TextView txtsdate = (TextView) vi.findViewById(R.id.txtsdate);
		TextView txtedate = (TextView) vi.findViewById(R.id.txtedate);
		TextView txthold = (TextView) vi.findViewById(R.id.txthold);
		TextView txtloc1 = (TextView) vi.findViewById(R.id.txtloc1);
		TextView txtlatlng = (TextView) vi.findViewById(R.id.txtlatlng);

		ModelClassStoppageReport vmpMessage = items.get(position);
		// Setting all values in listview

		txtdname.setText("" + vmpMessage.getDname());

		txtsdate.setText("" + vmpMessage.getSdate());



		txtedate.setText("" + vmpMessage.getEdate());

		txtloc1.setText("" + vmpMessage.getLoc1());

		String latStr=vmpMessage.getLat();
		String langStr=vmpMessage.getLang();
		// Both strings must be numeric. A null or unparseable value makes parseDouble throw,
		// nothing here catches it, and the row fails to bind.
		double lati = Double.parseDouble(latStr);
		double loni = Double.parseDouble(langStr);
		// The fraction is padded or rounded to six digits, so 12.9716 becomes "12.971600".
		DecimalFormat f = new DecimalFormat("##.000000");
		String latitude=f.format(lati);
		String longitude=f.format(loni);

		txtlatlng.setText(latitude+", "+longitude);


		// stoppage duration in milliseconds
		int hold=vmpMessage.getHold();

		int seconds = (hold / 1000) % 60 ;
		int minutes = (hold / (1000 * 60)) % 60;
		int hours   = (hold / (1000 * 60 * 60)) % 24;
		int days = hold / (1000 * 60 * 60 * 24) % 365;

		String temp="";
		if (days>0) {
			temp+= (days) + "day ";
			System.out.println("Days====="+ temp);
			// Each of these intermediate "ago" texts is replaced by the final setText(temp), so
			// the label shows only the joined parts, for example "2hour 5mins " for 7,500,000 ms.
			txthold.setText((days)+"day ago");
		}
		if (hours>0) {
			temp += (hours) + "hour ";
			txthold.setText((hours)+"hour  ago");
		}
		if (minutes>0) {
			temp += (minutes) + "mins ";

			txthold.setText((minutes)+"minute ago");
			if(days>0){
				System.out.println("==Days======");

			}
		}
		if (seconds>0) {
			temp += (seconds) + "secs " ;
			txthold.setText((seconds)+"second ago");
			System.out.println("============Final Hold:  "+ temp);
		}
		txthold.setText(temp+"");

		return vi;
	}

}
