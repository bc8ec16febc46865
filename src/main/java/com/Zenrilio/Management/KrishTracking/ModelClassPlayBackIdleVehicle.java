/*
 * Subclass of ModelClassPlayBack that adds nothing.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassPlayBackIdleVehicle extends ModelClassPlayBack {
}
