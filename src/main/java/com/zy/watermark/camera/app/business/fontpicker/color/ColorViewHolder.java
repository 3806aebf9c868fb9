/*
 * Binds one color string to a ColorView and turns a click on it into a selection change on the
 * owning adapter.
 */
package com.zy.watermark.camera.app.business.fontpicker.color;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.view.ColorView;

public class ColorViewHolder extends RecyclerView.ViewHolder {
    final ColorAdapter adapter;
    private ColorView colorView;

    public ColorViewHolder(final ColorAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        colorView = (ColorView) itemView.findViewById(R.id.color_view);
    }

    public void bind(final String color, int index) {
        // The cast needs color_view's parent in the item layout to be a RelativeLayout. The margin
        // is set again on every bind because holders are recycled between rows.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorView.getLayoutParams();
        params.topMargin = adapter.topMargin;
        colorView.setLayoutParams(params);
        if (adapter.selectedColor.equals(color)) {
            colorView.setColor(color, true);
        } else {
            colorView.setColor(color, false);
        }
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the choice before notifying, then rebinds every row so the previously
                // selected swatch loses its flag. The adapter's listener must be non-null.
                adapter.selectedColor = color;
                adapter.listener.onColorSelected(color);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
