/*
 * Shows a list of plain strings, one row per entry, with each row's text being the string at that
 * position. The constructor stores the given list and sets the static inflater that getView needs,
 * so it must run first.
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

import java.util.List;

public class LazyAdapterFilterByDevice extends BaseAdapter {
    private Activity activity;
    private List<String> items;
    private static LayoutInflater inflater = null;
    int resource;

    public LazyAdapterFilterByDevice(Activity a, List<String> vehicle, int drawerList ) {
        activity = a;
        // The list is kept by reference, so getCount always reports its current size.
        this.items = vehicle;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.resource = drawerList;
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
            vi = inflater.inflate(R.layout.activity_lazy_adapter_filter_by_device, null);



        TextView txtDevice=(TextView)vi.findViewById(R.id.txtDevice);


        ModelClassDeviceVehicleList vmpMessage = new ModelClassDeviceVehicleList();
        System.out.println("Device ID: "+vmpMessage.getDname());

        // Concatenating with "" turns a null entry into the text "null" rather than throwing.
        txtDevice.setText(""+ items.get(position));

        return vi;
    }
}
