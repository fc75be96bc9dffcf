/*
 * Inserts one FileDaoBean through the view model's camera repository and reports on newly created
 * LiveData: three key events post the returned id to id, and any other posts the key event to
 * status.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//插入操作
class CameraInsertFileBlock(
    private val viewModel: ZMCameraViewModel,
    private val keyEvent: String,
    private val photoDaoBean: FileDaoBean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // These are replaced before launch, so observers must attach to the new objects to see the
        // posts.
        viewModel.status = MutableLiveData()
        viewModel.id = MutableLiveData()
        // Uses viewModelScope, not the passed scope, so invoke returns before the insert finishes.
        viewModel.viewModelScope.launch {
            when (keyEvent) {
                "save_id_insert" -> {
                    viewModel.id.postValue(viewModel.cameraRepository.insertFile(photoDaoBean))
                }

                "complate_insert_flod" -> {
                    viewModel.id.postValue(viewModel.cameraRepository.insertFile(photoDaoBean))
                }
                "save_tensile_insert" -> {
                    viewModel.id.postValue(viewModel.cameraRepository.insertFile(photoDaoBean))
                }
                else -> {
                    viewModel.cameraRepository.insertFile(photoDaoBean)
                    viewModel.status.postValue(keyEvent)
                }
            }
        }
    }
}
