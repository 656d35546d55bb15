package com.dalvaza.sochi2014.io;

import android.content.Context;

/**
 * Handles JSON parsing and data inserting
 */
public interface JSONHandler {

    /**
     * Parses a response body and stores its content; any parse or read failure must be raised as
     * HandlerException.
     */
    public void parseAndApply(String body, Context context) throws HandlerException;



}
