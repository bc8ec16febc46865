/*
 * Fills one list row per dead-vehicle record: it takes the record at the row's position, maps its
 * text flags to icons, maps the ac reading to a percentage label and turns the record's date into
 * a "how long ago" label. The constructor must run before getView, because it sets the shared
 * inflater that getView inflates rows with. The time gap is kept in instance fields, and the
 * status icon at the end of getView reads seconds from them, so the date parse has to come before
 * that check.
 */
package com.Zenrilio.Management.KrishTracking;

import android.annotation.SuppressLint;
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

public class LazyAdapterDeadVehicleList extends BaseAdapter {

    private Activity activity;
    private List<ModelClassDeadVehicleList> items;
    /**
     * Static, so each new adapter of this class replaces the inflater used by every instance.
     */
    private static LayoutInflater inflater = null;
    public static String finalHold;

    public LazyAdapterDeadVehicleList(Activity a, LinkedList<ModelClassDeadVehicleList> d) {
        activity = a;
        this.items = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Rows are recycled, so every widget below is set on each call; a reused row would
        // otherwise keep the previous record's values.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_dead_vehicle_list, null);


        TextView txtDname=(TextView)vi.findViewById(R.id.txtDname);
        ImageView imgType=(ImageView)vi.findViewById(R.id.imgType);
        TextView txtSpeed=(TextView)vi.findViewById(R.id.txtSpeed);
        ImageView imgPower=(ImageView)vi.findViewById(R.id.imgPower);
        ImageView imgIgnition=(ImageView)vi.findViewById(R.id.imgIgnition);
        TextView imgAC=(TextView)vi.findViewById(R.id.txtimgAC);
        ImageView acimgAC=(ImageView)vi.findViewById(R.id.imgAC);
        ImageView imgStatus=(ImageView)vi.findViewById(R.id.imgStatus);

        TextView txtLocation=(TextView)vi.findViewById(R.id.txtLocation);
        TextView txtLastMove=(TextView)vi.findViewById(R.id.txtLastMove);

         String type,  power,ignition,ac;

        ModelClassDeadVehicleList vmpMessage = items.get(position);
        System.out.println("vmp length is:" + vmpMessage);

         // Each getter here must return a non-null string, since toLowerCase is called on it
         // directly and would throw otherwise.
         type=vmpMessage.getType().toLowerCase();
        power=vmpMessage.getPower().toLowerCase();
        ignition=vmpMessage.getIgnition().toLowerCase();
        ac=vmpMessage.getAc().toLowerCase();
        vmpMessage.getLastmove();
        // The battery field, not ac, drives the AC icon: any value containing "true", such as
        // "True" after lower-casing, shows it on.
        String acnew = vmpMessage.getBattery().toLowerCase();
        txtDname.setText(""+vmpMessage.getDname());
        txtLocation.setText(""+vmpMessage.getLocation());
        txtSpeed.setText(""+vmpMessage.getSpeed());

        if(acnew.contains("true"))
        {
            acimgAC.setImageResource(R.drawable.ic_ac_on);
        }
        else
        {
            acimgAC.setImageResource(R.drawable.ic_ac_off);
        }

        // Tests run in order and use contains, so a type such as "minibus" gets the bus icon, and
        // a type matching none of them falls back to the car icon.
        if(type.toLowerCase().contains("car"))
        {
            imgType.setImageResource(R.drawable.ic_small_black_car);
        }
        else if(type.toLowerCase().contains("truck"))
        {
            imgType.setImageResource(R.drawable.ic_small_black_tempo);
        }
        else if(type.toLowerCase().contains("bike"))
        {
            imgType.setImageResource(R.drawable.ic_small_black_bike);
        }
        else if(type.toLowerCase().contains("bus"))
        {
            imgType.setImageResource(R.drawable.bus_dead);
        }else if(type.toLowerCase().contains("person"))
        {
            imgType.setImageResource(R.drawable.personal_tracker_idead);
        }
        else
        {
            imgType.setImageResource(R.drawable.ic_small_black_car);
        }


        if(power.contains("true"))
        {
            imgPower.setImageResource(R.drawable.ic_power_on);
        }
        else
        {
            imgPower.setImageResource(R.drawable.ic_power_off);
        }

        if(ignition.contains("true"))
        {
            imgIgnition.setImageResource(R.drawable.ic_ignition_on);
        }
        else
        {
            imgIgnition.setImageResource(R.drawable.ic_ignition_off);
        }

        // Only the exact strings "0.0" to "6.0" map to levels, e.g. "3.0" gives "40%"; "3" or an
        // empty value falls to the 50% default.
        if(ac.equalsIgnoreCase("0.0"))
        {
            imgAC.setText("0%");
        }
        else if(ac.equalsIgnoreCase("1.0"))
        {
            imgAC.setText("15%");
        }
        else if(ac.equalsIgnoreCase("2.0"))
        {
            imgAC.setText("30%");
        }
        else if(ac.equalsIgnoreCase("3.0"))
        {
            imgAC.setText("40%");
        }
        else if(ac.equalsIgnoreCase("4.0"))
        {
            imgAC.setText("55%");
        }
        else if(ac.equalsIgnoreCase("5.0"))
        {
            imgAC.setText("70%");
        }
        else if(ac.equalsIgnoreCase("6.0"))
        {
            imgAC.setText("98%");
        }
        else
        {
            imgAC.setText("50%");
        }


        Date date1, date2;
        // Both the record date and the current time pass through this pattern, so the gap is
        // measured in whole seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String movementdt=vmpMessage.getDdate().trim();
        String finalmovement=movementdt;
        System.out.println("receive movement dt: "+finalmovement);

        try {
            date1 = dateFormat.parse(finalmovement);
            Calendar c = Calendar.getInstance();
            // Formatting now and parsing it back drops the milliseconds, matching the precision of
            // the parsed record date.
            String formattedDate = dateFormat.format(c.getTime());
            date2 = dateFormat.parse(formattedDate);
            //difference
            diff = date2.getTime() - date1.getTime();
            // Each unit is a truncating division of the one before, e.g. a diff of 9,000,000 ms
            // gives 9000 s, 150 min, 2 h and 0 days, shown as "2h ago".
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
                // Reached when the gap is zero or negative, for a date at or after the current
                // time, so the raw date text is shown instead.
                txtLastMove.setText(""+finalmovement);
            }

        } catch (Exception e) {
            // A date that does not fit the pattern lands here and is shown as received; the gap
            // fields then keep their earlier values.
            txtLastMove.setText(""+finalmovement);
            e.printStackTrace();
        }

        System.out.println("Diff is: "+diff);
        System.out.println("Second is: "+seconds);
        System.out.println("Minutes is: "+minutes);
        System.out.println("Hours is: "+hours);
        System.out.println("Days is: "+days);

        // 7200 seconds is two hours: a record last seen more than two hours ago gets the off
        // status, e.g. the 9000 s from the example above.
        if (seconds > 7200) {
            imgStatus.setBackgroundResource(R.drawable.ic_status_off);
        }
        else
        {
            imgStatus.setBackgroundResource(R.drawable.ic_status_on);
        }


        return vi;
    }




    /**
     * Written by each successful parse in getView and read again by the status check after it; as
     * fields, they carry over from one getView call to the next.
     */
    private long diff,seconds, minutes, hours, days;





}
