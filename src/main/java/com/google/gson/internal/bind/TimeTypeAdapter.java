/*
 * Serializes java.sql.Time values to and from JSON strings on a 12-hour clock with an AM/PM
 * marker, using the pattern "hh:mm:ss a". FACTORY hands Gson this adapter only for the exact raw
 * type Time. The read and write methods are synchronized because they share one SimpleDateFormat,
 * which keeps mutable state.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends TypeAdapter<Time>
{

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
        {
            // This is an exact class match; any other type yields null, so Gson keeps looking
            // through its other factories.
            if (typeToken.getRawType() == Time.class)
            {
                return (TypeAdapter<T>) new TimeTypeAdapter();
            } else
            {
                return null;
            }
        }
    };
    /**
     * Because hh runs from 1 to 12, the a marker is needed to tell morning from afternoon; the
     * text of that marker comes from the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public TimeTypeAdapter()
    {
    }

    @Override
    public synchronized Time read(JsonReader reader)
        throws IOException
    {
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        try
        {
            // The pattern has no date fields, so the parsed Date falls on the epoch day in the
            // default time zone, and Time keeps only its millisecond count.
            Date date = format.parse(reader.nextString());
            return new Time(date.getTime());
        }
        catch (ParseException e)
        {
            // A parse failure is rethrown wrapped in JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter writer, Time time)
        throws IOException
    {
        String s;
        if (time == null)
        {
            s = null;
        } else
        {
            s = format.format(time);
        }
        // A null time writes a JSON null.
        writer.value(s);
    }
}
