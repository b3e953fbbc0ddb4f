package com.google.a.b.a;

import static org.junit.Assert.assertEquals;

import com.google.a.f;
import com.google.a.t;
import com.google.a.w;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;

public class GsonFragmentsTest {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(j.a)
            .registerTypeAdapterFactory(k.a)
            .create();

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

    @Test(expected = t.class)
    public void aDateOutsideThePatternFails() {
        GSON.fromJson("\"2016-03-14\"", Date.class);
    }

    @Test
    public void theRuntimeTypeWrapperWritesThroughTheValuesAdapterUnlessThatOneIsReflective() throws IOException {
        w<Object> declared = new w<Object>() {
            @Override
            public void a(com.google.a.d.c writer, Object value) throws IOException {
                writer.b("declared");
            }

            @Override
            public Object b(com.google.a.d.a reader) {
                return null;
            }
        };
        l<Object> wrapper = new l<Object>(new f(GSON), declared, Object.class);
        Time time = Time.valueOf("14:05:09");

        assertEquals(GSON.toJson(time), wrapper.toJson(time));
        assertEquals("\"declared\"", wrapper.toJson(new Appointment()));
    }
}
