/*
 * Exposes LiveData holders for file records and operation results, and starts each file operation
 * through launchUI from the base view model. Insert, update and both queries pass this view model
 * to a block object, while deletion runs inline here.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.bean.ZMSupUpdateBean
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.repository.ZMainRepository
import com.yk.scan.desktops.vm.base.ZMBaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZMMainViewModelSup(val mainRepository: ZMainRepository) : ZMBaseViewModel() {

    val data = MutableLiveData<ZMSupUpdateBean>()

    var fileList = MutableLiveData<List<FileDaoBean>>()

    var fileBean = MutableLiveData<FileDaoBean>()

    var id = MutableLiveData<Long>()

    var status = MutableLiveData<String>()

    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String): Job =
        launchUI(MainInsertFileBlock(this, keyEvent, photoDaoBean))

    // Replaces the status holder, then deletes and reports the key event once done
    fun deleteFile(photoDaoBean: FileDaoBean, keyEvent: String): Job = launchUI {
        // Observers of the previous holder never receive this key event, so callers must read
        // status again after each call.
        status = MutableLiveData()
        // This coroutine belongs to viewModelScope rather than to the launchUI coroutine, so the
        // returned Job does not track the deletion.
        viewModelScope.launch {
            mainRepository.deleteFile(photoDaoBean)
            status.value = keyEvent
        }
    }

    fun updateFile(photoDaoBean: FileDaoBean, keyEvent: String): Job =
        launchUI(MainUpdateFileBlock(this, photoDaoBean, keyEvent))

    fun queryFile(fileId: Int): Job =
        launchUI(MainQueryFileBlock(this, fileId))

    fun queryFileList(query: String? = null): Job =
        launchUI(MainQueryFileListBlock(this))

}
