/*
 * Serves two back ends: update checks go to the remote data source, while file records are read
 * and written through the file DAO of the shared app database. Each file method is a suspend call
 * that forwards straight to that DAO and returns its result unchanged.
 */
package com.yk.scan.desktops.repository

import com.yk.scan.desktops.bean.ZMSupUpdateBean
import com.yk.scan.desktops.bean.ZMSupUpdateRequest
import com.yk.scan.desktops.bean.base.ZMResultData
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.repository.datasource.RemoteDataSource

class ZMainRepository(private val mainDatasource: RemoteDataSource) {

    /**
     * Resolved on first access, so the database instance is not fetched until a file method runs.
     */
    private val database by lazy {
        AppDatabase.getInstance()
    }
    /**
     * 更新
     */
    suspend fun getUpdate(request: ZMSupUpdateRequest): ZMResultData<ZMSupUpdateBean>  {
        // The remote result is returned as is, success or failure.
        val data = mainDatasource.getUpdateStatu(request = request)
        if (data is ZMResultData.Success) {

        }
        return data
    }

    suspend fun insertFile(fileBean: FileDaoBean): Long {
        return database.FileDao().insertFile(fileBean)
    }

    suspend fun updateFile(fileBean: FileDaoBean) {
        database.FileDao().updateFile(fileBean)
    }

    suspend fun deleteFile(fileBean: FileDaoBean) {
        database.FileDao().deleteFile(fileBean)
    }

    suspend fun getFileList(): List<FileDaoBean> {
        return database.FileDao().queryFileAll()
    }

    suspend fun queryFileTile(tile: String): List<FileDaoBean> {
        return database.FileDao().queryFileTile(tile)
    }
    suspend fun queryFile(id: Int): FileDaoBean {
        return database.FileDao().queryFile(id)
    }
}
