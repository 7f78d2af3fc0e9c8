/*
 * A collapsible section. The caller sets a view object and optionally a content builder, then
 * calls afterPropsSet, which fills the title, has the builder place the content into the content
 * container, and makes a click on nativeSpoilerContainerLl flip isExpanded. The flag starts false,
 * so content starts hidden. Each toggle re-runs updateExpandedState, which animates the chevron
 * and shows or hides the content.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.transition.TransitionManager

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.native_content.widget.databinding.VNativeContentSpoilerBinding
import com.meldalor.core.commons.ui.transition.Rotate

class NativeContentSpoilerWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: VNativeContentSpoilerBinding = VNativeContentSpoilerBinding.inflate(
            LayoutInflater.from(context),
            this
    )

    private var viewObject: NativeContentSpoilerVO? = null
    private var contentBuilder: INativeContentBuilder? = null

    private var isExpanded: Boolean = false

    fun setViewObject(viewObject: NativeContentSpoilerVO) {
        this.viewObject = viewObject
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    /**
     * Does nothing until setViewObject has been called. A second call runs the builder into the
     * same container again without clearing it here, and keeps the current expanded state.
     */
    fun afterPropsSet() {
        viewObject?.let { viewObject ->

            updateExpandedState()

            with(binding) {
                nativeSpoilerTitleTv.setTextOrMakeGone(
                        value = viewObject.title
                )

                // The builder gets the content container rather than this widget, so exactly the
                // built views are what collapsing hides.
                contentBuilder?.invoke(
                        context = context,
                        container = nativeSpoilerContentContainerLl,
                        content = viewObject.content,
                        isPaddingsHorizontalNeeded = true
                )

                nativeSpoilerContainerLl.setOnClickListener {
                    isExpanded = !isExpanded
                    updateExpandedState()
                }
            }
        }
    }

    private fun updateExpandedState() {
        with(binding) {
            // Must run before the rotation changes so the Rotate transition can animate from the
            // old angle to the new one.
            TransitionManager.beginDelayedTransition(
                    nativeSpoilerChevronDownFl,
                    Rotate()
            )
            nativeSpoilerChevronDownIv.rotation = if (isExpanded) {
                180f
            } else {
                0f
            }

            with(nativeSpoilerContentContainerLl) {
                if (isExpanded) {
                    // Visibility is only written when it differs from the target state.
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                } else {
                    if (!isGone) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }
}
