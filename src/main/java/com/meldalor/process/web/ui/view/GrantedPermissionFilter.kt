/*
 * Keeps only the granted entries of a permission result list, in their order; an empty input gives
 * an empty output.
 */
package com.meldalor.process.web.ui.view

import com.tbruyelle.rxpermissions2.Permission

internal object GrantedPermissionFilter : (List<Permission>) -> List<Permission> {
    override fun invoke(permissions: List<Permission>): List<Permission> = permissions.filter(Permission::granted)
}
