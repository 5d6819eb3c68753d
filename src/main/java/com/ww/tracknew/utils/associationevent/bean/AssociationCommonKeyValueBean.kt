/*
 * Pairs an item id with a string resource for its display name; equality and hashing use only id,
 * so two beans with id "1" and different nameId values are equal.
 */
package com.ww.tracknew.utils.associationevent.bean

import com.ww.track.R
import com.ww.tracknew.utils.ResourceUtils

class AssociationCommonKeyValueBean(id: String?, nameId: Int) {
    /**
     * item的id
     */
    var id: String? = ""
    private var nameId: Int = R.string.unknown

    init {
        this.id = id
        this.nameId = nameId
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as AssociationCommonKeyValueBean
        return if (if (id != null) id != that.id else that.id != null) false else true
    }

    override fun hashCode(): Int {
        var result: Int = if ((id != null)) id.hashCode() else 0
        return result
    }

    /**
     * Resolves the resource on each call; init always overwrites the R.string.unknown default.
     */
    fun name(): String? {
        return ResourceUtils.getString(nameId)
    }
}
