/*
 * Identity mapping that returns the permission name itself as a CharSequence.
 */
package com.meldalor.process.web.ui.view

internal object PermissionNameToCharSequence : (String) -> CharSequence {
    override fun invoke(permission: String): CharSequence = permission
}
