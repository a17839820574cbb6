package com.syvarel.utility;

import android.content.Context;

import io.paperdb.Book;
import io.paperdb.Paper;

/**
 * The app's small key-value store: favourites, language, rating and ads counters, all kept in
 * Paper's default book.
 */
public class DataSave {
    private static DataSave instance;

    /**
     * Paper.init runs on every call, but the instance is made only once. getInstance() returns
     * null until this has run.
     */
    public static void init(Context context) {
        Paper.init(context);
        if (instance == null) {
            instance = new DataSave();
        }
    }

    public static DataSave getInstance() {
        return instance;
    }

    // Asked anew each time: the language change destroys the default book.
    private Book book() {
        return Paper.book();
    }

    public boolean isKeyExists(String key) {
        return book().contains(key);
    }

    /**
     * A missing key gives null. A value stored by saveInt fails the cast to String.
     */
    public String getString(String key) {
        return book().read(key);
    }

    public void saveString(String key, String value) {
        book().write(key, value);
    }

    public void deleteValue(String key) {
        book().delete(key);
    }

    /**
     * A key never written reads as 0, so counters start at zero.
     */
    public int getInt(String key) {
        Integer value = book().read(key);
        return value == null ? 0 : value;
    }

    public void saveInt(String key, int value) {
        book().write(key, value);
    }
}
