/*
 * Opens the SQLite database feel_lucky.db through ORMLite and creates its single reward_theme
 * table on first use. getHelper hands out one helper per application context. getDao returns
 * data-access objects for the mapped classes without checked exceptions.
 */
package com.dravidor.feedlucky.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dravidor.feedlucky.data.RewardTheme;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database, holding the won themes (RewardTheme).
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "feel_lucky.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops the table with all its
     * rows and creates it empty.
     */
    private static final int DATABASE_VERSION = 1;

    private static DBHelper helper;

    private final Context appContext;

    private DBHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per application, i.e. one per process. A new application (as each Robolectric
     * test makes) gets a new helper.
     */
    public static synchronized DBHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing the application context, not just checking for null, replaces a helper left
        // from an earlier application; synchronized keeps two threads from building two helpers.
        if (helper == null || helper.appContext != appContext) {
            helper = new DBHelper(appContext);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, RewardTheme.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed table creation is rethrown unchecked
            // and the open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, RewardTheme.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Same as the parent's, with a database error thrown unchecked.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
