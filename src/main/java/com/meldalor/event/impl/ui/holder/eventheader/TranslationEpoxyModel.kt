/*
 * Epoxy models for the rows of a translation list: the video player, a web page, loading, and the
 * ended, error, failure and not-started messages. A generic base holds the bound view object, and
 * its setters return the concrete model type so calls chain. Its equals and hashCode include the
 * view object, so Epoxy binds a row again when what it shows changes. Each subclass picks a layout
 * and fills its view in bind; the video model also detaches the player in unbind. Every setter
 * calls onMutation before it changes anything.
 */
package com.meldalor.event.impl.ui.holder.eventheader

import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.event.commons.ui.vo.eventheader.EventLoadingVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationVO
import com.meldalor.event.commons.ui.vo.eventheader.TimeoutVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationErrorVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationFailureVO
import com.meldalor.event.commons.ui.vo.eventheader.WebTranslationVO
import com.meldalor.event.impl.R

/**
 * A translation's row in the picture-in-picture window, in the form Epoxy's processor gives its
 * models: one view object, equal only with the same one shown.
 */
internal abstract class TranslationEpoxyModel<V : View, VO : Any, M : TranslationEpoxyModel<V, VO, M>> : EpoxyModel<V>() {
    /**
     * Must be set through viewObject() before bind, equals or hashCode runs, since reading a
     * lateinit property before it is set throws.
     */
    protected lateinit var viewObject: VO

    /**
     * The cast holds because each subclass passes its own type as M.
     */
    @Suppress("UNCHECKED_CAST")
    private fun self() = this as M

    fun viewObject(viewObject: VO): M {
        // onMutation runs first so that Epoxy can refuse a change to a model already added to a
        // controller.
        onMutation()
        this.viewObject = viewObject
        return self()
    }

    /**
     * Overridden only to return M, so that id calls chain with the subclass's own setters.
     */
    override fun id(vararg ids: Number?): M {
        super.id(*ids)
        return self()
    }

    override fun id(key: CharSequence?): M {
        super.id(key)
        return self()
    }

    /**
     * super.equals compares Epoxy's own fields, such as the id and layout. Adding the view object
     * makes a model with a changed object unequal, so its row is bound again.
     */
    override fun equals(other: Any?): Boolean =
        other is TranslationEpoxyModel<*, *, *> && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}

/** The video translation: its player draws on the row's surface while bound. */
internal class HlsTranslationEpoxyModel_ : TranslationEpoxyModel<SurfaceView, HlsTranslationVO, HlsTranslationEpoxyModel_>() {
    override fun getDefaultLayout() = R.layout.vh_event_translation_hls

    override fun bind(view: SurfaceView) {
        // The player draws on this surface only while it is bound. unbind detaches it, so a
        // recycled surface stops showing the player.
        viewObject.translationItem.exoPlayer.setVideoSurfaceView(view)
    }

    override fun unbind(view: SurfaceView) {
        viewObject.translationItem.exoPlayer.clearVideoSurfaceView(view)
    }
}

/** The web translation: its page in the row. */
internal class WebTranslationEpoxyModel_ : TranslationEpoxyModel<WebView, WebTranslationVO, WebTranslationEpoxyModel_>() {
    override fun getDefaultLayout() = R.layout.vh_event_translation_web

    override fun bind(view: WebView) {
        // JavaScript is turned on before the load so that the translation page's scripts run. Each
        // bind loads the url again.
        view.settings.javaScriptEnabled = true
        view.loadUrl(viewObject.translationItem.url)
    }
}

/** A translation still loading: a spinner. */
internal class EventLoadingEpoxyModel_ : TranslationEpoxyModel<View, EventLoadingVO, EventLoadingEpoxyModel_>() {
    override fun getDefaultLayout() = R.layout.vh_event_translation_loading
}

/** A video translation that has ended. */
internal class HlsTranslationFinishedEpoxyModel_ :
    TranslationEpoxyModel<TextView, HlsTranslationFinishedVO, HlsTranslationFinishedEpoxyModel_>() {
    override fun getDefaultLayout() = R.layout.vh_event_translation_message

    override fun bind(view: TextView) {
        view.setText(R.string.event_translation_finished)
    }
}

/** A translation whose stream could not be fetched: why. */
internal class TranslationErrorEpoxyModel_ : TranslationEpoxyModel<TextView, TranslationErrorVO, TranslationErrorEpoxyModel_>() {
    override fun getDefaultLayout() = R.layout.vh_event_translation_message

    override fun bind(view: TextView) {
        view.text = viewObject.translationItem.state.getUiDescription(view.context)
    }
}

/** A translation the player could not start: why, and a retry button. */
internal class TranslationFailureEpoxyModel_ : TranslationEpoxyModel<View, TranslationFailureVO, TranslationFailureEpoxyModel_>() {
    /**
     * Defaults to a no-op, so a tap on retry before a listener is set does nothing.
     */
    private var onActionClickListener: () -> Unit = {}

    fun onActionClickListener(listener: () -> Unit): TranslationFailureEpoxyModel_ {
        onMutation()
        onActionClickListener = listener
        return this
    }

    override fun getDefaultLayout() = R.layout.vh_event_translation_failure

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = viewObject.translationItem.state.getUiDescription(view.context)
        // The lambda reads the field when the button is tapped, so it calls whichever listener was
        // set last.
        view.findViewById<View>(R.id.action).setOnClickListener { onActionClickListener() }
    }
}

/** A translation that has not started yet: when it starts (in the small window, the text alone). */
internal class TimeoutEpoxyModel_ : TranslationEpoxyModel<TextView, TimeoutVO, TimeoutEpoxyModel_>() {
    private var pipMode = false

    fun pipMode(pipMode: Boolean): TimeoutEpoxyModel_ {
        onMutation()
        this.pipMode = pipMode
        return this
    }

    /**
     * pipMode is part of equality, so switching between the small window and the full row binds
     * the text again.
     */
    override fun equals(other: Any?): Boolean =
        other is TimeoutEpoxyModel_ && super.equals(other) && pipMode == other.pipMode

    override fun hashCode(): Int = 31 * super.hashCode() + pipMode.hashCode()

    override fun getDefaultLayout() = R.layout.vh_event_translation_message

    override fun bind(view: TextView) {
        // Seconds are rounded up to whole minutes: 61 gives 2, 60 gives 1 and 0 gives 0.
        val minutes = (viewObject.translationItem.secondsUntilStart + 59) / 60
        // Zero or fewer minutes, or the small window, show the plain not-started text instead of
        // the countdown.
        view.text = if (pipMode || minutes <= 0) view.context.getString(R.string.event_translation_not_started)
        else view.context.getString(R.string.event_translation_starts_in, minutes)
    }
}
