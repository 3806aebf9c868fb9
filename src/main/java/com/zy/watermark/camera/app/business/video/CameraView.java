/*
 * A GLSurfaceView that acts as its own renderer and passes each GL callback to a CameraRenderer,
 * while a CameraManager owns the device camera. Rendering happens on demand: frames arriving on
 * the renderer's SurfaceTexture call requestRender, and onDrawFrame draws only while the shared
 * AppState.cameraReady flag is set. prepareCamera sets that flag once a non-zero preview size
 * exists, onResume uses it to decide whether to reopen the camera, and setAspectRatio clears it to
 * force a reopen with the new ratio. Recording, mirror and beauty changes are queued onto the GL
 * thread, and preview sizes are also copied into static StyleConfig fields.
 */
package com.zy.watermark.camera.app.business.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.zy.watermark.camera.app.business.camera.CameraPermissionHelper;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.t.base.util.DisplayUtils;
import com.zy.watermark.camera.app.util.AppState;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps up the GLSurface View.
 */
public class CameraView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener,
        GLSurfaceView.Renderer {
    CameraRenderer renderer;
    private CameraManager cameraManager;
    /**
     * Starts at 0; switchCamera toggles it between 0 and 1.
     */
    private int cameraId;

    /**
     * Copied from the manager's preview point, so this width holds the camera size's height.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Filled by chooseVideoSize.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;


    private Context context;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        // Requests a GLES 2.0 context. This has to come before setRenderer, and setRenderMode has
        // to come after it.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Asks to keep the EGL context across pause, so GL resources need not be rebuilt on
        // resume.
        setPreserveEGLContextOnPause(true);
        renderer = new CameraRenderer(getResources());
        cameraManager = new CameraManager();
    }

    public void startRender() {
        renderer.startRender();
    }

    public void stopRender() {
        renderer.stopRender();
    }

    /**
     * Reopens the camera with the given id and starts its preview.
     */
    private void openCamera(int id) {
        // Releasing first lets the same method both open and reopen a camera.
        cameraManager.release();
        cameraManager.openCamera(id);
        renderer.setCameraId(id);
        // Keeps the old sizes if the manager has no preview point.
        Point previewSize = cameraManager.getPreviewSize();
        if (previewSize != null) {
            previewWidth = previewSize.x;
            previewHeight = previewSize.y;
            Log.e("zzz1233", previewWidth + "---" + previewHeight);
        }

        SurfaceTexture texture = renderer.getSurfaceTexture();
        // If the renderer has no texture yet, the preview starts without a texture and no frame
        // listener is attached.
        if (texture != null) {
            texture.setOnFrameAvailableListener(this);
            cameraManager.setPreviewTexture(texture);
        }

        cameraManager.startPreview();
    }

    public void switchCamera(){
        cameraId = cameraId == 0 ? 1 : 0;
        renderer.switchCamera();
        openCamera(cameraId);
    }

    /**
     * Open camera if not open, set preview size to renderer
     */
    public void prepareCamera() {
        if (!AppState.cameraReady) {
            openCamera(cameraId);
            markCameraReady();
        }
        // Runs whether or not the camera was opened here, so the renderer always receives the
        // current size.
        renderer.setPreviewSize(previewWidth, previewHeight);
        StyleConfig.marginRight=previewWidth;
        StyleConfig.marginBottom=previewHeight;
    }

    public void adjustAspectRatio(int id) {
        chooseVideoSize(id);

        // Height over width; for example, 720/1280 gives 0.5625.
        StyleConfig.lineSpacing = 1.0f * videoHeight / videoWidth;
        int scaledHeight = (int) (StyleConfig.lineSpacing * (DisplayUtils.getScreenWidth(getContext()) - StyleConfig.fontSize));
        renderer.setVideoSize(videoHeight, videoWidth);
    }

    private void chooseVideoSize(int id) {
        List<Camera.Size> previewSizeList = cameraManager.getVideoSizes();
        videoHeight = 0;
        videoWidth = 0;

        float videoRatio;
        // The ratio is height over width: 0.75 for ids 0 and 1 (as in 720x960), and 0.5625 for id
        // 2 and any other id (as in 720x1280).
        switch (id) {
            case 0:
                videoRatio = 0.75f;
                break;
            case 1:
                videoRatio = 0.75f;
                break;
            case 2:
                videoRatio = 0.5625f;
                break;
            default:
                videoRatio = 0.5625f;
                break;
        }

        // First choice is a 720-high size with exactly that ratio.
        for (Camera.Size size : previewSizeList) {
            if (size.height == 720 && (1.0f * size.height / size.width == videoRatio)) {
                videoHeight = size.height;
                videoWidth = size.width;
                break;
            }
        }

        // Second choice is any 720-high size; the last resort is the first size in the list.
        if (videoHeight == 0) {
            for (Camera.Size size : previewSizeList) {
                if (size.height == 720) {
                    videoHeight = size.height;
                    videoWidth = size.width;
                    break;
                }
            }
        }
        if (videoHeight == 0) {
            videoHeight = previewSizeList.get(0).height;
            videoWidth = previewSizeList.get(0).width;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        renderer.onSurfaceCreated(gl10, eglConfig);

        // The context must be an Activity for the permission helper. Without permission the camera
        // stays closed and onDrawFrame draws nothing.
        if (CameraPermissionHelper.hasCameraPermission((Activity) context)) {
            prepareCamera();
        } else {
            CameraPermissionHelper.requestCameraPermission((Activity) context);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        renderer.onSurfaceChanged(gl10, width, height);

    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Draw only after the camera has been opened
        if (AppState.cameraReady) {
            renderer.onDrawFrame(gl10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens only a camera that was ready before the pause.
        if (AppState.cameraReady) {
            openCamera(cameraId);
        }

    }

    public void closeCamera() {
        if (cameraManager != null) {
            cameraManager.release();
        }
    }

    public void focusAt(Point point, Camera.AutoFocusCallback callback) {
        cameraManager.focusOnPoint(point, callback);
    }

    public int getCameraId() {
        return cameraId;
    }

    public void startRecording() {
        // Runs on the GL thread, where the renderer's GL state lives.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.startRecording();
            }
        });
    }

    public void stopRecording() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.stopRecording();
            }
        });
    }

    public void setFilter(final String type) {
        // Unlike the other setters, this one calls the renderer on the caller's thread.
        renderer.setFilter(type);
    }

    public void setMirrorEnabled(final boolean enabled) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setMirrorEnabled(enabled);
            }
        });
    }

    public void setBeautyEnabled(final boolean enabled) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setBeautyEnabled(enabled);
            }
        });
    }

    private void markCameraReady() {
        if (!AppState.cameraReady) {
            // A zero preview size, as after a failed open, keeps the flag false, so the next
            // prepareCamera tries to open again.
            if (previewWidth > 0 && previewHeight > 0) {
                AppState.cameraReady = true;
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Schedules one onDrawFrame per camera frame, which suits RENDERMODE_WHEN_DIRTY.
        requestRender();
    }

    public void takePicture(boolean withShutter, Camera.PictureCallback pictureCallback) {
        cameraManager.takePicture(withShutter, pictureCallback);
    }

    public void setFlashMode(int id) {
        cameraManager.setFlashMode(id);
    }

    public void setAspectRatio(int index, int id) {
        cameraManager.setAspectRatioMode(index, id);
        // Clearing the flag makes prepareCamera reopen the camera with the new ratio.
        AppState.cameraReady = false;
        prepareCamera();
        // Needs a preview point from the manager; the margins are set again from it after
        // prepareCamera.
        StyleConfig.marginRight=cameraManager.getPreviewSize().x;
        StyleConfig.marginBottom=cameraManager.getPreviewSize().y;
    }

    public void startPreview() {
        cameraManager.startPreview();
    }
}
