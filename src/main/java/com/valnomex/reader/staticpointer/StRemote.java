/*
 * Syncs a magazine's reading position with the server. getMostRecentBookmark returns the remote
 * page only when the server's update time is newer than the locally stored one and the page is
 * positive; otherwise it returns the caller's default. updateBookmark pushes a page. Both calls
 * send Ton's login token.
 */
package com.valnomex.reader.staticpointer;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import java.util.Date;

import org.json.JSONException;

public class StRemote {
    
    private static final String TAG = "StRemote";

    public static int getMostRecentBookmark(String magId, int defaultPageIn) {
        
        int defaultPage = defaultPageIn;
        
        // Local time is stored under "magUpdatedTime: " plus the id. With no entry it stays 0, so
        // any valid remote time counts as newer.
        String localTimestampEntry = PapHashData.getEntry("magUpdatedTime: " + magId);
        long localTimestamp = 0;
        if(localTimestampEntry != null) {
            localTimestamp = Long.parseLong(localTimestampEntry);
        }
        
        PapJson result = ApiHlp.callApi("user/", "fetchBookmark", Ton.get().getTokenUid(), "magazineId", magId);
        // Only a result with code 100 and a response object is examined; anything else returns the
        // default unchanged.
        if(result.getCode() == 100 && result.getJson() != null && result.getJson().optJSONObject("response") != null) {
            // -1 marks a missing remote time, since optLong returns the given fallback when the
            // field is absent.
            long apiTimestamp = -1;
            try {
                apiTimestamp = result.getJson()
                                     .optJSONObject("response")
                                     .optLong("update_datetime_milliseconds", -1);
            } catch (NumberFormatException e) {
                
            }
            
            if(apiTimestamp > -1) {
                StLog.log(TAG, "StRemote UNMODIFIED LOCAL timestamp: " + localTimestamp
                                                      + " | REMOTE timestamp: "
                                                      + apiTimestamp);
                
                // Shift the local timestamp by the timezone offset (minutes -> ms)
                Date date = new Date();
                // getTimezoneOffset is in minutes. One hour ahead of UTC it gives -60, so the
                // local time shifts by -60 * 60 * 1000 = -3,600,000 ms before the comparison.
                long diff = date.getTimezoneOffset();
                localTimestamp += (diff * 60 * 1000); 
                
                StLog.log(TAG, "StRemote MODIFIED LOCAL timestamp diff: " + (apiTimestamp - localTimestamp));
                
                // Has anything changed?
                if(apiTimestamp > localTimestamp) {                   
                    // New data on remote server; take it?
                    try {                        
                        // A page of 0, a negative page or no page keeps the default; page 7 with a
                        // newer remote time returns 7.
                        if((result.getJson().getJSONObject("response").optInt("page", -1) > 0)) {
                            // Yes, there is a remote page:
                            defaultPage = result.getJson().getJSONObject("response").optInt("page", 0);
                        }
                    
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }                
            }
        }
        
        return defaultPage;
    }
    
    public static int updateBookmark(String magId, int page) {
        // The page is sent as a decimal string, and the API result code is returned as it is.
        PapJson result = ApiHlp.callApi("user/", "updateBookmark", Ton.get().getTokenUid(), "magazineId", magId, "page", page+"");
        return result.getCode();
    }
}
