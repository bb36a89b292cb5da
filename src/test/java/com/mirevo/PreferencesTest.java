/*
 * Drives the debug preferences view opened from the activity's menu. It checks that each widget
 * edit reaches the engine as a typed change event and that the engine's reset puts the defaults
 * back into the widgets. Rows are read by position in prefList: a header at 0, then checkbox, seek
 * bar, text field, choice button and reset button at 1 to 5. The engine keeps preference values
 * between tests, so steps that need defaults run reset first.
 */
package com.mirevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirevo.device.Device;
import com.mirevo.engine.PhobicPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class PreferencesTest extends EngineTestCase {

  @Before
  public void start() {
    launch();
  }

  private void openDebugView() {
    // The menu click shows the view only later, so the helper pumps until it is visible.
    shadowOf(activity).clickMenuItem(ActivityViewIds.debug_button);
    pumpUntil(new Callable() {
      public Object call() {
        return activity.prefView.getVisibility() == View.VISIBLE;
      }
    });
  }

  /**
   * Finds a widget by id inside the list child at index; the header counts as index 0.
   */
  private View row(int index, int widget) {
    return activity.prefList.getChildAt(index).findViewById(widget);
  }

  private void reset() {
    // Moves the log mark to the current end so the waits below match this reset's events, not an
    // earlier reset already in the log.
    mark = Device.log().length();
    ((Button)row(5, ActivityViewIds.button)).performClick();
    waitForLog("triggered(reset)");
    // The difficulty returning to 1 shows the reset has reached the choice; the pump then lets the
    // widgets redraw.
    waitForLog("choiceChanged(difficulty, 1)");
    Device.pump(20);
  }

  @Test
  public void debugViewSendsEachChangeToTheEngine() {
    openDebugView();
    assertEquals(6, activity.prefList.getChildCount());
    assertEquals("Game", ((TextView)activity.prefList.getChildAt(0)).getText().toString());
    // The engine keeps its values from earlier tests; its reset shows the defaults.
    reset();

    ((CheckBox)row(1, ActivityViewIds.checkbox)).performClick();
    waitForLog("boolChanged(god_mode, true)");

    SeekBar seekBar = (SeekBar)row(2, ActivityViewIds.seekbar);
    // Progress 50 is the default; setting 30 sends 0.3, so the value is progress divided by 100.
    assertEquals(50, seekBar.getProgress());
    seekBar.setProgress(30);
    waitForLog("floatChanged(volume, 0.3)");

    PhobicPreferences.PreferenceEditText name = (PhobicPreferences.PreferenceEditText)row(3, ActivityViewIds.textfield);
    assertEquals("Player", name.getText().toString());
    name.setText("Bob");
    // The DONE editor action is what commits the typed text to the engine here.
    name.onEditorAction(EditorInfo.IME_ACTION_DONE);
    waitForLog("stringChanged(player_name, Bob)");

    Button difficulty = (Button)row(4, ActivityViewIds.button);
    assertEquals("Normal", difficulty.getText().toString());
    difficulty.performClick();
    pumpUntil(new Callable() {
      public Object call() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
      }
    });
    AlertDialog choices = (AlertDialog)ShadowDialog.getLatestDialog();
    RadioGroup group = (RadioGroup)choices.findViewById(ActivityViewIds.dropdowngroup);
    assertEquals(3, group.getChildCount());
    // Radio button ids are the choice indexes: id 1 is Normal, and checking id 2 picks Hard and
    // renames the button before the dialog closes.
    assertEquals(1, group.getCheckedRadioButtonId());
    group.check(2);
    waitForLog("choiceChanged(difficulty, 2)");
    assertEquals("Hard", difficulty.getText().toString());
    choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Device.pump(20);
    assertFalse(choices.isShowing());
    // Reopened, the same dialog checks the stored choice again.
    difficulty.performClick();
    Device.pump(20);
    assertTrue(choices.isShowing());
    assertTrue(((RadioButton)group.getChildAt(2)).isChecked());
    choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    reset();
    assertFalse(((CheckBox)row(1, ActivityViewIds.checkbox)).isChecked());
    assertEquals("Player", name.getText().toString());
    assertEquals("Normal", difficulty.getText().toString());

    // The back press closes the debug view by setting it GONE.
    activity.onBackPressed();
    assertEquals(View.GONE, activity.prefView.getVisibility());
  }

  @Test
  public void negativeChoiceBecomesTheFirstAndReopeningRebuilds() {
    openDebugView();
    final ChoiceListController controller = (ChoiceListController)PhobicPreferences.getChoiceControllers(
      (PhobicPreferences)org.robolectric.util.ReflectionHelpers.getField(activity.renderer, "preferences")).get("difficulty");
    // A negative index is stored as 0, the first choice.
    controller.selectChoice(-3);
    waitForLog("choiceChanged(difficulty, 0)");

    // The debug menu item toggles the view: a second click hides it, and reopening builds the six
    // rows again.
    shadowOf(activity).clickMenuItem(ActivityViewIds.debug_button);
    assertEquals(View.GONE, activity.prefView.getVisibility());
    openDebugView();
    assertEquals(6, activity.prefList.getChildCount());
  }
}
