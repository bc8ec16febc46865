/*
 * Shared frame for the app's screens. onCreate attaches a MenuDrawer, with activity_base as the
 * content and fragment_menu as the slide-out menu. It then looks up the header, tab strip and
 * content container for subclasses to fill. Subclasses call super.onCreate, inflate their own
 * layout into linearContentLayout, set txtHeader and choose which tab underline is visible. Both
 * the drawer list and the tab strip end in navigateScreen, which finishes the current screen
 * before starting the next. Each screen therefore stays alone on the stack.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;

public class BaseActivity extends Activity implements OnClickListener {

	/**
	 * Each txtline view marks its tab as selected. onClick makes one visible and hides the others
	 * before navigating.
	 */
	TextView txtlineAll, txtlineRealtimeTracking, txtlineDeviceList,txtlinesmscmd, txtlineReport,
			txtlineAboutUs, txtHeader;
	LinearLayout linlayAll, linlayRealtimeTracking, linlayDeviceList,linlaysmscmd,
			linlayReport, linlayAboutUs;
	/**
	 * Static and overwritten by every subclass's onCreate, so it always refers to the most
	 * recently created screen. AlertMainActivity builds its progress dialog from it.
	 */
	public static Context context11;
	protected HorizontalScrollView hrzscrollfunction;
	public Button btnExitOk, btnExitCancel;
	protected Button btnSetting;
	public Dialog viewDialog;

	SlideMenuModel slideMenu;
	Intent intent;

	protected Button btnMenuLine;
	private MenuDrawer menuDrawer;
	protected LinearLayout linearContentLayout;

	ListView listview;
	ArrayList<SlideMenuModel> arrayMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so code that runs later in a subclass's onCreate already sees
		// this activity.
		context11 = this;

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);

		menuDrawer = MenuDrawer.attach(this);
		// MenuDrawer takes over the content view here. The findViewById lookups in initialization
		// only find the activity_base and fragment_menu views after these calls.
		menuDrawer.setContentView(R.layout.activity_base);
		// Bezel mode lets the menu be dragged open from the screen edge, besides the btnMenuLine
		// toggle below.
		menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		menuDrawer.setMenuView(R.layout.fragment_menu);

		// initialization must precede setListeners and the btnMenuLine listener, because both
		// dereference the views it looks up.
		initialization();
		setListeners();

		btnMenuLine.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				
				menuDrawer.toggleMenu();
				
			}
		});
		
		// The order of these entries defines the positions 0 to 7 used in onItemClick. Inserting
		// or reordering a menu item means updating that switch to match.
		arrayMenu = new ArrayList<SlideMenuModel>();

		slideMenu = new SlideMenuModel("Home", R.drawable.ic_home, true);
		arrayMenu.add(slideMenu);

		slideMenu = new SlideMenuModel("Realtime Tracking", R.drawable.ic_realtimetracking, true);
		arrayMenu.add(slideMenu);

		slideMenu = new SlideMenuModel("Device List", R.drawable.ic_devicelist, true);
		arrayMenu.add(slideMenu);

		slideMenu = new SlideMenuModel("Reports", R.drawable.ic_report, true);
		arrayMenu.add(slideMenu);
		
		slideMenu = new SlideMenuModel("SMS Command", R.drawable.ic_smscmd, true);
		arrayMenu.add(slideMenu);

		slideMenu = new SlideMenuModel("About Us", R.drawable.ic_aboutus, true);
		arrayMenu.add(slideMenu);

		slideMenu = new SlideMenuModel("Log Out", R.drawable.ic_logout, true);
		arrayMenu.add(slideMenu);

		slideMenu = new SlideMenuModel("Exit", R.drawable.ic_exit, true);
		arrayMenu.add(slideMenu);

		SliderMenuAdapter adapter = new SliderMenuAdapter(BaseActivity.this, arrayMenu);

		arrayMenu = new ArrayList<SlideMenuModel>();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// selecting single ListView item
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Positions 0 to 6 each open a screen through navigateScreen. Position 7, Exit,
				// opens a confirmation dialog instead of navigating.
				switch (position) {
				case 0:

					navigateScreen(HomeActivity.class, null);

					break;
				case 1:

					navigateScreen(TrackMap.class, null);

					break;

				case 2:

					navigateScreen(DeviceListActivity.class, null);

					break;

				case 3:

					navigateScreen(ReportActivity.class, null);

					break;

				case 4:

					navigateScreen(SmsActivity.class, null);

					break;

				case 5:

					navigateScreen(AboutUs.class, null);

					break;

				case 6:

					navigateScreen(LogOutActivity.class, null);

					break;

				case 7:

					// A new Dialog is built on each Exit selection, and viewDialog and the button
					// fields are reassigned each time.
					viewDialog = new Dialog(BaseActivity.this);
					viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					// requestWindowFeature has to come before setContentView on the dialog, or
					// Android throws.
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) BaseActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(
							R.layout.activity_dialog_exit, null);
					viewDialog.setContentView(dialogView);
					// setLayout is applied after setContentView so the dialog spans the full width
					// and wraps its height.
					viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					viewDialog.show();

					// create OnClickListener
					btnExitOk = (Button) viewDialog.findViewById(R.id.btnExitOk);
					btnExitCancel = (Button) viewDialog
							.findViewById(R.id.btnExitCancel);
					btnExitOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View arg0) {

							// OK finishes this screen and launches the device home screen.
							// FLAG_ACTIVITY_NEW_TASK starts that intent in its own task.
							finish();
						    Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});

					btnExitCancel
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									viewDialog.dismiss();
								}
							});

					break;

				default:
					break;

				}
			}
		});

	}// end of OnCreate

	private void initialization() {

		btnMenuLine = (Button) findViewById(R.id.btnMenuLine);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		txtHeader = (TextView) findViewById(R.id.txtHeader);

		// Looked up again here because the lookup near the top of onCreate runs before MenuDrawer
		// installs activity_base. This later value is the container subclasses inflate into.
		linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);

		listview = (ListView) findViewById(R.id.listMenuItems);

		linlayAll = (LinearLayout) findViewById(R.id.linlayAll);
		linlayRealtimeTracking = (LinearLayout) findViewById(R.id.linlayRealtimeTracking);
		linlayDeviceList = (LinearLayout) findViewById(R.id.linlayDeviceList);
		linlayReport = (LinearLayout) findViewById(R.id.linlayReport);
		linlayAboutUs = (LinearLayout) findViewById(R.id.linlayAboutUs);
		linlaysmscmd = (LinearLayout) findViewById(R.id.linlaysmscmd);

		txtlineAll = (TextView) findViewById(R.id.txtlineAll);
		txtlineRealtimeTracking = (TextView) findViewById(R.id.txtlineRealtimeTracking);
		txtlineDeviceList = (TextView) findViewById(R.id.txtlineDeviceList);
		txtlinesmscmd = (TextView) findViewById(R.id.txtlinesmscmd);
		txtlineReport = (TextView) findViewById(R.id.txtlineReport);
		txtlineAboutUs = (TextView) findViewById(R.id.txtlineAboutUs);
		
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.hrzscrollfunction);
	}

	private void setListeners() {
		// All six tabs share this activity as their listener, so every tap goes through onClick
		// and its switch on the view id.
		linlayAll.setOnClickListener(this);
		linlayRealtimeTracking.setOnClickListener(this);
		linlayDeviceList.setOnClickListener(this);
		linlaysmscmd.setOnClickListener(this);
		linlayReport.setOnClickListener(this);
		linlayAboutUs.setOnClickListener(this);
	}

	private void displayMessage(int pos) {
		Toast.makeText(getBaseContext(), this.arrayMenu.get(pos).menuTitle,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linlayAll:
			txtlineAll.setVisibility(View.VISIBLE);
			txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
			txtlineDeviceList.setVisibility(View.INVISIBLE);
			txtlineReport.setVisibility(View.INVISIBLE);
			txtlineAboutUs.setVisibility(View.INVISIBLE);

			navigateScreen(HomeActivity.class, null);
			break;

		case R.id.linlayRealtimeTracking:
			txtlineAll.setVisibility(View.INVISIBLE);
			txtlineRealtimeTracking.setVisibility(View.VISIBLE);
			txtlineDeviceList.setVisibility(View.INVISIBLE);
			txtlineReport.setVisibility(View.INVISIBLE);
			txtlineAboutUs.setVisibility(View.INVISIBLE);

			navigateScreen(TrackMap.class, null);

			break;

		case R.id.linlayDeviceList:
			txtlineAll.setVisibility(View.INVISIBLE);
			txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
			txtlineDeviceList.setVisibility(View.VISIBLE);
			txtlineReport.setVisibility(View.INVISIBLE);
			txtlineAboutUs.setVisibility(View.INVISIBLE);

			navigateScreen(DeviceListActivity.class, null);

			break;
		case R.id.linlayReport:
			txtlineAll.setVisibility(View.INVISIBLE);
			txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
			txtlineDeviceList.setVisibility(View.INVISIBLE);
			txtlineReport.setVisibility(View.VISIBLE);
			txtlineAboutUs.setVisibility(View.INVISIBLE);

			navigateScreen(ReportActivity.class, null);

			break;

		case R.id.linlaysmscmd:
			txtlineAll.setVisibility(View.INVISIBLE);
			txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
			txtlineDeviceList.setVisibility(View.INVISIBLE);
			txtlineReport.setVisibility(View.INVISIBLE);
			// Only this case changes txtlinesmscmd. The other tab cases leave it as it is.
			txtlinesmscmd.setVisibility(View.VISIBLE);
			txtlineAboutUs.setVisibility(View.INVISIBLE);

			navigateScreen(SmsActivity.class, null);

			break;

		case R.id.linlayAboutUs:
			txtlineAll.setVisibility(View.INVISIBLE);
			txtlineRealtimeTracking.setVisibility(View.INVISIBLE);
			txtlineDeviceList.setVisibility(View.INVISIBLE);
			txtlineReport.setVisibility(View.INVISIBLE);
			txtlineAboutUs.setVisibility(View.VISIBLE);

			navigateScreen(AboutUs.class, null);

			break;

		default:
			break;
		}

	}

	/**
	 * Finishes the current screen before starting objClass, so the back stack never grows while
	 * moving between screens. The "from" extra is attached only when flag is non-null, and every
	 * call here passes null.
	 */
	private void navigateScreen(Class objClass, String flag) {

		this.finish();
		Intent intent = new Intent(BaseActivity.this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		// Forward navigation slides in from the right. The Back handlers in the subclasses use the
		// opposite pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
	   boolean handled = false;
	   if (keyCode == KeyEvent.KEYCODE_BACK) 
	   {
		   // The base Back handler only finishes. AboutUs and AlertMainActivity override this to
		   // return to HomeActivity.
		   finish();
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
