package com.solrerix.app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solrerix.domain.core.security.model.SecurityInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/**
 * The data layer's device check as the application graph binds it: the device is checked once and
 * the stored result answers later (also in a later process); an unreadable stored result is checked again.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSecurityCheckTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun check(): SecurityInfo = runBlocking {
        BettingAppComponent.of(context).applicationGraph.getSecurityInfoUCProvider.get().invoke()
    }

    @Test
    fun theDeviceIsCheckedOnceAndAnUnreadableStoredResultIsCheckedAgain() {
        ShadowBuild.setTags("release-keys")
        ShadowBuild.setHardware("ranchu")
        assertEquals(SecurityInfo(isRoot = false, isEmulator = true), check())

        ShadowBuild.setHardware("qcom")
        assertEquals(SecurityInfo(isRoot = false, isEmulator = true), check())

        context.getSharedPreferences("com.meldalor.core.security.impl.fon.domain.SecurityController", Context.MODE_PRIVATE)
            .edit().putString("security_info_key", "{broken").commit()
        ShadowBuild.setTags("test-keys")
        assertEquals(SecurityInfo(isRoot = true, isEmulator = false), check())
    }
}
