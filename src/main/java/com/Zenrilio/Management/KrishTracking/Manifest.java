/*
 * String constants for two permission names: one scoped to this app and the platform wake-lock
 * permission.
 */
package com.Zenrilio.Management.KrishTracking;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.Zenrilio.Management.KrishTracking.view.permission.MAPS_RECEIVE";
		public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
	}
}
