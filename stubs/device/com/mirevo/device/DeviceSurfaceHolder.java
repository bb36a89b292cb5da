/*
 * Stand-in for the device's surface: a SurfaceHolder over a valid Surface (Robolectric's
 * SurfaceView holder has none). The device's part uses it to call the callbacks that the activity
 * registered on its SurfaceView, as the window system does when a surface comes and goes.
 */
package com.mirevo.device;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class DeviceSurfaceHolder implements SurfaceHolder {
    private final SurfaceView view;
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private final Rect frame = new Rect();

    public DeviceSurfaceHolder(SurfaceView view) {
        this.view = view;
    }

    private List callbacks() {
        return new ArrayList(((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks());
    }

    /** The surface is created, then sized. */
    public void create(int width, int height) {
        frame.set(0, 0, width, height);
        for (Object callback : callbacks()) {
            ((Callback) callback).surfaceCreated(this);
        }
        for (Object callback : callbacks()) {
            ((Callback) callback).surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        }
    }

    public void destroy() {
        for (Object callback : callbacks()) {
            ((Callback) callback).surfaceDestroyed(this);
        }
        surface.release();
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(frame);
    }

    @Override
    public boolean isCreating() {
        // Always false, even while create runs the surfaceCreated callbacks, unlike the platform's
        // SurfaceView holder, which reports true during them.
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
        ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().addCallback(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().removeCallback(callback);
    }

    @Override
    public void setType(int type) {
    }

    /**
     * Ignored here, so the frame keeps the size given to create, whereas the platform's holder
     * resizes the surface.
     */
    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        // No canvas, even over this valid surface, unlike the platform, which returns one to draw
        // on.
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }
}
