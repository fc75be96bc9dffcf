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

import u31f9u31fau31fbu31fau31f8u31f8u31f9u31f9u31fa.u31f8u31fau31fau31f8;
import u31f9u31fau31fbu31fau31f8u31f8u31f9u31f9u31fa.u31fbu31fau31fbu31f9u31fbu31f9u31fbu31fau31fb;

import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f8u31f8u31fau31fb_2;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f8u31f8u31fau31f8u31fbu31fau31fa_2;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f8u31fau31f8u31fbu31fbu31fbu31fa_2;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f9u31f9u31fbu31fbu31f8u31fbu31fb;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f9u31fau31f8u31f9u31fau31f9u31fbu31f9u31f9u31fb_2;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31f9u31fbu31fau31fau31f8u31fbu31f9_2;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31fau31fau31fbu31f9u31fbu31f9u31f8u31f8;
import u31fbu31f8u31fau31f8u31fau31fbu31fbu31fb.u31fbu31fau31f8u31f8u31f9u31fau31fbu31f8.u31fbu31fau31fau31fau31f9u31f9u31f8_2;

interface ZMApiService {

    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("oauth/2.0/token")
    suspend fun getAcessToken(@u31fau31fau31fbu31f9u31fbu31f9u31f8u31f8 map: Map<String, Any>): Any

    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("scanapi/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb param: ZMSupUpdateRequest): ZMApiResult<ZMSupUpdateBean>

    // 历史上的今天

    @u31f8u31fau31f8u31fbu31fbu31fbu31fa_2("todayhistory/query")
    suspend fun getTodayHistoryList(@u31fau31fau31fbu31f9u31fbu31f9u31f8u31f8 map: Map<String, Any>): TodayHistoryBean

    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("scanapi/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ZMApiResult<List<ZMAgreementConfig>>


    //百度api


    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("https://aip.baidubce.com/rest/2.0/image-process/v1/stretch_restore")
    @u31fbu31fau31fau31fau31f9u31f9u31f8_2
    suspend fun stretchRestore(
        @u31f9u31f9u31fbu31fbu31f8u31fbu31fb("access_token") token: String,
        @u31f8u31f8u31fau31fb_2 map: HashMap<String, String>
    ): ZMStretchRestoreResponse



    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("https://aip.baidubce.com/rest/2.0/ocr/v1/business_license")
    @u31fbu31fau31fau31fau31f9u31f9u31f8_2
    suspend fun businessLicense(
        @u31f9u31f9u31fbu31fbu31f8u31fbu31fb("access_token") token: String,
        @u31f8u31f8u31fau31fb_2 map: HashMap<String, String>
    ): BusinessLicenseResponse

    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("scanapi/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb param: ZMSupFeedbackBean): ZMApiResult<String>

    @u31f9u31fau31f8u31f9u31fau31f9u31fbu31f9u31f9u31fb_2
    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("https://aip.baidubce.com/file/2.0/mt/pictrans/v1")
    suspend fun getTranslation(
        @u31f9u31f9u31fbu31fbu31f8u31fbu31fb("access_token") access_token: String,
        @u31f8u31f8u31fau31f8u31fbu31fau31fa_2 map: HashMap<String, u31fbu31fau31fbu31f9u31fbu31f9u31fbu31fau31fb>,
        @u31f9u31fbu31fau31fau31f8u31fbu31f9_2 file: u31f8u31fau31fau31f8.u31f8u31fau31fau31f8u31f9u31f9u31fbu31f9u31fbu31f8
    ): ZMApiResult<TranslationResponse>



    @u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2("https://aip.baidubce.com/rest/2.0/image-classify/v1/redwine")
    @u31fbu31fau31fau31fau31f9u31f9u31f8_2
    suspend fun redWine(
        @u31f9u31f9u31fbu31fbu31f8u31fbu31fb("access_token") access_token: String,
        @u31f8u31f8u31fau31fb_2 map: HashMap<String, String>
    ): RedWineResponse

}
