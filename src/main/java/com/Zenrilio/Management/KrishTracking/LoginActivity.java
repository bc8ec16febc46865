/*
 * Signs a user in against a remote endpoint, opens the home screen on success, and makes sure the
 * device settings file is loaded first. The login button URL-encodes the user id and password and
 * appends them to the "login.site" setting. It then saves or clears the remembered credentials and
 * calls requestLogin. requestLogin fetches the reply on a worker thread and handles it on the main
 * thread. onResume parses the settings file into ReadPropertiesFile, or starts
 * DownloaderThreadLogin when the file is missing; activityHandler turns the download's messages
 * into progress dialogs and toasts.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	private Button btnlogin;
	private EditText edtuserid, edtpassword;
	private CheckBox chkRemember;
	private TextView txtNoConnection;
	public Dialog viewDialogDemo;
	Intent intent;
	/**
	 * These are static, so they outlive a single instance. userid and password are set on every
	 * click before saveLoginDetails reads them, and managerId holds the server's trimmed
	 * plain-text reply.
	 */
	public static String userid, comeFrom, password, demoUsername, demoMobile,demoEmail, managerId;
	/**
	 * activityHandler switches on these codes. The progress dialogs it builds post
	 * MMESSAGE_DOWNLOAD_CANCELED back to it when the user cancels them.
	 */
	public final static int MMESSAGE_DOWNLOAD_STARTED = 1000;

	public final static int MMESSAGE_DOWNLOAD_COMPLETE = 1001;

	public final static int MMESSAGE_UPDATE_PROGRESS_BAR = 1002;

	public final static int MMESSAGE_DOWNLOAD_CANCELED = 1003;

	public final static int MMESSAGE_CONNECTING_STARTED = 1004;

	public final static int MMESSAGE_ENCOUNTERED_ERROR = 1005;

	/**
	 * Both are reset to null in onResume. The cancel case interrupts the thread only when it is
	 * non-null, and progress updates are dropped while the dialog is null.
	 */
	private ProgressDialog downloadProgressDialog = null;
	private Thread downloaderThread = null;

	/**
	 * Assigned in reload, which onCreate calls before the click listener exists, so
	 * saveLoginDetails and removeLoginDetails always find it set. Note that "MyPrefs" is a
	 * separate file from the "MyPref" file that holds "login" and "mid".
	 */
	SharedPreferences mPrefs;
	String PREFS = "MyPrefs";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Relaxes the thread policy so that network and disk work done on the main thread is not
		// flagged. This covers reading the settings file in onResume.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtNoConnection = (TextView) findViewById(R.id.txtNoConnection);
		txtNoConnection.setVisibility(View.GONE);
		
		edtuserid = (EditText) findViewById(R.id.txtUserId);
		edtpassword = (EditText) findViewById(R.id.txtPassword);
		btnlogin = (Button) findViewById(R.id.btnLoginOK);
		chkRemember = (CheckBox) findViewById(R.id.chkbxSave);

		reload();

		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Before every attempt, writes "main" under "login" in "MyPref" to record
					// where the login started.
					String loginfrom = "main";

					SharedPreferences pref = getApplicationContext()
							.getSharedPreferences("MyPref", 0);

					SharedPreferences.Editor editor = pref.edit();
					editor.putString("login", loginfrom);
					editor.commit();

					userid = edtuserid.getText().toString().trim();
					password = edtpassword.getText().toString().trim();
					// Each value is encoded separately, so a password such as "p&q" becomes
					// "p%26q" and cannot split the query; a user id "a b" gives "&uid=a+b".
					final String dataToSend = "&uid=" + URLEncoder.encode(userid, "UTF-8") + "&passwd="
							+ URLEncoder.encode(password, "UTF-8");

						// The pairs start with '&' and are appended unchanged, so the stored
						// setting must already end where further query parameters can follow.
						String loginUrl = ReadPropertiesFile.deviceSettings.get("login.site");
						String urllogin = loginUrl + dataToSend;

					// The credentials are saved or cleared before the request is sent, so they are
					// remembered even when the login then fails.
					boolean isChecked = chkRemember.isChecked();

					if (isChecked) {
						saveLoginDetails();
					} else {
						removeLoginDetails();
					}
					requestLogin(urllogin);

				} catch (Exception e) {
					// A failure here, before requestLogin, is only printed; no request is made and
					// no dialog is shown.
					System.out.println("exception--" + e);
				}
			}
		});
	}

	/**
	 * Shows a dialog when no network is active, then continues either way. It refills the fields
	 * from MyPrefs only when rememberMe is true and both login and password are stored. onCreate
	 * and onResume both call it, so it runs twice on a fresh start.
	 */
	private void reload() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			AlertDialog internet = new AlertDialog.Builder(LoginActivity.this).create();
			internet.setTitle("Error!");
			internet.setMessage("Intenet connection is not available.");
			internet.setButton("OK", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			internet.show();
		}

		// restore saved login details
		mPrefs = getSharedPreferences(PREFS, 0);
		boolean rememberMe = mPrefs.getBoolean("rememberMe", false);
		if (rememberMe == true) {
			String login = mPrefs.getString("login", null);
			String upass = mPrefs.getString("password", null);

			if (login != null && upass != null) {
				edtuserid.setText(login);
				edtpassword.setText(upass);
				chkRemember.setChecked(true);
			}
		}
	}

	/**
	 * The banner appears unless both the Wi-Fi and the mobile NetworkInfo exist and at least one
	 * of them is connected. Because || short-circuits, isConnected is called only when both are
	 * non-null. Example: with no mobile radio, info2 is null, so !(true & false) is true and the
	 * banner shows.
	 */
	protected void onResume() {

		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info1 = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo info2 = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isWifiConn = info1 != null;
		boolean isMobileConn = info2 != null;

		if (!(isWifiConn & isMobileConn) || !(info1.isConnected() | info2.isConnected())) {
			txtNoConnection.setVisibility(View.VISIBLE);
			txtNoConnection.setText("No internet connection found...");
		}

		reload();

		// Drops any earlier thread and dialog before deciding whether a new download is needed.
		downloaderThread = null;
		downloadProgressDialog = null;

		try {

			FileInputStream fis2 = new FileInputStream(
					getFileStreamPath(SystemParameters.filename));
			// deviceNames is emptied before makeSettings parses the stream. The same two steps
			// repeat when a download completes.
			ReadPropertiesFile.deviceNames.clear();
			ReadPropertiesFile.makeSettings(fis2);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String urlInput = SystemParameters.deviceLink;
			downloaderThread = new DownloaderThreadLogin(LoginActivity.this,
					urlInput);
			downloaderThread.start();
		}

		super.onResume();
	}

	// //Remove User Login details///////
	protected void removeLoginDetails() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("rememberMe", false);
		editor.remove("login");
		editor.remove("password");
		editor.commit();
	}

	// //Save User Login details///////
	protected void saveLoginDetails() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("rememberMe", true);
		editor.putString("login", userid);
		editor.putString("password", password);
		editor.commit();
	}


	/**
	 * Shows a blocking progress dialog, does the HTTP GET on a new thread, and posts the reply to
	 * loginHandler. If the request fails, the message is still sent but without data. getString
	 * then yields null, trim throws, and the catch shows the connection dialog.
	 */
	protected void requestLogin(String urllogin) {
		final String url = urllogin;
		final ProgressDialog progressDialog = ProgressDialog.show(
				LoginActivity.this, "User Login !!!", "Please Wait...");
		new Thread() {
			public void run() {
				Message loginMsg = Message.obtain();
				String text;
				// 2 is the only code loginHandler acts on; it ignores any other value.
				loginMsg.what = 2;
				try {
					text = CustomHttpClient.executeHttpGet(url);
					Bundle b = new Bundle();
					b.putString("text", text);
					loginMsg.setData(b);
				} catch (Exception e) {
					text = "";
					e.printStackTrace();
				}
				loginHandler.sendMessage(loginMsg);
			}

			// A field initializer of the anonymous Thread runs when that object is constructed on
			// the calling main thread, so this handler is bound to the main looper and may touch
			// views and dialogs.
			Handler loginHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2:
						try {
							String text = msg.getData().getString("text")
									.trim();
							// HTML is stripped and the text is parsed as an int. Example:
							// "<p>12</p>" becomes "12", res is 12, and the success path runs. "-1"
							// means bad credentials, "-2" a deactivated account, and any other
							// negative value gives the generic message. Text that is not a number
							// throws and falls into the connection dialog.
							String plainText = Html.fromHtml(text).toString()
									.trim();
							managerId = "" + plainText;
							System.out.println("Response = " + managerId);

							int res = Integer.parseInt(managerId);
							if (res >= 0) {
								// On success the id goes into SystemParameters and under "mid" in
								// "MyPref".
								SystemParameters.ManagerId = managerId;

								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("MyPref", 0);

								SharedPreferences.Editor editor = pref.edit();
								editor.putString("mid", managerId);
								editor.commit();

								Toast.makeText(LoginActivity.this,
										"Login Successfully", Toast.LENGTH_SHORT)
										.show();
								progressDialog.dismiss();


								// navigateScreen finishes this activity. The fields are cleared
								// afterwards, while the activity is already finishing.
								navigateScreen(HomeActivity.class, null);
								edtpassword.setText("");
								edtuserid.setText("");
								chkRemember.setChecked(false);
							} else if (managerId.equalsIgnoreCase("-1")) {
								progressDialog.dismiss();
								new AlertDialog.Builder(LoginActivity.this)
										.setMessage(
												"Please enter valid Username/Password !!!")
										.setPositiveButton("OK", null).show();
							} else if (managerId.equalsIgnoreCase("-2")) {
								progressDialog.dismiss();
								new AlertDialog.Builder(LoginActivity.this)
										.setMessage(
												"Right now your Account is Deactivate !!!")
										.setPositiveButton("OK", null).show();
							} else {
								progressDialog.dismiss();
								new AlertDialog.Builder(LoginActivity.this)
										.setMessage(
												"Please enter valid information !!!")
										.setPositiveButton("OK", null).show();
							}

						} catch (Exception e) {
							e.printStackTrace();

							progressDialog.dismiss();
							new AlertDialog.Builder(LoginActivity.this)
									.setMessage(
											"Please check your Internet Connection !!!")
									.setPositiveButton("OK", null).show();
						}
						break;
					default:
						break;
					}
				}
			};
		}.start();
	}

	/**
	 * Built as a field when the activity object is created on the main thread. Every case either
	 * replaces the single downloadProgressDialog or removes it.
	 */
	public Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MMESSAGE_DOWNLOAD_STARTED: {
				// File size is known
				if (msg.obj != null && msg.obj instanceof String) {
					// arg1 carries the total size and becomes the bar's maximum; obj carries the
					// file name. Messages without a String obj are ignored.
					int maxValue = msg.arg1;
					String fileName = (String) msg.obj;
					String pdTitle = getString(R.string.progress_dialog_title_downloading);
					String pdMsg = getString(R.string.progress_dialog_message_prefix_downloading);
					pdMsg += " " + fileName;
					dismissCurrentProgressDialog();
					downloadProgressDialog = new ProgressDialog(LoginActivity.this);
					downloadProgressDialog.setTitle(pdTitle);
					downloadProgressDialog.setMessage(pdMsg);
					downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					downloadProgressDialog.setProgress(0);
					downloadProgressDialog.setMax(maxValue);
					// The cancel message targets this handler, so a user cancel reaches the
					// MMESSAGE_DOWNLOAD_CANCELED case.
					Message newMsg = Message.obtain(this, MMESSAGE_DOWNLOAD_CANCELED);
					downloadProgressDialog.setCancelMessage(newMsg);
					downloadProgressDialog.setCancelable(true);
					downloadProgressDialog.show();
				}
				break;
			}
			case MMESSAGE_DOWNLOAD_COMPLETE: {
				dismissCurrentProgressDialog();
				String msgDownloadComplete = LoginActivity.this.getString(R.string.user_message_download_complete);
				displayMessage(msgDownloadComplete);
				try {
					FileInputStream fis2 = new FileInputStream(
							getFileStreamPath(SystemParameters.filename));
					ReadPropertiesFile.deviceNames.clear();
					ReadPropertiesFile.makeSettings(fis2);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				break;
			}
			case MMESSAGE_UPDATE_PROGRESS_BAR: {
				if (downloadProgressDialog != null) {
					// arg1 is the absolute progress measured against the maximum set at start, not
					// an increment.
					int currentProgress = msg.arg1;
					downloadProgressDialog.setProgress(currentProgress);
				}
				break;
			}
			case MMESSAGE_CONNECTING_STARTED: {
				if (msg.obj != null && msg.obj instanceof String) {

					String url = (String) msg.obj;

					// Example: a 30-character URL becomes its first 15 characters plus "...", 18
					// in all. A 16-character URL is shown unchanged.
					if (url.length() > 16) {
						String tUrl = url.substring(0, 15);
						tUrl += "...";
						url = tUrl;
					}
					String pdTitle = getString(R.string.progress_dialog_title_connecting);
					String pdMsg = getString(R.string.progress_dialog_message_prefix_connecting);
					pdMsg += " " + url;
					dismissCurrentProgressDialog();
					downloadProgressDialog = new ProgressDialog(LoginActivity.this);
					downloadProgressDialog.setTitle(pdTitle);
					downloadProgressDialog.setMessage(pdMsg);
					// This dialog shows an indeterminate spinner while connecting; a determinate
					// bar replaces it once the size is known.
					downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					downloadProgressDialog.setIndeterminate(true);
					Message newMsg = Message.obtain(this, MMESSAGE_DOWNLOAD_CANCELED);
					downloadProgressDialog.setCancelMessage(newMsg);
					downloadProgressDialog.show();
				}
				break;
			}
			case MMESSAGE_DOWNLOAD_CANCELED: {
				if (downloaderThread != null) {
					downloaderThread.interrupt();
				}
				dismissCurrentProgressDialog();
				String msgDownloadCanceled = LoginActivity.this.getString(R.string.user_message_download_canceled);
				displayMessage(msgDownloadCanceled);
				break;
			}
			case MMESSAGE_ENCOUNTERED_ERROR: {
				if (msg.obj != null && msg.obj instanceof String) {
					String errorMessage = (String) msg.obj;
					dismissCurrentProgressDialog();
					displayMessage(errorMessage);
				}
				break;
			}
			}
		}
	};

	/**
	 * The null check makes repeated calls harmless. Setting the field to null makes later progress
	 * messages no-ops.
	 */
	public void dismissCurrentProgressDialog() {
		if (downloadProgressDialog != null) {
			downloadProgressDialog.hide();
			downloadProgressDialog.dismiss();
			downloadProgressDialog = null;
		}
	}

	/**
	 * A null message is ignored rather than shown as a toast.
	 */
	public void displayMessage(String message) {
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * finish is called before startActivity; the new screen still starts. The "from" extra is
	 * added only when flag is non-null.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	/**
	 * Returns true for Back and Home, marking the key as consumed. Every other key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rv = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			rv = super.onKeyDown(keyCode, event);
		}
		return rv;
	}
}
