/*
 * Runs a live event broadcast in a picture-in-picture window with a mute/unmute button. onCreate
 * enters PiP at once, and the mode-change callback then connects the view model observers and the
 * broadcast receiver. Each broadcast state rebuilds the recycler with one model and decides
 * whether the mute action is shown. Tapping the action sends a broadcast that the receiver uses to
 * toggle the player volume. When the window leaves PiP, the view model is marked finished, and the
 * next onStop stops playback and removes the task.
 */
package com.solrerix.event.ui.view

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.navigator.ui.view.NavigatorActivity
import com.solrerix.ui.core.common.ext.isGone
import com.meldalor.R
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.commons.ui.vo.eventheader.EventLoadingVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationVO
import com.meldalor.event.commons.ui.vo.eventheader.TimeoutVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationAuthorizationRequirementVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationErrorVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationFailureVO
import com.meldalor.event.commons.ui.vo.eventheader.WebTranslationVO
import com.meldalor.event.impl.ui.holder.eventheader.EventLoadingEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventheader.HlsTranslationEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventheader.HlsTranslationFinishedEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventheader.TimeoutEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventheader.TranslationErrorEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventheader.TranslationFailureEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventheader.WebTranslationEpoxyModel_
import com.meldalor.event.impl.ui.viewmodel.IPictureInPictureViewModel
import com.meldalor.event.impl.ui.viewmodel.PictureInPictureViewModel
import com.meldalor.navigation.api.domain.data.ScreenLinking
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.google.android.exoplayer2.SimpleExoPlayer
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

@AndroidEntryPoint
class PictureInPictureActivity : Hilt_PictureInPictureActivity<IPictureInPictureViewModel>() {

    companion object {

        /**
         * Key under which the launching intent must carry the payload. Without it, the first
         * access to payload throws.
         */
        const val PAYLOAD_KEY = "payload"

        /**
         * Action shared by the pending intent built in updateMuteIcon and the filter in
         * setupActionReceiver. Both must use the same string, or taps on the button go unheard.
         */
        private const val MUTE_UN_MUTE_ACTION = "mute_un_mute_action"
        /**
         * Every mute action is built from the same request code and intent. The system therefore
         * matches the same pending intent each time instead of creating a new one.
         */
        private const val REQUEST_CODE = 101
    }

    /**
     * The payload is read lazily, and its first use is in onCreate for the navigation bar colour.
     * A missing payload therefore fails while the activity is being created.
     */
    private val payload by lazy {
        intent.extras?.getParcelable<PictureInPicturePayload>(PAYLOAD_KEY)
            ?: throw IllegalArgumentException("Payload missing")
    }

    private lateinit var recycler: EpoxyRecyclerView
    private lateinit var container: View

    /**
     * Set only after the window has entered PiP, and unregistered in onDestroy only when non-null.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * A weak reference, so this activity does not keep the player alive. If the player has been
     * collected, mute taps fall back to hiding the action.
     */
    private var playerRef: WeakReference<SimpleExoPlayer>? = null

