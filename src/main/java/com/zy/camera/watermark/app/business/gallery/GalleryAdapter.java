/*
 * Grid adapter over the media list. It creates a GalleryViewHolder for each cell and lets it bind
 * itself, while the adapter keeps the state every holder reads: select mode, the tap listener, the
 * context and the thumbnail size. A full bind runs when the payload list is empty; otherwise only
 * the check mark is refreshed.
 */
package com.zy.camera.watermark.app.business.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.t.base.util.DisplayUtils;
import com.watermark.camera.aa.R;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<MediaItem> items;
    GalleryItemListener listener;
    Context context;
    /**
     * Read by every holder as it binds, to show or hide check marks. toggleSelectMode rebinds all
     * cells so the change shows at once.
     */
    boolean selectMode=false;
    /**
     * Edge of the square thumbnail in pixels, used by Picasso. For example, a 1080px-wide screen
     * at 3px per dp gives (1080 - 27) / 4 = 263 after truncation.
     */
    int thumbSize;
    public GalleryAdapter(Context context, List<MediaItem> items, GalleryItemListener listener) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.items=items;
        this.listener=listener;
        // four columns separated by 3dp gaps
        thumbSize=(int) ((DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(context,3)*3)*1.0f/4);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gallery_adapter_layout, parent, false);
        GalleryViewHolder holder=new GalleryViewHolder(this,view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GalleryViewHolder){
            GalleryViewHolder galleryViewHolder= (GalleryViewHolder) holder;
            galleryViewHolder.bind(items.get(position),position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a plain notify, so everything is redrawn; any payload
        // redraws only the check mark.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            if (holder instanceof GalleryViewHolder){
                GalleryViewHolder galleryViewHolder= (GalleryViewHolder) holder;
                galleryViewHolder.updateCheck(items.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean toggleSelectMode(){
        // Flips the mode, rebinds every cell and returns the new state.
        selectMode=!selectMode;
        notifyDataSetChanged();
        return selectMode;
    }

    public boolean isSelectMode(){
        return selectMode;
    }

    /**
     * Redraws one cell; a payload redraws only its check mark.
     */
    public void updateItem(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
