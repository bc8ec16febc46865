/*
 * Binds a list of stopped-vehicle models to list rows. getCount reports the list size, and getView
 * inflates or reuses a row, then turns each model's text flags into icons and labels. The model's
 * timestamp is compared with the current time to print a coarse "ago" age and to choose a status
 * icon, so the age shown is only as fresh as the last time a row was bound.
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

public class LazyAdapterStopVehicleList extends BaseAdapter {

	private Activity activity;
	private List<ModelClassStopVehicleList> items;
	/**
	 * Static, so each constructor call replaces the inflater used by every instance of this
	 * adapter.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Written by getView for each row and read again after the try block for logging and for the
	 * status icon.
	 */
	private long diff, seconds, minutes, hours, days;
	public static String finalHold;

	public LazyAdapterStopVehicleList(Activity a,
			LinkedList<ModelClassStopVehicleList> l) {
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

	/**
	 * Reuses convertView when the list supplies one, and sets every view below on every call, so a
	 * recycled row keeps none of its previous item's icons or text.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(
					R.layout.activity_lazy_adapter_stop_vehicle_list, null);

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

		ModelClassStopVehicleList vmpMessage = items.get(position);

		// Setting all values in listview

		System.out.println("vmp length is:" + vmpMessage);

		// Each value is lowercased so the contains and equals checks below ignore case; a null
		// from any of these getters throws here.
		String type = vmpMessage.getType().toLowerCase();
		String power = vmpMessage.getPower().toLowerCase();
		String ignition = vmpMessage.getIgnition().toLowerCase();
		String ac = vmpMessage.getAc().toLowerCase();
		vmpMessage.getLastmove();
		String acnew = vmpMessage.getBattery().toLowerCase();

		txtDname.setText("" + vmpMessage.getDname());
		txtLocation.setText("" + vmpMessage.getLocation());
		txtSpeed.setText("" + vmpMessage.getSpeed());
		// The battery value decides the AC icon: any text containing "true" after lowercasing,
		// such as "TRUE", picks the on image.
		if (acnew.contains("true")) {
			acimgAC.setImageResource(R.drawable.ic_ac_on);
		} else {
			acimgAC.setImageResource(R.drawable.ic_ac_off);
		}
		// The first match wins, so a type such as "truck car" shows the car icon; unknown types
		// also fall back to the car icon.
		if (type.toLowerCase().contains("car")) {

			imgType.setImageResource(R.drawable.ic_small_red_car);

		} else if (type.toLowerCase().contains("truck")) {
			imgType.setImageResource(R.drawable.ic_small_red_tempo);
		} else if (type.toLowerCase().contains("bike")) {
			imgType.setImageResource(R.drawable.ic_small_red_bike);
		} else if (type.toLowerCase().contains("bus")) {
			imgType.setImageResource(R.drawable.bus_stop);
		} else if (type.toLowerCase().contains("person")) {
			imgType.setImageResource(R.drawable.personal_tracker_stop);
		} else {
			imgType.setImageResource(R.drawable.ic_small_red_car);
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
		// Only an exact text match counts, so "3" rather than "3.0" falls through to "50%"; for
		// example "4.0" shows "55%".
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
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = dateFormat.parse(finalmovement);
			Calendar c = Calendar.getInstance();

			// Formatting the current time and parsing it back drops its milliseconds, so diff is a
			// whole number of seconds times 1000, e.g. 90061000.
			String formattedDate = dateFormat.format(c.getTime());
			Date date2 = dateFormat.parse(formattedDate);

			diff = date2.getTime() - date1.getTime();

			// Integer division truncates at each unit: 90061 s gives 1501 min, 25 h and 1 day, so
			// the label reads "1d ago".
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
				// Reached when the timestamp is the current second or later, so seconds is zero or
				// negative and the raw timestamp is shown instead.
				txtLastMove.setText(finalmovement + "");
			}

		} catch (Exception e) {
			// A parse failure, e.g. a date without its seconds part, also falls back to the raw
			// text.
			txtLastMove.setText(finalmovement + "");
			e.printStackTrace();
		}

		System.out.println("Diff is: " + diff);

		System.out.println("Second is: " + seconds);

		System.out.println("Minutes is: " + minutes);

		System.out.println("Hours is: " + hours);

		System.out.println("Days is: " + days);
		// More than 7200 seconds (two hours) since the timestamp selects the off status icon; a
		// future timestamp gives negative seconds and the on icon.
		if (seconds > 7200) {
			imgStatus.setBackgroundResource(R.drawable.ic_status_off);
		} else {
			imgStatus.setBackgroundResource(R.drawable.ic_status_on);
		}

		return vi;
	}
}
