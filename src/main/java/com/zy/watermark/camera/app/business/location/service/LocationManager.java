package com.zy.watermark.camera.app.business.location.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.zy.watermark.camera.app.application.MainApplication;
import com.zy.watermark.camera.app.business.location.model.LocationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's place once: LocationFetcher polls the last location, and the addresses near
 * it become the location lines offered for the watermark.
 */
public class LocationManager {

    static final int MAX_ADDRESSES = 5;

    private static LocationManager instance;

    Context context;
    final Geocoder geocoder;
    int attemptCount;
    private boolean started;
    private final List<LocationItem> locations = new ArrayList<>();
    private LocationCallback callback;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private LocationManager() {
        context = MainApplication.getInstance().getApplicationContext();
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * Starts the fetch, once per process, once the location permission is granted (without it the
     * fetch would only fail).
     */
    public synchronized void start() {
        if (started || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        started = true;
        attemptCount = 0;
        new Thread(new LocationFetcher(this)).start();
    }

    /**
     * Turns a position into address lines and hands them to the callback on the main thread.
     */
    void onLocationFound(double latitude, double longitude) {
        final List<LocationItem> found = new ArrayList<>();
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, MAX_ADDRESSES);
            if (addresses != null) {
                for (Address address : addresses) {
                    found.add(new LocationItem(address.getAdminArea(), address.getLocality(),
                            address.getThoroughfare(), address.getFeatureName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                locations.clear();
                locations.addAll(found);
                if (callback != null) {
                    callback.onLocationsLoaded(new ArrayList<>(locations));
                }
            }
        });
    }

    public List<LocationItem> getLocations() {
        return new ArrayList<>(locations);
    }

    /**
     * Whether a found address shows as displayName.
     */
    public boolean contains(String displayName) {
        for (LocationItem item : locations) {
            if (item.getDisplayName().equals(displayName)) {
                return true;
            }
        }
        return false;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
