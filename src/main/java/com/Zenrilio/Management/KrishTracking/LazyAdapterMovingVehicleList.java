/*
 * Binds each vehicle record from the caller's list to one row of a device list. Text flags become
 * on/off icons, a numeric value becomes a percentage label, and the last-movement time becomes an
 * elapsed-time label. getView sets every widget on each call and inflates a layout only when it
 * has no view to recycle. It then picks a status icon from the seconds since the last move, which
 * it keeps in instance fields during the call.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterMovingVehicleList extends BaseAdapter {

	private Activity activity;
	private long diff, days, hours, minutes, seconds;
	private List<ModelClassMovingVehicleList> items;
	/**
	 * The inflater is static, so all instances share one, and each constructor replaces it with
	 * one taken from its own activity.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterMovingVehicleList(Activity a,
			LinkedList<ModelClassMovingVehicleList> list) {
		activity = a;
		// The caller's list is kept by reference, not copied.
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
					R.layout.activity_lazylist_devicelist, null);

		TextView txtDname = (TextView) vi.findViewById(R.id.txtDname);
		ImageView imgType = (ImageView) vi.findViewById(R.id.imgType);
		TextView txtSpeed = (TextView) vi.findViewById(R.id.txtSpeed);
		ImageView imgPower = (ImageView) vi.findViewById(R.id.imgPower);
		ImageView imgIgnition = (ImageView) vi.findViewById(R.id.imgIgnition);
		TextView imgAC = (TextView) vi.findViewById(R.id.txtimgAC);
		ImageView acimgAC = (ImageView) vi.findViewById(R.id.imgAC);
		ImageView imgStatus = (ImageView) vi.findViewById(R.id.imgStatus);
		TextView txtLocation = (TextView) vi.findViewById(R.id.txtLocation);
		TextView txtLastMove = (TextView) vi.findViewById(R.id.txtLastMove);

		ModelClassMovingVehicleList vmpMessage = items.get(position);
		System.out.println("vmp length is:" + vmpMessage);

		
		// These values are lowercased without a null check, so a record missing any of them makes
		// getView throw.
		String type = vmpMessage.getType().toLowerCase();
		String power = vmpMessage.getPower().toLowerCase();
		String ignition = vmpMessage.getIgnition().toLowerCase();
		String ac = vmpMessage.getAc().toLowerCase();
		

		String acnew = vmpMessage.getBattery().toLowerCase();
		txtDname.setText("" + vmpMessage.getDname());
		txtLocation.setText("" + vmpMessage.getLocation());
		txtSpeed.setText("" + vmpMessage.getSpeed());

		// The battery value chooses the icon in the imgAC view, while the ac value further down
		// fills the txtimgAC text.
		if (acnew.contains("true")) {
			acimgAC.setImageResource(R.drawable.ic_ac_on);
		}
		else {
			acimgAC.setImageResource(R.drawable.ic_ac_off);
		}
		
		
		
		// Types are tested in this order by substring, so a type containing both "car" and "bus"
		// gets the car icon, and an unmatched type also falls back to the car icon.
		if (type.toLowerCase().contains("car")) {
			imgType.setImageResource(R.drawable.ic_small_green_car);

		} else if (type.toLowerCase().contains("truck")) {
			imgType.setImageResource(R.drawable.ic_small_green_tempo);
		} else if (type.toLowerCase().contains("bike")) {
			imgType.setImageResource(R.drawable.ic_small_green_bike);
		} else if (type.toLowerCase().contains("bus")) {
			imgType.setImageResource(R.drawable.bus_running);
		}

		else if (type.toLowerCase().contains("person")) {
			imgType.setImageResource(R.drawable.personal_tracker_running);
		} else {
			imgType.setImageResource(R.drawable.ic_small_green_car);

		}

		if (power.contains("true")) {
			imgPower.setImageResource(R.drawable.ic_power_on);

		} else {
			imgPower.setImageResource(R.drawable.ic_power_off);
		}

		if (ignition.contains("true")) {
			imgIgnition.setImageResource(R.drawable.ic_ignition_on);

		} else {
			imgIgnition.setImageResource(R.drawable.ic_ignition_off);
		}

		// Only the exact strings "0.0" through "6.0" have their own labels, for example "3.0"
		// shows "40%"; any other value, including "3", shows "50%".
		if (ac.equalsIgnoreCase("0.0")) {
			imgAC.setText("0%");

		} else if (ac.equalsIgnoreCase("1.0")) {
			imgAC.setText("15%");

		} else if (ac.equalsIgnoreCase("2.0")) {
			imgAC.setText("30%");

		} else if (ac.equalsIgnoreCase("3.0")) {
			imgAC.setText("40%");

		} else if (ac.equalsIgnoreCase("4.0")) {
			imgAC.setText("55%");

		} else if (ac.equalsIgnoreCase("5.0")) {
			imgAC.setText("70%");

		} else if (ac.equalsIgnoreCase("6.0")) {
			imgAC.setText("98%");

		} else {
			imgAC.setText("50%");

		}
		// =============Calculating last move date from current date=================

		String movementdt = vmpMessage.getDdate().trim();
		String finalmovement = movementdt;
		System.out.println("receive movement dt: " + finalmovement);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date1;

		try {
			date1 = dateFormat.parse(finalmovement);

			Calendar c = Calendar.getInstance();

			// Formatting the current time and parsing it back with the same pattern drops its
			// milliseconds, so both dates are compared to the whole second.
			String formattedDate = dateFormat.format(c.getTime());
			Date date2 = dateFormat.parse(formattedDate);

			diff = date2.getTime() - date1.getTime();
			seconds = diff / 1000;
			minutes = seconds / 60;
			hours = minutes / 60;
			days = hours / 24;

			// Only the largest nonzero unit is shown. A move at 10:00:00 checked at 12:30:15 gives
			// 9015 seconds, 150 minutes, 2 hours and 0 days, so the row reads "2h ago". A time
			// equal to or later than now leaves every unit at zero or below, and the raw string is
			// shown.
			if (days > 0) {

				txtLastMove.setText(days + "d ago");
			} else if (hours > 0) {
				txtLastMove.setText(hours + "h ago");
			} else if (minutes > 0) {
				txtLastMove.setText(minutes + "m ago");
			} else if (seconds > 0) {
				txtLastMove.setText(seconds + "s ago");
			} else {
				txtLastMove.setText("" + finalmovement);
			}

		} catch (Exception e) {
			// A timestamp that does not match yyyy-MM-dd HH:mm:ss is shown as received.
			txtLastMove.setText("" + finalmovement);

			e.printStackTrace();
		}

		System.out.println("Diff is: " + diff);
		System.out.println("Second is: " + seconds);
		System.out.println("Minutes is: " + minutes);
		System.out.println("Hours is: " + hours);
		System.out.println("Days is: " + days);

		// More than 7200 seconds since the last move picks the off icon, so the 9015-second
		// example shows off, while exactly 7200 still shows on.
		if (seconds > 7200) {
			imgStatus.setBackgroundResource(R.drawable.ic_status_off);
		}
		else {
			imgStatus.setBackgroundResource(R.drawable.ic_status_on);

		}
		return vi;
	}
}
