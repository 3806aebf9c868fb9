/*
 * RecyclerView adapter over a LocationItem list that it shares with its owner rather than copying.
 * Each row inflates location_adapter_layout into a LocationViewHolder. That holder reads this
 * adapter's package-visible context and listener fields for colours and tap forwarding. The owner
 * changes the list and then calls notifyDataSetChanged.
 */
package com.zy.watermark.camera.app.business.location.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.location.model.LocationItem;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so LocationViewHolder can fetch colour resources through it.
     */
    Context context;
    private List<LocationItem> locations;
    /**
     * Package-visible so each holder can forward row taps to the activity.
     */
    ItemClickListener listener;

    public LocationAdapter(Context context, List<LocationItem> locations, ItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.locations = locations;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.location_adapter_layout, parent, false);
        return new LocationViewHolder(this, view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates LocationViewHolder, so this check just guards the cast.
        if (holder instanceof LocationViewHolder) {
            ((LocationViewHolder) holder).bind(locations.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }


}
