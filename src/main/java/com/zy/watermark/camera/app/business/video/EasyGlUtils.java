/*
 * Static helpers for GLES 2.0 texture and framebuffer setup, held in an enum with no constants so
 * it cannot be instantiated. createTexture allocates empty 2D textures, bindFrameBuffer attaches
 * one as a framebuffer's colour target, and unbindFrameBuffer sends drawing back to the default
 * framebuffer.
 */
package com.zy.watermark.camera.app.business.video;

import static android.opengl.GLES20.*;

public enum EasyGlUtils {;


    /**
     * Applies to whatever 2D texture is currently bound: nearest filtering when shrinking, linear
     * when enlarging, and edges clamped on both axes.
     */
    public static void setDefaultTexParams() {
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    }

    /**
     * Fills textures[offset] through textures[offset + numTextures - 1] with new qw by qh
     * textures. imgFormat serves as both the internal and the pixel format, and the null data
     * leaves the contents undefined.
     */
    public static void createTexture(int numTextures, int[] textures, int offset, int imgFormat, int qw, int qh) {
        glGenTextures(numTextures, textures, offset);
        for (int i=0; i<numTextures; ++i) {
            glBindTexture(GL_TEXTURE_2D, textures[offset + i]);
            glTexImage2D(GL_TEXTURE_2D, 0, imgFormat, qw, qh,
                    0, imgFormat, GL_UNSIGNED_BYTE, null);
            setDefaultTexParams();
        }

        // Leaves no texture bound, so later texture calls do not change the last one by accident.
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    /**
     * Leaves the framebuffer bound, so later draws go into the texture until unbindFrameBuffer is
     * called.
     */
    public static void bindFrameBuffer(int frameBufferId, int textureId){
        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferId);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D, textureId, 0);
    }

    public static void unbindFrameBuffer(){
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }
}
