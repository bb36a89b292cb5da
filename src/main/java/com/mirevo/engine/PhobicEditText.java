/*
 * Text field for an editor dialog whose input is limited by a two-slot filter array: slot 0 caps
 * the length and slot 1 restricts characters. attach binds the activity, dialog, title and state
 * id before show, hide or setTextContent are used, and those three post tasks to the UI thread.
 * The static getters expose private fields to the helper classes. Instance state is neither saved
 * nor restored.
 */
package com.mirevo.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mirevo.AllowedCharsInputFilter;
import com.mirevo.EditTextClickTask;
import com.mirevo.EditTextDialogTask;
import com.mirevo.EditorHost;
import com.mirevo.NullInputFilter;
import com.mirevo.SetEditTextTask;

import java.util.HashSet;
import java.util.Set;

public class PhobicEditText extends EditText
{
    private AndroidActivity activity;
    private AlertDialog dialog;

    private long stateId;

    /**
     * The same array is passed to setFilters every time, so changing one slot and calling
     * setFilters again keeps the other slot's filter.
     */
    private InputFilter[] filters = new InputFilter[2];

    /**
     * Filled by validChars. Whether it is empty tells validChars which filter slot 1 currently
     * holds.
     */
    private Set allowedChars = new HashSet();

    private EditorHost textWatcher;

    private AllowedCharsInputFilter charFilter = new AllowedCharsInputFilter(this, null);
    private NullInputFilter passFilter = new NullInputFilter(null);
    private String title;

    public PhobicEditText(Context context)
    {
        super(context);
        
        textWatcher = new EditorHost(this, null);
        
        setText("");

        // The listener is added after setText(""), so that initial empty text is not reported to
        // it.
        addTextChangedListener(this.textWatcher);
    }

    public PhobicEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        textWatcher = new EditorHost(this, null);
        
        setText("");

        addTextChangedListener(this.textWatcher);
    }

    public void attach(AndroidActivity activity, String title, AlertDialog dialog, long stateId)
    {
        this.activity = activity;

        // Only the first attach installs the pass-through filters. A later attach keeps whatever
        // maxChars and validChars have set.
        if (this.filters[0] == null)
        {
            this.filters[0] = passFilter;
            this.filters[1] = passFilter;
            setFilters(this.filters);
        }

        this.title = title;
        this.dialog = dialog;
        this.stateId = stateId;
    }

    public void detach()
    {
        // Only the state id is cleared; activity, dialog and title stay as they were.
        this.stateId = 0;
    }
    
    public static Set getAllowedChars(PhobicEditText editText)
    {
        return editText.allowedChars;
    }

    public static long getStateId(PhobicEditText editText)
    {
        return editText.stateId;
    }

    public static AndroidActivity getActivity(PhobicEditText editText)
    {
        return editText.activity;
    }

    public static AlertDialog getDialog(PhobicEditText editText)
    {
        return editText.dialog;
    }

    public void hide(boolean cancelled)
    {
        // Requires a prior attach with a non-null dialog. It does nothing while the dialog is not
        // showing.
        if (dialog.isShowing())
        {
            activity.runOnUiThread(new EditTextClickTask(this, cancelled));
        }
    }

    public void maxChars(int max)
    {
        // A negative max puts passFilter back in slot 0. For example, maxChars(10) caps input at
        // 10 characters.
        if (max < 0)
        {
            this.filters[0] = passFilter;
        }
        else
        {
            // A max of 0 is allowed and rejects every typed character.
            this.filters[0] = new InputFilter.LengthFilter(max);
        }
        setFilters(this.filters);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // The saved state is discarded by passing null, so nothing from it is applied to this
        // view.
        super.onRestoreInstanceState(null);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // super is still called because View requires it, but returning null means nothing is
        // saved for this view.
        super.onSaveInstanceState();
        return null;
    }

    public void setTextContent(CharSequence text)
    {
        // The text is copied to a String before posting, so later changes to a mutable
        // CharSequence don't change what the UI thread sets.
        activity.runOnUiThread(new SetEditTextTask(this, text.toString()));
    }

    public void show()
    {
        Bundle bundle = new Bundle();

        bundle.putLong("state", this.stateId);

        // title must be non-null. An empty title leaves the "title" key out of the bundle.
        if (title.length() > 0)
        {
            bundle.putString("title", this.title);
        }

        activity.runOnUiThread(new EditTextDialogTask(this, bundle));
    }

    public void validChars(String charList)
    {
        if (charList.length() == 0)
        {
            // We only have to do anything if the list was not already empty.
            if (this.allowedChars.size() > 0)
            {
                this.filters[1] = passFilter;
            }
        }
        else
        {
            // Again, if the list was already not empty, there is no need to 
            // re-add the charFilter
            if (this.allowedChars.size() == 0)
            {
                this.filters[1] = charFilter;
            }
        }
        // The slot is chosen from the old set's size, so the set is replaced only afterwards. For
        // example, validChars("abc") then validChars("") puts passFilter back and empties the set.
        setFilters(this.filters);

        this.allowedChars.clear();
        // Duplicate characters collapse: "aab" stores two entries.
        for (int i = 0; i < charList.length(); i++)
        {
            this.allowedChars.add(charList.charAt(i));
        }
    }
}
