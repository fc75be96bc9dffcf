/*
 * Maps the option chosen in the sort dialog to a numeric sortType and an isInvertSord flag on the
 * fragment, then re-sorts through sortData. The pairs are: size little 4/false, size big 5/true,
 * create little 0/true, create big 1/false, update little 2/true, update big 3/false. An unmatched
 * id changes nothing. NewFolderConfirmListener also reads isInvertSord to choose where a new
 * folder is inserted.
 */
package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMSortDialog

class SortDialogSaveListener(val owner: SortClick) : ZMSortDialog.OnSelectSaveListener {

    override fun save(selectedId: Int) {
        // Both fields are set before sortData in each branch, so the sort always sees the new type
        // and the new direction together.
        when (selectedId) {
            R.id.tv_sort_size_little -> {
                owner.fragment.sortType = 4
                owner.fragment.isInvertSord = false
                owner.fragment.sortData()
            }
            R.id.tv_sort_size_big -> {
                owner.fragment.sortType = 5
                owner.fragment.isInvertSord = true
                owner.fragment.sortData()
            }
            R.id.tv_sort_create_little -> {
                owner.fragment.sortType = 0
                owner.fragment.isInvertSord = true
                owner.fragment.sortData()
            }
            R.id.tv_sort_create_big -> {
                owner.fragment.sortType = 1
                owner.fragment.isInvertSord = false
                owner.fragment.sortData()
            }
            R.id.tv_sort_update_little -> {
                owner.fragment.sortType = 2
                owner.fragment.isInvertSord = true
                owner.fragment.sortData()
            }
            R.id.tv_sort_update_big -> {
                owner.fragment.sortType = 3
                owner.fragment.isInvertSord = false
                owner.fragment.sortData()
            }
        }
    }
}
