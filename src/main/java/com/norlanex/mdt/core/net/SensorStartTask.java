/*
 * Opens a listening window: under the scanner's lock it registers the sensor filters, schedules
 * rescanTask 500 ms later and marks the scanner started.
 */
package com.norlanex.mdt.core.net;

final class SensorStartTask implements Runnable {
	private SensorScanner scanner;
	
	SensorStartTask(SensorScanner scanner) {
		this.scanner = scanner;
	}
	
	@Override
	public final void run() {
		synchronized (this.scanner.lock) {
			this.scanner.startListening();
			this.scanner.handler.postDelayed(this.scanner.rescanTask, 500L);
			this.scanner.started = true;
		}
	}
}
