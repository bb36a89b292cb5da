/*
 * Hosts a game whose loop runs on a GameThread started at the end of onCreate. The activity builds
 * the surface and preference views and forwards lifecycle, touch, surface, back-key, focus,
 * low-memory and accelerometer events to that thread. Message, choice, editor and exception
 * dialogs are packed into Bundles, shown through runnables on the UI thread, and filled in by
 * onPrepareDialog. Lifecycle, focus and result listeners are held through weak references, and
 * static accessors expose the private flags to helper classes. In onDestroy the thread is joined
 * and cleared when finishOnDestroy is set, and later posts to it are dropped.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirevo.ActionBarHelper;
import com.mirevo.ActivityCrashReport;
import com.mirevo.ActivityLifecycleListener;
import com.mirevo.ActivityResult;
import com.mirevo.ActivityResultHandler;
import com.mirevo.ActivityViewIds;
import com.mirevo.ChartBoostManager;
import com.mirevo.ChoiceCloseListener;
import com.mirevo.DialogCancelFallbackListener;
import com.mirevo.DialogCancelListener;
import com.mirevo.DialogClickListener;
import com.mirevo.DialogShowListener;
import com.mirevo.DrawableIds;
import com.mirevo.EditorDialogListener;
import com.mirevo.ExceptionDismissListener;
import com.mirevo.ExceptionOkListener;
import com.mirevo.FeatureFlagIds;
import com.mirevo.FileChangeObserver;
import com.mirevo.FocusListener;
import com.mirevo.GameOptions;
import com.mirevo.GameRenderer;
import com.mirevo.GameThread;
import com.mirevo.LayoutIds;
import com.mirevo.Logger;
import com.mirevo.MenuIds;
import com.mirevo.ModalDialogDismissListener;
import com.mirevo.ModalDialogShowListener;
import com.mirevo.ReportExceptionRunnable;
import com.mirevo.ShowChoiceRunnable;
import com.mirevo.ShowEditorRunnable;
import com.mirevo.ShowExceptionRunnable;
import com.mirevo.ShowMessageRunnable;
import com.mirevo.ShowPrefViewRunnable;
import com.mirevo.StringIds;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the sensor listener, so accelerometer readings arrive in onSensorChanged and
 * are passed on to the game thread.
 */
public class AndroidActivity extends Activity implements SensorEventListener {
  /**
   * Set once when the class is loaded, from uptime in milliseconds, so it records process-level
   * start time rather than when any one activity instance started.
   */
  public static long mFirstTimeTick = SystemClock.uptimeMillis();
  /**
   * A single static lock shared by every instance and handed out through getInstanceLock.
   */
  protected static final Object instanceLock = new Object();

  /**
   * Both pending strings start empty rather than null, so readers through the static getters can
   * call string methods on them before anything is set.
   */
  private String pendingNativeLog = "";
  private String pendingHistory = "";

  /**
   * When true, onDestroy stops the game thread and waits for it to exit; when false, the thread is
   * left running.
   */
  private boolean finishOnDestroy = true;
  private boolean resumed = false;
  private boolean paused = false;
  private boolean ready = false;
  private boolean dialogModal = false;
  private boolean editing = false;
  /**
   * Changed only through incrementDialogDepth and decrementDialogDepth.
   */
  private int dialogDepth = 0;
  /**
   * Replaced in onCreate by the orientation requested at that point, so restoreOrientation can
   * undo later orientation changes.
   */
  private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
  /**
   * -1 means no dialog id has been stored yet.
   */
  private int pendingDialogId = -1;
  private boolean pendingResult = false;
  private boolean windowFocused = false;
  private boolean surfaceCreated = false;
  private boolean hardKeyboard = false;

  protected LayoutInflater inflater;

  /**
   * Holds WeakReferences to ActivityResultHandler objects; the list itself is the lock used in
   * onActivityResult.
   */
  private List resultHandlers = new LinkedList();
  /**
   * Results that no handler accepted in onActivityResult are kept here as ActivityResult objects.
   */
  private List queuedResults = new LinkedList();

