/*
 * Declares the single emulator check that EmulatorDetectController answers from the build fields.
 */
package com.meldalor.core.security.impl.fon.domain.internal.emulator

interface IEmulatorDetectController {
    fun isEmulator(): Boolean
}
