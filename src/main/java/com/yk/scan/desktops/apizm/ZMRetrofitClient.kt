/*
 * Builds a Retrofit ZMApiService whose base URL comes from getHost(hostFlag) and whose JSON is
 * converted with Gson. All instances share one OkHttpClient, created on first use, with a
 * 60-second read timeout and an interceptor that passes every request URL through url before
 * sending.
 */
package com.yk.scan.desktops.apizm

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ZMRetrofitClient(hostFlag: Int) {
    @JvmField
    val service: ZMApiService = Retrofit.Builder()
        .baseUrl(getHost(hostFlag))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ZMApiService::class.java)

    fun getService(): ZMApiService = service

    companion object {
        private val client by lazy {
            OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(Interceptor { chain ->
                    val request = chain.request()
                    // url runs per request, so the zm.server property is read again for each call.
                    chain.proceed(request.newBuilder().url(url(request.url.toString())).build())
                })
                .build()
        }

        /** With the system property `zm.server` set, moves [u] onto that base keeping path and query. */
        @JvmStatic
        fun url(u: String): String {
            val server = System.getProperty("zm.server")?.toHttpUrlOrNull() ?: return u
            val old = u.toHttpUrlOrNull() ?: return u
            // Example: a zm.server value with scheme http and port 8080 turns an https request on
            // port 443 into http on 8080 at the server's host, with path and query unchanged.
            return old.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
        }
    }
}
