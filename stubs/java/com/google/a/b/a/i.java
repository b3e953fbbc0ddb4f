/*
 * Stand-in for the obfuscated Gson class com.google.gson.internal.bind.ReflectiveTypeAdapterFactory,
 * whose nested Adapter the Gson fragment com.google.a.b.a.l tells apart.
 */
package com.google.a.b.a;

import com.google.a.w;
import com.google.gson.TypeAdapter;

import java.io.IOException;

public final class i {

    private i() {
    }

    /**
     * A served reflective adapter (ReflectiveTypeAdapterFactory.Adapter).
     */
    public static final class a<T> extends w<T> {
        private final TypeAdapter<T> mAdapter;

        public a(TypeAdapter<T> adapter) {
            mAdapter = adapter;
        }

        @Override
        public void a(com.google.a.d.c writer, T value) throws IOException {
            mAdapter.write(writer.getJsonWriter(), value);
        }

        @Override
        public T b(com.google.a.d.a reader) throws IOException {
            return mAdapter.read(reader.getJsonReader());
        }
    }
}
