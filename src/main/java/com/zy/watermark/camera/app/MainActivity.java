/*
 * Runs the main camera screen, where a photo mode and a video mode share one CameraView and the
 * static captureMode chooses between them. Bottom panels edit watermark settings held in the
 * static fields of StyleConfig. Photos go from the shutter, optionally after a countdown driven by
 * uiHandler messages, through takePhoto to PhotoSaver. Videos go through recordTask on a
 * single-thread executor to showSaveResult, and both paths end in a delayed gallery reload. The
 * recording flags are shared between the UI thread and the record thread, and onPause and onResume
 * pause and resume a running recording through them. Panels and their pickers are stacked in
 * bottomContainer, and answers from the image picker, the location screen and the exit screen come
 * back through onActivityResult.
 */
package com.zy.watermark.camera.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.t.base.util.DisplayUtils;
import com.t.base.util.Prefs;
import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.TSExitActivity;
import com.t.tvk.hwg.promo.Logger;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.camera.AspectFrameLayout;
import com.zy.watermark.camera.app.business.camera.CameraPermissionHelper;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.camera.watermark.PhotoSaver;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.camera.watermark.SaveCallback;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.ColorPickerView;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.DateFormatView;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.FontSizePicker;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.FontStylePicker;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.PositionPicker;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.TextOverlayView;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.camera.watermark.app.business.gallery.GalleryActivity;
import com.zy.camera.watermark.app.business.gallery.GalleryListener;
import com.zy.camera.watermark.app.business.gallery.GalleryManager;
import com.zy.camera.watermark.app.business.gallery.MediaItem;
import com.zy.watermark.camera.app.business.location.LocationActivity;
import com.zy.watermark.camera.app.business.location.service.LocationManager;
import com.zy.watermark.camera.app.business.setting.SettingActivity;
import com.zy.watermark.camera.app.business.video.CameraActionListener;
import com.zy.watermark.camera.app.business.video.CameraController;
import com.zy.watermark.camera.app.business.video.CameraView;
import com.zy.watermark.camera.app.business.video.MediaFileHelper;
import com.zy.watermark.camera.app.business.video.view.FocusImageView;
import com.zy.watermark.camera.app.util.Analytics;
import com.zy.watermark.camera.app.util.AppState;
import com.zy.watermark.camera.app.util.BitmapUtils;
import com.zy.watermark.camera.app.util.FileUriHelper;
import com.zy.watermark.camera.app.util.TimestampFormatter;
import com.zy.watermark.camera.app.view.ColorBoxView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnClickListener, OnTouchListener, GalleryListener, CameraActionListener {

    TextView videoLabel;
    /**
     * 0 is photo mode and 1 is video mode. It is public and static, so it outlives this activity
     * until the exit flow sets it back to 0.
     */
    public static int captureMode;
    /**
     * A single thread, so recordTask runs one at a time; a second submit would queue behind the
     * first rather than run alongside it.
     */
    ExecutorService recordExecutor;
    /**
     * The most recently inflated settings panel; earlier panels stay in bottomContainer until the
     * back button pops them.
     */
    View currentOptionView;
    View blackOverlay;
    String lastSavedPath;
    ImageView cameraToggle;
    ImageView albumButton;
    private FrameLayout topBar;
    FrameLayout bottomContainer;
    FocusImageView focusView;
    CameraView cameraView;
    ImageButton shutterButton;
    private FrameLayout titleBar;
    TextView titleText;
    private LinearLayout optionLayout;
    /**
     * 0 is 3:4, 1 is 1:1 and 2 is 9:16 in applyAspectRatio. The rate button only toggles between 0
     * and 2.
     */
    public static int ratioMode = 0;
    private ImageView flashButton;
    private ImageView delayButton;
    private ImageView rateButton;
    private ImageView optionButton;
    TextView delayNumText;
    /**
     * Cycles 0, 3, 6, 9 through the delay button; 0 means the shutter captures at once.
     */
    int delaySeconds;
    /**
     * Seconds left in a running photo countdown, shown in delayNumText and counted down by message
     * 10002.
     */
    int countdown;
    private TextView gpsText;
    LinearLayout bottomOptions;


    ImageView videoPauseButton;
    FrameLayout videoTimeBar;
    TextView videoTimeText;

    /**
     * These flags are written on the UI thread and read by the record loop on the executor thread;
     * volatile makes each write visible to the other thread. paused stops the duration count, and
     * resumeAfterPause marks a pause made by onPause rather than by the user.
     */
    volatile boolean paused = false;
    volatile boolean recording = false;
    /**
     * Step of the record loop in milliseconds. recordedDuration grows by this much per unpaused
     * step, so the 2000 ms minimum needs 40 such steps.
     */
    long pollInterval = 50;
    volatile long recordedDuration = 0;
    volatile boolean resumeAfterPause = false;


    private CameraController cameraController;
    private OrientationEventListener orientationListener;
    Context context;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. Message 0 carries a ready time string in obj, and message 10002 is one tick of the
     * photo countdown.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Time messages that arrive after recording stops are dropped, so they cannot
                // overwrite the 00:00 written when the UI is reset.
                if (recording) {
                    String info = (String) msg.obj;
                    videoTimeText.setText(info);
                }
            } else if (msg.what == 10002) {
                // With a 3 second delay, the first tick shows 2, the second shows 1 and the third
                // finds countdown at 1 and takes the photo, about 3 s after the tap. Each tick
                // schedules the next only while more than one second is left.
                if (countdown <= 1) {
                    takePhoto();
                    delayNumText.setText("");
                    shutterButton.setEnabled(true);

                } else {
                    countdown--;
                    delayNumText.setText("" + countdown);
                    uiHandler.sendEmptyMessageDelayed(10002, 1000);
                }
            }
        }
    };
    /**
     * Starts true so the first video tap is accepted.
     */
    volatile boolean shutterReady = true;
    private AspectFrameLayout previewLayout;
    TextView cameraLabel;
    /**
     * Shared by tap-to-focus and focusAtCenter; it only reports the focus result on the focus
     * indicator.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.e("hero", "----onAutoFocus====" + success);
            if (success) {
                focusView.showFocusSuccess();
            } else {
                focusView.showFocusFailed();
            }
        }
    };
    ImageView imageAddButton;
    ImageView imageThumb;
    /**
     * True while a picked image is the watermark; set in onActivityResult and cleared by the
     * delete button.
     */
    boolean hasImage = false;
    /**
     * Runs on recordExecutor, never on the UI thread, so every UI change it makes goes through
     * runOnUiThread. It sets recording itself, so recording is still false between the tap and the
     * moment the executor starts the task.
     */
    Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            recording = true;
            paused = false;
            resumeAfterPause = false;

            recordedDuration = 0;

            // Started before recording begins. The poller is separate from this loop, so the time
            // display does not depend on the loop below.
            new Thread(new StatusPoller(MainActivity.this)).start();

            // The file name is the start time in milliseconds under the record/ folder.
            String savePath = MediaFileHelper.createMediaPath("record/", System.currentTimeMillis() + ".mp4");
            try {
                cameraView.setFilter(savePath);
                cameraView.startRecording();

                // Length is measured by counted steps, not by the wall clock. With 60 steps of
                // which 20 were paused, recordedDuration is 40 × 50 = 2000 ms, which passes the
                // check below. The loop ends only when another thread clears recording, through
                // the shutter or a back press.
                while (recording) {
                    Thread.sleep(pollInterval);
                    if (!paused && !resumeAfterPause) {
                        recordedDuration = recordedDuration + pollInterval;
                    }
                }

                // Stopping runs on this same thread, after the loop has seen recording cleared.
                cameraView.stopRecording();


                // A clip with less than 2000 ms counted (fewer than 40 steps of 50 ms) is deleted,
                // gets a tip toast and the UI is reset. showSaveResult is skipped, so no media
                // scan or gallery reload runs for it.
                if (recordedDuration < 2000) {
                    new File(savePath).delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.main_video_tip), Toast.LENGTH_SHORT).show();
                            videoTimeText.setText("00:00");
                            shutterButton.setImageResource(R.drawable.video_start);
                            videoPauseButton.setImageResource(R.drawable.video_pause);
                        }
                    });
                    return;
                }

                showSaveResult(savePath);
            } catch (Exception e) {
                // A failure is only printed. The UI is not reset on this path, so the stop icon
                // and the time text keep their recording state.
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Logger.init(this);
        // Created before any view is wired, so a shutter tap always finds an executor to submit
        // recordTask to.
        recordExecutor = Executors.newSingleThreadExecutor();

        cameraController = CameraController.getInstance();
        // This activity is the listener, which is how the controller reaches focusAtCenter.
        cameraController.setActionListener(this);
        // Has to be set before bindViews, which passes context to dpToPx for the default font
        // size.
        context = this;
        bindViews();
        bindClickListeners();
        // Starts only when the location permission is held; otherwise the permission answer does.
        LocationManager locationManager = LocationManager.getInstance();
        locationManager.start();

        // Start of the session whose length reportRecordTime sends when the back key opens the
        // exit screen.
        startTime = System.currentTimeMillis();
        AppState.inBackground = false;
        // cameraView.onResume is called from onCreate only; the activity's own onResume does not
        // call it.
        cameraView.onResume();

        AdManager.getInstance().loadAd(this);
    }


    /**
     * Looks up the views, wires the shared click handler and the preview touch handler, sets the
     * starting ratio and creates the orientation listener. It runs in onCreate, so the listener
     * exists before onResume enables it.
     */
    private void bindViews() {
        videoPauseButton = (ImageView) findViewById(R.id.main_video_pause);
        cameraView = (CameraView) findViewById(R.id.camera_view);
        focusView = (FocusImageView) findViewById(R.id.focusImageView);
        previewLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        blackOverlay = findViewById(R.id.main_black_view);

        // The default font size is 14 dp in pixels, written again on every creation of the
        // activity.
        StyleConfig.fontSize = DisplayUtils.dpToPx(context, 14);
        topBar = (FrameLayout) findViewById(R.id.camera_top_fl);

        cameraLabel = (TextView) findViewById(R.id.main_camera);
        videoLabel = (TextView) findViewById(R.id.main_video);
        cameraToggle = (ImageView) findViewById(R.id.camera_toggle);
        albumButton = (ImageView) findViewById(R.id.main_album);
        videoTimeText = (TextView) findViewById(R.id.main_video_time);
        delayNumText = (TextView) findViewById(R.id.main_delay_num);

        videoTimeBar = (FrameLayout) findViewById(R.id.main_video_time_fl);


        bottomContainer = (FrameLayout) findViewById(R.id.camera_bottom_fl);

        shutterButton = (ImageButton) findViewById(R.id.camera_btn);

        titleBar = (FrameLayout) findViewById(R.id.camera_top_title_fl);
        titleText = (TextView) findViewById(R.id.camera_top_title);

        optionLayout = (LinearLayout) findViewById(R.id.camera_option_ll);
        optionButton = (ImageView) findViewById(R.id.camera_option_btn);

        bottomOptions = (LinearLayout) findViewById(R.id.main_bottom_option);

        delayButton = (ImageView) findViewById(R.id.camera_delay);
        flashButton = (ImageView) findViewById(R.id.camera_flash);
        rateButton = (ImageView) findViewById(R.id.camera_rate);

        delayButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        findViewById(R.id.camera_bottom_mark).setOnClickListener(this);
        findViewById(R.id.camera_bottom_palette).setOnClickListener(this);
        findViewById(R.id.camera_bottom_picture).setOnClickListener(this);
        findViewById(R.id.camera_top_back).setOnClickListener(this);
        findViewById(R.id.camera_more).setOnClickListener(this);
        findViewById(R.id.camera_option_btn).setOnClickListener(this);
        cameraView.setOnTouchListener(this);
        // Matches ratioMode 0 at rotation 0 in applyAspectRatio.
        previewLayout.setRatio(3.0 / 4);
        initOrientationListener();

        // On the second start, with start_num at 2, show_star is set once. The shutter handler
        // also sets it after more than 4 photos.
        if (Prefs.getInt(this, "start_num", 0) == 2 && !Prefs.getBoolean(this, "show_star", false)) {
            Prefs.putBoolean(this, "show_star", true);
        }
    }

    /**
     * Picks two ratios for the mode. viewRatio is used at rotations 0 and 270 and screenRatio, its
     * inverse, at the other rotations; for mode 2 at rotation 0 the layout gets 9/16 = 0.5625.
     * cameraView hears of the mode only when previewLayout.setRatio returns true, and an unknown
     * mode keeps the 3:4 defaults.
     */
    private void applyAspectRatio(int ratioMode) {
        double viewRatio = 3.0 / 4;
        double screenRatio = 4.0F / 3;

        switch (ratioMode) {
            case 0:
                viewRatio = 3.0 / 4;
                screenRatio = 4.0F / 3;
                break;
            case 1:
                viewRatio = 1;
                screenRatio = 1;
                break;
            case 2:
                viewRatio = 9.0 / 16;
                screenRatio = 16.0F / 9;
                break;
            default:
                break;
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (display.getRotation() == Surface.ROTATION_0) {
            if (previewLayout.setRatio(viewRatio)) {
                cameraView.setAspectRatio(ratioMode, captureMode);
            }
        } else if (display.getRotation() == Surface.ROTATION_270) {
            if (previewLayout.setRatio(viewRatio)) {
                cameraView.setAspectRatio(ratioMode, captureMode);
            }
        } else {
            if (previewLayout.setRatio(screenRatio)) {
                cameraView.setAspectRatio(ratioMode, captureMode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without camera permission the request is repeated and the activity still finishes. With
        // permission the camera is prepared here, and the location fetch starts if that was granted.
        if (!CameraPermissionHelper.hasCameraPermission(this)) {
            Toast.makeText(this, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
            CameraPermissionHelper.requestCameraPermission(this);
            finish();
        } else {
            cameraView.prepareCamera();
            LocationManager.getInstance().start();
        }
    }

    /**
     * Sets the listeners built as anonymous classes for the mode labels, camera toggle, album,
     * pause and shutter. The other buttons go through this class's onClick, wired in bindViews.
     */
    private void bindClickListeners() {

        cameraLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo mode hides the video controls and brings back the album and bottom
                // options. The active label gets full alpha 0xFF and the other 0x80, about half.
                captureMode = 0;
                videoLabel.setTextColor(0x8028E0BB);
                cameraLabel.setTextColor(0xFF28E0BB);
                videoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cameraLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                shutterButton.setImageDrawable(null);
                albumButton.setVisibility(View.VISIBLE);
                videoPauseButton.setVisibility(View.GONE);
                cameraToggle.setImageResource(R.drawable.icon_reverse);
                bottomOptions.setVisibility(View.VISIBLE);
                videoTimeBar.setVisibility(View.GONE);
                Analytics.logEvent("camera_show");
            }
        });

        videoLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom bar height is stored in StyleConfig before adjustAspectRatio is
                // called with the current ratioMode.
                StyleConfig.bottomBarHeight = bottomContainer.getHeight();
                cameraView.adjustAspectRatio(ratioMode);

                captureMode = 1;
                videoLabel.setTextColor(0xFF28E0BB);
                cameraLabel.setTextColor(0x8028E0BB);
                videoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                cameraLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shutterButton.setImageResource(R.drawable.video_start);
                albumButton.setVisibility(View.GONE);
                videoPauseButton.setVisibility(View.VISIBLE);
                cameraToggle.setImageResource(R.drawable.video_takephoto);
                bottomOptions.setVisibility(View.INVISIBLE);
                videoTimeBar.setVisibility(View.VISIBLE);
                videoTimeText.setText("00:00");
                Analytics.logEvent("video_show");
            }
        });

        cameraToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In photo mode this button switches cameras. In video mode the same button takes
                // a still through takePhoto without stopping the recording.
                if (captureMode == 0) {
                    cameraView.switchCamera();
                    Analytics.logEvent("CAMERA_SWITCH");
                } else {
                    Analytics.logEvent("video_camera_click");
                    takePhoto();
                }
            }
        });

        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("album_click");
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });


        videoPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while recording. The paused flag it toggles is what the record loop
                // checks before counting time, and the icon swaps between the begin and pause
                // images.
                if (recording) {
                    if (!paused) {
                        cameraView.setBeautyEnabled(false);
                        paused = true;
                        videoPauseButton.setImageResource(R.mipmap.icon_begin);
                    } else {
                        cameraView.setMirrorEnabled(false);
                        paused = false;
                        videoPauseButton.setImageResource(R.drawable.video_pause);
                    }
                }
            }
        });

        shutterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (captureMode == 0) {
                    // The animation runs on every photo tap, including taps that only start a
                    // countdown.
                    animateShutter();
                    // A delay starts message 10002 one second later, and the shutter stays
                    // disabled until the countdown's last tick takes the photo and enables it
                    // again. That way a second tap cannot start a parallel countdown.
                    if (delaySeconds > 0) {
                        countdown = delaySeconds;
                        delayNumText.setText("" + countdown);
                        uiHandler.sendEmptyMessageDelayed(10002, 1000);
                        shutterButton.setEnabled(false);
                    } else {
                        takePhoto();
                    }
                    if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        Log.e("zzz111", cameraView.getCameraId() + "");
                        Analytics.logEvent("camera_back_click");
                    } else {
                        Analytics.logEvent("camera_font_click");
                    }

                    // Until show_star is set, each photo tap increments take_num. The fifth tap,
                    // with took at 5 > 4, sets show_star, and after that counting stops.
                    if (!Prefs.getBoolean(context, "show_star", false)) {
                        int took = Prefs.getInt(context, "take_num", 0);
                        took++;
                        Prefs.putInt(context, "take_num", took);
                        if (took > 4) {
                            Prefs.putBoolean(context, "show_star", true);
                        }
                    }
                } else {
                    // Nothing else in this activity sets shutterReady back to true, so video taps
                    // are dropped until it is true again.
                    if (!shutterReady) {
                        return;
                    }
                    shutterReady = false;

                    // Starting resets the counters behind nextTimestamp, hides the mode labels so
                    // the mode cannot change mid-recording, and queues recordTask. Stopping only
                    // clears recording; the record thread then leaves its loop, stops and saves.
                    if (!recording) {
                        resetTimestamp();
                        shutterButton.setImageResource(R.mipmap.main_record_stop);
                        cameraLabel.setVisibility(View.INVISIBLE);
                        videoLabel.setVisibility(View.INVISIBLE);
                        recordExecutor.execute(recordTask);
                        Analytics.logEvent("video_click");
                    } else {
                        recording = false;
                        cameraLabel.setVisibility(View.VISIBLE);
                        videoLabel.setVisibility(View.VISIBLE);
                    }

                    // A new thread is started for every accepted video tap, whether it starts or
                    // stops the recording.
                    new Thread(new DelayedEnabler(MainActivity.this)).start();
                }
            }
        });
    }


    /**
     * Pops the shutter from 80% to full size on both axes together over 200 ms.
     */
    final void animateShutter() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(shutterButton, "scaleX", 0.8f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(shutterButton, "scaleY", 0.8f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim2);
        animSet.setDuration(200);
        animSet.start();
    }

    /**
     * Covers the preview with the black view while capturing. The picture callback hides it again
     * once the bytes are handed to PhotoSaver and the preview is restarted. Called from the
     * shutter, the countdown and the video-mode toggle.
     */
    public void takePhoto() {
        blackOverlay.setVisibility(View.VISIBLE);

        // The shutter sound is on unless the setting has been stored as false.
        boolean shutterSound = Prefs.getBoolean(context, "shutter_sound", true);

        cameraView.takePicture(shutterSound, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] rawData, Camera camera) {
                // The path is built when the picture arrives, so the file name's timestamp is the
                // capture time, not the tap time.
                final String path = MediaFileHelper.createMediaPath("photo/", System.currentTimeMillis() + ".jpg");

                // Saving is left to PhotoSaver. Its callback records lastSavedPath and reloads the
                // gallery through uiHandler.
                new PhotoSaver(context, path, rawData, cameraView.getCameraId(), new SaveCallback() {
                    @Override
                    public void onPhotoSaved(String savedPath) {
                        lastSavedPath = savedPath;
                        // Posting through uiHandler runs the reload on the main thread 500 ms
                        // later, whatever thread calls onPhotoSaved.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GalleryManager.getInstance().loadMedia();
                            }
                        }, 500L);
                    }
                }).save();

                // The legacy Camera API leaves the preview stopped after a picture, so it is
                // restarted here before the black view is hidden.
                cameraView.startPreview();
                blackOverlay.setVisibility(View.GONE);
            }
        });


    }

    /**
     * With the front camera it returns false, so the touch is not consumed and no focus is tried.
     * With the back camera every event is consumed, and only ACTION_UP focuses.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // The raw screen point is turned a quarter turn and rescaled across the axes:
                    // newX = W·y/H and newY = (W − x)·H/W. With W 1080, H 1920 and a tap at (270,
                    // 960), the focus point is (540, 1440), while the indicator is drawn at the
                    // raw (270, 960).
                    float newX = MediaFileHelper.screenWidth * y / MediaFileHelper.screenHeight;
                    float newY = (MediaFileHelper.screenWidth - x) * MediaFileHelper.screenHeight / MediaFileHelper.screenWidth;
                    Point point = new Point((int) newX, (int) newY);
                    cameraView.focusAt(point, autoFocusCallback);
                    Point p = new Point((int) x, (int) y);
                    focusView.showFocusAt(p);
                    break;
            }
        }
        return result;
    }

    @Override
    public void focusAtCenter() {
        if (cameraView.getCameraId() != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int x = MediaFileHelper.screenWidth / 2;
            int y = MediaFileHelper.screenHeight / 2;
            Point point = new Point(x, y);
            cameraView.focusAt(point, autoFocusCallback);
        }
    }

    @Override
    public void onBackPressed() {
        if (recording) {
            recording = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Every return to the front re-registers this activity as the gallery listener and reloads
        // the media, so onLoaded refreshes the album cover. The orientation listener is on only
        // between onResume and onPause.
        super.onResume();
        GalleryManager.getInstance().setListener(this);
        GalleryManager.getInstance().loadMedia();
        // Resume a recording that was paused when the activity went to the background
        if (recording && resumeAfterPause) {
            cameraView.setMirrorEnabled(true);
            resumeAfterPause = false;
            paused = false;
            videoPauseButton.setImageResource(R.drawable.video_pause);
        }
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause an ongoing recording while the activity is in the background
        if (recording && !paused) {
            cameraView.setBeautyEnabled(true);
            paused = true;
            resumeAfterPause = true;
            videoPauseButton.setImageResource(R.mipmap.icon_begin);
        }
        orientationListener.disable();
    }

    /**
     * Called from the record thread, so everything runs through runOnUiThread. It shows an ad and
     * a toast with the path, asks the media scanner to index the file, reloads the gallery after
     * 500 ms and returns the video controls to 00:00 and their idle icons.
     */
    private void showSaveResult(final String savePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd(MainActivity.this);
                Toast.makeText(context, getResources().getString(R.string.save_success_tip) + savePath, Toast.LENGTH_LONG).show();
                MediaScannerConnection.scanFile(context, new String[]{savePath}, null, null);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GalleryManager.getInstance().loadMedia();
                    }
                }, 500L);
                videoTimeText.setText("00:00");
                videoPauseButton.setImageResource(R.drawable.video_pause);
                shutterButton.setImageResource(R.drawable.video_start);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_delay:
                // Cycles 0 → 3 → 6 → 9 → 0 seconds; any other value is left unchanged.
                switch (delaySeconds) {
                    case 0:
                        delayButton.setImageResource(R.drawable.icon_delay_3);
                        delaySeconds = 3;
                        break;
                    case 3:
                        delayButton.setImageResource(R.drawable.icon_delay_6);
                        delaySeconds = 6;
                        break;
                    case 6:
                        delayButton.setImageResource(R.drawable.icon_delay_9);
                        delaySeconds = 9;
                        break;
                    case 9:
                        delayButton.setImageResource(R.drawable.icon_delay);
                        delaySeconds = 0;
                        break;
                    default:
                        break;

                }
                break;
            case R.id.camera_flash:
                // flashMode cycles 0 → 1 → 2 → 0, matching the icon_flash, icon_flash_on and
                // icon_flash_auto images, and the new value goes to cameraView on every tap.
                switch (flashMode) {
                    case 0:
                        flashButton.setImageResource(R.drawable.icon_flash_on);
                        flashMode = 1;
                        break;
                    case 1:
                        flashButton.setImageResource(R.drawable.icon_flash_auto);
                        flashMode = 2;
                        break;
                    case 2:
                        flashButton.setImageResource(R.drawable.icon_flash);
                        flashMode = 0;
                        break;
                }
                cameraView.setFlashMode(flashMode);
                break;
            case R.id.camera_rate:
                // Toggles between 0 and 2; mode 1 is left as it is and only applied again. Video
                // mode also passes the mode to adjustAspectRatio.
                switch (ratioMode) {
                    case 0:
                        rateButton.setImageResource(R.drawable.icon_rate_9);
                        ratioMode = 2;
                        break;
                    case 2:
                        rateButton.setImageResource(R.drawable.icon_rate_3);
                        ratioMode = 0;
                        break;
                }
                applyAspectRatio(ratioMode);
                if (captureMode == 1) {
                    cameraView.adjustAspectRatio(ratioMode);
                }
                // stopRender is called after this change, as it is after every watermark change in
                // this file.
                cameraView.stopRender();
                Log.e("zzz1222", cameraView.getHeight() + "");
                break;
            case R.id.camera_top_back:
                // Pops the top view of bottomContainer. Panels and their pickers are stacked
                // there, so one tap closes a picker first and then its panel. When a single child
                // remains the base controls are back and the title bar hides; otherwise the title
                // becomes "Timestamp", whichever panel lies below.
                int childCount = bottomContainer.getChildCount();
                bottomContainer.removeViewAt(childCount - 1);
                if (bottomContainer.getChildCount() == 1) {
                    titleBar.setVisibility(View.GONE);
                    showOptionButton();
                } else {
                    titleText.setText("Timestamp");
                }
                break;
            case R.id.camera_more:
                Analytics.logEvent("setting_click");
                Intent setting = new Intent(context, SettingActivity.class);
                startActivity(setting);
                break;
            case R.id.camera_option_btn:
                // The option button's rotation doubles as its state: 0 while the option row is
                // open and 90 while it is closed. hideOptionButton and showOptionButton read it to
                // restore the row.
                if (optionLayout.getVisibility() == View.VISIBLE) {
                    optionLayout.setVisibility(View.GONE);
                    optionButton.setRotation(90);
                } else {
                    optionLayout.setVisibility(View.VISIBLE);
                    optionButton.setRotation(0);
                }
                break;
            case R.id.camera_bottom_picture: {
                // Builds the watermark image panel, with thumbnail, add or delete button,
                // position, alpha and size controls that all read and write StyleConfig.
                Analytics.logEvent("picture_click");

                hideOptionButton();
                titleBar.setVisibility(View.VISIBLE);
                titleText.setText("Picture");
                currentOptionView = LayoutInflater.from(context).inflate(R.layout.layout_camera_image, null);
                bottomContainer.addView(currentOptionView);
                imageThumb = (ImageView) currentOptionView.findViewById(R.id.mark_image_thum);
                imageAddButton = (ImageView) currentOptionView.findViewById(R.id.mark_image_add);
                // An image kept from an earlier visit is shown again, with the button set to
                // delete.
                if (hasImage && StyleConfig.background != null) {
                    imageThumb.setImageBitmap(StyleConfig.background);
                    imageAddButton.setImageResource(R.drawable.icon_delete);
                }
                imageAddButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the image recycles the shared background bitmap and clears it
                        // and the logo the video draws.
                        if (hasImage) {
                            imageAddButton.setImageResource(R.drawable.icon_add);
                            imageThumb.setImageDrawable(null);
                            hasImage = false;
                            StyleConfig.background.recycle();
                            StyleConfig.background = null;
                            StyleConfig.logo = null;
                        } else {
                            Analytics.logEvent("picture_add_click");
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            // Request code 2 is handled in onActivityResult, which decodes the
                            // picked file.
                            startActivityForResult(intent, 2);
                        }
                    }
                });

                final TextView positionView = (TextView) currentOptionView.findViewById(R.id.image_position_text);
                // This panel shows videoPositionIndex and passes 1 to PositionPicker. The Decorate
                // panel uses photoPositionIndex and 0.
                setPositionText(StyleConfig.videoPositionIndex, positionView);
                FrameLayout frameLayout = (FrameLayout) currentOptionView.findViewById(R.id.mark_image_position);
                frameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomContainer.addView(new PositionPicker(context, 1, cameraView, positionView));
                        titleText.setText("Position");
                    }
                });
                final SeekBar seekAlpha = (SeekBar) currentOptionView.findViewById(R.id.mark_image_alpha);
                // The bar is inverted, with progress = 255 − alpha. Alpha 255 shows at 0, and
                // moving the bar to 55 sets alpha 200.
                seekAlpha.setProgress(255 - StyleConfig.alpha);
                seekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        StyleConfig.alpha = 255 - progress;
                        // With an image present, the background is replaced by
                        // BitmapUtils.getCachedBitmap() before stopRender is called; without one,
                        // only the alpha value is stored.
                        if (null != StyleConfig.background) {
                            StyleConfig.background = BitmapUtils.getCachedBitmap();
                            cameraView.stopRender();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Analytics.logEvent("picture_alpha_click");
                    }
                });
                SeekBar seekSize = (SeekBar) currentOptionView.findViewById(R.id.mark_image_size);
                // The bar maps progress 0..(maxSize − minSize) to width = minSize + progress. If
                // dpToPx gives 30 and 300, the range is 0..270 and progress 100 sets width 130.
                // With no width yet the thumb starts at maxSize / 2, 150 here, but width stays 0
                // until the bar moves.
                final int minSize = DisplayUtils.dpToPx(context, 10);
                final int maxSize = DisplayUtils.dpToPx(context, 100);
                seekSize.setMax(maxSize - minSize);
                if (StyleConfig.width == 0) {
                    seekSize.setProgress((maxSize) / 2);
                } else {
                    seekSize.setProgress(StyleConfig.width - minSize);
                }
                seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        StyleConfig.width = minSize + progress;
                        if (null != StyleConfig.background && hasImage) {
                            // Height keeps the image's shape with integer division: width 130 on a
                            // 400 × 300 image gives 130 · 300 / 400 = 97.
                            StyleConfig.height = StyleConfig.width * StyleConfig.background.getHeight() / StyleConfig.background.getWidth();
                            cameraView.stopRender();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Analytics.logEvent("picture_size_click");
                    }
                });
                break;
            }
            case R.id.camera_bottom_palette: {
                // Builds the text style panel, whose style, size, color and position entries each
                // stack their own picker on bottomContainer.
                Analytics.logEvent("decorate_click");
                hideOptionButton();
                titleBar.setVisibility(View.VISIBLE);
                titleText.setText("Decorate");
                currentOptionView = LayoutInflater.from(context).inflate(R.layout.layout_camera_palette, null);
                bottomContainer.addView(currentOptionView);
                final TextView styleView = (TextView) currentOptionView.findViewById(R.id.font_style);
                // Font name and typeface are shown only once chosen; until then the layout's own
                // text and font stay.
                if (StyleConfig.fontName != null) styleView.setText(StyleConfig.fontName);
                if (StyleConfig.fontTypeface != null) styleView.setTypeface(StyleConfig.fontTypeface);
                styleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("decorate_font");
                        bottomContainer.addView(new FontStylePicker(context, styleView));
                        titleText.setText("Font Style");
                    }
                });

                final TextView sizeView = (TextView) currentOptionView.findViewById(R.id.font_size);
                // The size is shown as whole pixels, so the 14 dp default shows as 42 if dpToPx
                // gives 42.
                sizeView.setText((int) (StyleConfig.fontSize) + "");
                sizeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("decorate_font_size");
                        bottomContainer.addView(new FontSizePicker(context, sizeView));
                        titleText.setText("Font Size");
                    }
                });

                final ColorBoxView colorView = (ColorBoxView) currentOptionView.findViewById(R.id.font_color);
                colorView.setColor(StyleConfig.textColor);
                colorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("decorate_font_color");
                        bottomContainer.addView(new ColorPickerView(context, colorView));
                        titleText.setText("Font Color");
                    }
                });
                final TextView positionView = (TextView) currentOptionView.findViewById(R.id.font_position_text);
                setPositionText(StyleConfig.photoPositionIndex, positionView);
                FrameLayout frameLayout = (FrameLayout) currentOptionView.findViewById(R.id.font_position);
                frameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("decorate_position");
                        bottomContainer.addView(new PositionPicker(context, 0, cameraView, positionView));
                        titleText.setText("Position");
                    }
                });
                break;
            }
            case R.id.camera_bottom_mark: {
                // Builds the timestamp panel, with time format, location text and free text
                // entries.
                Analytics.logEvent("timestamp_click");
                hideOptionButton();
                titleBar.setVisibility(View.VISIBLE);
                titleText.setText("Timestamp");
                currentOptionView = LayoutInflater.from(context).inflate(R.layout.layout_camera_time, null);
                bottomContainer.addView(currentOptionView);

                final TextView timeView = (TextView) currentOptionView.findViewById(R.id.font_time);
                // An empty time (the format "None") shows "None". Otherwise the current time is
                // shown in the chosen format.
                if (TextUtils.isEmpty(TimestampFormatter.now())) {
                    timeView.setText("None");
                } else {
                    timeView.setText(TimestampFormatter.now());
                }
                timeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("timestamp_format_click");
                        bottomContainer.addView(new DateFormatView(context, timeView));
                        titleText.setText("Time Font");
                    }
                });

                gpsText = (TextView) currentOptionView.findViewById(R.id.font_gps);
                // An empty format leaves the layout's own text in gpsText.
                if (!TextUtils.isEmpty(StyleConfig.format)) {
                    gpsText.setText(StyleConfig.format);
                }
                gpsText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("timestamp_gps_click");
                        // gpsText is assigned only here, when this panel is built, which is also
                        // the only place LocationActivity is started from.
                        startActivityForResult(new Intent(MainActivity.this, LocationActivity.class), 1);
                    }
                });

                final TextView textView = (TextView) currentOptionView.findViewById(R.id.font_text);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("timestamp_text_click");
                        bottomContainer.addView(new TextOverlayView(context, textView));
                        titleText.setText("Text");
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hides the option button while a panel is open. The option row is hidden only if it was open,
     * rotation 0, so showOptionButton can bring it back as it was.
     */
    private void hideOptionButton() {
        if (optionButton.getRotation() == 0) {
            optionLayout.setVisibility(View.GONE);
        }
        optionButton.setVisibility(View.GONE);
    }

    private void showOptionButton() {
        if (optionButton.getRotation() == 0) {
            optionLayout.setVisibility(View.VISIBLE);
        }
        optionButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && data != null) {
            Log.e("zzz1222", data.getData().getPath());
            // The picked content is resolved to a file path and decoded into a bitmap.
            Bitmap picked = BitmapUtils.decodeFile(FileUriHelper.getPathFromIntent(context, data));
            // A file that cannot be read as a picture leaves the watermark as it was.
            if (picked == null) {
                return;
            }
            StyleConfig.background = picked;
            // logo and background point to the same bitmap, which is why deleting the image clears
            // both.
            StyleConfig.logo = StyleConfig.background;
            Log.e("zzz123图片大小", "size: " + StyleConfig.background.getByteCount() / 1024 + "KB");
            imageThumb.setImageBitmap(StyleConfig.background);
            // A first image gets a default width of 50 dp. At 150 px on a 400 × 300 image, the
            // height below is 150 · 300 / 400 = 112.
            if (StyleConfig.width == 0) {
                StyleConfig.width = DisplayUtils.dpToPx(context, 50);
            }
            StyleConfig.height = StyleConfig.width * StyleConfig.background.getHeight() / StyleConfig.background.getWidth();
            imageAddButton.setImageResource(R.drawable.icon_delete);
            hasImage = true;
            cameraView.stopRender();
        } else if (resultCode == 2) {
            // With no format stored, gpsText falls back to the main_gps string.
            if (TextUtils.isEmpty(StyleConfig.format)) {
                gpsText.setText(getResources().getString(R.string.main_gps));
            } else {
                gpsText.setText(StyleConfig.format);
            }
            cameraView.startRender();
        }

        // Confirming exit resets the mode and every StyleConfig setting before finishing, since
        // both live in static fields that outlive the activity.
        if (requestCode == 9 && resultCode == 9) {
            captureMode = 0;
            StyleConfig.reset();
            finish();
        }
    }


    @Override
    public void onLoaded(List<MediaItem> photos) {
        GalleryManager.getInstance().showCover(albumButton);
    }

    @Override
    public void onDeleted(List<MediaItem> photos) {

    }


    /**
     * Clock state for nextTimestamp. The four strings are the digits of the last text shown, and
     * the counts hold the carried values.
     */
    int hourCount = 0;
    int minuteCount = 0;
    int secondCount = 0;
    int spareCount = 0;
    private String hourText = "0";
    private String minuteText = "0";
    private String secondTensText = "0";
    private String secondOnesText = "0";
    private long startTime;
    private long stopTime = 0;

    // Advances the recording clock text (mm:ss) by one second
    final String nextTimestamp() {
        int secondOnes = 0;
        // Only the last digit advances each call, and a carry reads the next digit from its string
        // and increments it. From 00:09 the ones roll over, secondCount becomes 1 and the text is
        // 00:10. From 00:59 secondCount reaches 6, minuteCount becomes 1 and the text is 01:00.
        // From 09:59 hourCount becomes 1, giving 10:00, so hourText is the first digit of the
        // minutes, and 59:59 is followed by 60:00.
        int next = Integer.parseInt(secondOnesText) + 1;
        if (next == 10) {
            secondCount = Integer.parseInt(secondTensText);
            secondCount++;
            if (secondCount == 6) {
                minuteCount = Integer.parseInt(minuteText);
                minuteCount++;
                secondCount = 0;
                if (minuteCount == 10) {
                    hourCount = Integer.parseInt(hourText);
                    hourCount++;
                    minuteCount = 0;
                }
            }
        } else {
            secondOnes = next;
        }

        // Counts not changed by this call keep their earlier values in the fields, which is why
        // resetTimestamp has to clear them as well as the strings.
        hourText = hourCount + "";
        minuteText = minuteCount + "";
        secondTensText = secondCount + "";
        secondOnesText = secondOnes + "";

        String result = hourText + minuteText + ":" + secondTensText + secondOnesText;
        return result;
    }

    /**
     * Has to run before each recording, as the shutter handler does, or the clock would continue
     * from the last recording's text.
     */
    final void resetTimestamp() {
        hourText = "0";
        minuteText = "0";
        secondTensText = "0";
        secondOnesText = "0";
        hourCount = 0;
        minuteCount = 0;
        secondCount = 0;
        spareCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.closeCamera();
        // The record thread ends once its task, if any, has.
        recordExecutor.shutdown();
        // Cleared so a re-created activity opens the camera once its GL texture exists.
        AppState.cameraReady = false;
        GalleryManager.clearInstance();
    }

    /**
     * Starts at 0, shown by the plain icon_flash image; the flash button cycles it through 1 and
     * 2.
     */
    private int flashMode;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key opens the exit screen for result instead of leaving directly. The session
        // time is logged first. During recording the key goes on to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !recording) {
            stopTime = System.currentTimeMillis();
            reportRecordTime();
            Intent intent = new Intent(context, TSExitActivity.class);
            startActivityForResult(intent, 9);
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Sends the session length in milliseconds as a string under "time". A session that began in
     * onCreate 90 s earlier sends "90000"; a JSON failure is only printed.
     */
    private void reportRecordTime() {
        try {
            JSONObject object = new JSONObject();
            object.put("time", (stopTime - startTime) + "");
            Analytics.logEvent("start_time", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOrientationListener() {
        // Maps degrees to StyleConfig.alignment: (45, 135] gives 3, (135, 225] gives 2 and (225,
        // 315] gives 1. Everything else gives 0, including 0–45, 316–359 and the -1 sent when the
        // device lies flat; for example 100° gives 3 and 300° gives 1. stopRender is called only
        // when the alignment changes, so repeated readings in the same range do not trigger it.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation > 45 && orientation <= 315) {
                    if (orientation <= 135) {
                        if (StyleConfig.alignment != 3) {
                            StyleConfig.alignment = 3;
                            cameraView.stopRender();
                        }
                    } else if (orientation <= 225) {
                        if (StyleConfig.alignment != 2) {
                            StyleConfig.alignment = 2;
                            cameraView.stopRender();
                        }
                    } else {
                        if (StyleConfig.alignment != 1) {
                            StyleConfig.alignment = 1;
                            cameraView.stopRender();
                        }
                    }
                } else {
                    if (StyleConfig.alignment != 0) {
                        StyleConfig.alignment = 0;
                        cameraView.stopRender();
                    }
                }
            }
        };
    }

    /**
     * Indexes 0 to 5 name the six anchor points, and any other index leaves the text as the layout
     * had it.
     */
    private void setPositionText(int type, TextView positionText) {
        switch (type) {
            case 0:
                positionText.setText("Top left");
                break;
            case 1:
                positionText.setText("Top middle");
                break;
            case 2:
                positionText.setText("Top right");
                break;
            case 3:
                positionText.setText("Bottom left");
                break;
            case 4:
                positionText.setText("Bottom middle");
                break;
            case 5:
                positionText.setText("Bottom right");
                break;
        }
    }

}
