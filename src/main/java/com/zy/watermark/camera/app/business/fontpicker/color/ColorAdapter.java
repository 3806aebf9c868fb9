/*
 * Shows an array of color strings as swatches in a RecyclerView and tracks one selected color. The
 * adapter inflates one item layout per row and hands each string to a ColorViewHolder. The holder
 * reads the adapter's topMargin, selectedColor and listener fields directly, so those
 * package-private fields are the state the two classes share.
 */
package com.zy.watermark.camera.app.business.fontpicker.color;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.watermark.camera.aa.R;

public class ColorAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] colors;
    int topMargin;
    /**
     * ColorViewHolder.bind compares this by exact, case-sensitive string equality, and the holder
     * overwrites it on each click, so only the last clicked color stays marked.
     */
    String selectedColor = "";
    ColorSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createColorViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        bindColorViewHolder(colorViewHolder, position);
    }

    public ColorAdapter(Context context, String[] colors, int topMargin, ColorSelectListener colorSelectListener) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.colors = colors;
        this.topMargin = topMargin;
        this.listener = colorSelectListener;
    }

    public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = inflater.inflate(R.layout.color_adapter_layout, parent, false);
        return new ColorViewHolder(this, inflatedView);
    }

    public void bindColorViewHolder(ColorViewHolder holder, int position) {
        holder.bind(colors[position], position);
    }

    @Override
    public int getItemCount() {
        int count = colors.length;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
