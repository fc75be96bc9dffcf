/*
 * Builds one Koin module from each module declaration and groups the view-model and repository
 * modules into a single list.
 */
package com.yk.scan.desktops.app

import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module(moduleDeclaration = ViewModelModuleDeclaration)

val repositoryModule: Module = module(moduleDeclaration = RepositoryModuleDeclaration)

val appModule: List<Module> = listOf(
    viewModelModule,
    repositoryModule,
)
