/*
 * Sends a feedback submission to the remote data source and hands back its result wrapper
 * unchanged, whether the call succeeded or failed.
 */
package com.yk.scan.desktops.repository

import com.yk.scan.desktops.bean.ZMSupFeedbackBean
import com.yk.scan.desktops.bean.base.ZMResultData
import com.yk.scan.desktops.repository.datasource.RemoteDataSource

class ZMFeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {

    suspend fun feedback(bean: ZMSupFeedbackBean): ZMResultData<String>  {
        // Callers handle success and failure from this one returned value.
        val data = feedbackRemoteDataSource.feedback(beanSup = bean)
        if (data is ZMResultData.Success) {

        }
        return data
    }
}
