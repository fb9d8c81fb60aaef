package com.privonex.health.hppatient.managers.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language key as stored by the app ("en_US", "pt_BR", "ru-rRU", "fr", ...) to the
 * resources of a context.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /** "pt_BR" and "ru-rRU" give language and country; "fr" gives the language alone. */
    static Locale toLocale(String key) {
        if (key == null || key.trim().isEmpty()) {
            return Locale.US;
        }
        String[] parts = key.trim().split("[_-]");
        String language = parts[0];
        if (parts.length > 1) {
            String country = parts[1].startsWith("r") && parts[1].length() == 3 ? parts[1].substring(1) : parts[1];
            return new Locale(language, country.toUpperCase(Locale.ROOT));
        }
        return new Locale(language);
    }
}
