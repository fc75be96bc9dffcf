// Replaces RxPermissions (com.tbruyelle.rxpermissions2): asks the system for permissions and reports each answer, or one for all
package com.tbruyelle.rxpermissions2

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import io.reactivex.Observable

class RxPermissions(private val activity: ComponentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "rxpermissions" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
        ) { answers ->
            launcher?.unregister()
            for (name in permissions) {
                emitter.onNext(Permission(name, answers[name] == true, ActivityCompat.shouldShowRequestPermissionRationale(activity, name)))
            }
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }

    /** One answer for all: granted when every one is, rationale when any asks for it. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = requestEach(*permissions).toList().map { all ->
        Permission(all.joinToString { it.name }, all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
    }.toObservable()
}
