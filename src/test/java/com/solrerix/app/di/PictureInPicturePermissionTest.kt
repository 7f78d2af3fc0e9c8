/*
 * Drives the picture-in-picture permission flow end to end under Robolectric. It builds a themed
 * activity and binds a primary navigator to it through a local host. It then connects the graph's
 * view-model delegate and view delegate over that activity's router. The dialog event is sent and
 * the main looper drained before anything is checked, because delivery happens on the main thread.
 * A counter records each portrait-restore callback, and the activity's started-intent queue
 * captures what the dialog's button launches.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.dialog.android.R
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.solrerix.app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The event page's picture-in-picture permission request, through [EventScreenGraph]: the view
 * model's request restores portrait and shows the explanation on the activity's router; the
 * dialog hides and shows again with the landscape switch, and its button opens the app's
 * picture-in-picture system setting (the screen registered in [ActivityScreens]).
 */
@RunWith(AppTestRunner::class)
class PictureInPicturePermissionTest {

    @Test
    fun `a request restores portrait, explains the setting and its button opens the app's picture-in-picture setting`() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val graph = BettingAppComponent.of(app).eventScreenGraph
        // setup() takes the activity to resumed; the UI kit theme is applied before any dialog is
        // inflated from it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
            setTheme(com.meldalor.R.style.Theme_UiKit)
        }
        // The activity's primary navigator, as a host binds it.
        Host(ActivityGraph.of(activity).navigableProvider().get(),
            SimpleCiceroneNavigator(activity, activity.supportFragmentManager, android.R.id.content, {}, false))
            .apply { bindNavigator(); setNavigator() }
        // The view delegate is built over the activity's router, so the explanation dialog is
        // shown through the navigator bound just above.
        val vmDelegate = graph.pictureInPicturePermissionVMDelegate()
        val viewDelegate = graph.pictureInPicturePermissionViewDelegate(ActivityGraph.of(activity).routerProvider().get())
        var portraitRestored = 0
        // The counted callback lets the test check that one request restores portrait exactly
        // once.
        viewDelegate.observe(activity, vmDelegate) { portraitRestored++ }

        vmDelegate.sendPictureInPicturePermissionDialogEvent()
        // Idling the main looper runs the posted delivery; without it the counter stays 0 and no
        // dialog exists yet.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, portraitRestored)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Picture-in-picture is off", dialog.findViewById<TextView>(R.id.title_tv).text.toString())
        // Hiding and showing act on the same dialog instance, so the dialog taken from the shadow
        // stays the one checked.
        viewDelegate.setDialogVisibility(false)
        assertFalse(dialog.isShowing)
        viewDelegate.setDialogVisibility(true)
        assertTrue(dialog.isShowing)

        // The first child of the buttons container is clicked; the started intent that follows
        // identifies it as the settings action.
        dialog.findViewById<ViewGroup>(R.id.buttons_container).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the earliest intent the activity started, here the one the
        // button launched.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, settings.action)
        // The data URI carries this app's package, in the form package:<applicationId>, so the
        // setting opens for this app.
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    /**
     * Minimal navigation host pairing the activity's navigable with the Cicerone navigator,
     * declaring the primary role, no transaction listener and a default frame spec.
     */
    private class Host(
        override val navigable: INavigable,
        override val navigator: RoleBoundNavigator,
    ) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }
}
