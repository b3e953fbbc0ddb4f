/*
 * Stand-in for the obfuscated Gson class com.google.gson.stream.JsonReader, used by the Gson
 * fragments com.google.a.b.a.j, k and l; it hands on to the served JsonReader.
 */
package com.google.a.d;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class a {
    private final JsonReader mReader;

    public a(JsonReader reader) {
        mReader = reader;
    }

    /**
     * peek
     */
    public b f() throws IOException {
        return b.valueOf(mReader.peek().name());
    }

    /**
     * nextString
     */
    public String h() throws IOException {
        return mReader.nextString();
    }

    /**
     * nextNull
     */
    public void j() throws IOException {
        mReader.nextNull();
    }

    public JsonReader getJsonReader() {
        return mReader;
    }
}
