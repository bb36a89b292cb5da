/*
 * Runs the native engine's rendering environment: the constructor loads native libraries and
 * optional integration classes and creates the PhobicNativeInterface, initEgl builds the EGL
 * display, config, context and surfaces, and renderFrame drives the native update and draw.
 * Surface callbacks keep the context current on either the window surface or a 4x4 pbuffer, so a
 * current surface exists even with no window. Asset lookups canonicalize names, resolve an "any"
 * suffix against the configured extensions and cache existence checks. Integration managers are
 * built lazily from static factories, and notification requests are queued until a notification
 * service is set.
 */
package com.mirevo;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.opengl.GLES10;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.PhobicNativeInterface;
import com.mirevo.engine.PhobicPreferences;
import com.mirevo.engine.Song;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.engine.mopub.PhobicMoPubManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GameRenderer {
  /**
   * Static factories shared by every renderer; while one is null, its getter throws through
   * requireFactory.
   */
  protected static PreferencesLayoutFactory facebookFactory = null;
  protected static FlurryFactory flurryFactory = null;
  protected static AdLayerFactory amazonFactory = null;
  protected static UrbanAirshipFactory urbanAirshipFactory = null;
  protected static TapjoyFactory tapjoyFactory = null;
  protected static MoPubFactory mopubFactory = null;
  protected static GoogleAnalyticsFactory googleAnalyticsFactory = null;
  
  /**
   * Maps a canonical asset name to a Boolean; found and missing names are both stored, and no
   * entry is ever removed.
   */
  private HashMap assetExistsCache = new HashMap();
  private SurfaceHolder surfaceHolder = null;
  /**
   * Remembered from the last initEgl call so onSurfaceCreated can rebuild EGL state with the same
   * flags.
   */
  private boolean requireDepth = false;
  private boolean requireStencil = false;
  
  private EGL10 egl = null;
  private EGLConfig eglConfig = null;
  private EGLContext eglContext = null;
  private EGLDisplay eglDisplay = null;
  private EGLSurface windowSurface = null;
  private EGLSurface pbufferSurface = null;
  /**
   * The surface makeCurrent last bound, used to skip redundant eglMakeCurrent calls; the direct
   * eglMakeCurrent in shutdown does not update it.
   */
  private EGLSurface currentSurface = null;
  
  /**
   * While null, the notification methods queue their tasks in pendingTasks instead of running
   * them.
   */
  NotificationService notificationService = null;
  private ServiceConnection serviceConnection = null;
  /**
   * Tasks waiting for notificationService; each access in this class is synchronized on the queue
   * itself.
   */
  Queue pendingTasks = new LinkedList();
  
  protected FacebookManager facebookManager = null;
  protected PhobicFlurryManager flurryManager = null;
  private AdLayer amazonObserver = null;
  private UrbanAirshipClient urbanAirshipManager = null;
  private TapjoyClient tapjoyManager = null;
  private PhobicMoPubManager moPubManager = null;
  private GoogleAnalyticsManager googleAnalyticsManager = null;
  
  AndroidActivity activity;
  private String appName;
  private String appVersion;
  private PhobicPreferences preferences;
  private String[] assetExtensions;
  private SharedPreferences sharedPrefs;
  private PhobicNativeInterface nativeInterface;
  
  public GameRenderer(AndroidActivity activity, String appName, String appVersion, String[] assetExtensions) {
    this.activity = activity;
    this.appName = appName;
    this.appVersion = appVersion;
    this.preferences = new PhobicPreferences(activity);
    this.assetExtensions = assetExtensions;
    sharedPrefs = this.activity.getPreferences(Context.MODE_PRIVATE);
    
    // All libraries load in order before nativeInterface is built; an UnsatisfiedLinkError from
    // any of them becomes an InternalException naming both CPU ABIs, while an unknown gl_version
    // throws InternalException directly.
    try {
      loadRequiredLibrary("z");
      // The gl_version integer resource picks the GL library: 1 loads GLESv1_CM, 2 loads GLESv2,
      // and any other value throws.
      switch(this.activity.getResources().getInteger(GlVersionIds.gl_version)) {
        case 1:
          loadRequiredLibrary("GLESv1_CM");
          break;
        case 2:
          loadRequiredLibrary("GLESv2");
          break;
        default:
          throw new InternalException("Unknown GL version");
      }
      loadRequiredLibrary("OpenSLES");
      loadRequiredLibrary("dl");
      loadRequiredLibrary("log");
      loadRequiredLibrary("pgame");
      
      // Probes run after the required libraries and before nativeInterface is created; a class
      // that is not bundled is skipped and leaves its factory as it was.
      probeLibrary("facebook.PhobicFacebookManager");
      probeLibrary("flurry.PhobicFlurryManager");
      probeLibrary("amazon.PhobicAmazonObserver");
      probeLibrary("urbanairship.PhobicUrbanAirshipManager");
      probeLibrary("tapjoy.PhobicTapjoyManager");
      probeLibrary("mopub.PhobicMoPubManager");
      probeLibrary("google.PhobicGoogleAnalyticsManager");
      
      nativeInterface = new PhobicNativeInterface(this.activity, this, appName, appVersion);
    }
    catch(UnsatisfiedLinkError e) {
      throw new InternalException("Link Error on CPU: " + Build.CPU_ABI + "," + Build.CPU_ABI2, e);
    }
    
    new Song(activity, this, 0, "", "");
  }
  
  /**
   * Turns an eglGetError code into the text used in ErrorCodeException messages; unlisted codes
   * give "Unknown error".
   */
  private String eglErrorString(int error) {
    String result;
    switch(error) {
      case EGL10.EGL_SUCCESS:
        result = "Success";
        break;
      case EGL10.EGL_NOT_INITIALIZED:
        result = "Not initialized";
        break;
      case EGL10.EGL_BAD_ACCESS:
        result = "Bad access";
        break;
      case EGL10.EGL_BAD_ALLOC:
        result = "Bad alloc";
        break;
      case EGL10.EGL_BAD_ATTRIBUTE:
        result = "Bad attribute";
        break;
      case EGL10.EGL_BAD_CONFIG:
        result = "Bad config";
        break;
      case EGL10.EGL_BAD_CONTEXT:
        result = "Bad context";
        break;
      case EGL10.EGL_BAD_CURRENT_SURFACE:
        result = "Bad current surface";
        break;
      case EGL10.EGL_BAD_DISPLAY:
        result = "Bad display";
        break;
      case EGL10.EGL_BAD_MATCH:
        result = "Bad match";
        break;
      case EGL10.EGL_BAD_NATIVE_PIXMAP:
        result = "Bad native pixmap";
        break;
      case EGL10.EGL_BAD_NATIVE_WINDOW:
        result = "Bad native window";
        break;
      case EGL10.EGL_BAD_PARAMETER:
        result = "Bad parameter";
        break;
      case EGL10.EGL_BAD_SURFACE:
        result = "Bad surface";
        break;
      default:
        result = "Unknown error";
        break;
    }
    return result;
  }
 
  /**
   * Reads one attribute into a one-element array and formats it as name and value, for example
   * EGL_DEPTH_SIZE of 16 gives "Depth Size: 16"; a failed query throws through checkEglError.
   */
  private String formatConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig conf, int attribute) {
    int[] result = new int[1];
    egl.eglGetConfigAttrib(display, conf, attribute, result);
    checkEglError(true, "Couldn't get config attrib " + eglConfigName(attribute));
    return eglConfigName(attribute) + ": " + result[0];
  }
  
  public static void setFlurryFactory(FlurryFactory factory) {
    flurryFactory = factory;
  }
  
  public static void setMoPubFactory(MoPubFactory factory) {
    mopubFactory = factory;
  }
  
  /**
   * Logs and throws InternalException naming the library, so each lazy getter stops before using a
   * null factory.
   */
  private void requireFactory(Object factory, String name) {
    if(factory == null) {
      Logger.error("Call to " + name + " Manager without a valid " + name + " factory");
      throw new InternalException(name + " Library not linked");
    }
  }
  
  /**
   * Tries the system search path first, then the file nativeLibraryDir + "/lib" + name + ".so", so
   * "z" becomes .../libz.so; only the second failure counts, and it is rethrown unless optional is
   * true.
   */
  private void loadNativeLibrary(String name, boolean optional) {
    try {
      System.loadLibrary(name);
      return;
    } catch(UnsatisfiedLinkError e) { }
    
    try {
      System.load(activity.getApplicationInfo().nativeLibraryDir + "/lib" + name + ".so");
    } catch(UnsatisfiedLinkError e) {
      if(!optional)
        throw e;
    }
  }
  
  /**
   * Queries each listed attribute of every config through formatConfigAttrib, so any query EGL
   * rejects aborts initEgl with ErrorCodeException before a config is picked.
   */
  private void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
    int[] attribs = {
      EGL10.EGL_CONFIG_ID,
      EGL10.EGL_SURFACE_TYPE,
      EGL10.EGL_BUFFER_SIZE,
      EGL10.EGL_RED_SIZE,
      EGL10.EGL_GREEN_SIZE,
      EGL10.EGL_BLUE_SIZE,
      EGL10.EGL_ALPHA_SIZE,
      EGL10.EGL_DEPTH_SIZE,
      EGL10.EGL_STENCIL_SIZE,
      EGL10.EGL_CONFIG_CAVEAT,
      EGL10.EGL_LEVEL,
      EGL10.EGL_MAX_PBUFFER_WIDTH,
      EGL10.EGL_MAX_PBUFFER_HEIGHT,
      EGL10.EGL_MAX_PBUFFER_PIXELS,
      EGL10.EGL_NATIVE_RENDERABLE,
      EGL10.EGL_NATIVE_VISUAL_ID,
      EGL10.EGL_NATIVE_VISUAL_TYPE,
      EGL10.EGL_SAMPLE_BUFFERS,
      EGL10.EGL_SAMPLES,
      EGL10.EGL_TRANSPARENT_TYPE
    } ;
    for(EGLConfig config : configs) {
      for(int attrib : attribs)
        formatConfigAttrib(egl, display, config, attrib);
    }
  }

  /**
   * Binds newSurface for both drawing and reading with eglContext; currentSurface changes only
   * after eglMakeCurrent succeeds, because checkEglError throws first.
   */
  private void makeCurrent(EGLSurface newSurface) {
    if(newSurface != currentSurface) {
      checkEglError(egl.eglMakeCurrent(eglDisplay, newSurface, newSurface, eglContext), "Couldn't make context current");
      currentSurface = newSurface;
    }
  }
  
  /**
   * A pending EGL error is checked first and takes precedence over cond, throwing with its code;
   * only then does a false cond throw without a code. eglGetError also resets the EGL error state,
   * so each check sees only errors raised since the previous call.
   */
  private void checkEglError(boolean cond, String msg) {
    int error = egl.eglGetError();
    if(error != EGL10.EGL_SUCCESS) {
      new ErrorCodeException(msg + ": " + eglErrorString(error), error).printStackTrace();
      throw new ErrorCodeException(msg + ": " + eglErrorString(error), error);
    }
    
    if(!cond) {
      new ErrorCodeException(msg).printStackTrace();
      throw new ErrorCodeException(msg);
    }
  }
  
  /**
   * Display name for a config attribute in formatConfigAttrib's output; unlisted attributes give
   * "Unknown".
   */
  private String eglConfigName(int attribute) {
    String result;
    switch(attribute) {
      case EGL10.EGL_BUFFER_SIZE:
        result = "Buffer Size";
        break;
      case EGL10.EGL_ALPHA_SIZE:
        result = "Alpha Size";
        break;
      case EGL10.EGL_BLUE_SIZE:
        result = "Blue Size";
        break;
      case EGL10.EGL_GREEN_SIZE:
        result = "Green Size";
        break;
      case EGL10.EGL_RED_SIZE:
        result = "Red Size";
        break;
      case EGL10.EGL_DEPTH_SIZE:
        result = "Depth Size";
        break;
      case EGL10.EGL_STENCIL_SIZE:
        result = "Stencil Size";
        break;
      case EGL10.EGL_CONFIG_CAVEAT:
        result = "Config Caveat";
        break;
      case EGL10.EGL_CONFIG_ID:
        result = "Config Id";
        break;
      case EGL10.EGL_LEVEL:
        result = "Framebuffer Level";
        break;
      case EGL10.EGL_MAX_PBUFFER_HEIGHT:
        result = "Max PBuffer Height";
        break;
      case EGL10.EGL_MAX_PBUFFER_PIXELS:
        result = "Max PBuffer Pixels";
        break;
      case EGL10.EGL_MAX_PBUFFER_WIDTH:
        result = "Max PBuffer Width";
        break;
      case EGL10.EGL_NATIVE_RENDERABLE:
        result = "Native Renderable";
        break;
      case EGL10.EGL_NATIVE_VISUAL_ID:
        result = "Native Visual Id";
        break;
      case EGL10.EGL_NATIVE_VISUAL_TYPE:
        result = "Native Visual Type";
        break;
      case EGL10.EGL_SAMPLES:
        result = "Samples";
        break;
      case EGL10.EGL_SAMPLE_BUFFERS:
        result = "Sample Buffers";
        break;
      case EGL10.EGL_SURFACE_TYPE:
        result = "Surface Type";
        break;
      case EGL10.EGL_TRANSPARENT_TYPE:
        result = "Transparent Type";
        break;
      default:
        result = "Unknown";
        break;
    }
    return result;
  }

  /**
   * Loads the Impl class if it is bundled: name "x.Y" looks up com.mirevo.engine.x.YImpl. Loading
   * runs its static block, which registers its factory.
   */
  private void probeLibrary(String name) {
    try {
      Class.forName("com.mirevo.engine." + name + "Impl");
    }catch(ClassNotFoundException e) {
    }
  }
  /**
   * Collapses "." and ".." segments and drops the leading slash of the canonical form, so
   * "/a/../b.png" becomes "b.png"; on IOException the path is returned unchanged.
   */
  private String toCanonicalPath(String path) {
    try {
      path = new File(path).getCanonicalPath().substring(1);
    }catch(IOException e) {
    }
    return path;
  }

  private void loadRequiredLibrary(String name) {
    loadNativeLibrary(name, false);
  }
  
  /**
   * apiKey is used only when the manager is first created; later calls return that instance
   * whatever key they pass.
   */
  public PhobicFlurryManager getFlurryManager(String apiKey) {
    requireFactory(flurryFactory, "Flurry");
    if(flurryManager == null) {
      flurryManager = flurryFactory.createFlurryManager(activity, apiKey);
    }
    return flurryManager;
  }
  
  /**
   * readPerms and writePerms apply only to the first creation; later calls return the existing
   * manager unchanged.
   */
  public FacebookManager getFacebookManager(boolean readPerms, boolean writePerms) {
    requireFactory(facebookFactory, "Facebook");
    if(facebookManager == null)
      facebookManager = facebookFactory.createFacebookManager(activity, sharedPrefs, readPerms, writePerms);
    
    return facebookManager;
  }
  
  /**
   * appID and appSecretKey are used only on first creation; later calls return the cached client.
   */
  public TapjoyClient getTapjoyManager(String appID, String appSecretKey) {
    requireFactory(tapjoyFactory, "Tapjoy");
    if(tapjoyManager == null)
      tapjoyManager = tapjoyFactory.createTapjoyManager(activity, appID, appSecretKey);
    return tapjoyManager;
  }
  
  public void onSurfaceCreated(SurfaceHolder holder) {
    surfaceHolder = holder;
    // The holder is stored even when its surface is not valid, but EGL setup and the native
    // callback then wait for a later call.
    if((surfaceHolder != null) && (surfaceHolder.getSurface() != null) && surfaceHolder.getSurface().isValid()) {
      if(windowSurface == null) {
        try {
          initEgl(requireDepth, requireStencil);
        } catch(ErrorCodeException e) {
          // EGL_BAD_NATIVE_WINDOW returns quietly without telling the native side; any other EGL
          // error propagates.
          if(e.getErrorCode() == EGL10.EGL_BAD_NATIVE_WINDOW) {
            return;
          } else {
            throw e;
          }
        }
      }
      nativeInterface.surfaceCreated();
    }
  }
  
  public void addToLayout(ViewGroup layout) {
    preferences.addToLayout(layout);
  }
  
  public void addRadioOptions(RadioGroup layout, String[] options, int screenIndex, String prefix) {
    preferences.addRadioOptions(layout, options, screenIndex, prefix);
  }
  
  public void scheduleNotification(String[] ids, String text, long delay) {
    Runnable task = new DelayedNotificationTask(this, ids, text, delay);
    // With no service yet, the task is queued; the service is started only once, guarded by
    // serviceConnection, but a bind is requested on every call until the service is set.
    if(notificationService == null) {
      synchronized(pendingTasks) {
        pendingTasks.add(task);
      }
      if(serviceConnection == null) {
        serviceConnection = new NotificationServiceConnection(this);
        activity.startService(new Intent(activity, NotificationService.class));
      }
      activity.bindService(new Intent(activity, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    } else {
      // With the service present, the task runs at once on the calling thread.
      task.run();
    }
  }
  
  /**
   * A missing factory gives false instead of throwing; otherwise the manager may be created here
   * with both permission flags false.
   */
  public boolean isFacebookReady() {
    return facebookFactory != null && getFacebookManager(false, false).isReady();
  }
  
  /**
   * Created once per renderer; later calls return the same layer.
   */
  public AdLayer getAmazonObserver() {
    requireFactory(amazonFactory, "Amazon");
    if(amazonObserver == null)
      amazonObserver = amazonFactory.createLayer(activity);
    return amazonObserver;
  }
  
  public GoogleAnalyticsManager getGoogleAnalyticsManager(String apiKey) {
    requireFactory(googleAnalyticsFactory, "Google Analytics");
    // apiKey matters only for the first creation.
    if(googleAnalyticsManager == null)
      googleAnalyticsManager = googleAnalyticsFactory.createAnalyticsManager(activity, apiKey);
    return googleAnalyticsManager;
  }
  
  /**
   * Each EGL piece is created only while its field is null, so a later call, for example from
   * onSurfaceCreated after onSurfaceDestroyed, mainly adds a new window surface. The config is
   * chosen once, so later calls with different flags keep the first choice.
   */
  public void initEgl(boolean requireDepth, boolean requireStencil) {
    this.requireDepth = requireDepth;
    this.requireStencil = requireStencil;
    if(egl == null)
      egl = (EGL10)EGLContext.getEGL();
    if(eglDisplay == null) {
      eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
      checkEglError((eglDisplay != EGL10.EGL_NO_DISPLAY), "Couldn't get EGL display");
      
      int[] version = new int[2];
      checkEglError(egl.eglInitialize(eglDisplay, version), "Couldn't get EGL");
    }
    
    if(eglConfig == null) {
      int[] count = new int[1];
      int[] attribs = {
        EGL10.EGL_BLUE_SIZE, 8,
        EGL10.EGL_GREEN_SIZE, 8,
        EGL10.EGL_RED_SIZE, 8,
        EGL10.EGL_ALPHA_SIZE, 8,
        EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE,
        EGL10.EGL_NONE
      };
      // Two passes: the first only counts configs with 8-bit RGBA and no caveat, the second fills
      // an array of exactly that size; a count of 0 throws before the array is built.
      egl.eglChooseConfig(eglDisplay, attribs, null, 0, count);
      checkEglError((count[0] != 0), "Couldn't get EGL configs");
      EGLConfig[] configs = new EGLConfig[count[0]];
      egl.eglChooseConfig(eglDisplay, attribs, configs, count[0], count);
      
      logConfigs(egl, eglDisplay, configs);
      
      // A config is accepted only when it has a depth buffer exactly when requireDepth is set and
      // a stencil buffer exactly when requireStencil is set; the first match in EGL's order wins.
      for(EGLConfig config : configs) {
        int[] d = new int[1];
        int[] s = new int[1];
        egl.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_DEPTH_SIZE, d);
        egl.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_STENCIL_SIZE, s);
        if(((!requireDepth || (d[0] != 0)) && (requireDepth || (d[0] == 0))) && ((!requireStencil || (s[0] != 0)) && (requireStencil || (s[0] == 0)))) {
          eglConfig = config;
          break;
        }
      }
      
      checkEglError((eglConfig != null), "Couldn't find matching EGL configuration");
    }
    
    if(eglContext == null) {
      // Created with no shared context and no attribute list.
      eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null);
      
      checkEglError((eglContext != null), "Couldn't get EGL context");
    }
    
    // A window surface is made only while a holder is stored, and onSurfaceDestroyed clears both.
    if((windowSurface == null) && (surfaceHolder != null)) {
      int[] attribs = {EGL10.EGL_NONE};
      
      EGLSurface newSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceHolder, attribs);
      
      checkEglError((newSurface != null), "Couldn't get EGL surface");
      
      windowSurface = newSurface;
    }
    
    // The 4x4 pbuffer is created and made current once, so the context has a surface before any
    // window exists; a window surface, when present, then takes over below.
    if(pbufferSurface == null) {
      int[] pbufferAttribs = {EGL10.EGL_HEIGHT, 4, EGL10.EGL_WIDTH, 4, EGL10.EGL_NONE};
      EGLSurface pSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, pbufferAttribs);
      checkEglError(pSurface != null, "Couldn't get EGL PBuffer");
      pbufferSurface = pSurface;
      
      makeCurrent(pbufferSurface);
    }
    
    if(windowSurface != null) {
      makeCurrent(windowSurface);
    }
    
    // Clears the color buffer of whichever surface is current now, window or pbuffer.
    GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
  }
  
  public UrbanAirshipClient getUrbanAirshipManager() {
    requireFactory(urbanAirshipFactory, "Urban Airship");
    if(urbanAirshipManager == null)
      urbanAirshipManager = urbanAirshipFactory.createUrbanAirshipManager(activity);
    return urbanAirshipManager;
  }
  
  public InputStream openAsset(String filename) throws IOException {
    filename = toCanonicalPath(filename);
    int length = filename.length();
    
    // Go through the possible extensions in order and stop at first found.  If not found, the passed in name will just be opened.
    if(filename.substring(length - 3).compareTo("any") == 0) {
      for(String ext : assetExtensions) {
        if(assetExists(filename.substring(0, length - 3) + ext)) {
          length -= 3;
          filename = filename.substring(0, length) + ext;
          break;
        }
      }
    }
    return activity.getAssets().open(filename);
  }
  
  /**
   * Same name resolution as openAsset, but opens the asset as a file descriptor through openFd.
   */
  public AssetFileDescriptor openAssetFd(String filename) throws IOException {
    filename = toCanonicalPath(filename);
    int length = filename.length();
    
    // Go through the possible extensions in order and stop at first found.  If not found, the passed in name will just be opened.
    if(filename.substring(length - 3).compareTo("any") == 0) {
      for(String ext : assetExtensions) {
        if(assetExists(filename.substring(0, length - 3) + ext)) {
          length -= 3;
          filename = filename.substring(0, length) + ext;
          break;
        }
      }
    }
    return activity.getAssets().openFd(filename);
  }
  
  public PhobicMoPubManager getMoPubManager() {
    requireFactory(mopubFactory, "MoPub");
    if(moPubManager == null)
      moPubManager = mopubFactory.createMoPubManager(activity);
    
    return moPubManager;
  }
  
  public PhobicNativeInterface getNativeInterface() {
    return nativeInterface;
  }
  
  public boolean assetExists(String filename) {
    filename = toCanonicalPath(filename);
    int length = filename.length();
    boolean result;
    // Names are cached after canonicalizing, so "/a/../b.png" and "/b.png" share one entry.
    if(!assetExistsCache.containsKey(filename)) {
      result = true;
      
      // a name ending in "any" exists if it exists with any of the asset extensions
      if(filename.substring(length - 3).compareTo("any") == 0) {
        result = false;
        for(String ext : assetExtensions) {
          // Each candidate name goes through assetExists too, so it gets its own cache entry as
          // well as the "any" name.
          if(assetExists(filename.substring(0, length - 3) + ext)) {
            result = true;
            break;
          }
        }
      } else { // the passed in name will just be opened
        try {
          // Opening and closing a stream is the existence test; any IOException counts as missing.
          activity.getAssets().open(filename).close();
        } catch(IOException e) {
          result = false;
        }
      }
      assetExistsCache.put(filename, result);
    }
    
    return (Boolean)assetExistsCache.get(filename);
  }
  
  public void shutdown() {
    if(moPubManager != null)
      moPubManager.destroy();
    
    if(serviceConnection != null)
      activity.unbindService(serviceConnection);
    // Cleared either way, so a later scheduleNotification builds a new connection and starts the
    // service again.
    serviceConnection = null;
    
    if((egl != null) && (eglDisplay != null)) {
      // Context and surfaces are unbound before the context and pbuffer are destroyed; the window
      // surface is left to onSurfaceDestroyed.
      checkEglError(egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT), "Couldn't release context");
      
      if(eglContext != null)
        checkEglError(egl.eglDestroyContext(eglDisplay, eglContext), "Couldn't destroy context");
      
      if(pbufferSurface != null)
        checkEglError(egl.eglDestroySurface(eglDisplay, pbufferSurface), "Couldn't destroy offscreen surface");
    }
  }
  
  public void cancelNotification(String uid) {
    Runnable task = new CancelNotificationTask(this, uid);
    // Unlike scheduleNotification, this only queues the task and never starts or binds the
    // service.
    if(notificationService == null) {
      synchronized(pendingTasks) {
        pendingTasks.add(task);
      }
    } else {
      task.run();
    }
  }
  
  public void onSurfaceDestroyed() {
    if(windowSurface != null) {
      egl.eglDestroySurface(eglDisplay, windowSurface);
      windowSurface = null;
      
      // Falls back to the pbuffer so the context keeps a current surface after the window surface
      // is gone.
      makeCurrent(pbufferSurface);
    }
    surfaceHolder = null;
    // The native side is told even when no window surface existed.
    if(nativeInterface != null)
      nativeInterface.surfaceDestroyed();
  }
  
  public void renderFrame() {
    if(windowSurface != null) {
      // A frame is drawn only when update returns true, and buffers swap only when drawFrame also
      // returns true; with no window surface the call returns at once.
      if(nativeInterface.update()) {
        if(nativeInterface.drawFrame()) {
          egl.eglSwapBuffers(eglDisplay, windowSurface);
        }
      } else {
        try {
          // Sleeps 1 ms when update returns false, so repeated frame calls do not spin; an
          // interrupt is swallowed.
          Thread.sleep(1);
        } catch(InterruptedException e) {
        }
      }
    }
  }
  
  public void cancelAllNotifications() {
    Runnable task = new ClearNotificationsTask(this);
    // Queues a ClearNotificationsTask without binding the service when it is absent, and runs it
    // at once otherwise.
    if(notificationService == null) {
      synchronized(pendingTasks) {
        pendingTasks.add(task);
      }
    } else {
      task.run();
    }
  }
}
