/*
 * Stand-in for the obfuscated Gson class com.google.gson.JsonSyntaxException, used by the Gson
 * fragments com.google.a.b.a.j and k. The served one is final, so this extends its superclass.
 */
package com.google.a;

import com.google.gson.JsonParseException;

public class t extends JsonParseException {
    public t(Throwable cause) {
        super(cause);
    }
}
