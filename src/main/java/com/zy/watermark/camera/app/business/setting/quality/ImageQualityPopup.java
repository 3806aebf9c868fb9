/*
 * Shows a full-screen popup listing three image quality levels, with the stored one highlighted.
 * Choosing a level saves it to Prefs under image_quality and tells the caller through
 * QualityChangeListener. Tapping the background closes the popup without a change.
 */
package com.zy.watermark.camera.app.business.setting.quality;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.t.base.util.Prefs;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.application.MainApplication;

public class ImageQualityPopup {

    public static void show(View view, final QualityChangeListener listener) {
        // Views are inflated and prefs read with the application context, so the popup's layout
        // does not depend on the anchor's activity.
        final Context context = MainApplication.getInstance().getApplicationContext();
        View v = LayoutInflater.from(context).inflate(R.layout.image_quality_pop_layout, null);
        // MATCH_PARENT in both directions makes the root cover the whole screen, so a tap anywhere
        // outside the option rows lands on the root and dismisses.
        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input such as back, and outside-touchable lets touches
        // beyond it dismiss it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        // Showing before the lookups is fine because the views already exist in the inflated tree;
        // only their content is set afterwards.
        window.showAtLocation(view, Gravity.CENTER, 0, 0);

        RelativeLayout re = (RelativeLayout) v.findViewById(R.id.image_quality_pop_re);
        LinearLayout state1Ll = (LinearLayout) v.findViewById(R.id.image_quality_pop_state1_ll);
        LinearLayout state2Ll = (LinearLayout) v.findViewById(R.id.image_quality_pop_state2_ll);
        LinearLayout state3Ll = (LinearLayout) v.findViewById(R.id.image_quality_pop_state3_ll);

        TextView state1Text = (TextView) v.findViewById(R.id.image_quality_pop_state1);
        TextView state2Text = (TextView) v.findViewById(R.id.image_quality_pop_state2);
        TextView state3Text = (TextView) v.findViewById(R.id.image_quality_pop_state3);

        ImageView check1 = (ImageView) v.findViewById(R.id.image_quality_pop_check1);
        ImageView check2 = (ImageView) v.findViewById(R.id.image_quality_pop_check2);
        ImageView check3 = (ImageView) v.findViewById(R.id.image_quality_pop_check3);

        // The same default of 1 as SettingActivity, so the middle row is marked when nothing is
        // stored; other values highlight no row.
        int imageQuality = Prefs.getInt(context, "image_quality", 1);
        switch (imageQuality) {
            case 0:
                state1Text.setTextColor(context.getResources().getColor(R.color.image_quality_select));
                state1Text.setTypeface(Typeface.DEFAULT_BOLD);
                check1.setVisibility(View.VISIBLE);
                break;
            case 1:
                state2Text.setTextColor(context.getResources().getColor(R.color.image_quality_select));
                state2Text.setTypeface(Typeface.DEFAULT_BOLD);
                check2.setVisibility(View.VISIBLE);
                break;
            case 2:
                state3Text.setTextColor(context.getResources().getColor(R.color.image_quality_select));
                state3Text.setTypeface(Typeface.DEFAULT_BOLD);
                check3.setVisibility(View.VISIBLE);
                break;
        }

        // Each option writes the pref before notifying the listener, so anything the listener
        // reads from Prefs already sees the new level. It then dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_quality_pop_re:
                        window.dismiss();
                        break;
                    case R.id.image_quality_pop_state1_ll:
                        Prefs.putInt(context, "image_quality", 0);
                        listener.onQualityChanged(0);
                        window.dismiss();
                        break;
                    case R.id.image_quality_pop_state2_ll:
                        Prefs.putInt(context, "image_quality", 1);
                        listener.onQualityChanged(1);
                        window.dismiss();
                        break;
                    case R.id.image_quality_pop_state3_ll:
                        Prefs.putInt(context, "image_quality", 2);
                        listener.onQualityChanged(2);
                        window.dismiss();
                        break;
                }
            }
        };

        state1Ll.setOnClickListener(clickListener);
        state2Ll.setOnClickListener(clickListener);
        state3Ll.setOnClickListener(clickListener);
        // The option rows keep their own click handling, so the root's dismiss-only branch runs
        // just for taps outside them.
        re.setOnClickListener(clickListener);
    }
}
