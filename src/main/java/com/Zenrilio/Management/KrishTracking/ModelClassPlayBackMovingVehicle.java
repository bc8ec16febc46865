/*
 * Subclass of ModelClassPlayBack with no extra fields or methods.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassPlayBackMovingVehicle extends ModelClassPlayBack {
}
