// Replaces the maker's account-key service (remoteparam.sdk.account): hands over both key pairs configured on this machine, error() unless both are set
@file:JvmName("AccountParam")

package remoteparam.sdk.account

fun fetchAccountParam(appName: String, debug: Boolean, extra: Any? = null, callback: BodyParam) {
    val baidu = listOf(System.getProperty("zm.baidu.ak"), System.getProperty("zm.baidu.sk"))
    val volcano = listOf(System.getProperty("zm.volcano.ak"), System.getProperty("zm.volcano.sk"))
    if ((baidu + volcano).any { it.isNullOrEmpty() }) return callback.error()
    callback.baiduInfro(baidu[0], baidu[1])
    callback.zijieInfro(volcano[0], volcano[1])
}
