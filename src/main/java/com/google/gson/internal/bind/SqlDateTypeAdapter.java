/*
 * Serializes java.sql.Date values to and from JSON strings in the pattern "MMM d, yyyy", using one
 * SimpleDateFormat per adapter instance. FACTORY gives Gson this adapter only when the requested
 * raw type is exactly java.sql.Date. The read and write methods share that format and are
 * synchronized because SimpleDateFormat keeps mutable state between calls.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date>
{

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
        {
            // This compares classes by identity, so subclasses of java.sql.Date are not matched;
            // returning null lets Gson try its other factories.
            if (typeToken.getRawType() == java.sql.Date.class)
            {
                return (TypeAdapter<T>) new SqlDateTypeAdapter();
            } else
            {
                return null;
            }
        }
    };
    /**
     * The format is built with the default locale, so the month abbreviations follow that locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public SqlDateTypeAdapter()
    {
    }

    @Override
    public synchronized Date read(JsonReader reader)
        throws IOException
    {
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        try
        {
            // The pattern has no time fields, so the parsed instant is midnight of that day in the
            // default time zone.
            long time = format.parse(reader.nextString()).getTime();
            return new java.sql.Date(time);
        }
        catch (ParseException e)
        {
            // Text that does not fit the pattern is rethrown wrapped in JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter writer, Date date)
        throws IOException
    {
        String s;
        if (date == null)
        {
            s = null;
        } else
        {
            s = format.format(date);
        }
        // A null date writes a JSON null, matching the null handling in read.
        writer.value(s);
    }
}
