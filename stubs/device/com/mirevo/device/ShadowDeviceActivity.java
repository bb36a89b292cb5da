/*
 * The device's managed dialogs. Robolectric's activity shadow makes a dialog through
 * onCreateDialog(int) and prepares it only once; the platform makes it through
 * onCreateDialog(int, Bundle), creates it, and calls onPrepareDialog(int, Dialog, Bundle) each
 * time it is shown. This shadow does as the platform does and keeps the dialog where Robolectric's
 * dismissDialog finds it. Registered in robolectric.properties.
 */
package com.mirevo.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import java.util.Map;

@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @ForType(Activity.class)
    interface ManagedDialogs {
        Dialog onCreateDialog(int id, Bundle args);

        void onPrepareDialog(int id, Dialog dialog, Bundle args);
    }

    @Override
    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = reflector(ManagedDialogs.class, activity).onCreateDialog(id, args);
            if (dialog == null) {
                return false;
            }
            dialog.create();
            dialogs.put(id, dialog);
        }
        reflector(ManagedDialogs.class, activity).onPrepareDialog(id, dialog, args);
        dialog.show();
        return true;
    }
}
