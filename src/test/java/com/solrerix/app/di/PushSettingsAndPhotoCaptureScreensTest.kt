/*
 * Opens two activity payloads through the router of a bare FragmentActivity and reads the intents
 * Robolectric records for that activity. The @Before step gives the activity a container view and
 * builds an INavigationHost from the ActivityGraph. That host has a SimpleCiceroneNavigator on the
 * container and is bound and set before the router is taken from the same graph. Each test opens a
 * payload, idles the main looper so queued navigation runs, and then checks the started intent.
 */
package com.solrerix.app.di

import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.meldalor.restrictions.api.fon.PushSettingsPayload
import com.solrerix.photo.android.view.PhotoCaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.solrerix.app.AppTestRunner

/**
 * Two payloads the screen table gives an activity, opened through the app's router: the push
 * settings (the bet sheet's push-disabled dialog) open the system's notification settings of the
 * app, and the photo capture (a web page's camera upload) starts the camera for the result code
 * the web page reads.
 */
@RunWith(AppTestRunner::class)
class PushSettingsAndPhotoCaptureScreensTest {
    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var activity: FragmentActivity
    private lateinit var router: IRouter

    @Before
    fun router() {
        // setup() drives the activity to the resumed state, so fragment and activity starts are
        // allowed.
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        // A generated id cannot clash with the app's resource ids.
        val containerId = View.generateViewId()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        val graph = ActivityGraph.of(activity)
        object : INavigationHost {
            override val navigable: INavigable = graph.navigableProvider().get()
            // The navigator works on this activity's fragment manager and the generated container.
            // The empty lambda and false are passed as they stand.
            override val navigator: RoleBoundNavigator = SimpleCiceroneNavigator(activity, activity.supportFragmentManager, containerId, {}, false)
            override val transactionListener: NavigatorTransactionListener? = null
            override val navigationRole: ScreenRole = ScreenRole.Primary()
            override val screenFrameSpec = ScreenFrameSpec()
        }.apply { bindNavigator(); setNavigator() }
        router = graph.routerProvider().get()
    }

    @After
    fun close() {
        // Takes the activity through pause, stop and destroy, so no activity is left running
        // between tests.
        controller.pause().stop().destroy()
    }

    @Test
    fun pushSettingsOpenTheSystemNotificationSettingsOfTheApp() {
        router.openScreen(PushSettingsPayload())
        // The navigation command may be posted to the main looper; idle runs it before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // nextStartedActivity takes the intent off the queue and returns null if none was started,
        // so the assertions then fail.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(activity.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun photoCaptureStartsTheCameraForTheWebPagesResult() {
        val payload = PhotoCapturePayload(Uri.parse("file:///tmp/shot.jpg"), "/tmp/shot.jpg")
        router.openScreen(payload)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The ForResult variant also records the request code; the test expects 5.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        assertEquals(PhotoCaptureActivity::class.java.name, started.intent.component?.className)
        // The payload read back from the intent is compared with the opened one by equals.
        assertEquals(payload, started.intent.getParcelableExtra<PhotoCapturePayload>(PhotoCaptureActivity.PAYLOAD_KEY))
    }
}
