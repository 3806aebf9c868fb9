/*
 * Full-screen pager over the media list, inflating one page per item. Items whose isVideo() is
 * false show their stored thumbnail bitmap and a start button that passes the item's path to
 * AppState.playVideo. The rest are decoded from their file by Picasso. Each page view is its own
 * key object: it is added in instantiateItem and removed in destroyItem.
 */
package com.zy.camera.watermark.app.business.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.util.AppState;

import java.io.File;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
    private List<MediaItem> items;
    private LayoutInflater inflater;
    Context context;

    public GalleryPagerAdapter(Context context, List<MediaItem> items) {
        this.items = items;
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.gallery_pager_layout, container, false);
        ImageView imageView= (ImageView) view.findViewById(R.id.pager_adapter_img);
        ImageView startButton= (ImageView) view.findViewById(R.id.pager_adapter_start);
        // Final so the start button's click handler plays this page's item.
        final MediaItem item = items.get(position);
        if (!item.isVideo()){
            imageView.setImageBitmap(item.getThumbnail());
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.playVideo(context,item.getPath());
                }
            });
        }else {
            startButton.setVisibility(View.GONE);
            // RGB_565 uses two bytes per pixel instead of four and has no alpha. The placeholder
            // shows until the file has loaded.
            Picasso.with(context).load(new File(item.getPath())).placeholder(R.mipmap.img_disable_big).config(Bitmap.Config.RGB_565).into(imageView);
        }
        container.addView(view);
        return view;
    }

    // rebuild every page when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
