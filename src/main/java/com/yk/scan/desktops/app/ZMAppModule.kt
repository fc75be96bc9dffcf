package com.yk.scan.desktops.app

import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module(moduleDeclaration = ZMAppModuleViewModelModuleClosure)

val repositoryModule: Module = module(moduleDeclaration = ZMAppModuleRepositoryModuleClosure)

val appModule: List<Module> = listOf(
    viewModelModule,
    repositoryModule,
)
