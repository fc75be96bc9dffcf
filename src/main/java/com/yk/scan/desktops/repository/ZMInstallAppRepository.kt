/*
 * Keeps the remote data source given at construction as its only member.
 */
package com.yk.scan.desktops.repository

import com.yk.scan.desktops.repository.datasource.RemoteDataSource

class ZMInstallAppRepository(private val remoteDataSource: RemoteDataSource)
