// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which Maven Central does not serve.
// No system dialog is shown: each permission is answered with what the app already holds.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions private constructor(
    private val context: () -> Context,
    private val activity: () -> Activity?,
) {

    constructor(activity: FragmentActivity) : this({ activity }, { activity })

    constructor(fragment: Fragment) : this({ fragment.requireContext() }, { fragment.activity })

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED

    /** True when every permission is held. */
    fun request(vararg permissions: String): Observable<Boolean> =
        Observable.fromCallable { permissions.all { isGranted(it) } }

    /** One answer per permission, in the order asked. */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.fromIterable(permissions.toList()).map { name ->
            val host = activity()
            Permission(
                name,
                isGranted(name),
                host != null && ActivityCompat.shouldShowRequestPermissionRationale(host, name),
            )
        }
}
