/* Stand-in for the device's cameras (android.hardware.Camera, ids 0 back and 1 front) under
 * Robolectric. It extends Robolectric's ShadowCamera (open, preview, parameters) with what the
 * app uses: each open gives the camera's own parameters (preview, picture and video sizes with
 * 720-high 4:3 and 16:9 ones, focus and flash modes, focus and metering areas; the front camera
 * has no separate video sizes, so getSupportedVideoSizes() is null there, as on many devices),
 * autoFocus answers on the main looper, and takePicture hands the JPEG callback a real JPEG it
 * encodes from a plain scene of the current picture size. */
package stubs.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowJpegCamera extends ShadowCamera {

    /** The colour of the scene the cameras see. */
    public static final int SCENE = 0xFF808080;

    static final String BACK = "preview-size=640x480;preview-size-values=640x480,960x720,1280x720,1920x1080"
            + ";picture-size=1280x960;picture-size-values=640x480,960x720,1280x720,1280x960,1920x1080"
            + ";video-size-values=640x480,960x720,1280x720;jpeg-quality=90"
            + ";focus-mode=auto;focus-mode-values=auto,continuous-picture,continuous-video,macro"
            + ";flash-mode=off;flash-mode-values=off,on,auto,torch;max-num-focus-areas=1;max-num-metering-areas=1";
    static final String FRONT = "preview-size=640x480;preview-size-values=640x480,960x720,1280x720"
            + ";picture-size=960x720;picture-size-values=640x480,960x720,1280x720;jpeg-quality=90"
            + ";focus-mode=fixed;focus-mode-values=fixed;max-num-focus-areas=0;max-num-metering-areas=0";

    @RealObject
    Camera camera;

    /** Counts focus requests, so an answer goes only to the request still pending. */
    private int focusRequest;

    @Implementation
    protected static Camera open(int id) {
        addCameras();
        Camera camera = ShadowCamera.open(id);
        // A camera opens with its own defaults, whatever an earlier user set.
        camera.getParameters().unflatten(id == 0 ? BACK : FRONT);
        return camera;
    }

    @Implementation
    protected static void getCameraInfo(int id, Camera.CameraInfo info) {
        addCameras();
        ShadowCamera.getCameraInfo(id, info);
    }

    private static void addCameras() {
        if (getNumberOfCameras() == 0) {
            for (int id = 0; id < 2; id++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                info.facing = id;
                info.orientation = id == 0 ? 90 : 270;
                addCameraInfo(id, info);
            }
        }
    }

    /** Answers on the main looper: a lens that can move focuses, a fixed one does not. */
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        final int request = ++focusRequest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request == focusRequest && hasRequestedAutoFocus()) {
                    String mode = camera.getParameters().getFocusMode();
                    invokeAutoFocusCallback(!Camera.Parameters.FOCUS_MODE_FIXED.equals(mode)
                            && !Camera.Parameters.FOCUS_MODE_INFINITY.equals(mode), camera);
                }
            }
        });
    }

    @Implementation
    protected void cancelAutoFocus() {
        super.cancelAutoFocus();
        focusRequest++;
    }

    /**
     * Stops the preview, as a camera does to take a picture, and posts the callbacks to the main
     * looper: the shutter, the raw one (no raw data) and the JPEG of the scene at the picture size
     * and JPEG quality of the parameters.
     */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback jpeg) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPictureSize();
        Bitmap scene = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        scene.eraseColor(SCENE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, parameters.getJpegQuality(), out);
        final byte[] data = out.toByteArray();
        stopPreview();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, camera);
                }
            }
        });
    }
}
