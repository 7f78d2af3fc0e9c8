package com.meldalor.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.commons.domain.IntentReceiver
import com.solrerix.app.di.ActivityGraph
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's intent receiver: the launch intent goes to the intent handler once per activity and
 * its saved state, as the initial intent; later intents go as they come.
 */
@RunWith(RobolectricTestRunner::class)
class IntentReceiverTest {
    /** The intents handed over, with whether they came as the initial one. */
    private val handled = mutableListOf<Pair<Uri?, Boolean>>()

    private val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IIntentHandler::class.java)) { _, method, args ->
        when (method.name) {
            "handleIntent" -> {
                handled += (args[0] as Intent?)?.data to (args[1] as Boolean)
                Single.just(UriHandleResult.Ok)
            }
            else -> null
        }
    } as IIntentHandler

    private val features = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppFeatures::class.java)) { _, _, _ -> null } as IAppFeatures

    private fun receiverFor(activity: AppCompatActivity, state: Bundle?) =
        IntentReceiver(handler, ActivityGraph.of(activity).routerProvider().get(), activity, features).apply {
            restoreInstanceState(state)
            bindToActivity(activity)
        }

    @Test
    fun theLaunchLinkIsHandledOnceAndNewLinksAsTheyCome() {
        val launch = Uri.parse("https://meldalor.example/live")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java, Intent(Intent.ACTION_VIEW, launch)).create()
        val receiver = receiverFor(controller.get(), null)

        controller.start().resume().pause().stop().start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(launch to true), handled)

        val next = Uri.parse("https://meldalor.example/results")
        receiver.handleNewIntent(Intent(Intent.ACTION_VIEW, next))
        ApplicationProvider.getApplicationContext<android.app.Application>()
            .sendBroadcast(Intent("intent_receiver").setPackage(controller.get().packageName).setData(next))
        shadowOf(Looper.getMainLooper()).idle()
        // the receiver's filter names no data, so a link broadcast is not taken (the trampoline then
        // starts the launcher with it); one without a link is
        assertEquals(listOf(launch to true, next to false), handled)
        ApplicationProvider.getApplicationContext<android.app.Application>()
            .sendBroadcast(Intent("intent_receiver").setPackage(controller.get().packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(launch to true, next to false, null to false), handled)

        // recreated from its saved state, the host does not take its launch link again
        val state = receiver.saveInstanceState(Bundle())
        val recreated = Robolectric.buildActivity(AppCompatActivity::class.java, Intent(Intent.ACTION_VIEW, launch)).create()
        receiverFor(recreated.get(), state)
        recreated.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, handled.size)
    }
}
