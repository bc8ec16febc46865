/*
 * Subclass of ModelClassDeviceList that adds nothing of its own.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassMovingVehicleList extends ModelClassDeviceList {
}
