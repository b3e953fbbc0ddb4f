/*
 * Stand-in for the obfuscated Gson class com.google.gson.TypeAdapter, used by the Gson fragments
 * com.google.a.b.a.j, k and l; the served Gson calls it as a TypeAdapter.
 */
package com.google.a;

import com.google.a.d.a;
import com.google.a.d.c;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * a writes a value, b reads one.
 */
public abstract class w<T> extends TypeAdapter<T> {

    public abstract void a(c writer, T value) throws IOException;

    public abstract T b(a reader) throws IOException;

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
        a(new c(out), value);
    }

    @Override
    public final T read(JsonReader in) throws IOException {
        return b(new a(in));
    }
}
