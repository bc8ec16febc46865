/*
 * Shows each string of the array in a gridview_row layout. The text is enlarged whenever a
 * non-empty gate string was given.
 */
package com.Zenrilio.Management.KrishTracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;

	private final String gate;

	public MenuArrayAdapter(Context context, String[] values, String gate) {
		super(context, R.layout.gridview_row, values);
		this.context = context;

		this.values = values;
		this.gate = gate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
		textView.setText(values[position]);

		// Any non-empty gate sets 18sp whatever its content, and an empty gate keeps the layout's
		// size. A null gate throws NullPointerException here.
		if (!gate.equalsIgnoreCase("")) {
			textView.setTextSize(18);
		}

		return rowView;
	}
}
