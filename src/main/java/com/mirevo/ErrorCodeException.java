package com.mirevo;

import com.mirevo.engine.InternalException;

class ErrorCodeException extends InternalException {

    /**
     * This code is used when the one-argument constructor is called.
     */
    private int errorCode = 12288;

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
