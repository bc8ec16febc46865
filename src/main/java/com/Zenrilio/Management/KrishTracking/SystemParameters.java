/*
 * Keeps static fields that other classes share for the life of the process: manager and device ids
 * defaulting to "0", selected device names and positions, a properties link and file name, a
 * satellite-view flag and a marker-bound value.
 */
package com.Zenrilio.Management.KrishTracking;

import java.util.ArrayList;
import java.util.List;

public class SystemParameters {

	public static String ManagerId = "0";
	public static String DeviceId = "0";

	public static List<String> selectedDevList = new ArrayList<String>();	
	
	public static List<Integer> selecDevPosition = new ArrayList<Integer>();

	public static String deviceLink = "http://fleettracker.example/fleettracker.properties";
	
	public static boolean satview = false;
	
	public static String filename =  "fleettracker.properties";
	
	public static int markerbound = 1;
}
