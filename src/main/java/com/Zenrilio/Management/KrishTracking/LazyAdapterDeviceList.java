/*
 * Fills one list row per device record: it takes the record at the row position, picks a red,
 * yellow or green vehicle icon from ignition, speed and type, sets on/off icons from the power,
 * ignition and battery text, turns the ac reading into a percentage label and shows how long ago
 * the record's date was. The constructor must run before getView, because it sets the static
 * inflater that getView inflates rows with. The time gap is computed into instance fields and used
 * only to build the "ago" label.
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

public class LazyAdapterDeviceList extends BaseAdapter {

    private Activity activity;
    private List<ModelClassDeviceList> items;
    /**
     * Static, so constructing another adapter of this class replaces the inflater that every
     * instance uses.
     */
    private static LayoutInflater inflater = null;
    public static String finalHold;

    public LazyAdapterDeviceList(Activity a, LinkedList<ModelClassDeviceList> d) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row keeps its old content, so each widget set below is overwritten on every
        // call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazylist_devicelist, null);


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

         String type,  power,ignition,ac,speed;

        ModelClassDeviceList vmpMessage = items.get(position);
        System.out.println("vmp length is:" + vmpMessage);

         // These getters must return non-null strings, since toLowerCase is called on each without
         // a check.
         type=vmpMessage.getType().toLowerCase();
        power=vmpMessage.getPower().toLowerCase();
        ignition=vmpMessage.getIgnition().toLowerCase();
        ac=vmpMessage.getAc().toLowerCase();
        vmpMessage.getLastmove();
        // Speed is not lower-cased. It must be a number, because the parse calls below would
        // throw.
        speed=vmpMessage.getSpeed();
        // The battery field, not ac, decides the AC icon: any value containing "true" after
        // lower-casing shows it on.
        String acnew = vmpMessage.getBattery().toLowerCase();
        txtDname.setText(""+vmpMessage.getDname());
        txtLocation.setText(""+vmpMessage.getLocation());
        txtSpeed.setText(""+vmpMessage.getSpeed());

                System.out.println("acnew=="+acnew);
        if(acnew.contains("true"))
        {
            acimgAC.setImageResource(R.drawable.ic_ac_on);
        }
        else
        {
            acimgAC.setImageResource(R.drawable.ic_ac_off);
        }





        // Checks run in this order: ignition "false" with a zero speed gives red,
        // ignition "true" with a zero speed gives yellow, and anything else gives green.
        // Type must equal truck, car or bike, ignoring case.
        if(ignition.equalsIgnoreCase("false")&& Double.parseDouble(speed) == 0 && type.equalsIgnoreCase("Truck")){
             imgType.setImageResource(R.drawable.ic_small_red_tempo);
        }

        else if(ignition.equalsIgnoreCase("false")&& Double.parseDouble(speed) == 0 && type.equalsIgnoreCase("car")){
            imgType.setImageResource(R.drawable.ic_small_red_car);
        }
        else if(ignition.equalsIgnoreCase("false") && Double.parseDouble(speed) == 0 && type.equalsIgnoreCase("bike")){
            imgType.setImageResource(R.drawable.ic_small_red_bike);
        }
        else if(ignition.equalsIgnoreCase("true")&& Double.parseDouble(speed) == 0 && type.equalsIgnoreCase("Truck")){
            imgType.setImageResource(R.drawable.ic_small_yellow_tempo);
        }
        else if(ignition.equalsIgnoreCase("true") && Double.parseDouble(speed) == 0 && type.equalsIgnoreCase("car")){
            imgType.setImageResource(R.drawable.ic_small_yellow_car);
        }
        else if(ignition.equalsIgnoreCase("true") && Double.parseDouble(speed) == 0 && type.equalsIgnoreCase("bike")){
            imgType.setImageResource(R.drawable.ic_small_yellow_bike);
        }
        else if (speed.length() >= 0.0 && type.equalsIgnoreCase("Truck")){
            imgType.setImageResource(R.drawable.ic_small_green_tempo);
        }
        else if (speed.length() >= 0.0 && type.equalsIgnoreCase("car")){
            imgType.setImageResource(R.drawable.ic_small_green_car);
        }
        else if (speed.length() >= 0.0 && type.equalsIgnoreCase("bike")){
            imgType.setImageResource(R.drawable.ic_small_green_bike);
        }



        // Like the battery test, these use contains on the lower-cased text, so "TRUE" or "true "
        // count as on and any other text counts as off.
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

        // Only the exact strings "0.0" through "6.0" are matched, e.g. "5.0" gives "70%"; any
        // other value, including "5", shows the 50% default.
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
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String movementdt=vmpMessage.getDdate().trim();
        String finalmovement=movementdt;
        System.out.println("receive movement dt: "+finalmovement);

        try {
            date1 = dateFormat.parse(finalmovement);
            Calendar c = Calendar.getInstance();
            // Round-tripping the current time through the pattern drops its milliseconds, so both
            // dates compare at whole-second precision.
            String formattedDate = dateFormat.format(c.getTime());
            date2 = dateFormat.parse(formattedDate);
            //difference
            diff = date2.getTime() - date1.getTime();
            // Each unit truncates the one before, e.g. a diff of 200,000 ms gives 200 s and 3 min
            // but 0 h, so the label reads "3m ago".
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
                // A gap of zero or less, for a date at or after the current time, shows the raw
                // date text instead.
                txtLastMove.setText(""+finalmovement);
            }

        } catch (Exception e) {
            // A date that does not fit the pattern is shown exactly as received.
            txtLastMove.setText(""+finalmovement);
            e.printStackTrace();
        }

        return vi;
    }


    /**
     * Set only on a successful parse; as fields they keep their last values between getView calls.
     */
    private long diff,seconds, minutes, hours, days;

}
