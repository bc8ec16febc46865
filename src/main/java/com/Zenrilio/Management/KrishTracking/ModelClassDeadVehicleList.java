/*
 * Subclass of ModelClassDeviceList that adds no fields or behaviour.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassDeadVehicleList extends ModelClassDeviceList {
}
