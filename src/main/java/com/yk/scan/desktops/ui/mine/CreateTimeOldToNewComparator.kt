/*
 * Orders FileDaoBean items ascending by creatTime using compareValues; elements of any other type
 * throw ClassCastException.
 */
package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dao.FileDaoBean

import java.util.Comparator

class CreateTimeOldToNewComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as FileDaoBean).creatTime, (o2 as FileDaoBean).creatTime)
    }
}
