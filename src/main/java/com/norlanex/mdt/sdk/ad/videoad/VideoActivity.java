package com.norlanex.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.pelderix.ads.AdRegistry;
import com.pelderix.ads.AdScreenEvents;
import com.pelderix.ads.VideoAdLoader;
import com.watermark.camera.aa.R;

import java.io.File;

/**
 * The screen of an adt video ad: it plays "videoFilePath", then shows the campaign's main image
 * ("mainUrl", from the download cache); the close button comes after "video_skip" seconds or at
 * the end. Start, click and end go to the tracking host with "imp_url"; the close asks the server
 * for the reward ("sc") and tells the ad that started the screen. The danmaku runs over the video
 * when "showDanmaku" is set.
 */
public class VideoActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    private String placementId;
    private String impUrl;
    private boolean watched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adt_video);
        Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        impUrl = intent.getStringExtra("imp_url");
        ImageView image = findViewById(R.id.adt_image);
        File main = FileUtil.getCacheFile(this, intent.getStringExtra("mainUrl"));
        if (main != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(main.getPath()));
        }
        image.setOnClickListener(this);
        final View close = findViewById(R.id.adt_close);
        close.setOnClickListener(this);
        close.postDelayed(new Runnable() {
            @Override
            public void run() {
                close.setVisibility(View.VISIBLE);
            }
        }, intent.getIntExtra("video_skip", 0) * 1000L);
        VideoView video = findViewById(R.id.adt_video);
        video.setOnClickListener(this);
        video.setOnCompletionListener(this);
        video.setVideoPath(intent.getStringExtra("videoFilePath"));
        video.start();
        if (intent.getBooleanExtra("showDanmaku", false)) {
            Danmaku.show(this, placementId, "0", intent.getStringExtra("sc"));
        }
        VideoAdLoader.getInstance().sendVideoEvent(this, "start", impUrl);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        watched = true;
        VideoAdLoader.getInstance().sendVideoEvent(this, "complete", impUrl);
        findViewById(R.id.adt_image).setVisibility(View.VISIBLE);
        findViewById(R.id.adt_close).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adt_close) {
            onBackPressed();
            return;
        }
        VideoAdLoader.getInstance().sendVideoEvent(this, "click", impUrl);
        AdScreenEvents ad = AdRegistry.getScreenAd(placementId);
        if (ad != null) {
            ad.onClicked(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("showDanmaku", false)) {
            Danmaku.hide();
        }
        final AdScreenEvents ad = AdRegistry.getScreenAd(placementId);
        final Context context = getApplicationContext();
        VideoAdLoader.getInstance().requestVideoAd(context, placementId, getIntent().getStringExtra("sc"), new VideoAdListener() {
            @Override
            public void onAdFinish(String id, boolean rewarded) {
                if (ad != null) {
                    ad.onClosed(context, rewarded);
                }
            }

            @Override
            public void onADFail(String error) {
                if (ad != null) {
                    ad.onClosed(context, false);
                }
            }
        }, watched);
        finish();
    }
}
