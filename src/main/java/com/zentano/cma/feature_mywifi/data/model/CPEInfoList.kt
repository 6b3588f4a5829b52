/*
 * A list of CPEInfoItem entries; each override only calls the ArrayList implementation, so it
 * behaves exactly like ArrayList<CPEInfoItem>.
 */
package com.zentano.cma.feature_mywifi.data.model

import java.util.ArrayList

/**
 * As a named subclass, it keeps CPEInfoItem in its supertype at runtime, unlike a bare ArrayList
 * whose type argument is erased.
 */
class CPEInfoList : ArrayList<CPEInfoItem>(){
    override val size: Int
        get() = super.size
    override fun contains(element: CPEInfoItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: CPEInfoItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CPEInfoItem): Int {
        return super.lastIndexOf(element)
    }
    override fun remove(element: CPEInfoItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): CPEInfoItem {
        return super.removeAt(index)
    }

}
