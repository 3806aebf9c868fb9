/*
 * Callback through which list rows report a tap by adapter position; LocationActivity implements
 * it.
 */
package com.zy.watermark.camera.app.business.location.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
