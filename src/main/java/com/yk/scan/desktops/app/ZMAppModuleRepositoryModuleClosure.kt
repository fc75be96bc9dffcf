package com.yk.scan.desktops.app

import org.koin.core.module.Module

object ZMAppModuleRepositoryModuleClosure : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single(definition = ZMAppModuleRepositoryModuleClosure1x1)
        module.single(definition = ZMAppModuleRepositoryModuleClosure1x2)
        module.single(definition = ZMAppModuleRepositoryModuleClosure1x3)
        module.single(definition = ZMAppModuleRepositoryModuleClosure1x4)
        module.single(definition = ZMAppModuleRepositoryModuleClosure1x5)
    }
}
