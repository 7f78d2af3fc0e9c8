/*
 * Stateless predicate over a permission result list, usable as a function value.
 */
package com.meldalor.process.web.ui.view

import com.tbruyelle.rxpermissions2.Permission

internal object AnyPermissionGranted : (List<Permission>) -> Boolean {
    override fun invoke(permissions: List<Permission>): Boolean = permissions.any()
}
