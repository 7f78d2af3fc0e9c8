/*
 * Declares the single root check that RootDetectController answers from build tags, files and
 * installed packages.
 */
package com.meldalor.core.security.impl.fon.domain.internal.root

interface IRootDetectController {
    fun isRooted(): Boolean
}
