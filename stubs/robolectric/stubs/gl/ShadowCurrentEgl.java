/* Stand-in for the device's EGL as seen from the GL thread (android.opengl.EGL14) under
 * Robolectric. Robolectric's ShadowEGL14 answers configs, contexts, surfaces and a current
 * context, but not the current display, so code that shares the GLSurfaceView's context (the
 * recorder's encoder surface) finds none; here the current display is the display
 * eglGetDisplay gives. */
package stubs.gl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

@Implements(EGL14.class)
public class ShadowCurrentEgl extends ShadowEGL14 {

    @Implementation
    protected static EGLDisplay eglGetCurrentDisplay() {
        return EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    }
}
