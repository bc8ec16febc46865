/*
 * Boots the app the way a launcher does and, once its start-up has written
 * SystemParameters.filename, saves a picture of the first screen. It resolves the MAIN/LAUNCHER
 * activity of this package from the manifest and builds it with that same intent. It then draws
 * the window's decor view into an ARGB_8888 bitmap of the same size and writes it out as a PNG.
 */
package com.Zenrilio.Management.KrishTracking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fleetserver.FleetServer;

/**
 * The app's start on its host here (`mvn -B test -Dtest=Start`, left out of the plain test run): starts
 * the stand-in fleet server, opens the manifest's launcher activity as Android does, and saves what its
 * screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The fleet server is started first, so the launcher activity's first requests find it
		// running.
		FleetServer.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<Activity> cls = (Class<Activity>) Class.forName(launcher.activityInfo.name);
		// setup() takes the activity through create, start and resume, so its window has been laid
		// out and has a size to draw.
		Activity screen = Robolectric.buildActivity(cls, main.setClassName(launcher.activityInfo.packageName,
				launcher.activityInfo.name)).setup().get();
		// The picture is taken only after the parameters file exists in the activity's private
		// files.
		App.until(() -> screen.getFileStreamPath(SystemParameters.filename).exists());

		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The start screen is saved in " + png.getAbsolutePath());
	}
}
