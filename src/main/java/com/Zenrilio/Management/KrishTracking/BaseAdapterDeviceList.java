/*
 * Feeds a list view of tracked devices by turning each ModelClassDeviceList into a row. Each row
 * shows the name, location and speed, a type icon coloured by motion state, power, ignition and
 * battery icons, a level percentage, and the time since the last reading. The adapter keeps two
 * lists: deviceList, which is displayed and is the very list the caller passed in, and allDevices,
 * a private copy taken at construction. filter rebuilds deviceList from allDevices and calls
 * notifyDataSetChanged, after which getCount, getItem and getView work against the narrowed list.
 * getView reuses recycled rows through a ViewHolder stored as each row's tag.
 */
package com.Zenrilio.Management.KrishTracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseAdapterDeviceList extends BaseAdapter
{
	/**
	 * Full set captured once in the constructor, so entries dropped by a narrow query come back
	 * when the query widens; items the caller adds to its list afterwards never enter this copy.
	 */
	private ArrayList<ModelClassDeviceList> allDevices;
	Context mContext;
	LayoutInflater inflater;
	/**
	 * The same object the caller supplied, not a copy, so filter clears and refills the caller's
	 * list as well.
	 */
	private List<ModelClassDeviceList> deviceList = null;
	/**
	 * Scratch values for the elapsed-time calculation in getView, overwritten for every row whose
	 * timestamp parses.
	 */
	private long diff,seconds,minutes,hours,days;
	public BaseAdapterDeviceList(Context context,
									List<ModelClassDeviceList> deviceList)
	{
		mContext = context;
		this.deviceList = deviceList;
		inflater = LayoutInflater.from(mContext);
		this.allDevices = new ArrayList<ModelClassDeviceList>();
		this.allDevices.addAll(deviceList);
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; imgAC is the TextView
	 * showing the level percentage, while acimgAC is the image driven by the battery flag.
	 */
	public class ViewHolder
	{
		TextView txtDname,txtLocation,txtSpeed,txtLastMove;
		ImageView imgType,imgPower,imgIgnition,acimgAC,imgStatus;
		TextView imgAC;
	}

	@Override
	public int getCount()
	{
		return deviceList.size();
	}

	@Override
	public ModelClassDeviceList getItem(int position)
	{
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id names a different device after filter reorders
		// or narrows the list.
		return position;
	}
	
	public static String finalHold; 

	/**
	 * Every path below sets each view it touches, which matters because a recycled row still shows
	 * the previous device until overwritten.
	 */
	@Override
	public View getView(final int position, View vi, ViewGroup parent)
	{
		ViewHolder holder;
		if (vi == null)
		{
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.activity_lazylist_devicelist, null);
			// Locate the views in the row layout
			holder.txtDname = (TextView) vi.findViewById(R.id.txtDname);
			holder.imgType = (ImageView) vi.findViewById(R.id.imgType);
			holder.txtSpeed = (TextView)vi.findViewById(R.id.txtSpeed);
			holder.imgPower = (ImageView) vi.findViewById(R.id.imgPower);
			holder.imgIgnition = (ImageView) vi.findViewById(R.id.imgIgnition);
			holder.imgAC = (TextView) vi.findViewById(R.id.txtimgAC);
			holder.acimgAC = (ImageView) vi.findViewById(R.id.imgAC);
			holder.imgStatus = (ImageView) vi.findViewById(R.id.imgStatus);
			holder.txtLocation = (TextView)vi.findViewById(R.id.txtLocation);
			holder.txtLastMove = (TextView)vi.findViewById(R.id.txtLastMove);
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vi.getTag();
		}
		
		// Each getter used here must return non-null, and these values are lower-cased once so the
		// later contains checks see lower case.
		String strtype = deviceList.get(position).getType().toLowerCase();
		String strpower = deviceList.get(position).getPower().toLowerCase();
		String strIgnition = deviceList.get(position).getIgnition().toLowerCase();
		String straccvoltage = deviceList.get(position).getAc().toLowerCase();
		deviceList.get(position).getLastmove();
		String strspeed = deviceList.get(position).getSpeed();
		String acnew = deviceList.get(position).getBattery().toLowerCase();
		
		holder.txtDname.setText(deviceList.get(position).getDname());
		holder.txtLocation.setText(deviceList.get(position).getLocation());
		holder.txtSpeed.setText(deviceList.get(position).getSpeed());
		System.out.println("acnew=="+acnew);
		
		// Any battery value containing "true" shows the on icon; "false" or anything else shows it
		// off.
		if (acnew.contains("true"))
		{
			holder.acimgAC.setImageResource(R.drawable.ic_ac_on);	
		} else if (acnew.contains("false")) {
			holder.acimgAC.setImageResource(R.drawable.ic_ac_off);	
		}else {
			holder.acimgAC.setImageResource(R.drawable.ic_ac_off);	
		}
		
			// Speed must parse as a number, or NumberFormatException leaves getView; ignition
			// "false" with speed "0" or "0.0" picks the red stop icons, and an unknown type falls
			// back to the car icon in each group.
			if (strIgnition.equalsIgnoreCase("false") && Double.parseDouble(strspeed) == 0)
			{
				if (strtype.toLowerCase().equalsIgnoreCase("truck")) {
					holder.imgType.setImageResource(R.drawable.ic_small_red_tempo);
				}
				else if (strtype.toLowerCase().equalsIgnoreCase("car")) {
						holder.imgType.setImageResource(R.drawable.ic_small_red_car);	
				}
				else if (strtype.toLowerCase().equalsIgnoreCase("bike")) {
					holder.imgType.setImageResource(R.drawable.ic_small_red_bike);
				}
				else if (strtype.toLowerCase().equalsIgnoreCase("bus")) {
					holder.imgType.setImageResource(R.drawable.bus_stop);
				}
				else if (strtype.toLowerCase().equalsIgnoreCase("person")) {
					holder.imgType.setImageResource(R.drawable.personal_tracker_stop);
				}else {
					holder.imgType.setImageResource(R.drawable.ic_small_red_car);
				} 
			}
			// ignition on but not moving: idle
			 else if (strIgnition.equalsIgnoreCase("true") && Double.parseDouble(strspeed) == 0)
			{
				if (strtype.toLowerCase().equalsIgnoreCase("truck")) {
					holder.imgType.setImageResource(R.drawable.ic_small_yellow_tempo);
				} else  if (strtype.toLowerCase().equalsIgnoreCase("car")) {
					holder.imgType.setImageResource(R.drawable.ic_small_yellow_car);	
				}else  if (strtype.toLowerCase().equalsIgnoreCase("bike")) {
					holder.imgType.setImageResource(R.drawable.ic_small_yellow_bike);	
				}
				else  if (strtype.toLowerCase().equalsIgnoreCase("bus")) {
					holder.imgType.setImageResource(R.drawable.bus_idle);	
				}else if (strtype.toLowerCase().equalsIgnoreCase("person")) {
					holder.imgType.setImageResource(R.drawable.personal_tracker_idle);
				} else {
					holder.imgType.setImageResource(R.drawable.ic_small_yellow_car);
				}
			}
			 else if (strspeed.length() >= 0.0)
			{
				// Rows that are neither stopped nor idle, such as ignition "true" at speed 12, get
				// the green icon set.
				if (strtype.toLowerCase().equalsIgnoreCase("truck")) {
					holder.imgType.setImageResource(R.drawable.ic_small_green_tempo);
				} else  if (strtype.toLowerCase().equalsIgnoreCase("car")) {
					holder.imgType.setImageResource(R.drawable.ic_small_green_car);	
				} else  if (strtype.toLowerCase().equalsIgnoreCase("bike")) {
					holder.imgType.setImageResource(R.drawable.ic_small_green_bike);	
				}
				else  if (strtype.toLowerCase().equalsIgnoreCase("bus")) {
					holder.imgType.setImageResource(R.drawable.bus_running);	
				}else if (strtype.toLowerCase().equalsIgnoreCase("person")) {
					holder.imgType.setImageResource(R.drawable.personal_tracker_running);
				} else {
					holder.imgType.setImageResource(R.drawable.ic_small_green_car);
				}
			}
			// dead vehicle icons
			else
			{
				if (strtype.toLowerCase().equalsIgnoreCase("truck")) {
					holder.imgType.setImageResource(R.drawable.ic_small_black_tempo);
				}else if (strtype.toLowerCase().equalsIgnoreCase("car")) {
					holder.imgType.setImageResource(R.drawable.ic_small_black_car);
				}
				else if (strtype.toLowerCase().equalsIgnoreCase("bike")) {
					holder.imgType.setImageResource(R.drawable.ic_small_black_bike);
				}
				else if (strtype.toLowerCase().equalsIgnoreCase("bus")) {
					holder.imgType.setImageResource(R.drawable.bus_dead);
				}else if (strtype.toLowerCase().equalsIgnoreCase("person")) {
					holder.imgType.setImageResource(R.drawable.personal_tracker_idead);
				} else {
					holder.imgType.setImageResource(R.drawable.ic_small_black_car);
				} 
			}
			
			// Power and ignition only need "true" somewhere in the lower-cased value; any other
			// value shows the off icon.
			if (strpower.contains("true")) {
				holder.imgPower.setImageResource(R.drawable.ic_power_on);	
			}else {
				holder.imgPower.setImageResource(R.drawable.ic_power_off);
			}
			if (strIgnition.contains("true")) {
				holder.imgIgnition.setImageResource(R.drawable.ic_ignition_on);
			}else {
				holder.imgIgnition.setImageResource(R.drawable.ic_ignition_off);
			}
			
			// The AC value must match one of these exact strings: "3.0" gives "40%", but "3" or
			// "7.0" fall through to "50%".
			if (straccvoltage.equalsIgnoreCase("0.0")) {
				holder.imgAC.setText("0%");
			}else if (straccvoltage.equalsIgnoreCase("1.0"))
			{
				holder.imgAC.setText("15%");
			}else if (straccvoltage.equalsIgnoreCase("2.0"))
			{
				holder.imgAC.setText("30%");
			}else if (straccvoltage.equalsIgnoreCase("3.0"))
			{
				holder.imgAC.setText("40%");
			}else if (straccvoltage.equalsIgnoreCase("4.0"))
			{
				holder.imgAC.setText("55%");
			}else if (straccvoltage.equalsIgnoreCase("5.0"))
			{
				holder.imgAC.setText("70%");
			}else if (straccvoltage.equalsIgnoreCase("6.0"))
			{
				holder.imgAC.setText("98%");
			}else {
				holder.imgAC.setText("50%");
			}
			
			String movementdt = deviceList.get(position).getDdate();
			String trimdate = movementdt.trim();
			String finalmovement = trimdate;
			System.out.println("receive movement dt: "+finalmovement);
			
			// The reading time and the current time go through the same pattern and default time
			// zone; formatting and reparsing now drops its milliseconds, so the difference is a
			// whole number of seconds.
			SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date datmovement = format1.parse(finalmovement);
				Calendar cal = Calendar.getInstance();
				java.text.DateFormat dateFormatTo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String trimdatemain = dateFormatTo.format(cal.getTime());
				Date dtcurrent = format1.parse(trimdatemain);
					
				// The integer divisions cascade and the largest nonzero unit wins: 90,000 ms gives
				// 90 s, 1 m, 0 h, so the row reads "1m ago", while 2 days 3 hours reads "2d ago".
				diff = dtcurrent.getTime() - datmovement.getTime();
				seconds = diff / 1000;
				minutes = seconds / 60;
				hours = minutes / 60;
				days = hours / 24;
				
				if (days > 0) {
					holder.txtLastMove.setText(""+days+"d ago");
				}else if (hours > 0) {
					holder.txtLastMove.setText(""+hours+"h ago");
				}else if (minutes > 0) {
					holder.txtLastMove.setText(""+minutes+"m ago");
				}else if (seconds > 0) {
					holder.txtLastMove.setText(""+seconds+"s ago");
				}else {
					// A reading in the same second or later than now leaves seconds at zero or
					// below, so the raw timestamp is shown.
					holder.txtLastMove.setText(""+finalmovement);
				}
			}
			catch (Exception ex)
			{
				// A timestamp not in yyyy-MM-dd HH:mm:ss form lands here and is shown as received.
				holder.txtLastMove.setText(""+finalmovement);
				ex.printStackTrace();
			}
		return vi;
	}

	// Filters the list by device name
	public void filter(String charText)
	{
		// Matching is a case-insensitive substring test under the default locale, so the query
		// "ab" keeps a device named "Tab 12".
		charText = charText.toLowerCase(Locale.getDefault());
		deviceList.clear();
		if (charText.length() == 0)
		{
			deviceList.addAll(allDevices);
		}
		else
		{
			for (ModelClassDeviceList device : allDevices)
			{
				if (device.getDname().toLowerCase(Locale.getDefault())
						.contains(charText))
				{
					deviceList.add(device);
				}
			}
		}
		// Without this the list view keeps its old count and rows.
		notifyDataSetChanged();
	}

}
