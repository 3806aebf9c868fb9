/*
 * Shows a bottom-anchored share sheet that spans the screen width and has a cancel button and a
 * Facebook button. The constructor inflates the layout and wires both buttons once. The Facebook
 * button closes the sheet, logs a touch_share analytics event and starts FaceBookActivity from the
 * context given to the constructor.
 */
package com.zy.watermark.camera.app.business.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.t.base.util.DisplayUtils;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.util.Analytics;

public class ShareOptionsDialog extends Dialog {

    private TextView cancelButton;
    private TextView facebookButton;

    /**
     * Stored in setupViews and used later to start FaceBookActivity.
     */
    public Context context;

    public ShareOptionsDialog(Context context) {
        super(context, R.style.dialog_share);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;

        setContentView(R.layout.dialog_share);
        // set the dialog size
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Widens the window to the full screen width; the height stays as the style and layout
        // define it.
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);
        // set the animation
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomWindowAnim);

        cancelButton = (TextView) findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        facebookButton = (TextView) findViewById(R.id.share_fb);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the share activity starts.
                dismiss();
                Analytics.logEvent("touch_share");
                Intent intent = new Intent(ShareOptionsDialog.this.context, FaceBookActivity.class);
                ShareOptionsDialog.this.context.startActivity(intent);
            }
        });

    }

    @Override
    public void show() {
        // Exceptions from showing are printed and swallowed, so the sheet does not appear instead
        // of crashing the caller.
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
