package com.valnomex.wl.global;

import android.app.Application;

import com.urbanairship.UAirship;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.AirshipReadyCallback;

/**
 * Starts push and analytics when the app's process starts.
 */
public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		UAirship.takeOff(this, new AirshipReadyCallback(this));
		Ton.stGA().initialize(this);
	}
}
