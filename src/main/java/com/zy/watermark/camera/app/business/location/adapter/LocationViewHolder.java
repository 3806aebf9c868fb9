/*
 * Renders one location row. It takes the text from the item's value or from its display name,
 * depending on the selected flag. The row is highlighted with a visible check icon when that text
 * equals the static StyleConfig.format. Taps on the row layout are forwarded to the adapter's
 * listener with the position bound at that time.
 */
package com.zy.watermark.camera.app.business.location.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.business.location.model.LocationItem;

public class LocationViewHolder extends RecyclerView.ViewHolder {

    final LocationAdapter adapter;
    private TextView nameText;
    private ImageView checkIcon;
    private LinearLayout layout;

    public LocationViewHolder(LocationAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        layout = (LinearLayout) itemView.findViewById(R.id.location_adapter_ll);
        nameText = (TextView) itemView.findViewById(R.id.location_adapter_tv);
        checkIcon = (ImageView) itemView.findViewById(R.id.location_adapter_check);
    }


    /**
     * Example: with StyleConfig.format "Home", a value row "Home" gets the select colour and a
     * visible icon, while every other row gets the unselect colour and a hidden icon. When format
     * is "" only a row with empty text would match.
     */
    public void bind(LocationItem item, final int position) {
        String name;
        if (item.isSelected()) {
            name = item.getValue();
            nameText.setText(name);
        }else {
            name = item.getDisplayName();
            nameText.setText(name);
        }

        if (TextUtils.equals(StyleConfig.format, name)) {
            nameText.setTextColor(adapter.context.getResources().getColor(R.color.location_select));
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            nameText.setTextColor(adapter.context.getResources().getColor(R.color.location_unselect));
            checkIcon.setVisibility(View.GONE);
        }



        // A fresh listener is set on every bind, capturing this position; notifyDataSetChanged
        // rebinds all rows, so positions stay in step after the list is rebuilt.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.listener.onItemClick(position);
            }
        });
    }

}
