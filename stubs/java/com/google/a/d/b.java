/*
 * Stand-in for the obfuscated Gson enum com.google.gson.stream.JsonToken, used by the Gson
 * fragments com.google.a.b.a.j and k; the constants are JsonToken's, by name.
 */
package com.google.a.d;

public enum b {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
