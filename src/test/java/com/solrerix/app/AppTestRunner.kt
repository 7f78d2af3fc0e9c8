package com.solrerix.app

import android.provider.Settings
import java.lang.reflect.Method
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycle

/**
 * Robolectric set up to host the whole application (BettingApplication): it installs the in-memory
 * key store that the app's encrypted preferences need before the application is created, and gives
 * the host the system settings that every device has.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        FakeAndroidKeyStore.install()
    }

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = DeviceSettings::class.java

    /** The device's system settings, put in once the application is set up: auto-rotate (off). */
    class DeviceSettings : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            Settings.System.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        }
    }
}
