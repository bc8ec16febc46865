/*
 * Subclass of ModelClassPlayBack with no additions.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassPlayBackDeadVehicle extends ModelClassPlayBack {
}
