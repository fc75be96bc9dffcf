/*
 * A suspend function object that gives the camera view model a fresh status LiveData, then
 * launches a coroutine that saves the file record and posts the key event to that status.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CameraUpdateFileBlock(
	private val model: ZMCameraViewModel,
	private val photoDaoBean: FileDaoBean,
	private val keyEvent: String,
) : suspend (CoroutineScope) -> Unit {
	// Resets the status, stores the file and then reports the key event.
	override suspend fun invoke(scope: CoroutineScope) {
		// Observers of the previous status instance receive nothing more, so they must re-observe
		// model.status after this call.
		this.model.status = MutableLiveData()
		// The work runs in viewModelScope and ignores the passed scope, so invoke returns before
		// the update finishes.
		this.model.viewModelScope.launch {
			model.cameraRepository.updateFile(photoDaoBean)
			model.status.postValue(keyEvent)
		}
	}
}
