package com.microblink.config;

import java.util.Collections;
import java.util.Map;

/**
 * Primitive and String constants are inlined where they are used, so changing them requires
 * recompiling the code that reads them.
 */
public class Config {

    // native libraries

    public static final String[] NATIVE_LIBRARIES = {
        "Photomath",
    };

    // ping configuration

    public static final boolean PING_ENABLED = false;
    public static final int DEFAULT_PING_INTERVAL = 2;

    // multiple results

    public static final boolean DEFAULT_ALLOW_MULTIPLE_RESULTS = false;

    // minimal video resolution

    public static final int MIN_VIDEO_RESOLUTION = 307200;

    // required files

    public static final Map<String, String> REQUIRED_ASSETS = Collections.emptyMap();

    // neon_required

    public static final boolean NEON_REQUIRED = true;

}
