/*
 * Binds a list of ModelClassAlarm records to rows of activity_lazy_adapter_alarm_list, one row per
 * record in list order. getView reuses a recycled row when one is offered, copies each record's
 * fields into its text views and picks an icon from the alert type.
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

public class LazyAdapterAlarmList extends BaseAdapter {

	private Activity activity;
	private List<ModelClassAlarm> items;
	/**
	 * Static, so all instances share it, and each constructor replaces it with the inflater from
	 * its own activity.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Keeps a reference to the given list, so getCount and getView see whatever that list holds at
	 * call time.
	 */
	public LazyAdapterAlarmList(Activity a, LinkedList<ModelClassAlarm> d) {
		activity = a;
		items = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Always null, so callers cannot get records back through the adapter.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(R.layout.activity_lazy_adapter_alarm_list,
					null);

		TextView txtAlertType = (TextView) vi.findViewById(R.id.txtAlertType);
		TextView txtAlarmtime = (TextView) vi.findViewById(R.id.txtAlarmtime);
		TextView txtEmailTemp = (TextView) vi.findViewById(R.id.txtEmailTemp);
		TextView txtSubject = (TextView) vi.findViewById(R.id.txtSubject);
		TextView txtSmsTemp = (TextView) vi.findViewById(R.id.txtSmsTemp);
		TextView txtInerout = (TextView) vi.findViewById(R.id.txtInerout);
		TextView txtDeviceId = (TextView) vi.findViewById(R.id.txtDeviceId);
		TextView txtSpeed = (TextView) vi.findViewById(R.id.txtSpeed);
		TextView txtFenceName = (TextView) vi.findViewById(R.id.txtFenceName);
		TextView txtCSMobileNo = (TextView) vi.findViewById(R.id.txtCSMobileNo);
		TextView txtHistoryId = (TextView) vi.findViewById(R.id.txtHistoryId);
		TextView txtSMS = (TextView) vi.findViewById(R.id.txtSMS);
		TextView txtAlertTime = (TextView) vi.findViewById(R.id.txtAlertTime);
		TextView txtEmail = (TextView) vi.findViewById(R.id.txtEmail);
		TextView txtCsEmailAddress = (TextView) vi
				.findViewById(R.id.txtCsEmailAddress);
		ImageView imgType = (ImageView) vi.findViewById(R.id.imgType);

		ModelClassAlarm vmp = items.get(position);

		System.out.println("vmp length is:" + vmp);
		// Lowercased here, yet the checks below compare ignoring case, so either spelling matches.
		String type = vmp.getAlertType().toLowerCase();

		txtAlertType.setText("" + vmp.getAlertType());
		// Both txtAlarmtime and txtAlertTime are filled from getAlertTime.
		txtAlarmtime.setText("" + vmp.getAlertTime());
		txtEmailTemp.setText("" + vmp.getEmailTemplate());
		txtSubject.setText("" + vmp.getSubject());
		txtSmsTemp.setText("" + vmp.getSmsTemplate());
		txtInerout.setText("" + vmp.getInorOut());
		txtDeviceId.setText("" + vmp.getDeviceId());
		txtSpeed.setText("" + vmp.getSpeed());
		txtFenceName.setText("" + vmp.getFenceName());
		txtCSMobileNo.setText("" + vmp.getCsMobieNo());
		txtHistoryId.setText("" + vmp.getHistoryId());
		txtSMS.setText("" + vmp.getSms());
		txtAlertTime.setText("" + vmp.getAlertTime());
		txtEmail.setText("" + vmp.getEmail());
		txtCsEmailAddress.setText("" + vmp.getCsEmailAddress());

		// For any other type, the image view is left alone and keeps the layout's image or the one
		// from the recycled row.
		if (type.equalsIgnoreCase("OVERSTAYALERT")) {
			imgType.setImageResource(R.drawable.ic_fence);
		} else if (type.equalsIgnoreCase("MAXSPEEDALERT")) {
			imgType.setImageResource(R.drawable.ic_maxspeed);
		}
		return vi;
	}
}
