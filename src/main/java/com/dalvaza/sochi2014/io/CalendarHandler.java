/*
 * Turns a JSON array of calendar dots into a content-provider batch that first deletes every
 * calendar row and then inserts one row per dot. The delete is first in the list, so applying the
 * batch in order leaves the table holding only this response's dots rather than merging with older
 * ones.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.CalendarDot;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CalendarHandler extends JSONSQLHandler {

    public CalendarHandler(){
        super("com.dalvaza.sochi2014.provider");
    }


    @Override
    public ArrayList<ContentProviderOperation> parse(String body, ContentResolver resolver) throws JsonParseException,
            JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<CalendarDot> calendarDot = mapper.readValue(body, new TypeReference<ArrayList<CalendarDot>>() {
        });

        //delete all old dots
        batch.add(ContentProviderOperation
                .newDelete(IIHFContract.Calendar.CONTENT_URI)
                .build());

        // A JSON null body maps to a null list. The batch then holds only the delete, which
        // empties the table.
        if(calendarDot != null){
            for(CalendarDot calendarSingle : calendarDot){
                //insert new dots
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(IIHFContract.Calendar.CONTENT_URI);
                // Dates are stored as whole epoch seconds, with milliseconds truncated:
                // 1391860800123 ms becomes 1391860800. GameHandler stores game_date in the same
                // unit.
                long dateSeconds = TimeUnit.MILLISECONDS.toSeconds(calendarSingle.getDate().getTime());
                builder.withValue("date", dateSeconds);
                builder.withValue("year", calendarSingle.getYear());
                // The stored month is the bean's month plus one, so a bean month of 0 is stored as
                // 1 and 11 as 12. Year and day are copied unchanged.
                builder.withValue("month", calendarSingle.getMonth() + 1);
                builder.withValue("day", calendarSingle.getDay());
                batch.add(builder.build());
            }
        }

        return batch;
    }
}
