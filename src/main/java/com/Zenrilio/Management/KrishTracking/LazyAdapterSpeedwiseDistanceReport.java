/*
 * Shows one row per vehicle in a speed-wise distance report. Each row holds the device name, the
 * eight values from getSp1 to getSp8 and the total distance. The eight values go into views whose
 * ids name speed bands from 5_20 up to 141_160. No calculation happens here; every value is shown
 * as the record holds it.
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

public class LazyAdapterSpeedwiseDistanceReport extends BaseAdapter {

	private Activity activity;
	private List<ModelClassSpeeswiseDistanceReport> items;
	/**
	 * The inflater is static, so all instances share one, and each constructor replaces it with
	 * one from its own activity.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterSpeedwiseDistanceReport(Activity a,
			LinkedList<ModelClassSpeeswiseDistanceReport> list) {
		activity = a;
		// The adapter keeps the caller's list itself rather than a copy, and getCount reports its
		// current size.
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

		// A row is inflated only when there is no view to recycle; every text view is set on each
		// call, so a recycled row keeps nothing from its previous record.
		if (convertView == null)
			vi = inflater.inflate(
					R.layout.activity_lazy_adapter_speedwise_distance_report,
					null);

		TextView txtVehicleName = (TextView) vi
				.findViewById(R.id.txtVehicleName);
		TextView txt5_20 = (TextView) vi.findViewById(R.id.txt5_20);
		TextView txt21_40 = (TextView) vi.findViewById(R.id.txt21_40);
		TextView txt41_60 = (TextView) vi.findViewById(R.id.txt41_60);
		TextView txt61_80 = (TextView) vi.findViewById(R.id.txt61_80);
		TextView txt81_100 = (TextView) vi.findViewById(R.id.txt81_100);
		TextView txt101_120 = (TextView) vi.findViewById(R.id.txt101_120);
		TextView txt121_140 = (TextView) vi.findViewById(R.id.txt121_140);
		TextView txt141_160 = (TextView) vi.findViewById(R.id.txt141_160);
		TextView txtTotalDistance  = (TextView) vi.findViewById(R.id.txtTotalDistance);

		ModelClassSpeeswiseDistanceReport vmpMessage = items.get(position);

		// Prefixing "" turns each getter result into text, whatever its type, and a null shows as
		// "null".
		txtVehicleName.setText("" + vmpMessage.getDevicename());
		txt5_20.setText("" + vmpMessage.getSp1());
		txt21_40.setText("" + vmpMessage.getSp2());
		txt41_60.setText("" + vmpMessage.getSp3());
		txt61_80.setText("" + vmpMessage.getSp4());
		txt81_100.setText("" + vmpMessage.getSp5());
		txt101_120.setText("" + vmpMessage.getSp6());
		txt121_140.setText("" + vmpMessage.getSp7());
		txt141_160.setText("" + vmpMessage.getSp8());
		txtTotalDistance.setText("" + vmpMessage.getDistant());

		return vi;
	}

}
