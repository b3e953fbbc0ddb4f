/*
 * Stand-in for the obfuscated Gson class com.google.gson.TypeAdapterFactory, used by the Gson
 * fragments com.google.a.b.a.j and k; the served Gson takes it as a TypeAdapterFactory.
 */
package com.google.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * a gives the adapter for a type, or null when the factory does not handle it.
 */
public abstract class x implements TypeAdapterFactory {

    public abstract <T> w<T> a(f gson, com.google.a.c.a<T> typeToken);

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        return a(new f(gson), new com.google.a.c.a<T>(typeToken));
    }
}
