package com.google.a.b.a;

import com.google.a.t;
import com.google.a.w;
import com.google.a.x;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for java.sql.Date using the pattern "MMM d, yyyy", so only the calendar day is written
 * and the time of day is lost. Month names follow the default locale. Both methods are
 * synchronized because the SimpleDateFormat instance holds mutable state.
 */
public final class j extends w
{

    /**
     * Matches only the exact raw type java.sql.Date. Subclasses and java.util.Date get null,
     * leaving them to other factories.
     */
    public static final x a = new x() {
        @Override
        public <T> w<T> a(com.google.a.f gson, com.google.a.c.a<T> typeToken)
        {
            if (typeToken.getRawType() == java.sql.Date.class)
            {
                return (w<T>) new j();
            } else
            {
                return null;
            }
        }
    }
;
    private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");

    public j()
    {
    }

    @Override
    public void a(com.google.a.d.c writer, Object obj)
        throws IOException
    {
        a(writer, (Date)obj);
    }

    @Override
    public Object b(com.google.a.d.a reader)
        throws IOException
    {
        return a(reader);
    }

    public synchronized Date a(com.google.a.d.a reader)
        throws IOException
    {
        if (reader.f() == com.google.a.d.b.NULL)
        {
            // A JSON null is consumed and read back as null.
            reader.j();
            return null;
        }
        Date date;
        try
        {
            long time = b.parse(reader.h()).getTime();
            date = new java.sql.Date(time);
        }
        catch (ParseException parseexception)
        {
            // Text that does not fit the pattern is rethrown wrapped in t.
            throw new t(parseexception);
        }
        return date;
    }

    public synchronized void a(com.google.a.d.c writer, Date date)
        throws IOException
    {
        String s;
        if (date == null)
        {
            s = null;
        } else
        {
            s = b.format(date);
        }
        writer.b(s);
        return;
    }
}
