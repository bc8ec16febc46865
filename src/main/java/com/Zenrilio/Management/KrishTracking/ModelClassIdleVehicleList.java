/*
 * Subclass of ModelClassDeviceList with no additional fields or methods.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassIdleVehicleList extends ModelClassDeviceList {
}
