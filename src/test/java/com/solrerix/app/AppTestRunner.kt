package com.solrerix.app

import org.robolectric.RobolectricTestRunner

/**
 * Robolectric set up to host the whole application (BettingApplication): it installs the in-memory
 * key store that the app's encrypted preferences need before the application is created.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        FakeAndroidKeyStore.install()
    }
}
