/*
 * Builds the page footer from one FooterVO. setViewObject passes each section's view object to its
 * child widget, rebuilds the logo row from scratch, then calls updateState to show or hide
 * sections by the expanded flag and their content. The listener setters only forward to the child
 * widgets, except that the link listener is also kept here for logo taps. Logo handlers read that
 * field when tapped, so the link listener works whether it is set before or after setViewObject.
 */
package com.meldalor.core.uikit.widgets.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.solrerix.ui.core.common.ext.adjustVisibilityToChildren
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.uikit.widgets.databinding.VFooterBinding

class FooterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = VFooterBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Kept here because the logo views are built by this class rather than a child widget; it is
     * read at tap time.
     */
    private var onLogoUrlClickListener: ((String) -> Unit)? = null

    fun setViewObject(viewObject: FooterVO) {
        binding.footerRollWidget.setViewObject(viewObject.footerRollVO)
        // When contacts are null, the child widget keeps whatever it last showed, but updateState
        // hides it.
        viewObject.footerContactsVO?.let { binding.footerContactsWidget.setViewObject(it) }
        binding.footerLinksWidget.setViewObject(viewObject.footerLinksVO)
        viewObject.footerInfoVO?.let { binding.footerInfoWidget.setViewObject(it) }

        // Cleared first so repeated calls do not pile up logos: two calls with 3 logos leave 3
        // views, not 6.
        binding.iconsContainer.removeAllViews()
        viewObject.listOfLogos.forEach { item ->
            val imageView = ImageView(getContext()).apply {
                // The height is fixed at dip(50) and the width follows the image; FIT_CENTER
                // scales the logo to fit without cropping.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    this.dip(50)
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
            }.also { item.logoUrl.into(it) }
            // Logos with no clickUrl get no click listener, so tapping them does nothing.
            if (item.clickUrl != null) {
                imageView.setOnClickListener {
                    onLogoUrlClickListener?.invoke(item.clickUrl)
                }
            }
            binding.iconsContainer.addView(imageView)
        }

        updateState(viewObject)
    }

    fun setOnFooterRollClickListener(listener: ((isExpanded: Boolean) -> Unit)?) {
        binding.footerRollWidget.setOnFooterRollClickListener(listener)
    }

    fun setOnPhoneButtonClickListener(listener: ((phoneNumber: String) -> Unit)?) {
        binding.footerContactsWidget.setOnPhoneButtonClickListener(listener)
    }

    fun setOnEmailButtonClickListener(listener: ((String) -> Unit)?) {
        binding.footerContactsWidget.setOnEmailButtonClickListener(listener)
    }

    fun setOnLinkClickListener(listener: ((String) -> Unit)?) {
        binding.footerContactsWidget.setOnLinkClickListener(listener)
        // The same callback serves the contacts links, the link columns, the info links and the
        // logos.
        binding.footerLinksWidget.setOnLinkClickListener(listener)
        binding.footerInfoWidget.setOnLinkClickListener(listener)
        onLogoUrlClickListener = listener
    }

    /**
     * Each section is shown only when the footer is expanded and the section has content. For
     * example, expanded with null contacts hides both the contacts widget and the divider.
     */
    private fun updateState(viewObject: FooterVO) {
        if (viewObject.isExpanded && viewObject.footerContactsVO != null) {
            if (!binding.footerContactsWidget.isVisible) binding.footerContactsWidget.visibility = View.VISIBLE
        } else {
            if (!binding.footerContactsWidget.isGone) binding.footerContactsWidget.visibility = View.GONE
        }
        // Links count as present if either column is non-null, even if that column's list is
        // empty.
        if (viewObject.isExpanded &&
                (viewObject.footerLinksVO.column1Links != null || viewObject.footerLinksVO.column2Links != null)) {
            if (!binding.footerLinksWidget.isVisible) binding.footerLinksWidget.visibility = View.VISIBLE
        } else {
            if (!binding.footerLinksWidget.isGone) binding.footerLinksWidget.visibility = View.GONE
        }
        if (viewObject.isExpanded && viewObject.footerInfoVO != null) {
            if (!binding.footerInfoWidget.isVisible) binding.footerInfoWidget.visibility = View.VISIBLE
        } else {
            if (!binding.footerInfoWidget.isGone) binding.footerInfoWidget.visibility = View.GONE
        }

        if (viewObject.isExpanded && viewObject.listOfLogos.isNotEmpty()) {
            if (!binding.iconsContainer.isVisible) binding.iconsContainer.visibility = View.VISIBLE
        } else {
            if (!binding.iconsContainer.isGone) binding.iconsContainer.visibility = View.GONE
        }

        // The divider follows the same condition as the contacts section.
        if (viewObject.isExpanded && viewObject.footerContactsVO != null) {
            if (!binding.dividerWidget.isVisible) binding.dividerWidget.visibility = View.VISIBLE
        } else {
            if (!binding.dividerWidget.isGone) binding.dividerWidget.visibility = View.GONE
        }

        binding.iconsHsv.adjustVisibilityToChildren()

        // A null colour leaves the container's previous background unchanged.
        viewObject.backgroundColor?.let {
            binding.container.setBackgroundColor(it.get(context))
        }
    }
}
