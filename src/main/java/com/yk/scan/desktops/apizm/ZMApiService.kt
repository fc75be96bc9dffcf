/*
 * Declares the Retrofit endpoints as suspend functions. Relative paths resolve against the
 * Retrofit base URL. The Baidu methods give absolute URLs, which Retrofit uses as they are.
 * Backend calls return ZMApiResult, unwrapped with apiData. Other calls return their response
 * beans directly.
 */
package com.yk.scan.desktops.apizm

import com.yk.scan.desktops.bean.BusinessLicenseResponse
import com.yk.scan.desktops.bean.RedWineResponse
import com.yk.scan.desktops.bean.TodayHistoryBean
import com.yk.scan.desktops.bean.TranslationResponse
import com.yk.scan.desktops.bean.ZMAgreementConfig
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.bean.ZMSupFeedbackBean
import com.yk.scan.desktops.bean.ZMSupUpdateBean
import com.yk.scan.desktops.bean.ZMSupUpdateRequest

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.PartMap;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.http.Query;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.FormUrlEncoded;

/**
 * Stops Kotlin from emitting wildcard generic types on the Map and List signatures, so Retrofit
 * can resolve their parameter types.
 */
@JvmSuppressWildcards
interface ZMApiService {

    /**
     * Although this is a POST, the map entries go into the query string, not the body. The result
     * is declared as Any, so callers must read its fields themselves.
     */
    @POST("oauth/2.0/token")
    suspend fun getAcessToken(@QueryMap map: Map<String, Any>): Any

    /**
     * Sends the request object as the body; apiData then gives the update info or throws.
     */
    @POST("scanapi/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body param: ZMSupUpdateRequest): ZMApiResult<ZMSupUpdateBean>

    // 历史上的今天

    @GET("todayhistory/query")
    suspend fun getTodayHistoryList(@QueryMap map: Map<String, Any>): TodayHistoryBean

    /**
     * Takes no input and returns the agreement configs wrapped in ZMApiResult.
     */
    @POST("scanapi/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ZMApiResult<List<ZMAgreementConfig>>


    //百度api


    @POST("https://aip.baidubce.com/rest/2.0/image-process/v1/stretch_restore")
    @FormUrlEncoded
    suspend fun stretchRestore(
        @Query("access_token") token: String,
        @FieldMap map: HashMap<String, String>
    ): ZMStretchRestoreResponse



    /**
     * Each map entry is sent as a form field, and the token goes in the query string.
     */
    @POST("https://aip.baidubce.com/rest/2.0/ocr/v1/business_license")
    @FormUrlEncoded
    suspend fun businessLicense(
        @Query("access_token") token: String,
        @FieldMap map: HashMap<String, String>
    ): BusinessLicenseResponse

    /**
     * Sends the feedback bean as the body; on success the wrapped data is a String.
     */
    @POST("scanapi/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body param: ZMSupFeedbackBean): ZMApiResult<String>

    /**
     * Each PartMap entry becomes a named part alongside the file part. Unlike the other Baidu
     * calls, the result is wrapped in ZMApiResult, so apiData throws unless code is 200.
     */
    @Multipart
    @POST("https://aip.baidubce.com/file/2.0/mt/pictrans/v1")
    suspend fun getTranslation(
        @Query("access_token") access_token: String,
        @PartMap map: HashMap<String, RequestBody>,
        @Part file: MultipartBody.Part
    ): ZMApiResult<TranslationResponse>



    /**
     * Posts the map as form fields to the absolute Baidu URL, with the token as a query parameter.
     */
    @POST("https://aip.baidubce.com/rest/2.0/image-classify/v1/redwine")
    @FormUrlEncoded
    suspend fun redWine(
        @Query("access_token") access_token: String,
        @FieldMap map: HashMap<String, String>
    ): RedWineResponse

}
