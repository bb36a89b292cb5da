package com.mirevo.engine;

/**
 * An error of the engine itself; the game thread shows it in the exception dialog.
 */
public class InternalException extends RuntimeException {

    public InternalException(String message) {
        super(message);
    }

    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }
}
