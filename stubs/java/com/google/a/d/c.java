/*
 * Stand-in for the obfuscated Gson class com.google.gson.stream.JsonWriter, used by the Gson
 * fragments com.google.a.b.a.j, k and l; it hands on to the served JsonWriter.
 */
package com.google.a.d;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class c {
    private final JsonWriter mWriter;

    public c(JsonWriter writer) {
        mWriter = writer;
    }

    /**
     * value(String); null writes a JSON null.
     */
    public c b(String value) throws IOException {
        mWriter.value(value);
        return this;
    }

    public JsonWriter getJsonWriter() {
        return mWriter;
    }
}
