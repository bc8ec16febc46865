/*
 * Shows one row per idle vehicle from activity_lazy_adapter_idle_vehicle_list, with name, location
 * and speed as text. Icons are chosen by substring checks on the lower-cased type, power, ignition
 * and battery strings, and a percentage label comes from the exact ac string. The last movement
 * date is subtracted from the current time and shown in the largest whole unit, and the same
 * elapsed seconds pick the status icon. The elapsed-time values live in instance fields, so they
 * are shared across getView calls.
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

public class LazyAdapterIdleVehicleList extends BaseAdapter {

	private Activity activity;
	private List<ModelClassIdleVehicleList> items;
	private static LayoutInflater inflater = null;
	/**
	 * Written inside the date try block of getView, then read after it for logging and for the
	 * status icon.
	 */
	private long diff, seconds, minutes, hours, days;
	public static String finalHold;

	public LazyAdapterIdleVehicleList(Activity a,
			LinkedList<ModelClassIdleVehicleList> items) {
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
			vi = inflater.inflate(R.layout.activity_lazy_adapter_idle_vehicle_list, null);

		TextView txtDname = (TextView) vi.findViewById(R.id.txtDname);
		ImageView imgType = (ImageView) vi.findViewById(R.id.imgType);
		TextView txtSpeed = (TextView) vi.findViewById(R.id.txtSpeed);
		ImageView imgPower = (ImageView) vi.findViewById(R.id.imgPower);
		ImageView imgIgnition = (ImageView) vi.findViewById(R.id.imgIgnition);
		TextView imgAC = (TextView) vi
				.findViewById(R.id.txtimgAC);
		ImageView acimgAC = (ImageView) vi
				.findViewById(R.id.imgAC);
		 ImageView imgStatus=(ImageView) vi.findViewById(R.id.imgStatus);
		TextView txtLocation = (TextView) vi.findViewById(R.id.txtLocation);
		TextView txtLastMove = (TextView) vi.findViewById(R.id.txtLastMove);

		ModelClassIdleVehicleList vmpMessage = items.get(position);

		System.out.println("vmp length is:" + vmpMessage);
		// Each getter result is lower-cased at once, so a null from any of them throws here before
		// anything on the row is set.
		String type = vmpMessage.getType().toLowerCase();
		String power = vmpMessage.getPower().toLowerCase();
		String ignition = vmpMessage.getIgnition().toLowerCase();
		String ac = vmpMessage.getAc().toLowerCase();
		vmpMessage.getLastmove();
		String acnew = vmpMessage.getBattery().toLowerCase();

		txtDname.setText("" + vmpMessage.getDname());

		txtLocation.setText("" + vmpMessage.getLocation());

		txtSpeed.setText("" + vmpMessage.getSpeed());

		// A battery value containing "true", in any case, selects the on drawable for acimgAC; any
		// other value selects the off drawable.
		if (acnew.contains("true")) {
			acimgAC.setImageResource(R.drawable.ic_ac_on);
		} else {
			acimgAC.setImageResource(R.drawable.ic_ac_off);
		}

		// The checks run in order and use contains, so a type such as "cargo truck" matches "car"
		// first and gets the car icon. An unmatched type also falls back to the car icon.
		if (type.toLowerCase().contains("car")) {
			imgType.setImageResource(R.drawable.ic_small_yellow_car);
		} else if (type.toLowerCase().contains("truck")) {
			imgType.setImageResource(R.drawable.ic_small_yellow_tempo);
		} else if (type.toLowerCase().contains("bike")) {
			imgType.setImageResource(R.drawable.ic_small_yellow_bike);
		} else if (type.toLowerCase().contains("bus")) {
			imgType.setImageResource(R.drawable.bus_idle);
		}
		else if (type.toLowerCase().contains("person")) {
			imgType.setImageResource(R.drawable.personal_tracker_idle);
		} 
		else {
			imgType.setImageResource(R.drawable.ic_small_yellow_car);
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

		// Only these seven exact strings map to their labels; any other ac value, such as "7.0" or
		// "0", shows "50%".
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



		String movementdt = vmpMessage.getDdate().trim();
		String finalmovement = movementdt;

		System.out.println("receive movement dt: " + finalmovement);

		// difference between the movement date and now
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = dateFormat.parse(finalmovement);

			Calendar c = Calendar.getInstance();

			// Formatting now and parsing it back drops the milliseconds, so diff is a whole number
			// of seconds. Both dates are read in the default time zone.
			String formattedDate = dateFormat.format(c.getTime());

			Date date2 = dateFormat.parse(formattedDate);

			diff = date2.getTime() - date1.getTime();

			// Each unit is the full truncated count, not a remainder: 5,400,000 ms gives 5400 s,
			// 90 min, 1 h and 0 d, so the first matching branch shows "1h ago".
			seconds = diff / 1000;
			minutes = seconds / 60;
			hours = minutes / 60;
			days = hours / 24;

			if (days > 0) {

				txtLastMove.setText(days + "d ago");

			} else if (hours > 0) {
				txtLastMove.setText(hours + "h ago");

			} else if (minutes > 0) {
				txtLastMove.setText(minutes + "m ago");

			} else if (seconds > 0) {
				txtLastMove.setText(seconds + "s ago");

			} else {
				// Reached when diff is zero or negative, as with a movement time in the future;
				// the raw date string is shown instead.
				txtLastMove.setText(finalmovement + "");

			}
		}

		catch (Exception e) {

			txtLastMove.setText(finalmovement + "");

			e.printStackTrace();

		}

		System.out.println("Diff is: " + diff);
		System.out.println("Second is: " + seconds);
		System.out.println("Minutes is: " + minutes);
		System.out.println("Hours is: " + hours);
		System.out.println("Days is: " + days);

		
		// no movement for more than two hours
		if (seconds > 7200) {
			// Compares total seconds, so exactly 7200 still shows ic_status_on and 7201 shows
			// ic_status_off. A negative diff also shows on.
			imgStatus.setBackgroundResource(R.drawable.ic_status_off);

		} else  {
			imgStatus.setBackgroundResource(R.drawable.ic_status_on);

		}

		return vi;
	}

}
