/*
 * Subclass of ModelClassDeviceList that declares nothing further.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassStopVehicleList extends ModelClassDeviceList {
}
