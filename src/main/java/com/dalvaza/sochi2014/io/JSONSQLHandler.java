/*
 * Base class for response handlers. parseAndApply calls the subclass's parse to turn a JSON string
 * into ContentProviderOperations, then applies them as one batch to the authority given to the
 * constructor. Every checked failure from parsing, reading or applying is rethrown as
 * HandlerException, so callers handle one exception type. loadResourceJson is a separate helper
 * for reading bundled JSON from a raw resource.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base of the handlers that turn a JSON body into provider operations: parses the body, then
 * applies the batch to the authority.
 */
public abstract class JSONSQLHandler implements JSONHandler {

    /**
     * Authority that every batch of this handler goes to, fixed at construction.
     */
    private final String mAuthority;

    public JSONSQLHandler(String authority) {
        mAuthority = authority;
    }

    /**
     * Builds the operations that store the body's content.
     */
    public abstract ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException;

    @Override
    public void parseAndApply(String body, Context context) throws HandlerException {
        try {
            final ContentResolver resolver = context.getContentResolver();
            final ArrayList<ContentProviderOperation> batch = parse(body, resolver);
            // Nothing is applied until parse has returned the whole list, so a parse error leaves
            // the provider untouched.
            resolver.applyBatch(mAuthority, batch);
        } catch (JsonParseException e) {
            throw new HandlerException("Problem parsing response", e);
        } catch (JsonMappingException e) {
            throw new HandlerException("Problem mapping response", e);
        } catch (IOException e) {
            throw new HandlerException("Problem reading response", e);
        } catch (RemoteException e) {
            throw new HandlerException("Problem applying batch operation", e);
        } catch (OperationApplicationException e) {
            throw new HandlerException("Problem applying batch operation", e);
        }
    }

    /**
     * Reads a raw resource holding JSON into a string.
     */
    public static String loadResourceJson(Context context, int resource) throws IOException {
        final InputStream is = context.getResources().openRawResource(resource);
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int read;
            // read returns -1 only at end of stream; a zero-byte read just loops again.
            while ((read = is.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after all of them are in, so a multi-byte UTF-8 character
            // split across 1024-byte chunks stays intact.
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream even when reading or decoding throws.
            is.close();
        }
    }
}
