/*
 * Hand-built Epoxy models for two rich-text rows, the image and the link button. Each setter runs
 * onMutation and stores one value. bind then pushes the base URLs, margin, flags and listeners
 * onto the view, and only after that gives it the VO and calls render. equals compares the stored
 * values but not the listeners, while hashCode covers only the state and margin.
 */
package com.meldalor.feature.helpcenter.impl.widget.richtext

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelUnboundListener
import com.welmedor.rtrenderer.android.api.data.RTEntityVO

/**
 * The Epoxy model of [RTImageWidget], written by hand in the shape Epoxy generates for a
 * programmatic view.
 */
internal class RTImageWidgetModel_ : EpoxyModel<RTImageWidget>() {
    private var acceptState: RTEntityVO.Image? = null
    private var onImageClickListener: ((String) -> Unit)? = null
    private var horizontalMargin = 0
    /**
     * Both URLs default to empty and are passed to the view on every bind, whether set or not.
     */
    private var domainBaseUrl = ""
    private var originBaseUrl = ""
    private var onUnbound: OnModelUnboundListener<RTImageWidgetModel_, RTImageWidget>? = null

    fun acceptState(acceptState: RTEntityVO.Image) = apply { onMutation(); this.acceptState = acceptState }
    fun onImageClickListener(listener: (String) -> Unit) = apply { onMutation(); onImageClickListener = listener }
    fun horizontalMargin(horizontalMargin: Int) = apply { onMutation(); this.horizontalMargin = horizontalMargin }
    fun domainBaseUrl(url: String) = apply { onMutation(); domainBaseUrl = url }
    fun originBaseUrl(url: String) = apply { onMutation(); originBaseUrl = url }
    /**
     * Unlike the other setters, this runs no onMutation and takes no part in equals.
     */
    fun onUnbind(listener: OnModelUnboundListener<RTImageWidgetModel_, RTImageWidget>) = apply { onUnbound = listener }

    override fun id(key: CharSequence?): RTImageWidgetModel_ {
        super.id(key)
        return this
    }

    /**
     * The order matters: the URLs, margin, listener and background are applied first, so render
     * runs with this model's values already on the view. Without a state, render is not called at
     * all.
     */
    override fun bind(view: RTImageWidget) {
        super.bind(view)
        view.setDomainBaseUrl(domainBaseUrl)
        view.setOriginBaseUrl(originBaseUrl)
        view.setHorizontalMargin(horizontalMargin)
        onImageClickListener?.let(view::setOnImageClickListener)
        view.updateImageBackground()
        acceptState?.let { view.acceptState(it); view.render() }
    }

    override fun unbind(view: RTImageWidget) {
        super.unbind(view)
        // Runs after Epoxy's own unbind, and only when a listener was set.
        onUnbound?.onModelUnbound(this, view)
    }

    override fun buildView(parent: ViewGroup): View =
        RTImageWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * The class hash serves as the view type, so all image rows share one recycled view pool,
     * separate from the link buttons' pool.
     */
    override fun getViewType(): Int = RTImageWidgetModel_::class.java.hashCode()

    /**
     * Listeners are not compared, so a new click lambda on its own is no change in Epoxy's diff.
     */
    override fun equals(other: Any?): Boolean =
        other is RTImageWidgetModel_ && super.equals(other) && acceptState == other.acceptState &&
            horizontalMargin == other.horizontalMargin && domainBaseUrl == other.domainBaseUrl && originBaseUrl == other.originBaseUrl

    /**
     * Covers only the state and margin. Equal models still hash alike, because equals checks a
     * superset of these fields. A null state hashes to 0.
     */
    override fun hashCode(): Int = (super.hashCode() * 31 + acceptState.hashCode()) * 31 + horizontalMargin
}

/**
 * The Epoxy model of [RTLinkButtonWidget], written by hand in the shape Epoxy generates for a
 * programmatic view.
 */
internal class RTLinkButtonWidgetModel_ : EpoxyModel<RTLinkButtonWidget>() {
    private var acceptState: RTEntityVO.LinkButton? = null
    private var onUrlClickListener: ((String, String?) -> Unit)? = null
    private var horizontalMargin = 0
    private var domainBaseUrl = ""
    private var originBaseUrl = ""
    /**
     * Passed to the view through setIsLastItem on each bind. It counts in equals but not in
     * hashCode.
     */
    private var isLastItem = false

    fun acceptState(acceptState: RTEntityVO.LinkButton) = apply { onMutation(); this.acceptState = acceptState }
    fun onUrlClickListener(listener: (String, String?) -> Unit) = apply { onMutation(); onUrlClickListener = listener }
    fun horizontalMargin(horizontalMargin: Int) = apply { onMutation(); this.horizontalMargin = horizontalMargin }
    fun domainBaseUrl(url: String) = apply { onMutation(); domainBaseUrl = url }
    fun originBaseUrl(url: String) = apply { onMutation(); originBaseUrl = url }
    fun isLastItem(isLastItem: Boolean) = apply { onMutation(); this.isLastItem = isLastItem }

    override fun id(key: CharSequence?): RTLinkButtonWidgetModel_ {
        super.id(key)
        return this
    }

    /**
     * Follows the image row's order: settings and listener first, then acceptState and render.
     * Render runs only when a state was set.
     */
    override fun bind(view: RTLinkButtonWidget) {
        super.bind(view)
        view.setDomainBaseUrl(domainBaseUrl)
        view.setOriginBaseUrl(originBaseUrl)
        view.setHorizontalMargin(horizontalMargin)
        view.setIsLastItem(isLastItem)
        onUrlClickListener?.let(view::setOnUrlClickListener)
        acceptState?.let { view.acceptState(it); view.render() }
    }

    override fun buildView(parent: ViewGroup): View =
        RTLinkButtonWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = RTLinkButtonWidgetModel_::class.java.hashCode()

    /**
     * The URLs and isLastItem count here but not in hashCode, so equal models still share a hash.
     */
    override fun equals(other: Any?): Boolean =
        other is RTLinkButtonWidgetModel_ && super.equals(other) && acceptState == other.acceptState &&
            horizontalMargin == other.horizontalMargin && isLastItem == other.isLastItem &&
            domainBaseUrl == other.domainBaseUrl && originBaseUrl == other.originBaseUrl

    override fun hashCode(): Int = (super.hashCode() * 31 + acceptState.hashCode()) * 31 + horizontalMargin
}
