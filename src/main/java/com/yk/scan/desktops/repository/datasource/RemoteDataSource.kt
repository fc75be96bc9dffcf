/*
 * Fetches data from the remote service at NEW_URL and turns each reply into a ZMResultData. Each
 * endpoint call builds a fresh ZMRetrofitClient and calls one service method. It returns Success,
 * Error wrapping an IOException, or ErrorMessage. The update and feedback paths pass updateStatu
 * or requestFeedback to safeApiCall as its block. No state is kept between calls.
 */
package com.yk.scan.desktops.repository.datasource

import com.yk.scan.desktops.apizm.NEW_URL
import com.yk.scan.desktops.apizm.ZMRetrofitClient
import com.yk.scan.desktops.bean.BusinessLicenseResponse
import com.yk.scan.desktops.bean.RedWineResponse
import com.yk.scan.desktops.bean.TranslationResponse
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.bean.ZMSupFeedbackBean
import com.yk.scan.desktops.bean.ZMSupUpdateBean
import com.yk.scan.desktops.bean.ZMSupUpdateRequest
import com.yk.scan.desktops.bean.base.ZMResultData
import com.yk.scan.desktops.util.safeApiCall
import com.yk.scan.desktops.util.ZMObjectUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.IOException
import java.util.HashMap

/**
 * 远程网络数据仓库
 */
class RemoteDataSource {

    /**
     * Delegates to updateStatu inside safeApiCall, so whatever updateStatu returns is the result
     * of the block.
     */
    suspend fun getUpdateStatu(request: ZMSupUpdateRequest): ZMResultData<ZMSupUpdateBean> {
        return safeApiCall {
            updateStatu(request)
        }
    }

    suspend fun redWine(accessToken: String, params: HashMap<String, String>): ZMResultData<RedWineResponse> {
        // The service reply is wrapped in Success as it comes, with no check of its code or body;
        // businessLicense and stretchRestore do the same.
        return ZMResultData.Success(
            ZMRetrofitClient(NEW_URL).getService().redWine(accessToken, params)
        )
    }

    suspend fun businessLicense(
        accessToken: String,
        params: HashMap<String, String>
    ): ZMResultData<BusinessLicenseResponse> {
        return ZMResultData.Success(
            ZMRetrofitClient(NEW_URL).getService().businessLicense(accessToken, params)
        )
    }

    suspend fun stretchRestore(
        accessToken: String,
        params: HashMap<String, String>
    ): ZMResultData<ZMStretchRestoreResponse> {
        return ZMResultData.Success(
            ZMRetrofitClient(NEW_URL).getService().stretchRestore(accessToken, params)
        )
    }

    suspend fun feedback(beanSup: ZMSupFeedbackBean): ZMResultData<String> {
        return safeApiCall {
            requestFeedback(beanSup)
        }
    }

    suspend fun requestFeedback(bean: ZMSupFeedbackBean): ZMResultData<String> {
        val zmApiResult = ZMRetrofitClient(NEW_URL).getService().getFeedResult(bean)
        // Only code 200 counts as success. Any other code becomes an Error whose text is followed
        // directly by the server message, with no separator.
        if (zmApiResult.code == 200) {
            return ZMResultData.Success(zmApiResult.data)
        } else {
            return ZMResultData.Error(IOException("Failed to get feedback" + zmApiResult.message))
        }
    }

    suspend fun getTranslation(
        accessToken: String,
        params: HashMap<String, RequestBody>,
        imagePart: MultipartBody.Part
    ): ZMResultData<TranslationResponse> {
        val translation = ZMRetrofitClient(NEW_URL).getService().getTranslation(
            accessToken,
            params,
            imagePart
        )

        // This endpoint signals success with code 0, unlike the 200 checked by requestFeedback and
        // updateStatu. A code-0 reply whose data ZMObjectUtils.isEmpty reports as empty still
        // becomes an ErrorMessage.
        return if (translation.code == 0) {
            if (!ZMObjectUtils.isEmpty(translation.data)) {
                ZMResultData.Success(translation.data)
            } else {
                ZMResultData.ErrorMessage("failed to translation")
            }
        } else {
            ZMResultData.ErrorMessage(translation.message)
        }
    }

    suspend fun updateStatu(request: ZMSupUpdateRequest): ZMResultData<ZMSupUpdateBean> {
        val result = ZMRetrofitClient(NEW_URL).getService().getUpdate(request)
        // Code 200 gives Success with the data. Otherwise the server message goes into an
        // IOException, so a message of "timeout" yields "Failed to timeout".
        if (result.code == 200) {
            return ZMResultData.Success(result.data)
        } else {
            return ZMResultData.Error(IOException("Failed to ${result.message}"))
        }
    }
}
