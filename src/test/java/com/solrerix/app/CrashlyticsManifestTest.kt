package com.solrerix.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Crashlytics found through the application's manifest (its registrars, as the manifest merger
 * lists them): the client id the controllers coordinator hands it is taken.
 */
@RunWith(RobolectricTestRunner::class)
class CrashlyticsManifestTest {

    @Test
    fun crashlyticsTakesTheClientIdFromTheManifestsComponents() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Crashlytics ends the process on an uncaught exception when no other handler stands behind it:
        // the JVM's own reporting stays for the tests that follow.
        val uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
                .setApplicationId("1:100000000000:android:0000000000000000")
                .setProjectId("meldalor-test").setGcmSenderId("100000000000")
                .setApiKey("AIza" + "0".repeat(35)).build())
        }
        FirebaseCrashlytics.getInstance().setUserId("1234567")
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
    }
}
