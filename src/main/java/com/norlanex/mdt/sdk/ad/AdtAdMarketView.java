package com.norlanex.mdt.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.watermark.camera.aa.R;

/**
 * The small "AD" mark shown on an adt ad.
 */
public class AdtAdMarketView extends TextView {

    public AdtAdMarketView(Context context) {
        super(context);
        setText(R.string.adt_ad_mark);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x80000000);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setPadding(pad * 2, pad, pad * 2, pad);
    }
}
