/*
 * Drives the engine's dialogs by calling PhobicNativeInterface methods on the game thread, then
 * acts on the shown AlertDialog and waits for the engine's log to record the callback. It covers
 * message buttons, the back key, the dialog id zero, modal frame stopping, the text editor's open,
 * change and close reports and its input filters, refusal of a modal editor, and the exception
 * dialog that finishes the activity. Each test starts from a freshly launched activity, so the log
 * mark lies after the launch focus.
 */
package com.mirevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirevo.device.Device;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.PhobicEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

public class DialogsTest extends EngineTestCase {

  @Before
  public void start() {
    launch();
  }

  /**
   * The short form always passes uncancelable as false.
   */
  private AlertDialog message(int dialogId, String ok, String cancel, boolean modal) {
    return message(dialogId, ok, cancel, modal, false);
  }

  private AlertDialog message(int dialogId, String ok, String cancel, boolean modal, boolean uncancelable) {
    // The sixth argument is always false in these tests; only the dialog id, labels, modal and
    // uncancelable vary.
    engine("showPlatformMessage", ClassParameter.from(int.class, dialogId), ClassParameter.from(String.class, "Title"),
      ClassParameter.from(String.class, "Text"), ClassParameter.from(String.class, ok), ClassParameter.from(String.class, cancel),
      ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, modal), ClassParameter.from(boolean.class, uncancelable));
    return shown();
  }

  /**
   * Returns whatever dialog is latest once it shows, so each helper call must be followed by a new
   * dialog appearing before its buttons are used.
   */
  private AlertDialog shown() {
    pumpUntil(new Callable() {
      public Object call() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
      }
    });
    return (AlertDialog)ShadowDialog.getLatestDialog();
  }

  /**
   * The positive button reports okClicked and the negative one cancelClicked, each with the dialog
   * id, and a click closes the dialog.
   */
  @Test
  public void messageDialogButtonsReachTheEngine() {
    AlertDialog dialog = message(7, "Yes", "No", false);
    assertEquals("Text", ((TextView)dialog.findViewById(ActivityViewIds.text)).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForLog("okClicked(7)");
    assertFalse(dialog.isShowing());

    dialog = message(8, "Yes", "No", false);
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    waitForLog("cancelClicked(8)");
  }

  /**
   * With uncancelable set, back leaves the dialog open; an ordinary message answers back as
   * cancel, and a message with empty labels hides the negative button, labels the positive one OK
   * and answers back as ok.
   */
  @Test
  public void backAnswersAsCancelOrAsTheOnlyButton() {
    // A message that forbids back ignores it; the next one, on the same dialog, takes it again.
    AlertDialog confirm = message(12, "Yes", "No", false, true);
    confirm.onBackPressed();
    assertTrue(confirm.isShowing());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForLog("okClicked(12)");

    message(9, "Yes", "No", false).onBackPressed();
    waitForLog("cancelClicked(9)");

    AlertDialog dialog = message(10, "", "", false);
    assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    dialog.onBackPressed();
    waitForLog("okClicked(10)");
  }

  @Test
  public void dialogIdZeroHasNoCallback() {
    // A click on dialog 0 must log no Clicked callback at all; the empty game thread task runs
    // before the log is read.
    message(0, "Yes", "No", false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    activity.runOnGameThread(new Runnable() {
      public void run() {
      }
    });
    assertFalse(logSinceMark(), logSinceMark().contains("Clicked(0)"));
  }

  /**
   * Frames must be running before the modal message, so the surface is attached and a drawFrame
   * awaited first.
   */
  @Test
  public void modalDialogStopsFramesUntilDismissed() {
    Device.attachSurface(activity, 320, 240);
    waitForLog("drawFrame()");

    AlertDialog dialog = message(11, "OK", "", true);
    // The first pump lets any frame already under way finish before the swap count is taken; the
    // count must then stay put for 200 ms and grow again only after OK.
    Device.pump(50);
    final int during = Device.swapCount();
    Device.pump(200);
    assertEquals(during, Device.swapCount());

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    pumpUntil(new Callable() {
      public Object call() {
        return Device.swapCount() > during;
      }
    });
  }

  /**
   * The editor's id, 42 here, is carried through editorOpened, editorChanged and editorClosed;
   * closing with the positive button reports false and cancelling reports true.
   */
  @Test
  public void editorReportsOpenChangeAndClose() {
    engine("showEditor", ClassParameter.from(long.class, 42L), ClassParameter.from(String.class, "Name"), ClassParameter.from(String.class, "abc"));
    AlertDialog dialog = shown();
    PhobicEditText editText = (PhobicEditText)dialog.findViewById(ActivityViewIds.text);
    assertEquals("abc", editText.getText().toString());
    waitForLog("editorOpened(42, view)");

    editText.setText("abcd");
    waitForLog("editorChanged(42, abcd)");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForLog("editorClosed(42, false)");

    engine("showEditor", ClassParameter.from(long.class, 43L), ClassParameter.from(String.class, ""), ClassParameter.from(String.class, ""));
    shown().cancel();
    waitForLog("editorClosed(43, true)");
    // The first dialog's field is edited after its editor closed, and the text must not reach the
    // engine's log.
    editText.setText("detached");
    activity.runOnGameThread(new Runnable() {
      public void run() {
      }
    });
    assertFalse(logSinceMark().contains("detached"));
  }

  @Test
  public void editorFiltersInputAndObeysTheEngine() {
    engine("showEditor", ClassParameter.from(long.class, 44L), ClassParameter.from(String.class, "Code"), ClassParameter.from(String.class, ""));
    AlertDialog dialog = shown();
    PhobicEditText editText = (PhobicEditText)dialog.findViewById(ActivityViewIds.text);

    // maxChars(3) cuts "abcdef" to "abc"; validChars("ab") then drops the 1 and the 2 from "a1b2",
    // leaving "ab".
    editText.maxChars(3);
    editText.setText("abcdef");
    assertEquals("abc", editText.getText().toString());
    editText.validChars("ab");
    editText.setText("a1b2");
    assertEquals("ab", editText.getText().toString());

    // Text set from the engine side shows after a short pump, and hide(true) closes the editor
    // reporting true.
    editText.setTextContent("ba");
    Device.pump(20);
    assertEquals("ba", editText.getText().toString());
    editText.hide(true);
    waitForLog("editorClosed(44, true)");
  }

  /**
   * Dialog 4 is the editor; asking for it with modal set throws InternalException with this exact
   * message on the calling thread.
   */
  @Test
  public void editorRefusesModal() {
    Bundle args = new Bundle();
    args.putLong("editstate", 45L);
    args.putBoolean("modal", true);
    try {
      activity.showDialog(4, args);
      fail("a modal editor was shown");
    }
    catch(InternalException expected) {
      assertEquals("modal cannot be true on Editor dialogs", expected.getMessage());
    }
  }

  /**
   * The exception dialog shows a fixed text, reports the exception's class and message to the
   * engine, and its positive button finishes the activity.
   */
  @Test
  public void exceptionIsShownReportedAndEndsTheApp() {
    activity.showException(new InternalException("bad level"));
    AlertDialog dialog = shown();
    assertEquals("Phobic App has stopped because of an error and will now close.",
      ((TextView)dialog.findViewById(ActivityViewIds.text)).getText().toString());
    waitForLog("reportException(com.mirevo.engine.InternalException: bad level)");

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Device.pump(20);
    assertTrue(activity.isFinishing());
  }
}
