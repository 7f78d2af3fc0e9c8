// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2): one answer to a request.
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean = false,
)
