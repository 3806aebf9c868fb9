/*
 * Meant to run off the main thread, since it sleeps between polls. Each pass asks the fused
 * location provider for its last location, waits a second, then reads the task's result. Found
 * coordinates are handed to manager.onLocationFound and the loop ends. The attempt counter lives
 * on the shared manager rather than in this object.
 */
package com.zy.watermark.camera.app.business.location.service;

import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

// Polls the last known location once a second, giving up after 50 attempts
class LocationFetcher implements Runnable {

    final LocationManager manager;

    LocationFetcher(LocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean isRunning = true;
        while(isRunning) {
            try {
                Task<Location> taskLocation = LocationServices.getFusedLocationProviderClient(manager.context).getLastLocation();
                // The count is kept on the manager and is never reset inside run.
                manager.attemptCount += 1;
                // The pause gives the task time to finish; Task.getResult throws if it has not
                // completed, and that exception ends the loop below.
                Thread.sleep(1000);
                if (taskLocation != null && taskLocation.getResult() != null) {
                    manager.onLocationFound(taskLocation.getResult().getLatitude(), taskLocation.getResult().getLongitude());
                    isRunning = false;
                }
                // This is an equality test, so polling stops right after the fiftieth request if
                // nothing was found.
                if (manager.attemptCount == 50) {
                    isRunning = false;
                }
            } catch (Exception e) {
                // 发生异常，终止循环
                e.printStackTrace();
                // Any failure stops polling without calling onLocationFound.
                break;
            }
        }
    }
}
