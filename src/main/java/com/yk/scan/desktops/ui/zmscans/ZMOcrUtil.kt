/*
 * Obtains an access token with a client-credentials request and hands it to a listener. initOcr
 * stores the context and listener, then uses the ak and sk cached in MmkvUtil or fetches them
 * remotely first. initData sends the request on an IO coroutine and reports the token or an error.
 * All state lives in this object's fields, so the latest initOcr call decides which listener hears
 * the outcome.
 */
package com.yk.scan.desktops.ui.zmscans

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.yk.scan.desktops.apizm.BD_URL
import com.yk.scan.desktops.apizm.ZMRetrofitClient
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMObjectUtils

import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import remoteparam.sdk.account.BodyParam
import remoteparam.sdk.account.fetchAccountParam

@SuppressLint("StaticFieldLeak")
object ZMOcrUtil {
    private var mContext: Context? = null
    private var ak: String? = null
    private var sk: String? = null
    /**
     * Read only when a request finishes, so results go to whichever listener initOcr stored last;
     * when null, results and errors are silently dropped.
     */
    private var mTokenListener: TokenListener? = null

    // Fetches the Baidu keys remotely, stores them and then requests the token
    private fun getAccountInfro() {
        fetchAccountParam("zmsm", false, callback = object :
            BodyParam() {
            override fun baiduInfro(ak: String, sk: String) {
                ZMOcrUtil.ak = ak
                ZMOcrUtil.sk = sk
                MmkvUtil.set("baidu_ak", ak)
                MmkvUtil.set("baidu_sk", sk)
                initData()
            }

            override fun error() {
                mTokenListener?.onError("get id failed")
            }
        })
    }

    internal fun initData() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val map = hashMapOf<String, Any>()
                map["grant_type"] = "client_credentials"
                // The !! throws if ak or sk is still null, and the catch below turns that into an
                // onError call.
                map["client_id"] = ak!!
                map["client_secret"] = sk!!
                val res = ZMRetrofitClient(BD_URL).service.getAcessToken(map)
                val gson = Gson()
                val json = gson.toJson(res)
                // getString throws when the response has no access_token, which also ends in
                // onError.
                val token = JSONObject(json).getString("access_token")
                if (token.isNotEmpty()) {
                    Log.e("AK，SK方式获取token成功", "信息")
                    ZMAppConfig.gotToken = true
                    // Runs on a Dispatchers.IO thread, not the main thread.
                    mTokenListener?.onResult(token)
                } else {
                    mTokenListener?.onError(json)
                }
            } catch (e: Exception) {
                mTokenListener?.onError(e.toString())
            }
        }

    }

    private fun toToast(mContext: Context, error: String) {
        Looper.prepare()
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show()
        Looper.loop()
    }

    fun initOcr(mContext: Context, mTokenListener: TokenListener? = null) {
        ZMOcrUtil.mContext = mContext
        ZMOcrUtil.mTokenListener = mTokenListener
        ak = MmkvUtil.getString("baidu_ak")
        sk = MmkvUtil.getString("baidu_sk")
        // If either key is missing, both are fetched again remotely.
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
        fun onResult(msg: String)
        fun onError(msg: String)
    }
}
