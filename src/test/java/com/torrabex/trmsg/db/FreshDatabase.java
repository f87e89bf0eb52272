package com.torrabex.trmsg.db;

import com.torrabex.trmsg.application.TRMSG_Application;

import java.lang.reflect.Field;

/**
 * DBManager keeps one instance for the process; each Robolectric test has a new application and
 * data folder, so the tests drop that instance and open the database of the current application.
 */
public final class FreshDatabase {

    public static DBManager open() throws Exception {
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DBManager.getInstance(TRMSG_Application.getInstance());
    }
}
