/*
 * Tests OnboardingController with trampoline schedulers, so every Rx stage runs on the calling
 * thread and blockingFirst and test observers see results at once. controller() builds a fresh
 * controller over proxies: the session watcher answers only isSignedIn, the app meta info answers
 * only getSemanticBuildNumber with the previous and current build numbers, and every other call
 * returns null. A real OnboardingDao on the Robolectric application context holds the consumed
 * counts. That lets a second controller in the same test read what the first one wrote.
 */
package com.meldalor.onboarding

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.appinfo.SemanticBuildNumber
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint.AppVersionConstraint
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint.SignInConstraint
import com.meldalor.onboarding.impl.fon.domain.OnboardingController
import com.meldalor.onboarding.impl.fon.domain.internal.OnboardingDao
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class OnboardingControllerTest {

    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * A null previous build is what the version tests treat as a fresh install.
     */
    private fun controller(signedIn: Boolean = false, previous: Int? = null, current: Int = 100): OnboardingController {
        val watcher = Proxy.newProxyInstance(
            ISessionController.Watcher::class.java.classLoader, arrayOf(ISessionController.Watcher::class.java)
        ) { _, method, _ -> if (method.name == "isSignedIn") signedIn else null } as ISessionController.Watcher
        val appMetaInfo = Proxy.newProxyInstance(
            IAppMetaInfo::class.java.classLoader, arrayOf(IAppMetaInfo::class.java)
        ) { _, method, _ -> if (method.name == "getSemanticBuildNumber") SemanticBuildNumber(previous, current) else null } as IAppMetaInfo
        return OnboardingController(watcher, OnboardingDao(ApplicationProvider.getApplicationContext()), appMetaInfo, schedulers)
    }

    /**
     * Takes only the first emission, the state at the moment of the call.
     */
    private fun OnboardingController.shows(constraint: OnboardingConstraint, key: String = "hint") =
        getOnboardingInfoAsStream(key, constraint).blockingFirst().shouldBeShownToUser

    @Test
    fun `a hint shows until it is consumed as often as allowed, and its stream follows`() {
        val controller = controller()
        val seen = controller.getOnboardingInfoAsStream("tooltip", OnboardingConstraint(maxConsumedCount = 2))
            .map { it.shouldBeShownToUser }
            .test()

        controller.markOnboardingAsConsumed("tooltip").blockingAwait()
        controller.markOnboardingAsConsumed("tooltip").blockingAwait()

        // Trace with maxConsumedCount 2: the count is 0 at the start (shown), 1 after the first
        // consume (still below 2, shown), and 2 after the second (reaches the limit, hidden), so
        // the stream emits exactly three values.
        seen.assertValues(true, true, false)
        // the count is kept for the next screen that asks
        assertEquals(false, controller().shows(OnboardingConstraint(maxConsumedCount = 2), key = "tooltip"))
        // A limit of 0 hides even a hint that was never consumed, and a false config flag hides it
        // whatever the count.
        assertEquals(false, controller().shows(OnboardingConstraint(maxConsumedCount = 0)))
        assertEquals(false, controller().shows(OnboardingConstraint(isAllowedByConfigConstraint = false)))
    }

    @Test
    fun `sign-in and app-version constraints decide who sees a new feature's hint`() {
        assertEquals(false, controller(signedIn = false).shows(OnboardingConstraint(SignInConstraint.SignedInOnly)))
        assertEquals(true, controller(signedIn = true).shows(OnboardingConstraint(SignInConstraint.SignedInOnly)))
        assertEquals(true, controller(signedIn = false).shows(OnboardingConstraint(SignInConstraint.SignedOutOnly)))

        // Traces against feature version 5: null→5 is a fresh install and is skipped unless
        // disregardFreshInstalls is false; 4→5 lands on the feature version; 4→6 passes it and is
        // shown unless disregardFurtherUpdates is true; 3→4 never reaches 5.
        val feature = AppVersionConstraint(featureSemanticVersion = 5)
        // fresh install on the feature's version: skipped by default
        assertEquals(false, controller(previous = null, current = 5).shows(OnboardingConstraint(appVersionConstraint = feature)))
        assertEquals(true, controller(previous = null, current = 5).shows(OnboardingConstraint(appVersionConstraint = feature.copy(disregardFreshInstalls = false))))
        // update onto the feature's version, or past it unless further updates are disregarded
        assertEquals(true, controller(previous = 4, current = 5).shows(OnboardingConstraint(appVersionConstraint = feature)))
        assertEquals(true, controller(previous = 4, current = 6).shows(OnboardingConstraint(appVersionConstraint = feature)))
        assertEquals(false, controller(previous = 4, current = 6).shows(OnboardingConstraint(appVersionConstraint = feature.copy(disregardFurtherUpdates = true))))
        // an older app never shows it
        assertEquals(false, controller(previous = 3, current = 4).shows(OnboardingConstraint(appVersionConstraint = feature)))
    }
}
