/*
 * Language codes in Android resource-qualifier form, where "-r" introduces a region, as in pt-rBR.
 */
package com.jallelor.sdk.core.locale;

public final class SupportedLocales {

    public static final String[] languageCodes = {
            "es",
            "it",
            "pt-rBR",
            "de",
            "cy-rGB",
            "pt",
            "nl",
            "fr",
            "es-rCO",
            "en"
    };
}
