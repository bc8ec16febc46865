/*
 * Binds each input history entry to a row of activity_lazy_adapter_input_history_grid_view,
 * copying start time, end time and status as text. The time value is a duration in milliseconds.
 * It is shown raw first, then replaced by its day, hour, minute and second parts joined into one
 * string. The static LayoutInflater is shared by all instances and reset by each constructor.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapterInputHistoryGridView extends BaseAdapter {

	private Activity activity;
	private List<ModelClassInputHistoryReport> items;
	private static LayoutInflater inflater = null;

	public LazyAdapterInputHistoryGridView(Activity a, LinkedList<ModelClassInputHistoryReport> items) {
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
			vi = inflater.inflate(R.layout.activity_lazy_adapter_input_history_grid_view, null);

		TextView txtsdate = (TextView) vi.findViewById(R.id.txtsdate);
		TextView txtedate = (TextView) vi.findViewById(R.id.txtedate);
		TextView txtstatus = (TextView) vi.findViewById(R.id.txtstatus);

		TextView txttime = (TextView) vi.findViewById(R.id.txttime);
	
		ModelClassInputHistoryReport vmpMessage = items.get(position);
		// Setting all values in listview

		txtsdate.setText("" + vmpMessage.getStarttime());



		txtedate.setText("" + vmpMessage.getEndtime());

		txtstatus.setText("" + vmpMessage.getStatus());
		// Always overwritten by the final setText(temp), so a time under 1000 ms leaves the label
		// blank instead of showing the number.
		txttime.setText("" + vmpMessage.getTime());



		
		// duration in milliseconds
		int hold=vmpMessage.getTime();

		// For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "1day
		// 1hour 1mins 1secs ". The intermediate "ago" texts below are all replaced at the end.
		int seconds = (hold / 1000) % 60 ;
		int minutes = (hold / (1000 * 60)) % 60;
		int hours   = (hold / (1000 * 60 * 60)) % 24;
		int days = hold / (1000 * 60 * 60 * 24) % 365;

		String temp="";
		if (days>0) {
			temp+= (days) + "day ";
			System.out.println("Days====="+ temp);
			txttime.setText((days)+"day ago");
		}
		if (hours>0) {
			temp += (hours) + "hour ";
			txttime.setText((hours)+"hour  ago");
		}
		if (minutes>0) {
			temp += (minutes) + "mins ";

			txttime.setText((minutes)+"minute ago");
			if(days>0){
				System.out.println("==Days======");

			}
		}
		if (seconds>0) {
			temp += (seconds) + "secs " ;
			txttime.setText((seconds)+"second ago");
			System.out.println("============Final Hold:  "+ temp);
		}
		txttime.setText(temp+"");

		return vi;
	}

}
