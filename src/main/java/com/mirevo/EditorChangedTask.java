/*
 * Runnable that reports the host editor's state id and current text to native code through
 * PhobicNativeInterface.editorChanged.
 */
package com.mirevo;

import com.mirevo.engine.PhobicEditText;
import com.mirevo.engine.PhobicNativeInterface;

class EditorChangedTask implements Runnable {

    final EditorHost owner;

    EditorChangedTask(EditorHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PhobicNativeInterface.editorChanged(
                PhobicEditText.getStateId(owner.editText),
                owner.editText.getText().toString());
    }

}
