/*
 * Stand-in for the Urban Airship SDK's location manager, for running and testing the app here;
 * not the real library. It only keeps the settings; no location is ever requested.
 */
package com.urbanairship.location;

public class UALocationManager {
	private boolean mBackgroundLocationAllowed;
	private boolean mLocationUpdatesEnabled;

	public void setBackgroundLocationAllowed(boolean allowed) {
		mBackgroundLocationAllowed = allowed;
	}

	public void setLocationUpdatesEnabled(boolean enabled) {
		mLocationUpdatesEnabled = enabled;
	}
}
