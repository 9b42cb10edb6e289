/*
 * Stand-in for Google Analytics v4's HitBuilders, for running and testing the app here; not the
 * real library. build() gives the Measurement Protocol parameters of what was set.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> mMap = new HashMap<String, String>();

		public EventBuilder() {
			mMap.put("&t", "event");
		}

		public EventBuilder(String category, String action) {
			this();
			setCategory(category);
			setAction(action);
		}

		public EventBuilder setCategory(String category) {
			mMap.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mMap.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mMap.put("&el", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mMap);
		}
	}

	public static class TimingBuilder {
		private final Map<String, String> mMap = new HashMap<String, String>();

		public TimingBuilder(String category, String variable, long value) {
			mMap.put("&t", "timing");
			mMap.put("&utc", category);
			mMap.put("&utv", variable);
			mMap.put("&utt", Long.toString(value));
		}

		public TimingBuilder setLabel(String label) {
			mMap.put("&utl", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mMap);
		}
	}
}
