/*
 * Wraps one android.hardware.Camera. openCamera picks preview and picture sizes from the supported
 * lists by aspect ratio and a 720 minimum height, sets the focus mode and JPEG quality, and caches
 * the chosen sizes as points. CameraView calls setPreviewTexture and startPreview after opening,
 * and calls release before reopening; the camera field is null until a successful open and again
 * after release. Aspect ratio changes update only the config, so they take effect at the next
 * openCamera. Touch focus maps view coordinates into the camera's area space, and flash and
 * capture calls go straight to the open camera.
 */
package com.zy.watermark.camera.app.business.video;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Opens and configures the camera: preview and picture sizes, focus and flash.
 */
public class CameraManager implements CameraControl {

    private Camera camera;
    /**
     * Preview size chosen in openCamera; its height and width become previewPoint.
     */
    private Camera.Size cameraSize;
    private Camera.Size pictureSize;

    private CameraConfig config;
    /**
     * Set when continuous-picture focus is applied and cleared by release.
     */
    boolean autoFocusContinuous = false;
    private Point pictureSizePoint;
    private Point previewPoint;
    /**
     * Chosen by ratio from getVideoSizes; it is null when findSizeByRatio finds no exact match.
     */
    private Camera.Size videoSize;

    public CameraManager() {
        config = new CameraConfig();
        // Minimum and target height for the size search, with a 4:3 default ratio;
        // setAspectRatioMode changes only the ratio.
        config.minHeight = 720;
        config.maxHeight = 720;
        config.aspectRatio = 4.0f / 3.0f;
    }

    public void openCamera(int id) {
        try {
            // Exceptions during open or setup are caught below and only printed. Fields assigned
            // before the failure keep their new values, and later ones keep their old values.
            camera = Camera.open(id);
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                //use aspectRatio and minHeight to find size
                cameraSize = findBestSizeByHeight(parameters.getSupportedPreviewSizes(),
                        config.aspectRatio, config.minHeight);
                // The picture size uses the same rule as the preview size, so both share the
                // configured ratio.
                pictureSize = findBestSize(parameters.getSupportedPictureSizes(),
                        config.aspectRatio, config.minHeight);
                videoSize = findSizeByRatio(getVideoSizes(),config.aspectRatio);
                parameters.setPreviewSize(cameraSize.width, cameraSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                parameters.setJpegQuality(100);
                parameters.setJpegThumbnailQuality(100);
                //选择自动聚焦模式
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Auto focus is applied only when it is the first mode in the supported list.
                if (focusModes.iterator().hasNext() && focusModes.iterator().next().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    try {
                        // The focus callback is empty; the call only starts one focus pass.
                        camera.autoFocus(new Camera.AutoFocusCallback() {

                            public void onAutoFocus(boolean success, Camera camera) {
                            }
                        });
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                // Continuous-picture focus replaces auto mode when supported and cancels the
                // autofocus above. This runs only until it has been set once on this camera.
                if (!autoFocusContinuous) {
                    for (String mode : parameters.getSupportedFocusModes()) {
                        if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            autoFocusContinuous = true;
                            camera.cancelAutoFocus();
                            break;
                        }
                    }
                }

                parameters.set("cam_mode", 1);
                parameters.set("cam-mode", 1);
                // None of the settings above reach the camera until this single setParameters
                // call.
                camera.setParameters(parameters);
                Camera.Size picSize = parameters.getPictureSize();
                // Points store height as x and width as y, so a 960x720 size becomes (720, 960).
                pictureSizePoint = new Point(picSize.height, picSize.width);
                previewPoint = new Point(cameraSize.height, cameraSize.width);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Supported video sizes of the open camera; its preview sizes when it has no separate video
     * sizes (getSupportedVideoSizes() is null then).
     */
    public List<Camera.Size> getVideoSizes() {
        List<Camera.Size> sizes = camera.getParameters().getSupportedVideoSizes();
        return sizes != null ? sizes : camera.getParameters().getSupportedPreviewSizes();
    }

    /**
     * Automatically focuses a camera
     */
    final void requestAutoFocus() {
        // Forces auto focus mode, which replaces continuous focus if it was set, then starts one
        // focus pass with an empty callback.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera camera) {
            }
        });
    }


    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera != null) {
            try {
                Log.e("hero","----setPreviewTexture" );

                camera.setPreviewTexture(texture);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void startPreview() {
        if(camera != null){
            camera.startPreview();
        }
    }

    public Point getPreviewSize() {

        // Null until a camera has been opened and configured successfully.
        return previewPoint;
    }

    public boolean release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // The next camera opened gets continuous focus again.
            autoFocusContinuous = false;
        }
        // Returns false in every case.
        return false;
    }

