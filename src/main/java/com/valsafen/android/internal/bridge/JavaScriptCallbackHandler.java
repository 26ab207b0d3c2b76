/*
 * Sends callback results and errors back to JavaScript by building a call on the named handler
 * object and running it through the JavaScript executor. The call's arguments are JSON-encoded by
 * serialize.
 */
package com.valsafen.android.internal.bridge;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.valsafen.android.internal.util.JavaScript;

public class JavaScriptCallbackHandler {
    private final JavaScript javaScript;
    private final String callbackHandlerName;


    public JavaScriptCallbackHandler(JavaScript javaScript, String callbackHandlerName) {
        this.javaScript = javaScript;
        this.callbackHandlerName = callbackHandlerName;
    }

    /**
     * Puts the separator before each entry, so entries "a" and null with "," give ,"a",null, which
     * can follow the callback id directly inside the call's parentheses.
     */
    @NonNull
    public static String serialize(Object[] entries, String separator) {
        StringBuilder result = new StringBuilder();
        for (int c = 0; c < entries.length; c++) {
            result.append(separator).append(new Gson().toJson(entries[c]));
        }
        return result.toString();
    }

    public void handle(int callbackId, String... result) {
        javaScript.execute(callbackHandlerName + ".handle(" + callbackId + serialize(result, ",") + ")"
        );
    }

    public void error(int callbackId) {
        // With no error code or description, the script receives both arguments as null after the
        // callback id.
        error(callbackId, null, null);
    }

    public void error(int callbackId, ErrorCode errorCode, String description) {
        javaScript.execute(callbackHandlerName + ".error(" + callbackId + serialize(new String[] {
                errorCode == null ? null : errorCode.name(),
                description
        }, ",") + ")"
        );
    }
}
