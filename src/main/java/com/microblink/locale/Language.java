/*
 * Enumerates three languages, each pairing a language code with a country code that is null for
 * every constant.
 */
package com.microblink.locale;

public enum Language {
    Croatian("hr", null), English("en", null), German("de", null);

    private String mLanguage;
    private String mCountry;


    Language(String language, String country) {
        this.mLanguage = language;
        this.mCountry = country;
    }


    public String getLanguage() {
        return mLanguage;
    }


    public String getCountry() {
        return mCountry;
    }
}