    /**
     * 触摸点对焦
     *
     * @param point    触摸点当前view的坐标
     */
    public void focusOnPoint(Point point, Camera.AutoFocusCallback autoFocusCallback) {
        // Needs an open camera, because getParameters is called on it directly.
        Camera.Parameters params = camera.getParameters();
        boolean meteringFlag = false;
        boolean focusFlag = false;
        // A maximum of zero areas means the device supports no areas of that kind, so that list is
        // left unset.
        if (params.getMaxNumFocusAreas() > 0) {
            focusFlag = true;
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            meteringFlag = true;
        }

        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

        // Maps view coordinates to the camera's -1000..1000 area space using the screen size, e.g. x =
        // 540 on a 1080-wide screen becomes 0.
        point.x = (int) (((float) point.x / MediaFileHelper.screenWidth) * 2000 - 1000);
        // The caller's Point is overwritten with the mapped values.
        point.y = (int) (((float) point.y / MediaFileHelper.screenHeight) * 2000 - 1000);
        // Builds a 600-unit square centred on the point and clamps it to the area bounds. For
        // example, a mapped point (900, 0) gives left 600 and right 1200, and right is clamped to
        // 1000.
        int left = point.x - 300;
        int top = point.y - 300;
        int right = point.x + 300;
        int bottom = point.y + 300;
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        Rect rect;
        rect = new Rect(left, top, right, bottom);
        //限定区域感光
        focusAreas.add(new Camera.Area(rect, 100));
        meteringAreas.add(new Camera.Area(rect, 100));
        if (focusFlag) {
            params.setFocusAreas(focusAreas);
        }
        if (meteringFlag) {
            params.setMeteringAreas(meteringAreas);
        }
        try {
            camera.setParameters(params);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders sizes by height, ascending. Sizes of equal height compare as equal whatever their
     * width.
     */
    private Comparator<Camera.Size> sizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.equals(rhs)) {
                return 0;
            } else if (lhs.height < rhs.height) {
                return -1;
            } else {
                return lhs.height > rhs.height ? 1 : 0;
            }
        }
    };

    private Camera.Size findBestSize(List<Camera.Size> sizes, float aspectRatio, int minHeight) {
        // Sorts the given list in place, so the first match is the lowest height at or above
        // minHeight with a close ratio. With minHeight 720 and a 4:3 ratio, the list 640x480,
        // 960x720, 1440x1080 yields 960x720.
        Collections.sort(sizes, sizeComparator);
        int i = 0;
        for (Camera.Size s : sizes) {
            if ((s.height >= minHeight) && isAspectRatioMatch(s, aspectRatio))
                break;
            i++;
        }
        // No size passed both tests, so the search falls back to ratio alone.
        if (i == sizes.size()) {
            Camera.Size temp = findSizeByRatio(sizes, aspectRatio);
            return temp;
        } else {
            return sizes.get(i);
        }
    }

    /**
     * Same search as findBestSize, used here for the preview size.
     */
    private Camera.Size findBestSizeByHeight(List<Camera.Size> sizes, float aspectRatio, int minHeight) {
        Collections.sort(sizes, sizeComparator);
        int i = 0;
        for (Camera.Size s : sizes) {
            if ((s.height >= minHeight) && isAspectRatioMatch(s, aspectRatio))
                break;
            i++;
        }
        if (i == sizes.size()) {
            Camera.Size temp = findSizeByRatio(sizes, aspectRatio);
            return temp;
        } else {
            return sizes.get(i);
        }
    }

    private static boolean isAspectRatioMatch(Camera.Size size, float targetRatio) {
        // Matches when within 0.03 of the target: 1280x960 gives 1.333 and matches 4:3, while
        // 1280x720 gives 1.778 and does not.
        return Math.abs((float) size.width / size.height - targetRatio) <= 0.03;
    }

    private Camera.Size findSizeByRatio(List<Camera.Size> sizes, float aspectRatio) {
        Camera.Size targetSize = null;
        for (Camera.Size size : sizes) {
            // The first pass needs an exact float ratio match, taken in list order.
            float ratioDiff = (float) size.width / size.height - aspectRatio;
            if (ratioDiff == 0) {
                targetSize = size;
                break;
            }
        }
        if (targetSize == null) {
            // The second pass takes the first exact 4:3 size whatever ratio was requested. If
            // there is none, null is returned.
            for (Camera.Size size : sizes) {
                float ratioDiff = (float) size.width / size.height;
                if (ratioDiff == 4.0f / 3.0f) {
                    targetSize = size;
                    break;
                }
            }
        }
        return targetSize;
    }

    public void takePicture(boolean shutter, Camera.PictureCallback pictureCallback) {
        // Empty callback, passed only when shutter is true.
        Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        };
        try {
            if (shutter) {
                camera.takePicture(shutterCallback, null, pictureCallback);
            } else {
                camera.takePicture(null, null, pictureCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFlashMode(int id) {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null) {
            return;
        }

        String flashMode = parameters.getFlashMode();
        String modeToSet = "";
        switch (id) {
            case 0:
                modeToSet = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case 1:
                modeToSet = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case 2:
                modeToSet = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            default:
                break;
        }
        // Parameters are written only when the chosen mode is in the supported list; otherwise the
        // flash stays unchanged.
        if (supportedFlashModes.contains(modeToSet)) {
            parameters.setFlashMode(modeToSet);
            camera.setParameters(parameters);
        }
    }

    public void setAspectRatioMode(int index, int id) {
        // Only the config ratio changes, and id is not read. An index outside 0..2 keeps the
        // current ratio, and the new ratio is used at the next openCamera.
        switch (index) {
            case 0:
                config.aspectRatio = 4.0f / 3.0f;
                break;
            case 1:
                config.aspectRatio = 1.0f;
                break;
            case 2:
                config.aspectRatio = 16.0f / 9.0f;
                break;
        }
    }
}
