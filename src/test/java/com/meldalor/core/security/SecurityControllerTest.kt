/*
 * Exercises SecurityController's root and emulator detection by setting Build tags, hardware and
 * installed packages through Robolectric shadows before a controller is built. Each controller
 * comes from the generated factories with a real root detector, a real emulator detector and a
 * Gson-backed converter, so the checks read the shadowed device state. The last test shows the
 * check runs once per controller instance. Any Build change a test depends on must therefore
 * happen before controller() is called.
 */
package com.meldalor.core.security

import android.content.Context
import android.content.pm.PackageInfo
import com.google.gson.Gson
import com.meldalor.core.commons.converter.JSONConverter
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.security.impl.fon.domain.SecurityController_Factory
import com.meldalor.core.security.impl.fon.domain.internal.emulator.EmulatorDetectController
import com.meldalor.core.security.impl.fon.domain.internal.root.RootDetectController_Factory
import com.solrerix.domain.core.security.model.SecurityInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SecurityControllerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh controller on every call, so tests that change Build values build a new one
     * afterwards to see the change.
     */
    private fun controller(): ISecurityController = SecurityController_Factory.newInstance(
        context,
        RootDetectController_Factory.newInstance(context),
        EmulatorDetectController(),
        JSONConverter(Gson()),
    )

    @Test
    fun anOrdinaryDevicePassesTheCheckAndTheResultIsKeptForTheDebugScreen() {
        ShadowBuild.setTags("release-keys")
        ShadowBuild.setHardware("qcom")

        val info = controller().rxSecurityInfo.blockingFirst()

        assertEquals(SecurityInfo(isRoot = false, isEmulator = false), info)
        assertFalse(info.isSecurityCheckFailed())
        // The result is expected as Gson JSON under "security_info" in the "security" preferences
        // file, and it must equal the emitted value.
        val stored = context.getSharedPreferences("security", Context.MODE_PRIVATE).getString("security_info", null)
        assertEquals(info, Gson().fromJson(stored, SecurityInfo::class.java))
    }

    @Test
    fun testKeysOrARootManagerAppMarkTheDeviceAsRooted() {
        ShadowBuild.setHardware("qcom")
        ShadowBuild.setTags("test-keys")
        assertTrue(controller().securityInfo.blockingGet().isRoot)

        ShadowBuild.setTags("release-keys")
        // Tags were reset to release-keys first, so only the installed package can make this check
        // fail.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        assertTrue(controller().securityInfo.blockingGet().isSecurityCheckFailed())
    }

    @Test
    fun theVirtualHardwareOfTheSdkIsAnEmulator() {
        ShadowBuild.setTags("release-keys")
        ShadowBuild.setHardware("ranchu")

        val info = controller().securityInfo.blockingGet()

        assertTrue(info.isEmulator)
        assertFalse(info.isRoot)
    }

    @Test
    fun theDeviceIsCheckedOnceForTheLifeOfTheController() {
        ShadowBuild.setTags("release-keys")
        ShadowBuild.setHardware("qcom")
        val controller = controller()
        controller.securityInfo.blockingGet()

        ShadowBuild.setTags("test-keys")

        // Still not rooted: the same controller returns its first result and does not recheck the
        // new test-keys tags.
        assertFalse(controller.securityInfo.blockingGet().isRoot)
    }
}
