/*
 * Binds a live video header that plays a translation's player on a SurfaceView and overlays meta
 * info, mute, fullscreen, picture-in-picture and stats controls. On bind, every view's visibility
 * and icon is derived from viewObject, and clicks are forwarded to the optional listener lambdas.
 * surfaceHolderCallback is the state shared between binding and unbinding: bind registers a fresh
 * callback on the surface and unbind removes that same instance. The Holder builds a
 * TranslationControllersConcealer in bindView, whose visibility changes keep the meta header's
 * stats period in step with the controllers.
 */
package com.meldalor.event.impl.ui.holder.eventheader

import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import androidx.transition.TransitionManager
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.supportsPictureInPicture
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationWithMetaInfoVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.widget.eventheader.TouchableConstraintLayout
import com.meldalor.event.impl.ui.widget.eventheader.internal.TranslationControllersConcealer
import com.meldalor.event.impl.ui.widget.eventheader.metainfo.EventLiveMetaHeaderWidget
import com.meldalor.event.impl.ui.widget.eventheader.metainfo.EventStatsPeriodPickerWidget
import com.meldalor.event.impl.ui.widget.eventheader.metainfo.EventStatsWidget
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

internal abstract class HlsTranslationWithMetaInfoEpoxyModel
    : EpoxyModelWithHolder<HlsTranslationWithMetaInfoEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: HlsTranslationWithMetaInfoVO

    @EpoxyAttribute
    lateinit var clock: IClock

    @EpoxyAttribute
    var onMuteClickListener: ((isMuted: Boolean) -> Unit)? = null

    @EpoxyAttribute
    var onOpenFullscreenListener: (() -> Unit)? = null

    @EpoxyAttribute
    var onOpenPipClickListener: (() -> Unit)? = null

    @EpoxyAttribute
    var onStatsClickListener: (() -> Unit)? = null

    @EpoxyAttribute
    var onPeriodClickListener: ((data: PeriodStatsData) -> Unit)? = null

    // Holds the callback last registered in attachSurfaceListener so detachSurfaceListener can
    // remove that exact instance; null after unbind.
    private var surfaceHolderCallback: SurfaceHolder.Callback? = null

    override fun getDefaultLayout(): Int = R.layout.vh_hls_translation_with_meta_info

    override fun bind(holder: Holder) {
        // The same pattern recurs below: visibility is assigned only when the view is not already
        // in the target state.
        if (!holder.container.isVisible) {
            holder.container.visibility = View.VISIBLE
        }
        holder.container.setAspectRatio(viewObject.translationItem.aspectRatioType.aspectRatio)
        // Each call replaces the stored callback, so only the most recently attached one is
        // removed in unbind.
        attachSurfaceListener(holder.playerView)
        holder.metaHeaderWidget.init(clock)
        holder.metaHeaderWidget.acceptState(viewObject.metaInfo.metaHeaderState)
        // The stats period shows only while the concealer's hidden views are not visible, the same
        // rule the concealer listener in Holder.bindView applies later.
        holder.metaHeaderWidget.makeStatsPeriodVisible(!holder.translationControllersConcealer.isHiddenViewsVisible)

        // PiP needs device support and a closed stats panel; on a PiP-capable device with stats
        // open the button is GONE.
        if (holder.container.context.supportsPictureInPicture() &&
            !viewObject.metaInfo.statsState.isShown
        ) {
            if (!holder.pipBtn.isVisible) {
                holder.pipBtn.visibility = View.VISIBLE
            }
        } else if (!holder.pipBtn.isGone) {
            holder.pipBtn.visibility = View.GONE
        }
        holder.pipBtn.setOnClickListener {
            onOpenPipClickListener?.invoke()
        }

        // Fullscreen is offered only while the stats panel is closed.
        if (!viewObject.metaInfo.statsState.isShown) {
            if (!holder.fullscreenBtn.isVisible) {
                holder.fullscreenBtn.visibility = View.VISIBLE
            }
        } else if (!holder.fullscreenBtn.isGone) {
            holder.fullscreenBtn.visibility = View.GONE
        }

        holder.fullscreenBtn.setOnClickListener {
            onOpenFullscreenListener?.invoke()
        }

        // Captures the current layout of touchableContainer so the mute, stats and visibility
        // changes made below animate on the next frame.
        TransitionManager.beginDelayedTransition(holder.touchableContainer)
        // Binding sets the player volume from viewObject, overriding any volume set by earlier
        // clicks.
        updateMute(holder, viewObject.metaInfo.isTranslationMute)
        holder.muteBtn.setOnClickListener {
            // The next state comes from the player's current volume rather than
            // viewObject.metaInfo.isTranslationMute, which keeps its bind-time value after clicks; volume 0
            // means muted, so this toggles it.
            val newMuted = !(viewObject.translationItem.exoPlayer.volume == 0f)
            updateMute(holder, newMuted)
            onMuteClickListener?.invoke(newMuted)
        }
        holder.statsBtn.setOnClickListener {
            onStatsClickListener?.invoke()
        }
        if (viewObject.metaInfo.statsState.statsExists) {
            if (!holder.statsBtn.isVisible) {
                holder.statsBtn.visibility = View.VISIBLE
            }
        } else if (!holder.statsBtn.isGone) {
            holder.statsBtn.visibility = View.GONE
        }

        // Shows a close icon while stats are open and a statistics icon otherwise.
        holder.updateStatsBtn(viewObject.metaInfo.statsState.isShown)

        holder.eventStatsPeriodPickerWidget.acceptState(viewObject.metaInfo.statsState.periods)
        holder.eventStatsPeriodPickerWidget.setOnPeriodClickListener {
            onPeriodClickListener?.invoke(it)
        }

        // The stats background and widget both follow statsState.isShown.
        if (viewObject.metaInfo.statsState.isShown) {
            if (!holder.statsBg.isVisible) {
                holder.statsBg.visibility = View.VISIBLE
            }
        } else if (!holder.statsBg.isGone) {
            holder.statsBg.visibility = View.GONE
        }

        if (viewObject.metaInfo.statsState.isShown) {
            if (!holder.statsWidget.isVisible) {
                holder.statsWidget.visibility = View.VISIBLE
            }
        } else if (!holder.statsWidget.isGone) {
            holder.statsWidget.visibility = View.GONE
        }
        // With stats open the widget receives the items and the controllers are scheduled to hide;
        // with stats closed the controllers are shown.
        if (viewObject.metaInfo.statsState.isShown) {
            holder.statsWidget.acceptState(viewObject.metaInfo.statsState.items)
            holder.translationControllersConcealer.hideDelayed()
        } else {
            holder.translationControllersConcealer.show(false)
        }

        // The new-feature badge follows shouldShowNewFeatureIcon independently of whether stats
        // exist.
        if (viewObject.metaInfo.statsState.shouldShowNewFeatureIcon) {
            if (!holder.newFeatureStatV.isVisible) {
                holder.newFeatureStatV.visibility = View.VISIBLE
            }
        } else if (!holder.newFeatureStatV.isGone) {
            holder.newFeatureStatV.visibility = View.GONE
        }
    }

    // Undoes bind: the header releases what init acquired and the surface callback is removed; the
    // next bind calls init and attaches again.
    override fun unbind(holder: Holder) {
        holder.metaHeaderWidget.releaseResources()
        detachSurfaceListener(holder.playerView)
    }

    // Volume and icon change together: muted gives volume 0f and the mute icon, unmuted gives 1f
    // and the unmute icon, which the click handler later reads back as the current state.
    private fun updateMute(holder: Holder, isMuted: Boolean) {
        if (isMuted) {
            viewObject.translationItem.exoPlayer.volume = 0f
            holder.updateMuteIcon(true)
        } else {
            viewObject.translationItem.exoPlayer.volume = 1f
            holder.updateMuteIcon(false)
        }
    }

    // Connects the player to the surface while it exists; the callback reads viewObject at call
    // time, so it uses the model's current translation item.
    private fun attachSurfaceListener(surfaceView: SurfaceView) {
        surfaceHolderCallback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                viewObject.translationItem.exoPlayer.setVideoSurfaceView(surfaceView)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // Fixes the surface buffer to the size just reported, e.g. 1920 by 1080.
                holder.setFixedSize(width, height)
            }

            // The player is detached before the Surface is released, so it no longer targets a
            // released surface.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                viewObject.translationItem.exoPlayer.setVideoSurfaceView(null)
                holder.surface.release()
            }
        }
        surfaceView.holder.addCallback(surfaceHolderCallback)
    }

    private fun detachSurfaceListener(surfaceView: SurfaceView) {
        surfaceView.holder.removeCallback(surfaceHolderCallback)
        surfaceHolderCallback = null
    }

    // Looks up views lazily by id and owns the concealer that hides and shows the translation
    // controllers.
    internal class Holder : KotlinEpoxyHolder() {

        val container: AspectRatioFrameLayout by bind(R.id.container)
        val playerView: SurfaceView by bind(R.id.player_view)
        val metaHeaderWidget: EventLiveMetaHeaderWidget by bind(R.id.live_meta_header_widget)
        val fullscreenBtn: View by bind(R.id.fullscreen_btn)
        val pipBtn: View by bind(R.id.pip_btn)
        val muteBtn: ImageView by bind(R.id.mute_btn)
        val statsBtn: ImageView by bind(R.id.stats_btn)
        val eventStatsPeriodPickerWidget: EventStatsPeriodPickerWidget by bind(R.id.event_stats_period_picker_widget)
        val statsWidget: EventStatsWidget by bind(R.id.event_stats_widget)
        val statsBg: View by bind(R.id.stats_bg)
        val newFeatureStatV by bind<View>(R.id.new_feature_stats)
        val touchableContainer: TouchableConstraintLayout by bind(R.id.touchable_container)
        private val metaFooterV: View by bind(R.id.live_meta_footer)

        /**
         * Assigned only in bindView; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var translationControllersConcealer: TranslationControllersConcealer
            private set

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // The concealer works over touchableContainer and receives the footer in its view
            // list.
            translationControllersConcealer = TranslationControllersConcealer(
                touchableContainer,
                listOf(metaFooterV)
            )
            // Every touch on the container counts as user interaction for the concealer.
            touchableContainer.setOnTouchEventListener {
                translationControllersConcealer.userInteractionNotified()
            }
            translationControllersConcealer.setVisibilityChangeListener {
                metaHeaderWidget.makeStatsPeriodVisible(!it)
            }
        }

        /**
         * Icon only; the player volume is set by the model's updateMute.
         */
        fun updateMuteIcon(isMuted: Boolean) {
            val iconRes = if (isMuted) {
                R.drawable.ic_mute_filed
            } else {
                R.drawable.ic_unmute_filed
            }
            muteBtn.setImageResource(iconRes)
        }

        fun updateStatsBtn(isStatsShown: Boolean) {
            val iconRes = if (isStatsShown) {
                R.drawable.ic_close_round
            } else {
                R.drawable.ic_statistic
            }
            statsBtn.setImageResource(iconRes)
        }
    }
}
