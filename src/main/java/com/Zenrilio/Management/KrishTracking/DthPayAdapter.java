/*
 * Adapts a list of ModelClassDeviceVehicleList entries for a spinner and shows each entry's
 * getDname value. The closed view reuses the base adapter's TextView, and the drop-down rows are
 * inflated from a separate layout.
 */
package com.Zenrilio.Management.KrishTracking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DthPayAdapter extends ArrayAdapter<ModelClassDeviceVehicleList> {
	LayoutInflater inflater;
	private Context activity;
	private List<ModelClassDeviceVehicleList> data;

	public DthPayAdapter(Context context, int textViewResourceId,
			List<ModelClassDeviceVehicleList> data) {
		super(context, textViewResourceId, data);
		this.activity = context;
		this.data = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires the textViewResourceId layout passed to the constructor to have a
		// TextView root. The text the base class sets is then replaced with getDname.
		TextView v = (TextView) super.getView(position, convertView,
				parent);
		v.setPadding(0, 5, 0, 5);
		v.setTextColor(Color.parseColor("#000000"));
		ModelClassDeviceVehicleList dpb = data.get(position);
		String tempValues = dpb.getDname();
		v.setText(tempValues);
		return v;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every drop-down row is freshly inflated from spinnerimage.
		View row = inflater.inflate(R.layout.spinnerimage, parent, false);
		ModelClassDeviceVehicleList dpb = data.get(position);
		String tempValues = dpb.getDname();

		TextView label = (TextView) row.findViewById(R.id.spinnerTarget1);
		label.setText(tempValues);

		return row;
	}
}
