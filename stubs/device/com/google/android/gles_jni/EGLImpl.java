/*
 * Stand-in for the device's EGL: the platform's EGL10 implementation, whose native half the host
 * does not have. EGLContext.getEGL() makes it from the class path, outside Robolectric's sandbox,
 * so this class comes ahead of the Android jar there and refers to no Android class (it reaches the
 * window's Surface through reflection). It keeps one display with a few configs, contexts, window
 * surfaces over a valid Surface and pbuffer surfaces; errors are set and read back as EGL does,
 * per thread, and a swap waits for the next 60 Hz frame as a display's vsync would.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class EGLImpl implements EGL11 {
    static final class Display extends EGLDisplay {
        boolean initialized = false;
    }

    static final class Config extends EGLConfig {
        final int[] attributes;

        Config(int id, int red, int green, int blue, int alpha, int depth, int stencil) {
            attributes = new int[] {
                EGL10.EGL_CONFIG_ID, id, EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green,
                EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth,
                EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_BUFFER_SIZE, red + green + blue + alpha,
                EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_MAX_PBUFFER_WIDTH, 4096, EGL10.EGL_MAX_PBUFFER_HEIGHT, 4096,
                EGL10.EGL_MAX_PBUFFER_PIXELS, 4096 * 4096
            };
        }

        /** Attributes of the config range that the table does not name are 0. */
        Integer get(int attribute) {
            for (int i = 0; i < attributes.length; i += 2) {
                if (attributes[i] == attribute) {
                    return attributes[i + 1];
                }
            }
            return attribute >= EGL10.EGL_BUFFER_SIZE && attribute <= EGL10.EGL_TRANSPARENT_BLUE_VALUE ? 0 : null;
        }
    }

    static final class Context extends EGLContext {
        boolean destroyed = false;

        @Override
        public GL getGL() {
            return null;
        }
    }

    static final class SurfaceImpl extends EGLSurface {
        final Object window;
        boolean destroyed = false;

        SurfaceImpl(Object window) {
            this.window = window;
        }
    }

    private static final Display display = new Display();
    private static final Config[] configs = {
        new Config(1, 8, 8, 8, 8, 0, 0),
        new Config(2, 8, 8, 8, 8, 16, 0),
        new Config(3, 8, 8, 8, 8, 24, 8),
        new Config(4, 5, 6, 5, 0, 16, 0),
    };
    private static final ThreadLocal<Integer> error = new ThreadLocal<Integer>();
    private static volatile int swaps = 0;
    private static volatile long lastSwap = 0;

    /** How many frames were swapped onto a window surface. */
    public static int getSwapCount() {
        return swaps;
    }

    private static boolean fail(int code) {
        error.set(code);
        return false;
    }

    private static boolean checkDisplay(EGLDisplay egl) {
        if (egl != display) {
            return fail(EGL10.EGL_BAD_DISPLAY);
        }
        return display.initialized || fail(EGL10.EGL_NOT_INITIALIZED);
    }

    public int eglGetError() {
        Integer code = error.get();
        error.set(EGL10.EGL_SUCCESS);
        return code == null ? EGL10.EGL_SUCCESS : code;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL10.EGL_DEFAULT_DISPLAY ? display : EGL10.EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay egl, int[] version) {
        if (egl != display) {
            return fail(EGL10.EGL_BAD_DISPLAY);
        }
        display.initialized = true;
        if (version != null) {
            version[0] = 1;
            version[1] = 4;
        }
        return true;
    }

    public boolean eglTerminate(EGLDisplay egl) {
        if (egl != display) {
            return fail(EGL10.EGL_BAD_DISPLAY);
        }
        display.initialized = false;
        return true;
    }

    /** Sizes are minimums, other attributes must match; unknown attributes match anything. */
    public boolean eglChooseConfig(EGLDisplay egl, int[] attributes, EGLConfig[] result, int size, int[] count) {
        if (!checkDisplay(egl)) {
            return false;
        }
        int found = 0;
        // Matching configs are returned in table order, whereas EGL sorts them, for example by
        // caveat and color depth.
        for (Config config : configs) {
            boolean matches = true;
            for (int i = 0; attributes != null && i + 1 < attributes.length && attributes[i] != EGL10.EGL_NONE; i += 2) {
                Integer value = config.get(attributes[i]);
                boolean size_ = attributes[i] == EGL10.EGL_RED_SIZE || attributes[i] == EGL10.EGL_GREEN_SIZE || attributes[i] == EGL10.EGL_BLUE_SIZE
                    || attributes[i] == EGL10.EGL_ALPHA_SIZE || attributes[i] == EGL10.EGL_DEPTH_SIZE || attributes[i] == EGL10.EGL_STENCIL_SIZE;
                if (value != null && (size_ ? value < attributes[i + 1] : value != attributes[i + 1])) {
                    matches = false;
                }
            }
            if (matches) {
                if (result != null && found < size) {
                    result[found] = config;
                }
                found++;
            }
        }
        count[0] = result == null ? found : Math.min(found, size);
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay egl, EGLConfig config, int attribute, int[] value) {
        if (!checkDisplay(egl)) {
            return false;
        }
        if (!(config instanceof Config)) {
            return fail(EGL10.EGL_BAD_CONFIG);
        }
        Integer result = ((Config) config).get(attribute);
        if (result == null) {
            return fail(EGL10.EGL_BAD_ATTRIBUTE);
        }
        value[0] = result;
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay egl, EGLConfig config, EGLContext share, int[] attributes) {
        if (!checkDisplay(egl)) {
            return EGL10.EGL_NO_CONTEXT;
        }
        if (!(config instanceof Config)) {
            fail(EGL10.EGL_BAD_CONFIG);
            return EGL10.EGL_NO_CONTEXT;
        }
        // Ignores share and attributes, unlike EGL, which uses them for object sharing and the
        // requested client version.
        return new Context();
    }

    /** A public no-argument method's result, or null where the object has none. */
    private static Object call(Object object, String method) {
        try {
            return object == null ? null : object.getClass().getMethod(method).invoke(object);
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    /** The window is a SurfaceHolder or a Surface; without a valid Surface it is a bad window. */
    public EGLSurface eglCreateWindowSurface(EGLDisplay egl, EGLConfig config, Object window, int[] attributes) {
        if (!checkDisplay(egl)) {
            return EGL10.EGL_NO_SURFACE;
        }
        Object surface = call(window, "getSurface");
        if (!Boolean.TRUE.equals(call(surface == null ? window : surface, "isValid"))) {
            fail(EGL10.EGL_BAD_NATIVE_WINDOW);
            return EGL10.EGL_NO_SURFACE;
        }
        return new SurfaceImpl(surface == null ? window : surface);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay egl, EGLConfig config, int[] attributes) {
        if (!checkDisplay(egl)) {
            return EGL10.EGL_NO_SURFACE;
        }
        return new SurfaceImpl(null);
    }

    public boolean eglMakeCurrent(EGLDisplay egl, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (!checkDisplay(egl)) {
            return false;
        }
        if (context == EGL10.EGL_NO_CONTEXT && draw == EGL10.EGL_NO_SURFACE && read == EGL10.EGL_NO_SURFACE) {
            return true;
        }
        if (!(context instanceof Context) || ((Context) context).destroyed) {
            return fail(EGL10.EGL_BAD_CONTEXT);
        }
        if (!(draw instanceof SurfaceImpl) || ((SurfaceImpl) draw).destroyed || !(read instanceof SurfaceImpl) || ((SurfaceImpl) read).destroyed) {
            return fail(EGL10.EGL_BAD_SURFACE);
        }
        // Only checks its arguments and binds nothing, unlike EGL, which makes the context current
        // on the calling thread.
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay egl, EGLSurface surface) {
        if (!checkDisplay(egl)) {
            return false;
        }
        if (!(surface instanceof SurfaceImpl) || ((SurfaceImpl) surface).destroyed) {
            return fail(EGL10.EGL_BAD_SURFACE);
        }
        if (((SurfaceImpl) surface).window != null) {
            long wait = lastSwap + 16 - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException exception) {
                    Thread.currentThread().interrupt();
                }
            }
            lastSwap = System.currentTimeMillis();
            swaps++;
        }
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay egl, EGLSurface surface) {
        if (!checkDisplay(egl)) {
            return false;
        }
        if (!(surface instanceof SurfaceImpl) || ((SurfaceImpl) surface).destroyed) {
            return fail(EGL10.EGL_BAD_SURFACE);
        }
        ((SurfaceImpl) surface).destroyed = true;
        return true;
    }

    public boolean eglDestroyContext(EGLDisplay egl, EGLContext context) {
        if (!checkDisplay(egl)) {
            return false;
        }
        if (!(context instanceof Context) || ((Context) context).destroyed) {
            return fail(EGL10.EGL_BAD_CONTEXT);
        }
        ((Context) context).destroyed = true;
        return true;
    }

    // The rest of EGL10, which the engine does not use: answered as a display without them would

    public boolean eglGetConfigs(EGLDisplay egl, EGLConfig[] result, int size, int[] count) {
        return eglChooseConfig(egl, null, result, size, count);
    }

    public boolean eglCopyBuffers(EGLDisplay egl, EGLSurface surface, Object pixmap) {
        return fail(EGL10.EGL_BAD_NATIVE_PIXMAP);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay egl, EGLConfig config, Object pixmap, int[] attributes) {
        fail(EGL10.EGL_BAD_NATIVE_PIXMAP);
        return EGL10.EGL_NO_SURFACE;
    }

    public EGLContext eglGetCurrentContext() {
        // Always EGL_NO_CONTEXT, even after a successful eglMakeCurrent, whereas EGL returns the
        // thread's current context.
        return EGL10.EGL_NO_CONTEXT;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return EGL10.EGL_NO_DISPLAY;
    }

    public EGLSurface eglGetCurrentSurface(int readDraw) {
        return EGL10.EGL_NO_SURFACE;
    }

    public boolean eglQueryContext(EGLDisplay egl, EGLContext context, int attribute, int[] value) {
        return fail(EGL10.EGL_BAD_ATTRIBUTE);
    }

    public String eglQueryString(EGLDisplay egl, int name) {
        // Gives an empty string for every name but EGL_VERSION, while EGL also answers vendor,
        // extensions and client APIs.
        return name == EGL10.EGL_VERSION ? "1.4" : "";
    }

    public boolean eglQuerySurface(EGLDisplay egl, EGLSurface surface, int attribute, int[] value) {
        // Fails for every attribute, whereas EGL reports a surface's width, height and other
        // attributes.
        return fail(EGL10.EGL_BAD_ATTRIBUTE);
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