  /**
   * WeakReferences to lifecycle listeners, so registering does not keep a listener alive; cleared
   * and duplicate entries are removed by purgeDeadReferences.
   */
  private List stateListeners = new LinkedList();
  private List focusListeners = new LinkedList();
  /**
   * Built in the field initializer with this activity, so it exists before onCreate and is passed
   * to HockeyApp crash registration in onResume and to saved exceptions in postToGameThread.
   */
  public CrashManagerListener crashListener = new ActivityCrashReport(this, null);

  public BackupManager backupManager;
  protected FileObserver fileObserver;

  public String appName;
  public String publisher;

  private SensorManager sensorManager = null;
  private Sensor rotationSensor = null;
  private Sensor accelerometerSensor = null;

  protected Configuration configuration;
  protected SharedPreferences preferences;

  /**
   * A clone of the last restored state, replayed to lifecycle listeners that register after the
   * restore.
   */
  protected Bundle savedState = null;

  protected ViewGroup mainView = null;
  protected SurfaceView surfaceView = null;

  public GameRenderer renderer = null;

  public PhobicNativeInterface nativeInterface = null;

  protected ChartBoostManager chartBoostManager;

  public ViewGroup prefView = null;
  public ViewGroup prefList = null;
  /**
   * Guards showPrefView against posting a second rebuild while one is already marked as shown.
   */
  public boolean prefsShown = false;

  /**
   * Created with the activity and started at the end of onCreate. It is set to null only in
   * onDestroy, which is why postToGameThread, onBackPressed and onSensorChanged check for null.
   */
  private GameThread gameThread = new GameThread(this, null);
  /**
   * One shared handler serves the editor dialog's buttons, show and cancel events; onPrepareDialog
   * stores the current edit state and text view in it.
   */
  private EditorDialogListener editorHandler = new EditorDialogListener(this, null);

  // Accessors used by the engine's helper classes
  public static int setPendingDialogId(AndroidActivity activity, int value) {
    // Each static setter returns the value it stored, so a caller can use it inside an expression
    // the way a plain assignment would be used.
    activity.pendingDialogId = value;

    return value;
  }

  public static final Object getInstanceLock() {
    return instanceLock;
  }

  public static GameThread getGameThread(AndroidActivity activity) {
    return activity.gameThread;
  }

  public static String getPendingHistory(AndroidActivity activity) {
    return activity.pendingHistory;
  }

  public static String setPendingHistory(AndroidActivity activity, String value) {
    activity.pendingHistory = value;

    return value;
  }

  // Drops cleared and duplicate references from a list of weak references
  private static void purgeDeadReferences(Iterable references) {
    // Locks on the list object itself, the same monitor that addFocusListener and
    // addLifecycleListener hold while adding, so adds and purges do not interleave.
    synchronized(references) {
      Iterator referent = references.iterator();
      // If the list's iterator does not support remove, the exception ends the purge quietly and
      // leaves the remaining entries as they are.
      try {
        HashSet seenListeners = new HashSet();

        while(referent.hasNext()) {
          Object listener = ((Reference)referent.next()).get();

          // For entries [A, cleared, A, B], the first A is kept, the cleared one and the second A
          // are removed, and B is kept, so the first registration of each listener survives.
          if(listener == null || seenListeners.contains(listener)) {
            referent.remove();
          }

          if(listener != null) {
            seenListeners.add(listener);
          }
        }
      }
      catch(UnsupportedOperationException exception) {
      }
    }
  }

  public static boolean setFinishOnDestroy(AndroidActivity activity, boolean value) {
    activity.finishOnDestroy = value;

    return value;
  }

