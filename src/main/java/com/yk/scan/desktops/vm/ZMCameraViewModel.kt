/*
 * Backs a camera screen with LiveData fields that observers read instead of return values. It
 * builds fixed lists of function labels and card types directly on the UI scope. Recognition
 * requests and file database work are wrapped in block objects that receive this view model and
 * run through launchUI.
 */
package com.yk.scan.desktops.vm

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.yk.scan.desktops.bean.BusinessLicenseResponse
import com.yk.scan.desktops.bean.RedWineResponse
import com.yk.scan.desktops.bean.TranslationResponse
import com.yk.scan.desktops.bean.ZMCardTypeBean
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.repository.CameraRepositor
import com.yk.scan.desktops.vm.base.ZMBaseViewModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ZMCameraViewModel(val cameraRepository: CameraRepositor) :
    ZMBaseViewModel() {

    /**
     * Filled only by getFuncationData with the labels for the current mode.
     */
    var functions: MutableLiveData<List<String>> = MutableLiveData()
    var fileList: MutableLiveData<MutableList<FileDaoBean>> = MutableLiveData()
    /**
     * Filled by getCardType; the bank card entry is the only one created with true, the others
     * with false.
     */
    var cardTypes: MutableLiveData<List<ZMCardTypeBean>> = MutableLiveData()
    var status: MutableLiveData<String> = MutableLiveData()
    var id: MutableLiveData<Long> = MutableLiveData()
    var fileBean: MutableLiveData<FileDaoBean> = MutableLiveData()

    /**放大修复*/
    val stretchRestoreData: MutableLiveData<ZMStretchRestoreResponse> =
        MutableLiveData<ZMStretchRestoreResponse>()

    /**红酒品鉴*/
    val redWineData: MutableLiveData<RedWineResponse> = MutableLiveData<RedWineResponse>()

    /**获取营业执照*/
    val businessLicenseData: MutableLiveData<BusinessLicenseResponse> =
        MutableLiveData<BusinessLicenseResponse>()
    val translation: MutableLiveData<TranslationResponse> = MutableLiveData<TranslationResponse>()

    var tanslationsError: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Examples: isagin 0 gives all three labels in order. Non-zero isagin with contentType 2 gives
     * only "文字识别". Non-zero isagin with a contentType outside 0..2 posts an empty list rather than
     * skipping the update.
     */
    fun getFuncationData(isagin: Int, contentType: Int) = launchUI {
        val datas: MutableList<String> = mutableListOf()

        when {
            isagin != 0 -> {
                when (contentType) {
                    0 -> {
                        datas.add("文档扫描")
                    }
                    1 -> {
                        datas.add("")
                    }
                    2 -> {
                        datas.add("文字识别")
                    }
                    else -> {}
                }
            }
            else -> {
                datas.add("文档扫描")
                datas.add("")
                datas.add("文字识别")
            }
        }
        // LiveData.setValue must run on the main thread, so this assignment depends on launchUI's
        // dispatcher being the main one.
        functions.value = datas
    }


    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {
        val cardTypes: MutableList<ZMCardTypeBean> = mutableListOf()
        cardTypes.add(ZMCardTypeBean("银行卡", true))
        cardTypes.add(ZMCardTypeBean("身份证", false))
        cardTypes.add(ZMCardTypeBean("户口本", false))
        cardTypes.add(ZMCardTypeBean("户口本(双拼)", false))
        cardTypes.add(ZMCardTypeBean("护照", false))
        cardTypes.add(ZMCardTypeBean("驾驶证", false))
        cardTypes.add(ZMCardTypeBean("行驶证", false))
        cardTypes.add(ZMCardTypeBean("卡证", false))
        cardTypes.add(ZMCardTypeBean("卡证(双拼)", false))
        this@ZMCameraViewModel.cardTypes.value = cardTypes

    }

    /**
     * 放大修复
     */
    fun stretchRestore(access_token: String, body: HashMap<String, String>,) =
        launchUI(StretchRestoreBlock(this, access_token, body))

    /**
     * 红酒品鉴
     */
    fun redWine(access_token: String, body: HashMap<String, String>,) =
        launchUI(RedWineBlock(this, access_token, body))

    fun businessLicense(access_token: String, body: HashMap<String, String>) =
        launchUI(BusinessLicenseBlock(this, access_token, body))

    /**
     * Text fields arrive as named RequestBody values and the image as a separate
     * MultipartBody.Part, the two shapes an OkHttp multipart upload is built from.
     */
    fun getTranslation(
        access_token: String,
        mRequstBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part
    ) = launchUI(TranslationBlock(this, access_token, mRequstBody, request_img_part))


    /**
     * The insert block takes keyEvent before the bean, while the update and delete blocks below
     * take the bean first, so keep the argument order straight when editing these calls.
     */
    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String) =
        launchUI(CameraInsertFileBlock(this, keyEvent, photoDaoBean))

    fun updateFile(photoDaoBean: FileDaoBean, keyEvent: String) =
        launchUI(CameraUpdateFileBlock(this, photoDaoBean, keyEvent))

    fun deleteFile(photoDaoBean: FileDaoBean, keyEvent: String) =
        launchUI(CameraDeleteFileBlock(this, photoDaoBean, keyEvent))

    fun queryFileList(columnSort: String? = null) =
        launchUI(CameraQueryFileListBlock(this))

    fun queryFile(id: Int) =
        launchUI(CameraQueryFileBlock(this, id))

}
