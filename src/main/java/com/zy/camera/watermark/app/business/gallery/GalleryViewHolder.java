/*
 * Binds one grid cell from a MediaItem, reading select mode, context, listener and thumbSize from
 * the adapter it belongs to. bind draws the whole cell and wires its two taps: preview on the
 * picture and select on the check mark. updateCheck redraws only the check mark, for payload
 * updates.
 */
package com.zy.camera.watermark.app.business.gallery;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.watermark.camera.aa.R;

import java.io.File;
import java.util.Locale;

public class GalleryViewHolder extends RecyclerView.ViewHolder{
    private ImageView thumbView,checkView;
    private TextView timeView;
    /**
     * The owning adapter. Its shared state is read on every bind, so a mode change takes effect at
     * the next rebind.
     */
    final GalleryAdapter adapter;
    public GalleryViewHolder(GalleryAdapter adapter, View view) {
        super(view);
        this.adapter =adapter;
        thumbView= (ImageView) view.findViewById(R.id.gallery_adapter_img);
        timeView= (TextView) view.findViewById(R.id.gallery_adapter_time);
        checkView= (ImageView) view.findViewById(R.id.gallery_adapter_select);
    }

    public void bind(MediaItem item, final int position){
        if (!item.isVideo()){
            timeView.setVisibility (View.VISIBLE);
            // The int is milliseconds, shown as whole minutes and seconds, e.g. 75000 gives 01:15.
            String time = String.format(Locale.US, "%02d:%02d", item.getDuration() / 60000, item.getDuration() / 1000 % 60);
            timeView.setText(time);
            thumbView.setImageBitmap(item.getThumbnail());
        }else{
            // Picasso crops the file to a thumbSize square and never scales up. For example, a
            // 200px image stays 200px when thumbSize is 263.
            Picasso.with(adapter.context).load(new File(item.getPath())).resize(adapter.thumbSize, adapter.thumbSize).centerCrop().onlyScaleDown().placeholder(R.mipmap.img_dafault).config(Bitmap.Config.RGB_565).noFade().into(thumbView);
            timeView.setVisibility(View.GONE);
        }
        if (adapter.selectMode){
            checkView.setVisibility(View.VISIBLE);
            if (item.isSelected()){
                checkView.setImageResource(R.mipmap.gallery_select);
            }else {
                checkView.setImageResource(R.mipmap.gallery_unselect);
            }
        }else {
            checkView.setVisibility(View.GONE);
        }
        // Both listeners capture position at bind time. After items are removed, cells must be
        // rebound, as notifyDataSetChanged in onDeleted does, for taps to reach the right index.
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.listener.onPreview(position);
            }
        });
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.listener.onToggleSelect(position);
            }
        });
    }

    /**
     * Uses the same check-mark rules as bind, but leaves the picture, the time label and the
     * listeners untouched.
     */
    public void updateCheck(MediaItem item){
        if (adapter.selectMode){
            checkView.setVisibility(View.VISIBLE);
            if (item.isSelected()){
                checkView.setImageResource(R.mipmap.gallery_select);
            }else {
                checkView.setImageResource(R.mipmap.gallery_unselect);
            }
        }else {
            checkView.setVisibility(View.GONE);
        }
    }
}
