/*
 * Obtains a Baidu OCR access token from an AK/SK key pair and reports the outcome. initOcr stores
 * the context and listeners in this singleton, then calls initData directly when both keys are
 * cached in MmkvUtil, or first fetches them remotely, which in turn calls initData. Every outcome
 * sets ZMAppConfig.gotToken and notifies both optional listeners: true and the token on success,
 * false and an empty string on failure. A new initOcr call replaces the listeners of any pending
 * one, since all state is shared.
 */
package com.yk.scan.desktops.ui.zmscan

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMObjectUtils

import remoteparam.sdk.account.BodyParam
import remoteparam.sdk.account.fetchAccountParam

/**
 * The object keeps a Context in a static field, which this annotation suppresses the lint warning
 * for.
 */
@SuppressLint("StaticFieldLeak")
object ZMOcrUtilSup {
    private var mContext: Context? = null
    private var ak: String? = null
    private var sk: String? = null
    private var mListener: InitListener? = null
    private var mTokenListener: TokenListener? = null

    // Fetches the Baidu keys remotely, stores them and then requests the token
    private fun getAccountInfro() {
        fetchAccountParam("zmsm", false, callback = object :
            BodyParam() {
            override fun baiduInfro(ak: String, sk: String) {
                ZMOcrUtilSup.ak = ak
                ZMOcrUtilSup.sk = sk
                // Caching the keys lets the next initOcr call skip the remote fetch.
                MmkvUtil.set("baidu_ak", ak)
                MmkvUtil.set("baidu_sk", sk)
                initData()
            }

            override fun error() {
                ZMAppConfig.gotToken = false
                mListener?.onResult(false)
                mTokenListener?.onResult("")
            }
        })
    }

    internal fun initData() {
        // Reads ak, sk and mContext from the shared fields, so initOcr or the remote fetch must
        // set them first.
        OCR.getInstance(mContext).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                Log.e("AK，SK方式获取token成功", "信息")
                ZMAppConfig.gotToken = true
                mListener?.onResult(true)
                mTokenListener?.onResult(result.accessToken)
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only these two error codes show a toast; any other code is only logged before
                // the failure is reported.
                when (error.errorCode) {
                    283504 -> {
                        toToast(mContext, "请检查网络是否连接!")
                    }

                    283602 -> {
                        toToast(mContext, "请确保不要改变设备的本地时间!")
                    }

                    else -> {}
                }
                ZMAppConfig.gotToken = false
                mListener?.onResult(false)
                mTokenListener?.onResult("")
            }
        }, mContext, ak, sk)
    }

    // Shows a toast from a thread without its own looper
    internal fun toToast(mContext: Context?, error: String) {
        Handler(Looper.getMainLooper()).post {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show()
        }
    }

    fun initOcr(mContext: Context, mListener: InitListener? = null, mTokenListener: TokenListener? = null) {
        ZMOcrUtilSup.mContext = mContext
        ZMOcrUtilSup.mListener = mListener
        ZMOcrUtilSup.mTokenListener = mTokenListener
        ak = MmkvUtil.getString("baidu_ak")
        sk = MmkvUtil.getString("baidu_sk")
        // Fetches remotely if either key is missing, so one cached key alone is not used.
        if (ZMObjectUtils.isEmpty(ak) || ZMObjectUtils.isEmpty(sk)) {
            getAccountInfro()
        } else {
            initData()
        }

    }

    interface InitListener {
        fun onResult(ret: Boolean?)
    }

    interface TokenListener {
        fun onResult(msg: String?)
    }
}
