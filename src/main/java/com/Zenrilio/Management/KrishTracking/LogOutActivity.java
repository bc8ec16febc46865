/*
 * Asks the user to confirm logout. OK goes to LoginActivity and Cancel returns to HomeActivity,
 * and both go through navigateScreen, which finishes this screen first. The inherited tab lines
 * and the settings button are hidden while it shows.
 */
package com.Zenrilio.Management.KrishTracking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class LogOutActivity extends BaseActivity {
	private Button btnOk,btnCancel;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_log_out, linearContentLayout);
		if (Build.VERSION.SDK_INT > 9) {
      	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      	StrictMode.setThreadPolicy(policy);
    }
		txtHeader.setText("Logout");
		txtlineAll.setVisibility(View.INVISIBLE);
		txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
		txtlineDeviceList.setVisibility(View.INVISIBLE);
		txtlineReport.setVisibility(View.INVISIBLE);
		txtlineAboutUs.setVisibility(View.INVISIBLE);
		btnSetting.setVisibility(View.INVISIBLE);
		btnOk=(Button)findViewById(R.id.btnOk);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				navigateScreen(LoginActivity.class, null);
			}
		});
		
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				navigateScreen(HomeActivity.class, null);
			}
		});
	}
	
	/**
	 * Adds flag as the "from" extra only when it is non-null; both callers here pass null, so no
	 * extra is sent.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	
}
