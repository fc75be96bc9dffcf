/*
 * Orders FileDaoBean items ascending by the strings getPinYin returns for their titles, compared
 * with compareValues; other element types throw ClassCastException.
 */
package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.ext.getPinYin

import java.util.Comparator

class TitleZToAComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            getPinYin((o1 as FileDaoBean).title),
            getPinYin(
                (o2 as FileDaoBean).title
            )
        )
    }
}
