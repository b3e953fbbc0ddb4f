package com.google.a.b.a;

import com.google.a.w;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps the adapter for a declared type. Reads always go through the delegate. Writes may switch
 * to the adapter for the value's runtime class.
 */
final class l<T> extends w<T>
{

    private final com.google.a.f a;
    private final w<T> b;
    private final Type c;

    l(com.google.a.f gson, w<T> delegate, Type type)
    {
        a = gson;
        b = delegate;
        c = type;
    }

    @Override
    public T b(com.google.a.d.a reader)
        throws IOException
    {
        return b.b(reader);
    }

    @Override
    public void a(com.google.a.d.c writer, T t)
        throws IOException
    {
        Object obj = b;
        Type runtimeType = a(c, t);
        // The runtime type differs only for a non-null value declared as Object, a type variable
        // or a Class.
        if (runtimeType != c)
        {
            w adapter = a.a(com.google.a.c.a.get(runtimeType));
            obj = adapter;
            // keep the declared adapter when the runtime one is only reflective and the declared one is not
            if ((adapter instanceof i.a) && !(b instanceof i.a))
            {
                obj = b;
            }
        }
        ((w) (obj)).a(writer, t);
    }

    private Type a(Type type, Object value)
    {
        // Parameterized and array types, and null values, keep the declared type.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class))
        {
            return value.getClass();
        }
        return type;
    }
}
