/*
 * Decides whether the app runs on an emulator by testing the fields of android.os.Build against
 * fixed prefixes, substrings and sets of names. A single match is enough.
 */
package com.meldalor.core.security.impl.fon.domain.internal.emulator

import android.os.Build

/**
 * A device counts as an emulator when its build describes the SDK's virtual hardware or a known
 * emulator maker.
 */
class EmulatorDetectController : IEmulatorDetectController {

    /**
     * The tests are joined by short-circuit or, so the first match ends the check. The brand test
     * needs both the brand and the device to start with generic.
     */
    override fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.HARDWARE in EMULATOR_HARDWARE ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT in EMULATOR_PRODUCTS

    private companion object {
        /**
         * Both sets need an exact match: a value that only contains one of these names does not
         * count.
         */
        val EMULATOR_HARDWARE = setOf("goldfish", "ranchu", "vbox86")
        val EMULATOR_PRODUCTS = setOf("sdk", "google_sdk", "sdk_x86", "sdk_gphone_x86", "sdk_gphone64_arm64", "vbox86p")
    }
}
