package com.pelderix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.ad.AdtAdMarketView;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.bannerad.IBannerEvent;
import com.norlanex.mdt.sdk.util.DeviceStatus;

public class AdtBannerView extends ClickPackageCleaner implements View.OnClickListener, IBannerEvent {

    private ViewGroup container;

    private String slotId;
    private int markStyle;

    private ImageView bannerImage;
    BannerAdListener listener;
    Campaign adInfo;

    public AdtBannerView(ViewGroup container,
                         AdPlacement placement,
                         BannerAdListener listener) {
        this.container = container;
        this.listener = listener;
        this.slotId = placement.getPlacementId();
        this.markStyle = placement.getMarkStyle();
    }

    private void addMarkView(Context context) {
        // Only placements with mark style 1 show the ad mark in the top-right corner, which only a
        // RelativeLayout container can place
        if (markStyle != 1 || !(container instanceof RelativeLayout)) {
            return;
        }
        try {
            AdtAdMarketView adtAdMarketView = new AdtAdMarketView(context);
            // The view is added before reading its layout params so that the container has created
            // them.
            container.addView(adtAdMarketView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adtAdMarketView.getLayoutParams();
            // 11 and 10 are the RelativeLayout rules for aligning to the parent's right and top
            // edges.
            layoutParams.addRule(11);
            layoutParams.addRule(10);
            layoutParams.width = -2;
            layoutParams.height = -2;
            adtAdMarketView.bringToFront();
        } catch (Throwable t) {
            Logger.logError("adt mark error", t);
        }
    }

    private void loadImage(final Context context, final int width, final int height) {
        Logger.debug("get banner Img");
        if (this.adInfo == null) {
            if (this.listener != null) {
                this.listener.onADFail("2010");
            }
            return;
        }
        Campaign campaign = this.adInfo;
        String imageUrl = campaign.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            if (this.listener != null) {
                this.listener.onADFail("2010");
            }
            return;
        }
        CacheLoader.getInstance().load(context, imageUrl, new CacheLoadCallback() {

            @Override
            public void onLoaded(final byte[] data) {
                // The image is shown on the UI thread because it changes views. The failure path
                // below calls the listener on whatever thread the loader uses.
                AdtAds.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            showImage(context, width, height, BitmapUtil.toBitmap(data));
                        } else if (listener != null) {
                            listener.onADFail("2010");
                        }
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                if (listener != null) {
                    listener.onADFail("2010");
                }
            }
        });
    }

    final void showImage(final Context context, int width, int height, final Bitmap bitmap) {
        Logger.debug("show img");
        if (this.container == null) {
            if (this.listener != null) {
                this.listener.onADFail("2011");
            }
            return;
        }
        if (this.container.getLayoutParams() == null) {
            // Without layout params, the container fills the parent's width and wraps its height.
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
        // The ImageView is created and sized only once. Later calls just replace the bitmap.
        if (this.bannerImage == null) {
            this.bannerImage = new ImageView(context);
            this.container.addView(this.bannerImage);
            ViewGroup.LayoutParams layoutParams = this.bannerImage.getLayoutParams();
            layoutParams.width = -1;
            int viewWidth = this.container.getWidth();
            // The container may not be measured yet; fall back to the screen width
            if (viewWidth == 0) {
                viewWidth = DeviceStatus.getDisplayMetrics(context).widthPixels;
            }
            ViewGroup.LayoutParams layoutParams2 = this.bannerImage.getLayoutParams();
            // Height keeps the ad's aspect ratio at the shown width: a 1080 px wide container with
            // a 640x100 ad gives 1080 * 100 / 640 = 168 px, since integer division truncates
            // 168.75. width must be nonzero.
            layoutParams2.height = (viewWidth * height) / width;
            this.bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.bannerImage.setOnClickListener(this);
            // The mark is added with the ImageView, once.
            addMarkView(context);
        }
        this.bannerImage.setImageBitmap(bitmap);
        // The impression is recorded before the listener hears that the ad is ready.
        ImpressionTracker.getInstance().show(context, this.adInfo, this.slotId);
        Logger.debug("img load success");
        if (this.listener != null) {
            this.listener.onADReady();
        }
        AdConfig adConfig = new AdConfig();
        adConfig.setPlacementId(this.slotId);
        adConfig.setWidth(width);
        adConfig.setHeight(height);
        PlacementLoader.getInstance().notifyLoad(this.container.getContext(), adConfig, "0", "4");
    }

    @Override
    public void onClick(View view) {
        // The click listener is attached only in showImage, so this runs after a campaign was
        // loaded.
        ClickPackageCleaner.onAdClicked(view.getContext(), this.slotId, this.adInfo.getId(), this.adInfo.getClickUrl(), this.adInfo.getPackageName(), this.adInfo.getDeepLinkUrl(), this.adInfo.getOpenType());
        if (this.listener != null) {
            this.listener.onADClick();
        }
    }

    @Override
    public void loadAndShow(final Context context, int width, int height) {
        final AdConfig adConfig = new AdConfig();
        adConfig.setPlacementId(this.slotId);
        // The request asks for the size the caller passed, which then sizes the image and the
        // report.
        adConfig.setWidth(width);
        adConfig.setHeight(height);
        PlacementLoader.getInstance().loadCampaign(context, adConfig, new LoadListener() {

            @Override
            public void onLoadFailed(String message) {
                if (listener != null) {
                    listener.onADFail("2001");
                }
                Logger.debug("ADT failed :" + message);
            }

            @Override
            public void onLoaded(Campaign campaign) {
                // adInfo must be set before loadImage, which reads it.
                AdtBannerView.this.adInfo = campaign;
                AdtBannerView.this.loadImage(context, adConfig.getWidth(), adConfig.getHeight());
            }
        });
    }

    @Override
    public void destroy() {
    }
}
