// Replaces the maker's account-key service (remoteparam.sdk.account): hands over the key pairs configured on this machine
@file:JvmName("AccountParam")

package remoteparam.sdk.account

fun fetchAccountParam(appName: String, debug: Boolean, extra: Any? = null, callback: BodyParam) {
    val baidu = listOf(System.getProperty("zm.baidu.ak"), System.getProperty("zm.baidu.sk"))
    val volcano = listOf(System.getProperty("zm.volcano.ak"), System.getProperty("zm.volcano.sk"))
    if (baidu.none { it.isNullOrEmpty() }) callback.baiduInfro(baidu[0], baidu[1])
    if (volcano.none { it.isNullOrEmpty() }) callback.zijieInfro(volcano[0], volcano[1])
    if (baidu.any { it.isNullOrEmpty() } && volcano.any { it.isNullOrEmpty() }) callback.error()
}
