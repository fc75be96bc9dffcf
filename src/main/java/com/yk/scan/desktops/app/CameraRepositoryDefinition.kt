/*
 * Supplies Koin with a function object that builds the camera repository from whatever data source
 * the scope resolves.
 */
package com.yk.scan.desktops.app

import com.yk.scan.desktops.repository.CameraRepositor
import com.yk.scan.desktops.repository.datasource.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Definition that builds [CameraRepositor] on top of the scope's [RemoteDataSource]. */
object CameraRepositoryDefinition : (Scope, DefinitionParameters) -> CameraRepositor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CameraRepositor {
        // The scope must already declare a RemoteDataSource, or get throws.
        return CameraRepositor(scope.get<RemoteDataSource>())
    }
}
