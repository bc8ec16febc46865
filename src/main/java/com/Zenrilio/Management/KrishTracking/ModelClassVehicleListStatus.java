/*
 * Empty class with no fields or methods.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassVehicleListStatus {

}
