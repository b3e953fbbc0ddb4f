/*
 * Stand-in for the obfuscated Gson class (com.google.gson.Gson) that the Gson fragments
 * com.google.a.b.a.j, k and l were written against; it hands on to the served Gson.
 */
package com.google.a;

import com.google.a.b.a.i;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

/**
 * A served Gson seen through the obfuscated names.
 */
public final class f {
    private final Gson mGson;

    public f(Gson gson) {
        mGson = gson;
    }

    /**
     * Gson.getAdapter: the served adapter, as a w; a reflective one becomes an i.a.
     */
    @SuppressWarnings("unchecked")
    public <T> w<T> a(com.google.a.c.a<T> typeToken) {
        final TypeAdapter<T> adapter = mGson.getAdapter(typeToken.getTypeToken());
        if (adapter instanceof w) {
            return (w<T>) adapter;
        }
        if (adapter instanceof ReflectiveTypeAdapterFactory.Adapter) {
            return new i.a<T>(adapter);
        }
        return new w<T>() {
            @Override
            public void a(com.google.a.d.c writer, T value) throws java.io.IOException {
                adapter.write(writer.getJsonWriter(), value);
            }

            @Override
            public T b(com.google.a.d.a reader) throws java.io.IOException {
                return adapter.read(reader.getJsonReader());
            }
        };
    }
}
