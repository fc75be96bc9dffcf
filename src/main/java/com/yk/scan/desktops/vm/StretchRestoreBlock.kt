package com.yk.scan.desktops.vm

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
class StretchRestoreBlock(
  val viewModel: ZMCameraViewModel,
  val accessToken: String,
  val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val result = withContext(Dispatchers.IO) {
      viewModel.cameraRepository.stretchRestore(
        accessToken, body
      )
    }
    // On failure an empty ZMStretchRestoreResponse is posted, so this block never posts null.
    when (result) {
      is ZMResultData.Success -> {
        viewModel.stretchRestoreData.postValue(result.data)
      }
      else -> viewModel.stretchRestoreData.postValue(ZMStretchRestoreResponse())
    }
  }
}
