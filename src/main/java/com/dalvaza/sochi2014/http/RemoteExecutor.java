package com.dalvaza.sochi2014.http;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.dalvaza.sochi2014.bean.LastUpdate;
import com.dalvaza.sochi2014.io.HandlerException;
import com.dalvaza.sochi2014.io.JSONHandler;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Helper class for executing remote HTTP requests. Will apply the response
 * from server into data storage using {@link JSONHandler}. Also cares about the 
 * saving the last update status from server. 
 */
public class RemoteExecutor {

    /**
     * Setting that holds the backend URL, so that requests can go to another server.
     */
    public static final String BACKEND_URL = "backendUrl";
    
    private final Context mContext;
    
    /**
     * Instantiates a new remote executor.
     * 
     * @param context the context
     */
    public RemoteExecutor(Context context) {
        mContext = context;
    }
    
    /**
     * Executes the HTTP request to the backend service and process the result
     * (by using provided {@link JSONHandler})
     * 
     * @param reqType the request type
     * @param params additional request parameters, may be null
     * @param lastUpdate the last update
     * @param handler the handler to process request body
     * @throws HandlerException in case of some errors (http and JSON parsing errors) hapenned
     */
    public void execute(String reqType, HashMap<String, String> params, LastUpdate lastUpdate,
            JSONHandler handler) throws HandlerException {
        if (reqType == null) {
            throw new IllegalArgumentException("reqType must be not null.");
        }
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            String url = PreferenceManager.getDefaultSharedPreferences(mContext).getString(BACKEND_URL,
                    "https://backend.example/query.php");
            connection = prepareConnection(mContext, url, reqType, lastUpdate, params);
            connection.connect();
            
            int response = connection.getResponseCode();

            if (response == ReqConstants.STATUS_OK) { 
                // we have response to parse and process
                // first of all lets get the lastUpdate one for next requests
                String tempLastUpdate = connection.getHeaderField(ReqConstants.LAST_UPDATE);
                // The header value has its first character dropped, so values of one character or
                // less are ignored. A value of "0" after that leaves the stored timestamp
                // untouched.
                if (lastUpdate != null && tempLastUpdate != null && tempLastUpdate.length() > 1) {
                    tempLastUpdate = tempLastUpdate.substring(1);
                    if (!"0".equals(tempLastUpdate)) {
                        lastUpdate.setLastUpdate(tempLastUpdate);
                    } else {
                        lastUpdate = null;
                    }
                } else {
                    lastUpdate = null;
                }
                
                is = connection.getInputStream();
                String body = inputStreamToString(is);
                if (handler != null) {
                    handler.parseAndApply(body, mContext);
                }
                if (lastUpdate != null) {
                    ContentResolver resolver = mContext.getContentResolver();
                    // Persisted only once the body is applied, so a failed update is fetched again.
                    applyLastUpdate(lastUpdate, resolver);
                }
                
            } else {
                // Any status other than 200, including other 2xx codes, is treated as a failure.
                throw new HandlerException("Unexpected server response " + response + " for "
                        + connection.getResponseMessage());
            }
        } catch (HandlerException e) {
            // Rethrown as is so it is not wrapped again by the IOException branch.
            throw e;
        } catch (IOException e) {
            throw new HandlerException("Problem reading remote response", e);
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException ignored) {}
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    
    private void applyLastUpdate(LastUpdate lastUpdate, ContentResolver resolver) {
        
        final String id = lastUpdate.getId();
        final String time = lastUpdate.getLastUpdate();
        // Without both an id and a time there is nothing to insert.
        if (id == null || time == null) return;
        
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
        // operations
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(IIHFContract.LastUpdate.CONTENT_URI);
        builder.withValue("id", id);
        builder.withValue("last_update", time);
        batchOperations.add(builder.build());
        
        try {
            // Runtime exceptions from the provider are not caught by execute and propagate to the
            // caller.
            resolver.applyBatch("com.dalvaza.sochi2014.provider", batchOperations);
        } catch (RemoteException e) {
            throw new RuntimeException("Problem applying batch operation", e);
        } catch (OperationApplicationException e) {
            throw new RuntimeException("Problem applying batch operation", e);
        }
    }

    private static HttpURLConnection prepareConnection(Context context, String url, String reqType,
	    LastUpdate lastUpdate, HashMap<String, String> paramsMap) throws IOException {
	URL completeUrl = new URL(url);

	HttpURLConnection connection = (HttpURLConnection) completeUrl.openConnection();
	connection.setReadTimeout(10000);
	connection.setConnectTimeout(15000);
	connection.setRequestMethod("POST");
	connection.setDoInput(true);
	connection.setDoOutput(true);

	try {
	    PackageManager manager = context.getPackageManager();
	    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	    // Sent as a header so the backend can tell the client version; if the package info is
	    // missing the header is omitted.
	    connection.setRequestProperty(ReqConstants.VERSION, String.valueOf(info.versionCode));
	} catch (PackageManager.NameNotFoundException e) {
	}

	if (paramsMap == null) {
	    paramsMap = new HashMap<String, String>();
	}
	// These entries go into the caller's map, so a map passed in comes back holding os,
	// requestName and lastUpdate.
	paramsMap.put(ReqConstants.OS, ReqConstants.ANDROID);
	paramsMap.put(ReqConstants.REQ_TYPE, reqType);

	// if last update is not found then fetch with 0 timestamp
	if (lastUpdate == null || lastUpdate.getLastUpdate() == null) {
	    // A "0" timestamp asks for the full data set.
	    paramsMap.put(ReqConstants.TIME_STAMP, "0");
	} else {
	    paramsMap.put(ReqConstants.TIME_STAMP, lastUpdate.getLastUpdate());
	}

	DataOutputStream outputStream = null;

	try {
	    outputStream = new DataOutputStream(connection.getOutputStream());
	    if (paramsMap != null) {
		Set<String> params = paramsMap.keySet();
		int paramCount = 0;
		StringBuffer buf = new StringBuffer();
		for (String param : params) {
		    String value = paramsMap.get(param);
		    if (value != null) {
			// Entries with null values are skipped; keys are written unencoded, so they must
			// already be URL safe.
			value = URLEncoder.encode(paramsMap.get(param), "UTF-8");

			if (paramCount > 0) {
			    buf.append("&");
			}

			buf.append(param);
			buf.append("=");
			buf.append(value);

			paramCount++;
		    }
		}
		// writeBytes keeps only the low byte of each char, which is fine here because the values
		// are URL encoded to ASCII.
		outputStream.writeBytes(buf.toString());
	    }
	} catch (IOException e) {
	    connection.disconnect();
	    throw e;
	} finally {
	    if (outputStream != null) {
		outputStream.flush();
		outputStream.close();
	    }
	}

	return connection;
    }

       
    private static String inputStreamToString(InputStream is) throws IOException {
        byte buffer[] = new byte[1024];
        // collect all bytes first so multi-byte characters are not split at buffer boundaries
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int numRead;
            // Reads until end of stream, so the whole body is held in memory.
            while ((numRead = is.read(buffer)) >= 0) {
                out.write(buffer, 0, numRead);
            }
        } finally {
            is.close();
        }
        
        // Decoded with the platform default charset, which is UTF-8 on Android.
        return new String(out.toByteArray());
}
  
}
