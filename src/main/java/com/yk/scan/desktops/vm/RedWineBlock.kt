package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import com.yk.scan.desktops.bean.base.ZMResultData

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body started by [ZMCameraViewModel] for the red wine request: the request runs on
 * another dispatcher and a successful result is handed to the view model's red wine data.
 */
class RedWineBlock(
  val model: ZMCameraViewModel,
  val accessToken: String,
  val body: HashMap<String, String>,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Success is matched with a star type, so its data is Any? and the holder is cast to accept
    // it. Any other result posts null.
    when (val res = withContext(Dispatchers.IO, RedWineRequestBlock(this))) {
      is ZMResultData.Success<*> -> {
        (model.redWineData as MutableLiveData<Any?>).postValue(res.data)
      }
      else -> model.redWineData.postValue(null)
    }
  }
}