    override val viewModelClass: KClass<out ViewModel> = PictureInPictureViewModel::class

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_picture_in_picture)

        recycler = findViewById(R.id.recycler)
        container = findViewById(R.id.container)

        window.navigationBarColor = DisciplineUtils.eventViewColor(payload.disciplineId).get(this)

        // Requested with default params and no actions. UI setup waits for
        // onPictureInPictureModeChanged to report that the mode is active.
        enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (isInPictureInPictureMode) {
            setupUi()
            setupActionReceiver()
        } else {
            // Leaving PiP hides the container and marks the session finished, which makes onStop
            // call finishAndRemoveTask. It then broadcasts "close_pip_action" for any listener.
            if (!container.isGone) container.isVisible = false
            viewModel.finishPiPMode()
            sendBroadcast(Intent("close_pip_action"))
        }
    }

    override fun onResume() {
        // The view model is notified before the superclass resume runs.
        viewModel.onResume()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Playback restarts only while the PiP session is still live. After finishPiPMode it stays
        // off.
        if (!viewModel.isPipModeFinished) viewModel.toggleTranslation(true)
    }

    override fun onStop() {
        // The broadcast is stopped before the superclass stop. A finished session then also
        // removes its task from recents.
        viewModel.toggleTranslation(false)
        super.onStop()

        if (viewModel.isPipModeFinished) finishAndRemoveTask()
    }

    override fun onDestroy() {
        receiver?.let(::unregisterReceiver)
        super.onDestroy()
    }

    private fun setupUi() {
        // The view model is set up with the payload before its LiveData is observed.
        viewModel.setup(payload)

        container.setBackgroundColor(DisciplineUtils.eventViewColor(payload.disciplineId).get(this))

        // These observers are bound to the activity lifecycle, so they stop delivering after
        // destroy.
        viewModel.translationVO.observe(this, ::updateRecycler)
        viewModel.openEventScreenEvent.observe(this, ::openEventScreen)
        viewModel.mustMuteEvent.observe(this) { isMuted -> updateMute(isMuted) }
    }

    /**
     * Each state replaces the whole model list with at most one model for the current item. Types
     * not matched below, such as TranslationAuthorizationRequirementVO, leave the list empty.
     */
    private fun updateRecycler(stateObject: EventLandscapeState) {
        val vo = stateObject.item
        val controller: EpoxyController.() -> Unit = {
            when (vo) {
                is HlsTranslationVO -> {
                    // HLS playback is started as soon as its state arrives, before the model is
                    // bound.
                    vo.translationItem.exoPlayer.playWhenReady = true

                    // The id comes from the translation item's hash, so repeated states for the
                    // same item keep the same model id.
                    HlsTranslationEpoxyModel_()
                        .id(vo.translationItem.hashCode())
                        .viewObject(vo)
                        .addTo(this)
                }
                is WebTranslationVO -> {
                    WebTranslationEpoxyModel_()
                        .id(vo.translationItem.hashCode())
                        .viewObject(vo)
                        .addTo(this)
                }
                is EventLoadingVO -> {
                    EventLoadingEpoxyModel_()
                        .id("EventLoadingVO" + vo.hashCode())
                        .viewObject(vo)
                        .addTo(this)
                }
                is HlsTranslationFinishedVO -> {
                    HlsTranslationFinishedEpoxyModel_()
                        .id(vo.hashCode())
                        .viewObject(vo)
                        .addTo(this)
                }
                is TranslationFailureVO -> {
                    TranslationFailureEpoxyModel_()
                        .id(vo.hashCode())
                        .viewObject(vo)
                        .onActionClickListener(::onTranslationRetryClickListener)
                        .addTo(this)
                }
                is TranslationErrorVO -> {
                    TranslationErrorEpoxyModel_()
                        .id(vo.hashCode())
                        .viewObject(vo)
                        .addTo(this)
                }
                is TimeoutVO -> {
                    TimeoutEpoxyModel_()
                        .id(vo.hashCode())
                        .pipMode(true)
                        .viewObject(vo)
                        .addTo(this)
                }
            }
        }

        recycler.withModels(controller)

        // For HLS, the player is remembered and the stored mute flag is reapplied; for example,
        // isTranslationMuted=true sets volume 0 and shows ic_mute. Every other state removes the
        // action.
        if (vo is HlsTranslationVO) {
            playerRef = WeakReference(vo.translationItem.exoPlayer)
            updateMute(viewModel.isTranslationMuted)
        } else updateMuteIcon(false)

        // An authorization-requirement state ends the PiP session: it is marked finished and the
        // task is removed.
        if (vo is TranslationAuthorizationRequirementVO) {
            viewModel.finishPiPMode()
            finishAndRemoveTask()
        }
    }

    private fun openEventScreen(eventInfo: PictureInPictureViewModel.EventInfo) {
        // The PiP task is removed first. The navigator is then opened with a GoToEvent link, and
        // the DoNothing same-screen policy is passed alongside it.
        finishAndRemoveTask()

        startActivity(Intent(this, NavigatorActivity::class.java).apply {
            putExtra(ScreenLinking.EXTRA, ScreenLinking.GoToEvent(eventInfo.eventId, eventInfo.liveFilterInfo))
            putExtra(OverrideSameScreenPolicy.EXTRA, OverrideSameScreenPolicy.DoNothing)
        })
    }

    fun onTranslationRetryClickListener() {
        viewModel.retry()
    }

    private fun setupActionReceiver() {
        val filter = IntentFilter().apply { addAction(MUTE_UN_MUTE_ACTION) }

        // Handles taps on the mute RemoteAction delivered through the pending intent.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                playerRef?.get()?.let {
                    // Toggle: mute when the player is currently audible
                    val mustMute = it.volume != 0f
                    // The volume and icon are applied first. The new flag is then stored in the
                    // view model so later HLS states reapply it.
                    updateMute(it, mustMute)
                    viewModel.setMuted(mustMute)
                } ?: updateMuteIcon(false)
            }
        }

        // From Android 13 the receiver is registered as not exported; earlier versions pass 0 as
        // the flags.
        registerReceiver(
            receiver,
            filter,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) RECEIVER_NOT_EXPORTED else 0
        )
    }

    private fun updateMute(mustMute: Boolean) {
        playerRef?.get()?.let { updateMute(it, mustMute) }
    }

    /**
     * Volume is either 0 or 1. The icon follows the new state: muting shows ic_mute, and unmuting
     * shows ic_unmute.
     */
    private fun updateMute(player: SimpleExoPlayer, mustMute: Boolean) {
        if (mustMute) {
            updateMuteIcon(true, true)
            player.volume = 0f
        } else {
            updateMuteIcon(true, false)
            player.volume = 1f
        }
    }

    private fun updateMuteIcon(enabled: Boolean, mode: Boolean = false) {
        // With enabled=false the params carry no actions, which removes the button from the PiP
        // window.
        val params = if (!enabled) PictureInPictureParams.Builder().build()
        else {
            val intent = Intent(MUTE_UN_MUTE_ACTION)

            // From Android 12, a mutability flag is required, so FLAG_IMMUTABLE is passed there.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(this, REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getBroadcast(this, REQUEST_CODE, intent, 0)
            }

            // The action has an empty title and description. Only its icon distinguishes the two
            // states.
            val action = RemoteAction(
                Icon.createWithResource(this,
                    if (mode) R.drawable.ic_mute else R.drawable.ic_unmute),
                "",
                "",
                pendingIntent
            )

            PictureInPictureParams.Builder().setActions(listOf(action)).build()
        }

        // The params replace whatever actions the PiP window showed before.
        setPictureInPictureParams(params)
    }
}
