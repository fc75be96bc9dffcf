/*
 * Runs one update check as a suspend block that takes a CoroutineScope. It sends the request held
 * in the AtomicReference to the service at NEW_URL and reads the reply's configValue JSON into a
 * ZMSupUpdateInfoBean. If status is 1 and ZMAppSizeUtils.isUpdata accepts the installed version
 * name against versionId, it builds a ZMNewVersionDialog, stores it in
 * click.activity.mVersionDialog and shows it; every other outcome ends in a toast.
 */
package com.yk.scan.desktops.ui.mine

import com.google.gson.Gson
import com.yk.scan.desktops.apizm.NEW_URL
import com.yk.scan.desktops.apizm.ZMApiResult
import com.yk.scan.desktops.apizm.ZMRetrofitClient
import com.yk.scan.desktops.bean.ZMSupUpdateBean
import com.yk.scan.desktops.bean.ZMSupUpdateInfoBean
import com.yk.scan.desktops.bean.ZMSupUpdateRequest
import com.yk.scan.desktops.dialog.ZMNewVersionDialog
import com.yk.scan.desktops.util.ZMAppSizeUtils
import com.yk.scan.desktops.util.ZMAppUtils
import com.yk.scan.desktops.util.ZMToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicReference

/**
 * 检查更新
 */
class CheckUpdateBlock(
    private val click: CheckUpdateClick,
    private val request: AtomicReference<ZMSupUpdateRequest?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response: ZMApiResult<ZMSupUpdateBean>
        try {
            // A null request makes this cast throw, which lands in the catch below just like a
            // network error.
            response = ZMRetrofitClient(NEW_URL).getService().getUpdate(request.get() as ZMSupUpdateRequest)
        } catch (e: Exception) {
            // Cancellation also arrives here as an exception, and the isActive check keeps the
            // failure toast from showing once the coroutine is cancelled.
            if (scope.isActive) ZMToastUtils.showShort("检查更新失败，请稍后重试")
            return
        }
        try {
            // Needs code 200 and a non-empty configValue. A reply with code 500 or an empty
            // configValue goes straight to the up-to-date toast.
            if (response.code == 200 && response.data != null && response.data?.configValue.isNullOrEmpty().not()) {
                val updateBean = Gson().fromJson(response.data?.configValue, ZMSupUpdateInfoBean::class.java)
                if (response.data?.status == 1) {
                    if (updateBean == null || updateBean.versionId == null) {
                        return
                    } else {
                        if (ZMAppSizeUtils.isUpdata(ZMAppUtils.getAppVersionName(), updateBean.versionId!!)) {
                            val activity = click.activity
                            activity.mVersionDialog = ZMNewVersionDialog(
                                    activity,
                                    updateBean.versionId!!,
                                    updateBean.versionBody!!,updateBean.downloadUrl!!, updateBean.mustUpdate!!)
                            activity.mVersionDialog?.show()
                        } else {
                            ZMToastUtils.showShort("您已是最新版本")
                            return
                        }
                    }

                } else {
                    ZMToastUtils.showShort("您已是最新版本")
                    return
                }
            } else {
                ZMToastUtils.showShort("您已是最新版本")
                return
            }
        } catch (e: Exception) {
            ZMToastUtils.showShort("您已是最新版本")
        }
    }
}
