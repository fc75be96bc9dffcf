/*
 * Builds the main repository for Koin, resolving its data source through the scope at the moment
 * the definition is invoked.
 */
package com.yk.scan.desktops.app

import com.yk.scan.desktops.repository.ZMainRepository
import com.yk.scan.desktops.repository.datasource.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Definition that builds [ZMainRepository] on top of the scope's [RemoteDataSource]. */
object MainRepositoryDefinition : (Scope, DefinitionParameters) -> ZMainRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZMainRepository {
        // get throws when the scope lacks a RemoteDataSource.
        return ZMainRepository(scope.get<RemoteDataSource>())
    }
}
