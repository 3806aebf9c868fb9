/*
 * Cancels the periodic scan. If the scanner was started, it removes pending start and rescan
 * posts, unregisters the filters while saving their readings, and clears started. Otherwise it
 * does nothing.
 */
package com.norlanex.mdt.core.net;

public final class SensorStopTask implements Runnable {
	private SensorScanner scanner;
	
	SensorStopTask(SensorScanner scanner) {
		this.scanner = scanner;
	}
	
	@Override
	public final void run() {
		synchronized (this.scanner.lock) {
			if (this.scanner.started) {
				this.scanner.handler.removeCallbacks(this.scanner.startTask);
				this.scanner.handler.removeCallbacks(this.scanner.rescanTask);
				this.scanner.stopListening();
				this.scanner.started = false;
			}
		}
	}
}
