/*
 * Subclass of ModelClassPlayBack with no fields of its own.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassPlayBackStopVehicle extends ModelClassPlayBack {
}
