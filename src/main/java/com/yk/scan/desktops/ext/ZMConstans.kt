/*
 * Holds shared string constants: preference and intent keys, agreement type names and an app
 * source tag.
 */
package com.yk.scan.desktops.ext

object ZMConstans {

    const val IS_SHOW = "isShortcutCreated"

    /**
     * Same value as the channel id in ZMFrontNotify.showNotification.
     */
    const val appNotifa = "zy"

    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement" //第三方SDK清单
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement" //系统权限申请与使用清单

    const val FROM_STATU = "from_statu"

    const val APP_SOURCE = "zmsm"
}
