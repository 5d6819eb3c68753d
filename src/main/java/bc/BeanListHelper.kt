package bc

/**
 * List helpers for beans handed to views.
 */
object BeanListHelper {

    /** A new list with the same items (null for null), so the caller may filter it freely. */
    @JvmStatic
    fun <T> copyList(list: List<T>?): ArrayList<T>? = list?.let { ArrayList(it) }
}
