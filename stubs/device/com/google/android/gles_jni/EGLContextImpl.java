/*
 * Stand-in for the platform's EGL context handle, which EGL10's constants are made of. The
 * platform's one makes a GL binding through native code the host does not have; this one keeps
 * the handle only, as EGLImpl's contexts carry no GL object either.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EGLContextImpl && ((EGLContextImpl) other).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return (int) (mEGLContext ^ (mEGLContext >>> 32));
    }
}
