/*
 * Shows a six-column grid of fixed hex colors; picking one parses it, stores it in
 * StyleConfig.textColor and pushes it to the ColorBoxView passed in. The adapter is only built
 * after the first layout pass, because its row spacing is derived from this view's measured
 * height.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.fontpicker.color.ColorAdapter;
import com.zy.watermark.camera.app.business.fontpicker.color.ColorSelectListener;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.t.base.util.DisplayUtils;
import com.zy.watermark.camera.app.view.ColorBoxView;
import com.zy.watermark.camera.app.view.NewGridManager;

public class ColorPickerView extends FrameLayout {
    /**
     * Eighteen colors in six columns give three rows, which is the 3 used in the spacing formula.
     */
    String[] colorPalette = {"#FFFFFF",
            "#E9E7E7", "#969696", "#666666", "#FB53A7", "#B760E6", "#002495",
            "#0D68B0", "#5271FF", "#2EB2FF", "#4DEFFD", "#35B729", "#A1F664",
            "#FFF952", "#FFBD4A", "#FF5C5C", "#ED2939", "#CE1126"};

    ColorBoxView colorBox;

    public ColorPickerView(Context context, ColorBoxView colorBox) {
        super(context);
        this.colorBox = colorBox;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_font_color, this, true);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.color_recyclerview);
        final NewGridManager newGridManager = new NewGridManager(getContext(), 6);
        recyclerView.setLayoutManager(newGridManager);


        // the adapter needs the laid-out height to size its rows
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the adapter get built once, not on every later
                // layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Spreads the height left after three item rows over three gaps; e.g. height 600
                // with item size 139 gives (600 - 417) / 3 = 61.
                int verticalSpace = (int) ((1.0f * (getHeight() - 3 * getItemSize())) / 3);
                ColorAdapter colorAdapter = new ColorAdapter(getContext(), colorPalette, verticalSpace, new ColorSelectListener() {
                    @Override
                    public void onColorSelected(String color) {
                        int colorValue = StyleConfig.textColor = Color.parseColor(color);
                        colorBox.setColor(colorValue);
                    }
                });

                recyclerView.setAdapter(colorAdapter);
            }
        });
    }

    final int getItemSize() {
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        // Example: screen width 1080 gives 2 + 137 = 139, each part truncated to int on its own.
        return (int) (screenWidth / 540f) + (int) (screenWidth / 7.826f);
    }

}
