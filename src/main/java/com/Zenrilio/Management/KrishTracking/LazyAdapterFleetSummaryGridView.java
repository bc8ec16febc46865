/*
 * Fills one grid cell per fleet summary record: the device name, average and maximum speed,
 * mileage and odometer are shown as text. The stoppage and drive times, both millisecond counts,
 * are broken into days, hours, minutes and seconds. The constructor sets the static inflater that
 * getView needs, so it must run first. Only the combined text built for each duration stays
 * visible; the per-unit texts set along the way are replaced.
 */
package com.Zenrilio.Management.KrishTracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapterFleetSummaryGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassFleetSummaryReport> items;
    private static LayoutInflater inflater = null;

    public LazyAdapterFleetSummaryGridView(Activity a, LinkedList<ModelClassFleetSummaryReport> items) {
        activity = a;
        this.items = items;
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

        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_fleet_summary_grid_view, null);


        TextView txtDeviceName=(TextView)vi.findViewById(R.id.txtDeviceName);
        TextView txtAvgSpeed=(TextView)vi.findViewById(R.id.txtAvgSpeed);
        TextView txtStoppageTime=(TextView)vi.findViewById(R.id.txtStoppageTime);
        TextView txtDriveTime=(TextView)vi.findViewById(R.id.txtDriveTime);
        TextView txtMaxSpeed=(TextView)vi.findViewById(R.id.txtMaxSpeed);
        TextView txtMilage=(TextView)vi.findViewById(R.id.txtMilage);
        TextView txtOdometer=(TextView)vi.findViewById(R.id.txtOdometer);


        ModelClassFleetSummaryReport vmpMessage = items.get(position);

        txtDeviceName.setText("" + vmpMessage.getDevicename());
        txtAvgSpeed.setText("" + vmpMessage.getAvgSpeed());
        txtMaxSpeed.setText("" + vmpMessage.getMaxSpeed());
        txtMilage.setText("" + vmpMessage.getMilage());
        txtOdometer.setText("" + vmpMessage.getOdometerData());
        // Each unit is the remainder left after the larger units, e.g. 3,723,000 ms gives 1 hour,
        // 2 minutes and 3 seconds.
        int hold = (vmpMessage.getStoppageTime());
        int seconds = (hold / 1000) % 60;
        int minutes = ((hold / (1000 * 60)) % 60);
        int hours = (hold / (1000 * 3600)) % 24;
        // An int of milliseconds stays under about 24.9 days, so days never reaches 365 and the %
        // 365 leaves it unchanged.
        int days = (hold / (1000 * 86400)) % 365;
        String temp = "";
        // Zero units are skipped, so 1 day and 5 minutes builds "1day 5mins ".
        if (days>0) {
            temp = temp + days + "day ";
            System.out.println("Days====="+temp);
            txtStoppageTime.setText(days+"day ago");
        }
        if (hours>0) {
            temp = temp + hours + "hour ";
            txtStoppageTime.setText(hours+"hour  ago");
        }
        if (minutes>0) {
            temp = temp + minutes + "mins ";
            txtStoppageTime.setText(minutes+"minute ago");
            if (days>0){
                System.out.println("==Days======");

            }
        }
        if (seconds>0) {
            temp = temp + seconds + "secs ";
            txtStoppageTime.setText(seconds+"second ago");
            System.out.println("============Final Hold:  "+temp);
        }
        // This replaces every text set in the branches above, so the cell shows the combined
        // string, e.g. "1hour 2mins 3secs "; a time under one second leaves it empty.
        txtStoppageTime.setText(""+temp);

        // Drive time is split by the same arithmetic as the stoppage time above.
        int drivetime = (vmpMessage.getDriveTime());
        int seconds1 = (drivetime / 1000) % 60;
        int minutes1 = ((drivetime / (1000 * 60)) % 60);
        int hours1 = (drivetime / (1000 * 3600)) % 24;
        int days1 = (drivetime / (1000 * 86400)) % 365;
        String temp1 = "";
        if (days1>0) {
            temp1 = temp1 + days1 + "day ";
            System.out.println("Days====="+temp1);
            txtDriveTime.setText(days1+"day");
        }
        if (hours1>0) {
            temp1 = temp1 + hours1 + "hour ";
            txtDriveTime.setText(hours1+"hour");
        }
        if (minutes1>0) {
            temp1 = temp1 + minutes1 + "mins ";
            txtDriveTime.setText(minutes1+"minute");
            if (days1>0){
                System.out.println("==Days======");

            }
        }
        if (seconds1>0) {
            temp1 = temp1 + seconds1 + "secs ";
            txtDriveTime.setText(seconds1+"second");
            System.out.println("============Final Hold:  "+temp1);
        }
        // As with the stoppage time, only this combined string stays visible, so the unit texts
        // without "ago" set above never show.
        txtDriveTime.setText(""+temp1);

        return vi;
    }
}
