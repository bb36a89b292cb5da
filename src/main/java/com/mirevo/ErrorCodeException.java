/*
 * InternalException that can carry an EGL error code. When it is built from a message alone,
 * getErrorCode reports EGL_SUCCESS.
 */
package com.mirevo;

import com.mirevo.engine.InternalException;

import javax.microedition.khronos.egl.EGL10;

class ErrorCodeException extends InternalException {

    private int errorCode = EGL10.EGL_SUCCESS;

    public ErrorCodeException(String message) {
        super(message);
    }

    public ErrorCodeException(String message, int code) {
        super(message);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
