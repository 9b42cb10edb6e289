/*
 * Timer task that flushes the given MPMetrics instance each time the timer fires, sending any
 * queued events.
 */
package unnamed;

import com.mixpanel.android.mpmetrics.MPMetrics;

import java.util.TimerTask;

public final class MetricsFlushTask extends TimerTask {
	
/* Data */
	
	private MPMetrics metrics;
	
/* Constructor */
	
	public MetricsFlushTask(MPMetrics metrics) {
		this.metrics = metrics;
	}

/* Impl */

	@Override
	public final void run() {
		metrics.flush();
	}
}
