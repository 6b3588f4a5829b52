/*
 * Joins parallel name and value arrays into a URL query string, pairing entries by index and
 * URL-encoding each value as UTF-8.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryStringBuilder {
    public static String build(Context context, String[] paramNames, String[] values) throws
            Exception {
        StringBuilder builder = new StringBuilder();

        // Both arrays must be non-null and of equal length, since entries are paired by index;
        // otherwise an Exception is thrown before anything is built.
        if((values == null || paramNames == null) || (paramNames.length != values.length))
            throw new Exception("Parameters name or value array is null or size mismatch.");

        for(int i = 0; i < paramNames.length; i++){
            String name = paramNames[i];
            String value = values[i];

            //Do nothing if name or value is null
            if((name == null) || (value == null)) {
                continue;
            }

            try {
                // URLEncoder turns spaces into plus signs and escapes reserved characters; names
                // are appended unencoded.
                builder.append(name).append("=").append(URLEncoder.encode(value, "utf-8"));
            }
            catch(UnsupportedEncodingException ex){
                //UTF-8 should always be supported, so this is only logged.
                CCLog.e(context, "UrlUtils", "Error in encoding parameter: " + value +
                        " Error: " + ex.getMessage());
            }
            // The ampersand goes after every pair except the one at the last index, so names {a,b}
            // with values {x,y} give a=x&b=y.
            if(i < paramNames.length - 1){
                builder.append("&");
            }
        }

        return builder.toString();
    }
}
