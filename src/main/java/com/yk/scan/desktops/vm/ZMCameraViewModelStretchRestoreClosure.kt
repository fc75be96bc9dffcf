package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.bean.base.ZMResultData

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body started by [ZMCameraViewModel] for the stretch restore request: the repository
 * is called on another dispatcher and a successful result is handed to the stretch restore data.
 */
class ZMCameraViewModelStretchRestoreClosure(
  val outer: ZMCameraViewModel,
  val accessToken: String,
  val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val result = withContext(Dispatchers.IO) {
      outer.cameraRepository.stretchRestore(
        accessToken, body
      )
    }
    when (val res = result) {
      is ZMResultData.Success -> {
        (outer.GXStretchRestoreData as MutableLiveData<Any?>).postValue(res.data)
      }
      else -> outer.GXStretchRestoreData.postValue(ZMStretchRestoreResponse())
    }
  }
}
