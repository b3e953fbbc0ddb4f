package com.google.a.b.a;

import com.google.a.t;
import com.google.a.w;
import com.google.a.x;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for java.sql.Time using "hh:mm:ss a", for example 02:05:09 PM. No date is written, so
 * only the time of day survives a round trip. Methods are synchronized because the shared
 * SimpleDateFormat is not reentrant.
 */
public final class k extends w
{

    public static final x a = new x() {
        @Override
        public <T> w<T> a(com.google.a.f gson, com.google.a.c.a<T> typeToken)
        {
            // Only the exact raw type Time matches; everything else gets null.
            if (typeToken.getRawType() == Time.class)
            {
                return (w<T>) new k();
            } else
            {
                return null;
            }
        }
    }
;
    private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");

    public k()
    {
    }

    @Override
    public void a(com.google.a.d.c writer, Object obj)
        throws IOException
    {
        a(writer, (Time)obj);
    }

    @Override
    public Object b(com.google.a.d.a reader)
        throws IOException
    {
        return a(reader);
    }

    public synchronized Time a(com.google.a.d.a reader)
        throws IOException
    {
        if (reader.f() == com.google.a.d.b.NULL)
        {
            // A JSON null token is consumed and yields null.
            reader.j();
            return null;
        }
        Time time;
        try
        {
            Date date = b.parse(reader.h());
            time = new Time(date.getTime());
        }
        catch (ParseException parseexception)
        {
            // A parse failure is rethrown wrapped in t.
            throw new t(parseexception);
        }
        return time;
    }

    public synchronized void a(com.google.a.d.c writer, Time time)
        throws IOException
    {
        String s;
        if (time == null)
        {
            s = null;
        } else
        {
            s = b.format(time);
        }
        writer.b(s);
        return;
    }
}
