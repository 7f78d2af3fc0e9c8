package com.solrerix.app

import android.content.pm.PackageManager
import android.provider.Settings
import android.view.WindowManagerGlobal
import androidx.test.core.content.pm.PackageInfoBuilder
import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycle
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric set up to host the whole application (BettingApplication) as a device does: it installs
 * the in-memory key store that the app's encrypted preferences need before the application is created,
 * the runtime's handler of uncaught exceptions (the app's Crashlytics hands them on to it and ends the
 * process when none stands behind it), the manifest's content providers before the application's
 * onCreate (androidx.startup's, which initialises WorkManager), and gives the host the system settings
 * and the push service (HMS Core) that every device has.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        FakeAndroidKeyStore.install()
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                error.printStackTrace()
            }
        }
    }

    /** The sandbox is shared with the other runners' tests: only this runner's applications get the providers. */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        installContentProviders(sandbox, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            installContentProviders(sandbox, false)
        }
    }

    private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
    }

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = DeviceLifecycle::class.java

    /**
     * The device as the application finds it once set up: auto-rotate (off) in its system settings,
     * and HMS Core, whose push kit gives the app its token.
     */
    class DeviceLifecycle : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            val app = RuntimeEnvironment.getApplication()
            Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
            val packageManager: PackageManager = app.packageManager
            shadowOf(packageManager).installPackage(PackageInfoBuilder.newBuilder().setPackageName("com.huawei.hwid").build())
        }

        /**
         * The windows a test left open are closed, as the device closes a finished process's: a view of
         * theirs that a late background post changes then schedules no frame into the next test's setup.
         */
        override fun afterTest(method: Method) {
            val windows = WindowManagerGlobal.getInstance()
            windows.viewRootNames.mapNotNull(windows::getRootView).forEach { runCatching { windows.removeView(it, true) } }
            super.afterTest(method)
        }
    }
}
