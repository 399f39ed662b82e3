// Stand-in for org.litepal.LitePal (LitePal 3.x): entry point of the SQLite store.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Tables;
import org.litepal.crud.async.SaveExecutor;

import java.util.Collection;

/**
 * Entities are LitePalSupport subclasses. Each is kept in a table named after the class, with an
 * "id" key and one column per declared field (String, int, long, float, double, boolean).
 * Tables are made on first use.
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    private LitePal() {
    }

    /** Sets the context the database lives in; calling it again with the same app does nothing. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            sContext = app;
            sDatabase = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }

    /** conditions[0] goes after WHERE as written; the rest are its bound arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Saves all in one transaction; the callback learns whether all were saved. */
    public static SaveExecutor saveAllAsync(Collection<? extends LitePalSupport> collection) {
        return new SaveExecutor(Tables.saveAll(collection));
    }
}