  private static boolean containsReference(Iterable references, Object target) {
    // A null target never matches, so this returns false without taking the lock.
    if(target != null) {
      synchronized(references) {
        Iterator referent = references.iterator();

        while(referent.hasNext()) {
          Object candidate = ((Reference)referent.next()).get();

          // Matching uses equals on the live referent, so two distinct listeners that compare
          // equal count as the same registration.
          if(candidate != null && candidate.equals(target)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public static String getPendingNativeLog(AndroidActivity activity) {
    return activity.pendingNativeLog;
  }

  public static String setPendingNativeLog(AndroidActivity activity, String value) {
    activity.pendingNativeLog = value;

    return value;
  }

  public static boolean setResumed(AndroidActivity activity, boolean value) {
    activity.resumed = value;

    return value;
  }

  public static boolean isHardKeyboard(AndroidActivity activity) {
    return activity.hardKeyboard;
  }

  public static boolean setReady(AndroidActivity activity, boolean value) {
    activity.ready = value;

    return value;
  }

  public static boolean isResumed(AndroidActivity activity) {
    return activity.resumed;
  }

  public static boolean setPendingResult(AndroidActivity activity, boolean value) {
    activity.pendingResult = value;

    return value;
  }

  public static boolean isReady(AndroidActivity activity) {
    return activity.ready;
  }

  public static boolean setDialogModal(AndroidActivity activity, boolean value) {
    activity.dialogModal = value;

    return value;
  }

  public static boolean isEditing(AndroidActivity activity) {
    return activity.editing;
  }

  public static boolean setEditing(AndroidActivity activity, boolean value) {
    activity.editing = value;

    return value;
  }

  public static boolean isPendingResult(AndroidActivity activity) {
    return activity.pendingResult;
  }

  public static boolean setWindowFocused(AndroidActivity activity, boolean value) {
    activity.windowFocused = value;

    return value;
  }

  public static boolean isDialogModal(AndroidActivity activity) {
    return activity.dialogModal;
  }

  public static boolean setSurfaceCreated(AndroidActivity activity, boolean value) {
    activity.surfaceCreated = value;

    return value;
  }

  public static boolean isFinishOnDestroy(AndroidActivity activity) {
    return activity.finishOnDestroy;
  }

  public static boolean setHardKeyboard(AndroidActivity activity, boolean value) {
    activity.hardKeyboard = value;

    return value;
  }

  public static int getDialogDepth(AndroidActivity activity) {
    return activity.dialogDepth;
  }

  // Shows the preferences view if it is hidden, hides it otherwise
  private void togglePrefView() {
    // GONE is the only state that counts as hidden here; INVISIBLE is treated as showing and leads
    // to hidePrefView.
    if(prefView.getVisibility() == View.GONE) {
      showPrefView();
    }
    else {
      hidePrefView();
    }
  }

  public static int getPendingDialogId(AndroidActivity activity) {
    return activity.pendingDialogId;
  }

  public static boolean isWindowFocused(AndroidActivity activity) {
    return activity.windowFocused;
  }

  public static boolean isSurfaceCreated(AndroidActivity activity) {
    return activity.surfaceCreated;
  }

  public static List getFocusListeners(AndroidActivity activity) {
    return activity.focusListeners;
  }

  public static int incrementDialogDepth(AndroidActivity activity) {
    // Uses post-increment, so the returned value is the depth before the change: with a depth of 0
    // this returns 0 and leaves 1.
    return activity.dialogDepth++;
  }

  public static int decrementDialogDepth(AndroidActivity activity) {
    // Also post-decrement, returning the depth before it drops; nothing here stops it from going
    // below zero.
    return activity.dialogDepth--;
  }

  // Show the message confirm/alert box
  public void showMessageDialog(int dialogId, String title, String msg, String ok, String cancel, int messageBoxIcon, boolean hideText, boolean modal, boolean uncancelable) {
    Bundle args = new Bundle();

    args.putInt("dialogId", dialogId);

    // title must not be null because length() is called on it. An empty title is left out of the
    // bundle, and onPrepareDialog then shows "Message".
    if(title.length() > 0)
      args.putString("title", title);
    args.putString("message", msg);

    args.putString("ok", ok);
    args.putString("cancel", cancel);

    args.putInt("image", messageBoxIcon);

    // The hideText argument is stored under the key "dialog", while uncancelable becomes
    // "disableBack", which onPrepareDialog turns into setCancelable(false).
    args.putBoolean("dialog", hideText);
    args.putBoolean("modal", modal);
    args.putBoolean("disableBack", uncancelable);

    runOnUiThread(new ShowMessageRunnable(this, args));
  }

  // Show the multiline string popup
  public void showEditorDialog(long address, String title, String value) {
    Bundle args = new Bundle();

    // A zero native address throws before anything is posted to the UI thread, so no editor dialog
    // is shown for it.
    if(address == 0) {
      throw new InternalException("editor native state is null");
    }

    args.putLong("editstate", address);

    if(title.length() > 0)
      args.putString("title", title);

    // An empty value is left out of the bundle, and onPrepareDialog sets the editor text to "".
    if(value.length() > 0)
      args.putString("text", value);

    runOnUiThread(new ShowEditorRunnable(this, args));
  }

  public void addFocusListener(FocusListener listener) {
    // The membership check and the add are under separate locks, so two threads adding the same
    // listener at once can both add it; purgeDeadReferences then removes the later duplicate.
    if(!containsReference(focusListeners, listener)) {
      synchronized(focusListeners) {
        focusListeners.add(new WeakReference(listener));
      }

      purgeDeadReferences(focusListeners);
    }
  }

  // A listener added after a restore gets the saved state right away
  public void addLifecycleListener(ActivityLifecycleListener listener) {
    if(!containsReference(stateListeners, listener)) {
      synchronized(stateListeners) {
        stateListeners.add(new WeakReference(listener));

        // The replay runs while the list lock is held and before the purge, so the listener sees
        // the restored state as soon as it is registered.
        if(savedState != null) {
          listener.onActivityRestoreInstanceState(this, savedState);
        }
      }

      purgeDeadReferences(stateListeners);
    }
  }

  public void showException(Exception exception) {
    Bundle args = new Bundle();

    // The exception travels in the bundle as a Serializable, and onPrepareDialog reads it back
    // with args.get("exception").
    args.putSerializable("exception", exception);
    // This means the rest of the app will stop until this exception handler closes
    args.putBoolean("modal", true);

    runOnUiThread(new ShowExceptionRunnable(this, args));
  }

  public synchronized void postToGameThread(Runnable callback) {
    // Synchronized on the activity, the same monitor onDestroy holds when it clears gameThread, so
    // a post sees either a live thread or null.
    if(gameThread != null) {
      gameThread.post(callback);
    }
    else if(isDebuggable() && getString(StringIds.hockeyapp_dev_id).compareTo("NONE") != 0) {
      ExceptionHandler.saveException(new Exception("GameThread already exited, ignoring message"), crashListener);

      Logger.warn("GameThread already exited");
    }
  }

  // Format choices in an array
  public void showChoiceDialog(String title, String[] choices, int currentSelection, String key) {
    Bundle args = new Bundle();

    if(title.length() > 0)
      args.putString("title", title);

    args.putStringArray("choices", choices);
    args.putInt("selected", currentSelection);
    args.putString("key", key);

    runOnUiThread(new ShowChoiceRunnable(this, args));
  }

  // Runs the code in the current thread if the current thread is the game thread,
  // otherwise it posts the code to the game thread and blocks until it completes.
  // This method can block indefinitely and should be used with caution.
  public synchronized void runOnGameThread(Runnable callback) {
    // Running inline on the game thread itself avoids posting work and then waiting for a thread
    // that is blocked in this same wait.
    if(gameThread.getId() == Thread.currentThread().getId()) {
      callback.run();
    }
    else {
      // The callback's monitor is held from before the post until wait() releases it, so the game
      // thread cannot notify before this thread is waiting. An interrupt ends the wait without
      // running the callback again.
      synchronized(callback) {
        GameOptions options = new GameOptions(this, callback);

        gameThread.post(options);

        try {
          // The activity monitor stays held during this wait because the method is synchronized,
          // so postToGameThread and onDestroy's clearing of gameThread block until it returns.
          callback.wait();
        }
        catch(InterruptedException exception) {
        }
      }
    }
  }

  public boolean isGameReady() {
    return ready;
  }

  // Whether the app was built debuggable
  public boolean isDebuggable() {
    // The debuggable bit comes from the manifest, so the same build gives the same answer on every
    // call.
    return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public GameRenderer getRenderer() {
    return renderer;
  }

  public void restoreOrientation() {
    setRequestedOrientation(originalOrientation);
  }

  public LayoutInflater getInflater() {
    return inflater;
  }

  public String getScreenSizeName() {
    String result;
    // The mask keeps only the size bits of screenLayout; a large screen gives "large", and any
    // size value not listed, such as undefined, gives "unknown".
    switch(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
    case Configuration.SCREENLAYOUT_SIZE_SMALL:
      result = "small";
      break;
    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
      result = "normal";
      break;
    case Configuration.SCREENLAYOUT_SIZE_LARGE:
      result = "large";
      break;
    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
      result = "xlarge";
      break;
    default:
      result = "unknown";
      break;
    }

    return result;
  }

  // Posts an event on the loop thread to show the preferences view
  public void showPrefView() {
    // The flag is set before the post, so a second call made before the game thread runs does not
    // queue a second rebuild.
    if(!prefsShown) {
      prefsShown = true;

      // Old rows are removed on the UI thread first; the posted runnable rebuilds the list from
      // the game thread.
      prefList.removeAllViews();

      postToGameThread(new ShowPrefViewRunnable(this));
    }
  }

  // Hide the preferences view in case it's showing
  public void hidePrefView() {
    if(prefView.getVisibility() != View.GONE)
      prefView.setVisibility(View.GONE);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  // This is called when a sub-activity exits and we need to process
  // the results.
  @Override
  public void onActivityResult(int request, int response, Intent data) {
    // The same lock covers both the handler walk and the queueing, so a result is either handled
    // or queued, never both.
    synchronized(resultHandlers) {
      boolean handled = false;

      // Send it to all the interested parties
      for(Iterator item = resultHandlers.iterator();item.hasNext();) {
        WeakReference handlerRef = (WeakReference)item.next();
        ActivityResultHandler handler = (ActivityResultHandler)handlerRef.get();

        if(handler != null) {
          // Because of the short-circuit, once one handler returns true, later handlers are not
          // called for this result.
          handled = handled || handler.onActivityResult(this, request, response, data);
        }
      }

      // Try again later
      if(!handled) {
        // Results are queued only when every live handler declined or none is registered.
        queuedResults.add(new ActivityResult(this, request, response, data));
      }
    }

    // The base class is called after the handlers in every case, whether or not a handler took the
    // result.
    super.onActivityResult(request, response, data);
  }

  @Override
  public void onBackPressed() {
    // An open preference view takes the back key first; only with it hidden does the key reach the
    // game thread.
    if(prefView.getVisibility() == View.GONE) {
      if(gameThread != null) {
        gameThread.onBackPressed();
      }
      else {
        // This default back handling is used only after onDestroy has cleared the game thread.
        super.onBackPressed();
      }
    }
    else {
      hidePrefView();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    // Kept so later code sees the newest configuration rather than the one read in onCreate.
    this.configuration = configuration;

    super.onConfigurationChanged(configuration);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A clone is kept so later changes to the framework's bundle do not alter what is replayed to
    // late listeners.
    if(savedInstanceState != null) {
      this.savedState = (Bundle)savedInstanceState.clone();
    }

    CookieSyncManager.createInstance(this);

    appName = getString(StringIds.short_app);
    publisher = getString(StringIds.publisher);

    preferences = getPreferences(Context.MODE_PRIVATE);
    configuration = getResources().getConfiguration();

    Logger.setLogTag(publisher, appName);

    inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    // The action bar is requested only on Honeycomb or later, and only when the feature flag is
    // set or the build is debuggable; every other case gets no title bar.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (getResources().getBoolean(FeatureFlagIds.show_actionbar) || isDebuggable())) {
      // Window features have to be requested before setContentView below, or the platform rejects
      // the request.
      requestWindowFeature(Window.FEATURE_ACTION_BAR);
    }
    else {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // Fullscreen header
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Show activity objects
    mainView = (ViewGroup)inflater.inflate(LayoutIds.main_view, null);

    setContentView(mainView);

    // The surface and both preference views come from the inflated main layout, so the layout must
    // contain these ids.
    surfaceView = (SurfaceView)mainView.findViewById(ActivityViewIds.main_surface);

    // The game thread receives the surface's touches and surface lifecycle callbacks directly,
    // before the thread itself is started.
    surfaceView.setOnTouchListener(gameThread);
    surfaceView.getHolder().addCallback(gameThread);

    prefView = (ViewGroup)mainView.findViewById(ActivityViewIds.pref_view);
    prefList = (ViewGroup)mainView.findViewById(ActivityViewIds.pref_list);

    ActionBarHelper.showActionBar(this);
    ActionBarHelper.setFullscreen(this, true);

    // Sensors are only looked up here; onResume registers for them and onPause unregisters, so
    // they are delivered only while resumed.
    sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

    // Each sensor stays null when its feature flag is off or the device lacks it, and a null
    // sensor is skipped in onResume.
    if(getResources().getBoolean(FeatureFlagIds.use_accelerometer)) {
      accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    if(getResources().getBoolean(FeatureFlagIds.use_rotation)) {
      rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    // create may return null, so every later lifecycle call on the manager is guarded.
    chartBoostManager = ChartBoostManager.create(this);

    if(chartBoostManager != null) {
      chartBoostManager.onCreate();
    }

    // Store the orientation for restoring it later
    originalOrientation = getRequestedOrientation();

    backupManager = new BackupManager(this);

    // The file observer is started only when the files directory is available, and onDestroy
    // checks it for null before stopping it.
    if(getFilesDir() != null) {
      fileObserver = new FileChangeObserver(this, getFilesDir().toString());
      fileObserver.startWatching();
    }

    // Started last, after the views, listeners, sensors and observer are set up, so the thread
    // never sees them half-built.
    gameThread.start();
  }

  // Dialog ids: 1 exception, 2 message, 3 choices, 4 editor
  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    // Dialogs are built once per id and reused; the texts set here are placeholders that
    // onPrepareDialog replaces on every showing.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    if(id == 1) {
      builder.setView(inflater.inflate(LayoutIds.message_dialog, null))
        .setTitle("Exception").setIcon(DrawableIds.exception_small).setPositiveButton(android.R.string.ok, new ExceptionOkListener(this));
    }
    else if(id == 2) {
      builder.setView(inflater.inflate(LayoutIds.message_dialog, null)).setPositiveButton("Positive", null).setNegativeButton("Negative", null).setTitle("Message");
    }
    // Texts and listeners are applied in onPrepareDialog()
    else if(id == 3) {
      builder.setView(inflater.inflate(LayoutIds.dropdown_list, null)).setPositiveButton("Close", new ChoiceCloseListener(this)).setTitle("Choices");
    }
    // Multi-line text editor
    else if(id == 4) {
      builder.setView(inflater.inflate(LayoutIds.edit_dialog, null)).setPositiveButton(android.R.string.ok, editorHandler).setNegativeButton(android.R.string.cancel, editorHandler).setTitle("Editor");
    }
    else {
      // Any id outside 1 to 4 throws here, so callers must use only these dialog ids.
      throw new InternalException("Unrecognized dialog type");
    }

    return builder.create();
  }

  // Cached dialogs remember previous data, so every value is applied again here
  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    // Every builder in onCreateDialog produces an AlertDialog, so this cast holds for each
    // accepted id.
    AlertDialog alertDialog = (AlertDialog)dialog;

    // A missing "modal" key reads as false; showException always sets it to true.
    boolean modal = args.getBoolean("modal");

    if(id == 1) {
      TextView view = (TextView)alertDialog.findViewById(ActivityViewIds.text);
      Exception exception = (Exception)args.get("exception");

      // The exception's own message is not shown; the text is the abort string filled in with the
      // app name.
      view.setText(getString(StringIds.application_abort, getString(StringIds.app_name)));

      // Reporting goes through the game thread and happens only when the native interface exists
      // and the report flag is on.
      if(nativeInterface != null && getResources().getBoolean(FeatureFlagIds.report_exceptions)) {
        postToGameThread(new ReportExceptionRunnable(this, exception));
      }

      // This dismiss listener is left in place by the final branch below, which clears the dismiss
      // listener only for ids other than 1.
      alertDialog.setOnDismissListener(new ExceptionDismissListener(this));
    }
    else if(id == 2) {
      int dialogId = args.getInt("dialogId");
      String title = args.getString("title");

      if(title == null) {
        title = "Message";
      }

      alertDialog.setTitle(title);

      TextView textView = (TextView)alertDialog.findViewById(ActivityViewIds.text);
      textView.setText(args.getString("message"));

      int image = args.getInt("image");
      textView.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);

      textView.setMovementMethod(new ScrollingMovementMethod());
      textView.scrollTo(0, 0);

      // The button texts have to be set after the dialog is created
      String ok = args.getString("ok");

      // A null or empty ok label falls back to the platform's OK string, so the positive button
      // always has text.
      if(ok == null || ok.length() == 0) {
        ok = getString(android.R.string.ok);
      }

      Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

      // One listener is set on both buttons and is given both of them, along with the dialog id.
      DialogClickListener clickListener = new DialogClickListener(this, dialogId, positiveButton, negativeButton);

      positiveButton.setText(ok);
      positiveButton.setOnClickListener(clickListener);
      negativeButton.setOnClickListener(clickListener);

      String cancel = args.getString("cancel");

      // A non-empty cancel label shows the negative button; an empty or missing one hides it and
      // uses the fallback cancel listener.
      if(cancel != null && cancel.length() > 0) {
        negativeButton.setText(cancel);

        negativeButton.setVisibility(View.VISIBLE);

        // The cancel listener is set only for a non-zero id; the check below clears any listener
        // left from an earlier showing when the id is 0.
        if(dialogId != 0)
          alertDialog.setOnCancelListener(new DialogCancelListener(this, dialogId));
      }
      else {
        negativeButton.setVisibility(View.GONE);

        if(dialogId != 0)
          alertDialog.setOnCancelListener(new DialogCancelFallbackListener(this, dialogId));
      }

      // A dialog id of zero has no callback
      if(dialogId == 0)
        alertDialog.setOnCancelListener(null);
    }
    else if(id == 3) {
      String title = args.getString("title");

      // A missing title falls back to "Choices" on every showing, because the cached dialog keeps
      // the last title.
      alertDialog.setTitle(title == null ? "Choices" : title);

      RadioGroup group = (RadioGroup)alertDialog.findViewById(ActivityViewIds.dropdowngroup);

      // Without a renderer the radio group is left as the last preparation left it.
      if(renderer != null)
        renderer.addRadioOptions(group, args.getStringArray("choices"), args.getInt("selected", -1), args.getString("key"));
    }
    else if(id == 4) {
      PhobicEditText editText = (PhobicEditText)alertDialog.findViewById(ActivityViewIds.text);
      String title = args.getString("title");

      if(title == null)
        title = "Editor";

      alertDialog.setTitle(title);

      String text = args.getString("text");

      if(text == null)
        text = "";

      editText.setText(text);

      // If the bundle has no edit state, the handler's previous address is reused;
      // showEditorDialog always puts one.
      long address = args.getLong("editstate", editorHandler.editState);
      editorHandler.editState = address;
      editorHandler.editText = editText;

      // The text, handler state and title are already applied when this throws for a modal editor
      // request.
      if(modal) {
        throw new InternalException("modal cannot be true on Editor dialogs");
      }

      alertDialog.setOnShowListener(editorHandler);
      alertDialog.setOnCancelListener(editorHandler);

      editText.attach(this, title, alertDialog, address);
    }

    // When "disableBack" is missing it reads as false, leaving the dialog cancelable; exception
    // dialogs never set it.
    alertDialog.setCancelable(!args.getBoolean("disableBack"));

    // The cases below are checked in order. Without a native interface, every dialog gets the
    // plain show listener, replacing one set above for id 4.
    if(nativeInterface == null) {
      alertDialog.setOnShowListener(new DialogShowListener(this));
    }
    else if(modal && id != 1) {
      alertDialog.setOnShowListener(new ModalDialogShowListener(this));
      alertDialog.setOnDismissListener(new ModalDialogDismissListener(this));
    }
    else if(id != 4) {
      alertDialog.setOnShowListener(null);

      if(id != 1) {
        alertDialog.setOnDismissListener(null);
      }
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();

    // Debuggable builds inflate the debug menu, so the debug button item may be missing in release
    // menus, which the null check covers.
    inflater.inflate(isDebuggable() ? MenuIds.debug_menu : MenuIds.release_menu, menu);

    MenuItem menuItem = menu.findItem(ActivityViewIds.debug_button);

    // On devices with a hardware menu key, the debug item is moved into the overflow menu instead
    // of the action bar.
    if(menuItem != null && ActionBarHelper.hasPermanentMenuKey(this)) {
      ActionBarHelper.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    return true;
  }

  @Override
  protected void onDestroy() {
    // The base class is called first; the cleanup below then releases the current song, the file
    // observer and the optional manager before the thread shuts down.
    super.onDestroy();

    Logger.addToHistory("onDestroy()");

    Song.releaseCurrent();

    if(fileObserver != null)
      fileObserver.stopWatching();

    if(chartBoostManager != null) {
      chartBoostManager.onDestroy();
    }

    // Both an exit request and a wake-up are needed so a thread waiting for work notices the
    // request.
    if(finishOnDestroy) {
      gameThread.requestExit();
      gameThread.wakeUp();

      // Wait for the game thread to finish
      while(true) {
        try {
          // An interrupted join is retried by the loop, so this returns only once the game thread
          // has ended.
          gameThread.join();

          // The field is cleared under the activity monitor, the same one postToGameThread and
          // runOnGameThread hold, so later posts see null instead of a dead thread.
          synchronized(this) {
            gameThread = null;
            return;
          }
        }
        catch(InterruptedException exception) {
        }
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The debug item toggles the preference view; any other item goes to the default handling.
    if(item.getItemId() == ActivityViewIds.debug_button) {
      togglePrefView();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    // Keep a copy for listeners that register later
    this.savedState = (Bundle)savedInstanceState.clone();

    // Every live listener registered at this point is told now; ones added later get the cloned
    // copy from addLifecycleListener.
    synchronized(stateListeners) {
      for(Iterator item = stateListeners.iterator();item.hasNext();) {
        WeakReference handlerRef = (WeakReference)item.next();
        ActivityLifecycleListener handler = (ActivityLifecycleListener)handlerRef.get();

        if(handler != null) {
          handler.onActivityRestoreInstanceState(this, savedInstanceState);
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    CookieSyncManager.getInstance().startSync();

    int hockeyAppId;

    // Debuggable builds report to the development id and release builds to the production id; an
    // id string of "NONE" turns crash registration off.
    if(isDebuggable())
      hockeyAppId = StringIds.hockeyapp_dev_id;
    else
      hockeyAppId = StringIds.hockeyapp_id;

    if(getString(hockeyAppId).compareTo("NONE") != 0) {
      CrashManager.register(this, getString(hockeyAppId), crashListener);
    }

    // Register for accelerometer
    if(accelerometerSensor != null) {
      // A failed registration is only logged; the activity keeps running without that sensor.
      if(!sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME)) {
        Logger.error("Couldn't register accelerometer");
      }
    }

    if(rotationSensor != null) {
      if(!sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME)) {
        Logger.error("Couldn't register rotation sensor");
      }
    }

    // The game thread is told about the resume last, after crash reporting and sensors are set up.
    gameThread.onActivityResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Listeners write their state into the same bundle the framework saves, and get it back in
    // onRestoreInstanceState.
    synchronized(stateListeners) {
      for(Iterator item = stateListeners.iterator();item.hasNext();) {
        WeakReference handlerRef = (WeakReference)item.next();
        ActivityLifecycleListener handler = (ActivityLifecycleListener)handlerRef.get();

        if(handler != null) {
          handler.onActivitySaveInstanceState(this, outState);
        }
      }
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Sensor events can still arrive after onDestroy has cleared the game thread, and these are
    // ignored.
    if(gameThread == null) {
      return;
    }

    // Rotation events are ignored
    if(event.sensor == rotationSensor) {
      return;
    }

    // Only accelerometer events are forwarded; events from any other sensor fall through unused.
    if(event.sensor == accelerometerSensor) {
      gameThread.sensorChanged(event);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    if(chartBoostManager != null) {
      chartBoostManager.onStart();
    }

    gameThread.onActivityStart();
  }

  @Override
  protected void onStop() {
    super.onStop();

    if(chartBoostManager != null) {
      chartBoostManager.onStop();
    }

    gameThread.onActivityStop();
  }

  @Override
  protected void onPause() {
    super.onPause();

    CookieSyncManager.getInstance().stopSync();

    // Unregistering this listener drops every sensor registered in onResume at once, so none are
    // delivered while paused.
    sensorManager.unregisterListener(this);

    gameThread.onActivityPause();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Focus changes go straight to the game thread, with no null check on it.
    gameThread.focusChanged(hasFocus);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();

    // The low-memory notice goes to the game thread after the base class has handled it.
    gameThread.onLowMemory();
  }
}
