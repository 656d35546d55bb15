/*
 * Parses a JSON array of version records and stores the version of its first element on the
 * application object. Jackson failures are wrapped in HandlerException, with a message naming the
 * stage that failed, so callers only deal with one exception type.
 */
package com.dalvaza.sochi2014.io;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.bean.ActualVersion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActualVersionHandler implements JSONHandler {

    @Override
    public void parseAndApply(String body, Context context) throws HandlerException {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The body must be a JSON array. A bare object does not map to the ArrayList type and
            // ends up as a HandlerException.
            List<ActualVersion> actualVersion = mapper.readValue(body, new TypeReference<ArrayList<ActualVersion>>() {
            });
            ActualVersion actual = null;
            // An empty array or a JSON null body leaves the stored version untouched. Only element
            // 0 is used, and later elements are ignored.
            if(actualVersion != null && !actualVersion.isEmpty()){
                actual = actualVersion.get(0);
            }
            if (actual != null ){
                IIHFApplication app = (IIHFApplication)context.getApplicationContext();
                app.setActualVersion(actual.getVersion());
            }
        } catch (JsonParseException e) {
            // JsonParseException and JsonMappingException both extend IOException, so these
            // clauses must stay ahead of the IOException catch to keep their own messages.
            throw new HandlerException("Problem parsing response", e);
        } catch (JsonMappingException e) {
            throw new HandlerException("Problem mapping response", e);
        } catch (IOException e) {
            throw new HandlerException("Problem reading response", e);
        }
    }
}
