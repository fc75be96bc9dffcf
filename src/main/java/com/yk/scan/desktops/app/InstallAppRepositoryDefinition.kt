/*
 * Hands Koin a callable object that builds the install-app repository, pulling its data source
 * from the scope instead of creating one.
 */
package com.yk.scan.desktops.app

import com.yk.scan.desktops.repository.ZMInstallAppRepository
import com.yk.scan.desktops.repository.datasource.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Definition that builds [ZMInstallAppRepository] on top of the scope's [RemoteDataSource]. */
object InstallAppRepositoryDefinition : (Scope, DefinitionParameters) -> ZMInstallAppRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZMInstallAppRepository {
        // A missing RemoteDataSource definition makes get throw here.
        return ZMInstallAppRepository(scope.get<RemoteDataSource>())
    }
}
