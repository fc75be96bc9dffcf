/*
 * Supplies Koin with a constructor for the data source type that each repository definition
 * resolves.
 */
package com.yk.scan.desktops.app

import com.yk.scan.desktops.repository.datasource.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Definition that creates the shared [RemoteDataSource]. */
object RemoteDataSourceDefinition : (Scope, DefinitionParameters) -> RemoteDataSource {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoteDataSource {
        // Takes nothing from the scope or parameters; each call builds a new object.
        return RemoteDataSource()
    }
}
