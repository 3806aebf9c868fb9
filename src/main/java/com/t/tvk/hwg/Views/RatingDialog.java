/*
 * Shows a full-width five-star rating dialog whose fifth star pulses until the dialog closes.
 * onCreate inflates the layout, looks up every view by resource name through ResUtil, then wires
 * the click listeners, a one-shot layout pass that positions outImage, and the star animation.
 * Tapping a star records a preference flag, fills that star and the ones before it, and closes the
 * dialog about 300 ms later through a background thread and dismissHandler.
 */
package com.t.tvk.hwg.Views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.t.tvk.hwg.promo.Logger;
import com.t.base.util.Prefs;
import com.t.tvk.hwg.promo.ResUtil;
import com.t.base.util.DisplayUtils;

public class RatingDialog extends Dialog implements View.OnClickListener {
    /**
     * Every resource id is resolved by name against this context, and the fifth-star intent is
     * started from it.
     */
    Context context;
    private ImageView closeButton;
    private TextView titleText;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;

    RelativeLayout titleLayout;
    ImageView outImage;
    private AnimatorSet animatorSet;

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates the dialog.
     */
    Handler dismissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            RatingDialog.this.dismiss();
        }
    };

    public RatingDialog(Context context) {
        // The theme is also looked up by name, so a missing "dialog_screen" style surfaces here
        // rather than at compile time.
        super(context, ResUtil.getStyleId(context, "dialog_screen"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(context, "cdts_dialog_new_star"));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is forced to the screen width after the content view is set; the height is
        // left to the theme and layout.
        lp.width = DisplayUtils.getScreenWidth(context);
        this.getWindow().setAttributes(lp);

        // initViews must run first, because bindListeners dereferences the fields it fills.
        initViews();
        bindListeners();

    }

    private void initViews() {
        outImage = (ImageView) findViewById(ResUtil.getViewId(context, "star_out_img"));
        titleLayout = (RelativeLayout) findViewById(ResUtil.getViewId(context, "star_title_re"));
        closeButton = (ImageView) findViewById(ResUtil.getViewId(context, "star_close"));
        titleText = (TextView) findViewById(ResUtil.getViewId(context, "star_good_photo"));
        firstStar = (ImageView) findViewById(ResUtil.getViewId(context, "star_star1"));
        secondStar = (ImageView) findViewById(ResUtil.getViewId(context, "star_star2"));
        thirdStar = (ImageView) findViewById(ResUtil.getViewId(context, "star_star3"));
        fourthStar = (ImageView) findViewById(ResUtil.getViewId(context, "star_star4"));
        fifthStar = (ImageView) findViewById(ResUtil.getViewId(context, "star_star5"));

    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        firstStar.setOnClickListener(this);
        secondStar.setOnClickListener(this);
        thirdStar.setOnClickListener(this);
        fourthStar.setOnClickListener(this);
        fifthStar.setOnClickListener(this);
        ViewTreeObserver vto = titleLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the margin is computed once, from the first
                // finished layout, when the title's height is known.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // place the image relative to the laid-out title height
                int height = titleLayout.getHeight() - (int) (DisplayUtils.getScreenWidth(context) / 3.83f);
                // The cast requires outImage's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) outImage
                        .getLayoutParams();
                layoutParams.topMargin = height;
                outImage.setLayoutParams(layoutParams);

            }

        });


        startStarAnimation();

    }

    @Override
    public void onClick(View v) {
        // Ids are compared with if/else against names resolved on each click, because they are
        // only known at run time and cannot be switch cases.
        int id = v.getId();
        if (id == ResUtil.getViewId(context, "star_close")) { // close button
            dismiss();
        } else if (id == ResUtil.getViewId(context, "star_star1")) { // stars
            rateStars(1);
            sendDismissDelayed();
            showThanksToast();
        } else if (id == ResUtil.getViewId(context, "star_star2")) {
            rateStars(2);
            sendDismissDelayed();
            showThanksToast();
        } else if (id == ResUtil.getViewId(context, "star_star3")) {
            rateStars(3);
            sendDismissDelayed();
            showThanksToast();
        } else if (id == ResUtil.getViewId(context, "star_star4")) {
            rateStars(4);
            sendDismissDelayed();
            showThanksToast();
        } else if (id == ResUtil.getViewId(context, "star_star5")) {
            rateStars(5);
            sendDismissDelayed();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Logger.getMarketUrl(context)));
            context.startActivity(intent);
        }

    }

    /**
     * Sets the rated flag for any value, then swaps the first rate stars to the selected drawable;
     * a value outside 1 to 5 sets only the flag, and no star is ever switched back.
     */
    private void rateStars(int rate) {
        Prefs.putBoolean(context, "cdts_rated_app_start", true);

        switch (rate) {
            case 1:
                firstStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                break;
            case 2:
                firstStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                secondStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                break;
            case 3:
                firstStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                secondStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                thirdStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                break;
            case 4:
                firstStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                secondStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                thirdStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                fourthStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                break;
            case 5:
                firstStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                secondStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                thirdStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                fourthStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                fifthStar.setImageResource(ResUtil.getDrawableId(context, "cdts_star_small_select"));
                break;

        }
    }

    private void startStarAnimation() {
        animatorSet = new AnimatorSet();
        // Eighteen keyframes are spread evenly over the 2000 ms cycle, about 118 ms apart: three
        // swells to 1.5x fill the first eight steps (about 940 ms), then the star stays at normal
        // size for the remaining 1060 ms or so.
        ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(fifthStar, "scaleX", 1.0f, 1.5f,
                1.0f, 1.0f, 1.5f, 1.0f, 1.0f, 1.5f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(fifthStar, "scaleY", 1.0f, 1.5f,
                1.0f, 1.0f, 1.5f, 1.0f, 1.0f, 1.5f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        // The repeat is set on each child animator, so both loop forever; in the code here only
        // dismiss cancels them.
        objectAnimatorx.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatory.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration is applied to both children, so one cycle lasts 2000 ms, and with()
        // starts the X and Y scaling together.
        animatorSet.setDuration(2000).play(objectAnimatorx).with(objectAnimatory);
        animatorSet.start();
    }

    private void sendDismissDelayed() {
        // Sleeps 300 ms off the main thread, which leaves the filled stars on screen for that
        // long, then asks dismissHandler to close the dialog on its own thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(300);
                    // This is null once dismiss has run, for example after a close tap during the
                    // sleep, and then no second dismiss is sent.
                    if (dismissHandler != null) {
                        dismissHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showThanksToast() {
        // A fixed English message with the short duration, shown for ratings one to four.
        Toast.makeText(context, "Thanks for your rating! We will improve it!", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The star's endless pulse ends with the dialog.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Dropping the handler makes any dismiss thread that is still sleeping skip its message.
        dismissHandler = null;
    }
}
