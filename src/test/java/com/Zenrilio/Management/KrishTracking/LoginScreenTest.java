/*
 * Checks two things about the login screen: the app's launcher entry resolves to LoginActivity,
 * and the activity's layout, after create, holds the user id and password fields, the save
 * checkbox and the OK button.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void launcherIsLoginWithItsFields() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.Zenrilio.Management.KrishTracking");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Takes the first launcher match within the app's own package.
		assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);

		// Only created, not resumed, so the checks see the inflated layout before any start or
		// resume work.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
		assertNotNull((EditText) login.findViewById(R.id.txtUserId));
		assertNotNull((EditText) login.findViewById(R.id.txtPassword));
		assertNotNull((CheckBox) login.findViewById(R.id.chkbxSave));
		assertNotNull((Button) login.findViewById(R.id.btnLoginOK));
	}
}
