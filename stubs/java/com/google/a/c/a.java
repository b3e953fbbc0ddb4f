/*
 * Stand-in for the obfuscated Gson class com.google.gson.reflect.TypeToken, used by the Gson
 * fragments com.google.a.b.a.j, k and l; it hands on to the served TypeToken.
 */
package com.google.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class a<T> {
    private final TypeToken<T> mTypeToken;

    public a(TypeToken<T> typeToken) {
        mTypeToken = typeToken;
    }

    public static a<?> get(Type type) {
        return new a<Object>((TypeToken<Object>) TypeToken.get(type));
    }

    public Class<? super T> getRawType() {
        return mTypeToken.getRawType();
    }

    public TypeToken<T> getTypeToken() {
        return mTypeToken;
    }
}
