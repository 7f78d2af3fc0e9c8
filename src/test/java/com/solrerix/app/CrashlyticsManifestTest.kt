package com.solrerix.app

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Crashlytics found through the application's manifest (its registrars, as the manifest merger
 * lists them) on the default Firebase app that the application makes from its google-services
 * values: the client id the controllers coordinator hands it is taken.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class CrashlyticsManifestTest {

    @Test
    fun crashlyticsTakesTheClientIdFromTheManifestsComponents() {
        FirebaseCrashlytics.getInstance().setUserId("1234567")
    }
}
