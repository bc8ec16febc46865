/*
 * Binds each input history entry to a row of activity_lazy_adapter_input_history_report, with
 * start and end times, an on/off status icon and a duration label. The duration, in milliseconds,
 * is shown raw at first, then replaced by its day, hour, minute and second parts joined into one
 * string. The static LayoutInflater is shared by all instances and reset by each constructor.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapterInputHistoryReport extends BaseAdapter {

	public LazyAdapterInputHistoryReport(Activity a,
			LinkedList<ModelClassInputHistoryReport> items) {
		activity = a;
		this.items = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Activity activity;
	private List<ModelClassInputHistoryReport> items;
	private static LayoutInflater inflater = null;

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
			vi = inflater.inflate(R.layout.activity_lazy_adapter_input_history_report, null);

		TextView txtsdate = (TextView) vi.findViewById(R.id.txtsdate);
		TextView txtedate = (TextView) vi
				.findViewById(R.id.txtedate);

		TextView txtTime = (TextView) vi
				.findViewById(R.id.txtTime);
		ImageView imgInputType = (ImageView) vi.findViewById(R.id.imgInputType);

		ModelClassInputHistoryReport vmpMessage = items.get(position);
		// Setting all values in listview

		System.out.println("vmp length is:" + vmpMessage);
		txtsdate.setText("" + vmpMessage.getStarttime());



		txtedate.setText("" + vmpMessage.getEndtime());

		txtTime.setText("" + vmpMessage.getTime());

		String strInputType = vmpMessage.getStatus();
		System.out.println("Status is--- :" + strInputType);
		// Only "on", in any case, picks status_on; every other status picks status_off, and a null
		// status throws here.
		if (strInputType.equalsIgnoreCase("on")) {
			imgInputType.setImageResource(R.drawable.status_on);
		} else {
			imgInputType.setImageResource(R.drawable.status_off);
		}
		
		
		// duration in milliseconds
		int hold=vmpMessage.getTime();

		// For example, 3,600,000 ms gives hours 1 and zero for the rest, so the label ends as
		// "1hour ". Every intermediate "ago" text below is replaced by the final setText(temp).
		int seconds = (hold / 1000) % 60 ;
		int minutes = (hold / (1000 * 60)) % 60;
		int hours   = (hold / (1000 * 60 * 60)) % 24;
		int days = hold / (1000 * 60 * 60 * 24) % 365;

		String temp="";
		if (days>0) {
			temp+= (days) + "day ";
			System.out.println("Days====="+ temp);
			txtTime.setText((days)+"day ago");
		}
		if (hours>0) {
			temp += (hours) + "hour ";
			txtTime.setText((hours)+"hour  ago");
		}
		if (minutes>0) {
			temp += (minutes) + "mins ";

			txtTime.setText((minutes)+"minute ago");
			if(days>0){
				System.out.println("==Days======");

			}
		}
		if (seconds>0) {
			temp += (seconds) + "secs " ;
			txtTime.setText((seconds)+"second ago");
			System.out.println("============Final Hold:  "+ temp);
		}
		txtTime.setText(temp+"");

		return vi;
	}

}
