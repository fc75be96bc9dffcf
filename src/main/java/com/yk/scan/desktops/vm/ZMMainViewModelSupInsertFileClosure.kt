package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ZMMainViewModelSupInsertFileClosure(private val sup: ZMMainViewModelSup,  private val keyEvent: String,
                                    private val photoDaoBean: FileDaoBean,) : suspend (CoroutineScope) -> Unit {
  override suspend operator  fun invoke(scope: CoroutineScope) {
        sup.status = MutableLiveData()
        sup.id = MutableLiveData()
        sup.viewModelScope.launch {

                when(keyEvent){
                    //需要使用插入后的id
                    "save_id_insert","complate_insert_flod","save_tensile_insert"->{ sup.id.value=sup.mainRepository.insertFile(photoDaoBean) }
                    else ->{
                        sup.mainRepository.insertFile(photoDaoBean)//存入数据库
                        sup.status.value=keyEvent
                    }
                }
        }
    }

}
