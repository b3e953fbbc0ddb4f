/*
 * Checks Gson's SQL date and time adapters through a Gson that registers both factories. It also
 * checks how the runtime-type wrapper picks an adapter.
 */
package com.google.gson.internal.bind;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;

public class GsonFragmentsTest {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(TimeTypeAdapter.FACTORY)
            .create();

    /**
     * Both fields have java.sql types, so a round trip goes through both registered factories.
     */
    static class Appointment {
        Date mDay = Date.valueOf("2016-03-14");
        Time mTime = Time.valueOf("14:05:09");
    }

    @Test
    public void aGsonWithBothFactoriesRoundTripsASqlDateAndTime() {
        Appointment appointment = GSON.fromJson(GSON.toJson(new Appointment()), Appointment.class);

        assertEquals(Date.valueOf("2016-03-14"), appointment.mDay);
        assertEquals(Time.valueOf("14:05:09"), appointment.mTime);
    }

    /**
     * Date text in ISO form is not in the date adapter's format, so parsing must throw.
     */
    @Test(expected = JsonSyntaxException.class)
    public void aDateOutsideThePatternFails() {
        GSON.fromJson("\"2016-03-14\"", Date.class);
    }

    @Test
    public void theRuntimeTypeWrapperWritesThroughTheValuesAdapterUnlessThatOneIsReflective() throws IOException {
        TypeAdapter<Object> declared = new TypeAdapter<Object>() {
            @Override
            public void write(JsonWriter writer, Object value) throws IOException {
                writer.value("declared");
            }

            @Override
            public Object read(JsonReader reader) {
                return null;
            }
        };
        // With declared type Object, the wrapper uses the adapter for the value's runtime type
        // when that adapter is not reflective. Otherwise it uses the declared adapter, provided
        // that one is not reflective.
        TypeAdapterRuntimeTypeWrapper<Object> wrapper = new TypeAdapterRuntimeTypeWrapper<Object>(GSON, declared, Object.class);
        Time time = Time.valueOf("14:05:09");

        // Time has its own factory adapter, so the output matches Gson's own output.
        assertEquals(GSON.toJson(time), wrapper.toJson(time));
        // Appointment has only the reflective adapter, so the non-reflective declared one does the
        // writing.
        assertEquals("\"declared\"", wrapper.toJson(new Appointment()));
    }
}
