/*
 * Stores one file record through the view model's repository in a coroutine on the view model's
 * scope, then publishes the insert result as id for three key events, or the key event itself as
 * status for any other.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainInsertFileBlock(private val viewModel: ZMMainViewModelSup,  private val keyEvent: String,
                                    private val photoDaoBean: FileDaoBean,) : suspend (CoroutineScope) -> Unit {
  override suspend operator  fun invoke(scope: CoroutineScope) {
        viewModel.status = MutableLiveData()
        viewModel.id = MutableLiveData()
        viewModel.viewModelScope.launch {

                when(keyEvent){
                    //需要使用插入后的id
                    "save_id_insert","complate_insert_flod","save_tensile_insert"->{ viewModel.id.value=viewModel.mainRepository.insertFile(photoDaoBean) }
                    else ->{
                        viewModel.mainRepository.insertFile(photoDaoBean)//存入数据库
                        // Set only after insertFile returns, so this status signals a finished
                        // save.
                        viewModel.status.value=keyEvent
                    }
                }
        }
    }

}
