/*
 * Room database over the single FileDaoBean table, stored in zm_file.db at version 1 and exposed
 * through FileDao. getInstance hands out one shared instance and builds a new one only when none
 * exists or ZMMyApplication.CONTEXT has changed since the last build.
 */
package com.yk.scan.desktops.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yk.scan.desktops.app.ZMMyApplication;

@Database(entities = {FileDaoBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    private static Context context;

    // synchronized keeps two first callers from building two databases; CONTEXT must already be
    // set by ZMMyApplication.onCreate.
    public static synchronized AppDatabase getInstance() {
        if (instance == null || context != ZMMyApplication.CONTEXT) {
            context = ZMMyApplication.CONTEXT;
            instance = Room.databaseBuilder(ZMMyApplication.CONTEXT, AppDatabase.class, "zm_file.db")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract FileDao FileDao();
}
