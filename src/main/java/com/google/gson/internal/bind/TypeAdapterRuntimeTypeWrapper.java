/*
 * Wraps the adapter chosen for a declared field or element type, so that writing can switch to the
 * adapter for the value's runtime class. Reading always goes to the delegate, because the JSON
 * alone does not name a runtime class. The Gson context is used only to look up those runtime
 * adapters during write.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T>
{

    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type)
    {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader reader)
        throws IOException
    {
        return delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, T value)
        throws IOException
    {
        TypeAdapter chosen = delegate;
        Type runtimeType = getRuntimeTypeIfMoreSpecific(type, value);
        // This is a reference comparison: when the runtime class is the declared class itself, or
        // the declared type is kept, the delegate is used unchanged.
        if (runtimeType != type)
        {
            // For example, a declared type of Object holding an Integer looks up Gson's adapter
            // for Integer here.
            TypeAdapter runtimeTypeAdapter = context.getAdapter(TypeToken.get(runtimeType));
            chosen = runtimeTypeAdapter;
            // keep the declared adapter when the runtime one is only reflective and the declared one is not
            if ((runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(delegate instanceof ReflectiveTypeAdapterFactory.Adapter))
            {
                chosen = delegate;
            }
        }
        chosen.write(writer, value);
    }

    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value)
    {
        // Only Object, type variables and plain classes are widened; parameterized, array and
        // wildcard types are kept, and a null value keeps the declared type.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class))
        {
            return value.getClass();
        }
        return type;
    }
}
