package com.dalvaza.sochi2014.io;

import java.io.IOException;

/**
 * Raised when a response can't be read, parsed or applied.
 */
public class HandlerException extends IOException {

    public HandlerException(String message) {
        super(message);
    }

    public HandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
