package com.syvarel.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the stored "LANGUAGE" (ar or en) to the resources before a screen inflates its layout.
 */
public class LanguageTool {

    /**
     * Without a stored language "ar" is stored first, so that the drawer's language switch, which
     * only toggles a stored key, has one to toggle. With updateDefault the JVM's default locale
     * follows as well.
     */
    public static void initLanguage(Context context, boolean updateDefault) {
        if (!DataSave.getInstance().isKeyExists("LANGUAGE")) {
            DataSave.getInstance().saveString("LANGUAGE", "ar");
        }
        // The locale comes from the stored code. "ar" also turns the layout direction
        // right-to-left.
        Locale locale = new Locale(DataSave.getInstance().getString("LANGUAGE"));
        if (updateDefault) {
            Locale.setDefault(locale);
        }
        Resources resources = context.getResources();
        // A copy of the current configuration is changed and then applied, instead of editing the
        // live one in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // Only these resources change. A screen inflated earlier keeps its text until it is
        // created again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
