/*
 * Applies itself to a Koin module to register five definitions as singletons, so each resolves to
 * one shared instance within that container.
 */
package com.yk.scan.desktops.app

import org.koin.core.module.Module

object RepositoryModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single(definition = RemoteDataSourceDefinition)
        module.single(definition = FeedbackRepositoryDefinition)
        module.single(definition = MainRepositoryDefinition)
        module.single(definition = InstallAppRepositoryDefinition)
        module.single(definition = CameraRepositoryDefinition)
    }
}
