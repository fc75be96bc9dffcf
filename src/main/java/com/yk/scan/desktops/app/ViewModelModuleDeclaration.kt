/*
 * Registers the camera view model and the main view model with Koin. Each constructor takes one
 * argument, which get() resolves from the same container.
 */
package com.yk.scan.desktops.app

import com.yk.scan.desktops.vm.ZMCameraViewModel
import com.yk.scan.desktops.vm.ZMMainViewModelSup
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object ViewModelModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel { ZMCameraViewModel(get()) }
        module.viewModel { ZMMainViewModelSup(get()) }
    }
}
