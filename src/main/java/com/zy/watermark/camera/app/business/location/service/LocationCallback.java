/*
 * Receives a freshly loaded location list. LocationActivity registers itself through
 * LocationManager.setCallback and rebuilds its rows here.
 */
package com.zy.watermark.camera.app.business.location.service;

import com.zy.watermark.camera.app.business.location.model.LocationItem;

import java.util.List;

public interface LocationCallback {
    void onLocationsLoaded(List<LocationItem> locations);
}
