package b8;

import com.ww.databaselibrary.database.DataBase;

/**
 * The data cached on the phone for the logged-in user (the per-account cache of the local database).
 */
public final class LocalCache {

    private LocalCache() {
    }

    /** Forgets every cached entry (logout). */
    public static void clear() {
        DataBase.getInstance().getCacheData().clear();
    }
}
