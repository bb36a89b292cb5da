package com.mirevo.engine;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.mirevo.ActivityViewIds;
import com.mirevo.ButtonSetupRunnable;
import com.mirevo.ButtonTextRunnable;
import com.mirevo.CategoryAddRunnable;
import com.mirevo.CheckBoxBindRunnable;
import com.mirevo.ChoiceInflateTask;
import com.mirevo.ChoiceListController;
import com.mirevo.ChoiceSelectRunnable;
import com.mirevo.EditTextCommitRunnable;
import com.mirevo.EditTextSaveRunnable;
import com.mirevo.EditTextSetTextRunnable;
import com.mirevo.ExecuteTaskRunnable;
import com.mirevo.LayoutIds;
import com.mirevo.RadioCheckListener;
import com.mirevo.SeekBarInitRunnable;
import com.mirevo.SeekBarProgressRunnable;
import com.mirevo.SetCheckedRunnable;
import com.mirevo.ViewTextRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Builds the debug preferences view from the engine's preferences and sends each change back. The
 * engine calls the add methods on the game thread while addToLayout runs; each bound widget carries
 * its preference key as its tag.
 */
public class PhobicPreferences {
    private AndroidActivity activity;
    private ViewGroup layout = null;
    private Map choiceControllers = new HashMap();
    private Map views = new HashMap();

    public PhobicPreferences(AndroidActivity activity) {
        this.activity = activity;
    }

    public static AndroidActivity getActivity(PhobicPreferences preferences) {
        return preferences.activity;
    }

    public static Map getChoiceControllers(PhobicPreferences preferences) {
        return preferences.choiceControllers;
    }

    // Changes sent to the engine, each named by the preference key of its view

    public static void triggerPref(View view) {
        triggered((String) view.getTag());
    }

    public static void setBooleanPref(View view, boolean value) {
        boolChanged((String) view.getTag(), value);
    }

    public static void setFloatPref(View view, float value) {
        floatChanged((String) view.getTag(), value);
    }

    public static void setStringPref(PreferenceEditText editText, String value) {
        stringChanged((String) editText.getTag(), value);
    }

    public static void setChoicePref(View view, int index) {
        choiceChanged((String) view.getTag(), index);
    }

    private native void fillPreferences();

    private static native void triggered(String key);

    private static native void boolChanged(String key, boolean value);

    private static native void floatChanged(String key, float value);

    private static native void stringChanged(String key, String value);

    private static native void choiceChanged(String key, int index);

    /**
     * Runs on the game thread: the engine adds its preferences to layout, row by row.
     */
    public void addToLayout(ViewGroup layout) {
        this.layout = layout;
        choiceControllers.clear();
        views.clear();

        fillPreferences();
    }

    /**
     * Fills the choice dialog's group; each button's id is its position in options.
     */
    public void addRadioOptions(RadioGroup group, String[] options, int selected, String key) {
        group.setOnCheckedChangeListener(null);
        // The group keeps the last checked id, and check() of that same id would do nothing.
        group.clearCheck();
        group.removeAllViews();

        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(activity);

            button.setId(i);
            button.setText(options[i]);
            group.addView(button);
        }

        if (selected >= 0 && selected < options.length) {
            group.check(selected);
        }

        group.setOnCheckedChangeListener(new RadioCheckListener(this, (ChoiceListController) choiceControllers.get(key)));
    }

    /**
     * Inflates a row on the UI thread and waits for it; returns the row's widget, tagged with key.
     */
    private View addRow(int resId, String title, int viewId, String key) {
        ChoiceInflateTask task = new ChoiceInflateTask(this, resId, layout, title, viewId);

        activity.runOnUiThread(new ExecuteTaskRunnable(this, task));

        View view;

        try {
            view = task.get();
        } catch (InterruptedException exception) {
            throw new InternalException(exception);
        } catch (ExecutionException exception) {
            throw new InternalException(exception);
        }

        view.setTag(key);
        views.put(key, view);

        return view;
    }

    // Called by the engine while it fills the view

    public void addCategory(String title) {
        activity.runOnUiThread(new CategoryAddRunnable(this, title, layout));
    }

    public void addBoolPref(String key, String title, boolean value) {
        CheckBox checkBox = (CheckBox) addRow(LayoutIds.bool_pref, title, ActivityViewIds.checkbox, key);

        activity.runOnUiThread(new CheckBoxBindRunnable(this, checkBox, value));
    }

    /**
     * value is a fraction of the bar; steps is the bar's maximum progress.
     */
    public void addFloatPref(String key, String title, float value, int steps) {
        SeekBar seekBar = (SeekBar) addRow(LayoutIds.float_pref, title, ActivityViewIds.seekbar, key);

        activity.runOnUiThread(new SeekBarInitRunnable(this, seekBar, steps, value * steps));
    }

    public void addStringPref(String key, String title, String value) {
        PreferenceEditText editText = (PreferenceEditText) addRow(LayoutIds.string_pref, title, ActivityViewIds.textfield, key);

        activity.runOnUiThread(new EditTextSetTextRunnable(this, editText, value));
    }

    public void addChoicePref(String key, String title, String[] choices, int selected) {
        Button button = (Button) addRow(LayoutIds.choice_button, title, ActivityViewIds.button, key);
        ChoiceListController controller = new ChoiceListController(this, title, choices, selected, button, key);

        choiceControllers.put(key, controller);

        activity.runOnUiThread(new ButtonTextRunnable(this, button, choices, selected, controller));
    }

    public void addTriggerPref(String key, String title, String buttonText) {
        Button button = (Button) addRow(LayoutIds.trigger_pref, title, ActivityViewIds.button, key);

        activity.runOnUiThread(new ButtonSetupRunnable(this, button, buttonText));
    }

    // Called by the engine to change a value the view shows

    public void showBool(String key, boolean value) {
        activity.runOnUiThread(new SetCheckedRunnable(this, (View) views.get(key), value));
    }

    public void showFloat(String key, float value) {
        activity.runOnUiThread(new SeekBarProgressRunnable(this, (View) views.get(key), value));
    }

    public void showString(String key, String value) {
        activity.runOnUiThread(new ViewTextRunnable(this, (View) views.get(key), value));
    }

    public void showChoice(String key, int index) {
        activity.runOnUiThread(new ChoiceSelectRunnable(this, key, index));
    }

    /**
     * The text field of a string preference; finishing an edit stores its text.
     */
    public static class PreferenceEditText extends EditText {

        public PreferenceEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onEditorAction(int actionCode) {
            super.onEditorAction(actionCode);

            ((AndroidActivity) getContext()).postToGameThread(new EditTextCommitRunnable(this));
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);

            if (!focused) {
                ((AndroidActivity) getContext()).postToGameThread(new EditTextSaveRunnable(this));
            }
        }
    }
}
