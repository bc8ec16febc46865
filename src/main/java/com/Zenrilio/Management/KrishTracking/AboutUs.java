/*
 * Shows the About Us screen inside the shared frame that BaseActivity builds, then marks the About
 * Us tab as selected and hides the tab strip and settings button. The Back key leaves this screen
 * for HomeActivity instead of just closing it.
 */
package com.Zenrilio.Management.KrishTracking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class AboutUs extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// BaseActivity.onCreate must run first, because it installs activity_base and looks up
		// linearContentLayout, the container this layout is inflated into.
		ViewGroup.inflate(AboutUs.this, R.layout.activity_about_us, linearContentLayout);

		this.txtHeader.setText("About Us");

	
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Only the About Us underline stays visible, so the tab strip reads as if this tab were
		// selected.
		txtlineAll.setVisibility(View.INVISIBLE);
	       txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
	       txtlineDeviceList.setVisibility(View.INVISIBLE);
	       txtlineReport.setVisibility(View.INVISIBLE);
	       txtlineAboutUs.setVisibility(View.VISIBLE);
	       hrzscrollfunction.setVisibility(View.GONE);
	       btnSetting.setVisibility(View.GONE);
	       SystemParameters.markerbound = 1;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
	   boolean handled = false;
	   if (keyCode == KeyEvent.KEYCODE_BACK) 
	   {
		   // The current screen is finished before HomeActivity starts, so Back never returns
		   // here. The slide-in-left animation is the reverse of the one navigateScreen uses when
		   // moving forward.
		   finish();
			Intent inte = new Intent(AboutUs.this,HomeActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	      handled = true;
	   }
	   else if (keyCode == KeyEvent.KEYCODE_HOME)
	   {		
		   moveTaskToBack(true); 
		   handled = true;
	   }
	   else
	   {
	      handled = super.onKeyDown(keyCode, event);
	   }
	   return handled;
	}
}
