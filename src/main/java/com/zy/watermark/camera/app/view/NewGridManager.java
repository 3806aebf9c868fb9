/*
 * Only passes the context and span count on, so items are laid out in spanCount columns in the
 * superclass's default vertical orientation.
 */
package com.zy.watermark.camera.app.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid of spanCount columns.
 */
public class NewGridManager extends GridLayoutManager {

    public NewGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
