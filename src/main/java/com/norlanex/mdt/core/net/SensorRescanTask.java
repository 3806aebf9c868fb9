/*
 * Ends each listening window: under the scanner's lock it unregisters the sensor filters and
 * schedules the next start 1800000 ms (30 minutes) later.
 */
package com.norlanex.mdt.core.net;

public final class SensorRescanTask implements Runnable {
	private SensorScanner scanner;
	
	SensorRescanTask(SensorScanner scanner) {
		this.scanner = scanner;
	}
	
	@Override
	public final void run() {
		synchronized (this.scanner.lock) {
			this.scanner.stopListening();
			this.scanner.handler.postDelayed(this.scanner.startTask, 1800000L);
		}
	}
}
