/*
 * Routes camera features to two backends: recognition and translation requests pass straight to
 * the injected RemoteDataSource, while file records are read and written through the FileDao from
 * AppDatabase. All methods suspend, so callers must run them in a coroutine.
 */
package com.yk.scan.desktops.repository

import com.yk.scan.desktops.bean.BusinessLicenseResponse
import com.yk.scan.desktops.bean.RedWineResponse
import com.yk.scan.desktops.bean.TranslationResponse
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.bean.base.ZMResultData
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.repository.datasource.RemoteDataSource
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CameraRepositor constructor (val remoteDataSource : RemoteDataSource)  {

    /**
     * Resolved on the first file call only, so remote-only calls never touch the database;
     * Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val database by lazy { AppDatabase.getInstance() }

    suspend fun stretchRestore(accessToken: String, params: HashMap<String, String>): ZMResultData<ZMStretchRestoreResponse> =
        remoteDataSource.stretchRestore(accessToken,params)


    suspend fun businessLicense(accessToken: String, params: HashMap<String, String>): ZMResultData<BusinessLicenseResponse> =
        remoteDataSource.businessLicense(accessToken,params)


    suspend fun redWine(accessToken: String, params: HashMap<String, String>): ZMResultData<RedWineResponse> =
        remoteDataSource.redWine(accessToken,params)


    /**
     * Sent as multipart: text fields as RequestBody values plus one image part, unlike the three
     * string-map calls above.
     */
    suspend fun  getTranslation(  accessToken: String,params : HashMap<String, RequestBody> , imagePart : MultipartBody.Part): ZMResultData<TranslationResponse> =
        remoteDataSource.getTranslation(accessToken,params,imagePart)


    /**
     * Return types here are inferred from the DAO, so changing its signatures silently changes
     * these.
     */
    suspend fun queryFileTile(filePath : String) = database.FileDao().queryFileTile(filePath)

    suspend fun queryFile(id :Int) = database.FileDao().queryFile(id)

    suspend fun insertFile(fileBean:FileDaoBean) = database.FileDao().insertFile(fileBean)

    suspend fun updateFile(fileBean: FileDaoBean) = database.FileDao().updateFile(fileBean)

    suspend fun deleteFile(fileBean: FileDaoBean) = database.FileDao().deleteFile(fileBean)

    suspend fun getFileList() = database.FileDao().queryFileAll()

}
