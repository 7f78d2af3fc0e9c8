/*
 * Checks which push service PushTokenManager picks, based on the config's HMS switch and the
 * services the Robolectric device reports. It also checks what happens to a stored token when no
 * service is available. Each manager is built from the app context, a private preferences file, a
 * proxy feature set and trampoline schedulers, so its Rx work finishes on the calling thread and
 * can be asserted right after each call.
 */
package com.meldalor.core.push

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.push.api.models.ServiceType
import com.meldalor.core.push.impl.fon.tokenmanager.PushTokenManager
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTokenManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Every scheduler is trampoline, so streams returned by the manager run on the test thread and
     * have finished by the time the next assertion runs.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /** The config's HMS push switch, the only feature the token manager reads. */
    private fun features(hmsPushEnabled: Boolean) =
        Proxy.newProxyInstance(IAppFeatures::class.java.classLoader, arrayOf(IAppFeatures::class.java)) { _, method, _ ->
            if (method.name == "getHmsPushEnabled") IAppFeatures.HmsPush(hmsPushEnabled) else throw UnsupportedOperationException(method.name)
        } as IAppFeatures

    /**
     * Each call builds a new manager over the same "token_info" preferences file, so a token
     * written through one instance is visible to another within the same test.
     */
    private fun manager(hmsPushEnabled: Boolean) = PushTokenManager(
        context, context.getSharedPreferences("token_info", Context.MODE_PRIVATE), features(hmsPushEnabled), schedulers,
    )

    @Test
    fun `the push service follows the config, then the services the device has`() {
        // With HMS switched off, GMS_DEFAULT is expected even though the device below has neither
        // service: the config alone decides this case.
        assertEquals(ServiceType.GMS_DEFAULT, manager(hmsPushEnabled = false).serviceType)

        // HMS push allowed, but the device has neither Google Play services nor HMS Core: no
        // service, so no token is asked for and the one kept stays.
        val manager = manager(hmsPushEnabled = true)
        manager.putToken("kept")
        assertEquals(ServiceType.None, manager.serviceType)
        // assertNoValues plus assertComplete means the token stream ends empty rather than failing
        // or staying open.
        manager.pushToken.test().assertNoValues().assertComplete()
        assertEquals("kept", manager.lastKnownToken)
    }
}
