package b8;

import com.ww.databaselibrary.database.DataBase;
import com.ww.databaselibrary.utils.CacheUtils;

/**
 * The data cached on the phone for the logged-in user: the per-account caches (CacheUtils and the
 * local database's cache table).
 */
public final class LocalCache {

    private LocalCache() {
    }

    /** Forgets every cached entry (logout). */
    public static void clear() {
        CacheUtils.clear();
        DataBase.getInstance().getCacheData().clear();
    }
}
