/*
 * Supplies SlideMenuModel entries to a list view. Count and items come straight from the list
 * passed in. Each new row inflates raw_slidemenu once and caches its child views in a holder
 * stored as the view's tag, which is then reused when the row is recycled.
 */
package com.Zenrilio.Management.KrishTracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SliderMenuAdapter extends BaseAdapter {

	ArrayList<SlideMenuModel> slideMenu;

	private LayoutInflater inflater;

	private Context context;

	public SliderMenuAdapter(Context con, ArrayList<SlideMenuModel> menuItems) {

		slideMenu = menuItems;
		context = con;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return slideMenu.size();
	}

	public Object getItem(int position) {
		return slideMenu.get(position);
	}

	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	/**
	 * The position doubles as the id, so ids shift when entries are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	static class viewHolder {
		TextView relMenuSlide;
		ImageView imgIcon;
		RelativeLayout relativeLayout;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		viewHolder holder;

		// A null converView means there is no recycled row; otherwise its tag already holds the
		// holder built in this branch.
		if (converView == null) {

			converView = inflater.inflate(R.layout.raw_slidemenu, null);

			holder = new viewHolder();
			holder.relativeLayout = (RelativeLayout) converView
					.findViewById(R.id.relativeSlideMain);
			converView.setTag(holder);

			holder.relMenuSlide = (TextView) converView
					.findViewById(R.id.relMenuSlide);
			holder.imgIcon = (ImageView) converView.findViewById(R.id.imgIcon);

		} else {

			holder = (viewHolder) converView.getTag();
		}

		// Title and icon are set again on every call, because a recycled row still shows the
		// previous entry's values.
		holder.relMenuSlide.setText(slideMenu.get(position).menuTitle);
		holder.imgIcon.setImageResource(slideMenu.get(position).menuIcon);

		return converView;
	}

}
