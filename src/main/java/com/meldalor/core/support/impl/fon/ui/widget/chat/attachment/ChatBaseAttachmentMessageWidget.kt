/*
 * Renders one chat attachment as a rounded, fixed-height card, in a loading, not-downloaded or
 * downloaded look. Callers pass each item to renderAttachment, which picks a private draw method
 * by the item's subtype. Each draw method empties the single container, sets one of the two shared
 * backgrounds, rebuilds the children and replaces the container's click handler, so the last
 * render fully decides what is shown. The three listener fields are read only when a tap happens,
 * so they can be set before or after rendering. Subclasses supply messageGravity, which is read
 * while the container is built during construction.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItemDeliveryStatus
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.fon.R
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar
import com.google.android.material.textview.MaterialTextView

import java.io.File

abstract class ChatBaseAttachmentMessageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the item when a not-downloaded card is tapped; while null, the tap does nothing.
     */
    var onDownloadClickListener: ((ChatAttachmentMessageItem.NotLoaded) -> Unit)? = null
    /**
     * Fired only from the error icon, which the not-downloaded and downloaded states add when
     * deliveryStatus is ERROR.
     */
    var onErrorClickListener: ((ChatAttachmentMessageItem) -> Unit)? = null
    /**
     * Receives Downloaded.file when a downloaded card is tapped.
     */
    var onOpenFileClickListener: ((file: File) -> Unit)? = null

    /**
     * Both backgrounds are built once and reused across renders. Loading switches to bgGrey, so
     * the other states must set bgWhite again or the grey would stay.
     */
    private val bgWhite = GradientDrawable().apply {
        cornerRadius = dip(4).toFloat()
        setColor(IColorVO.Attribute(R.attr.color_bg_content_100)[context])
    }

    private val bgGrey = GradientDrawable().apply {
        cornerRadius = dip(4).toFloat()
        setColor(IColorVO.Attribute(R.attr.color_grey_500_40)[context])
    }

    abstract val messageGravity: Int

    /**
     * Used as the height of the card and of each state's inner row, so changing state never
     * changes the card's height. Image thumbnails also use it as their width, which makes them
     * square.
     */
    private val maxContainerHeight = dip(62)

    /**
     * The only direct child of this widget; every draw method clears and refills it rather than
     * this widget.
     */
    private val container = BoundedFrameLayout(context).apply {
        background = bgWhite

        // Rounded 1dp outline drawn over the content
        foreground = GradientDrawable().apply {
            cornerRadius = dip(4).toFloat()
            setStroke(dip(1), IColorVO.Attribute(R.attr.color_grey_500_40)[context])
        }
        // Clips children such as the cropped thumbnail to the rounded outline of the background.
        clipToOutline = true

        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            maxContainerHeight
        ).apply {
            gravity = messageGravity
            marginStart = dip(16)
            marginEnd = dip(16)
        }
        maxWidth = dip(280)
    }

    init {
        addView(container)
    }

    /**
     * Safe to call again with the same or a new item, because each branch starts with
     * removeAllViews and views are replaced, not stacked.
     */
    fun renderAttachment(item: ChatAttachmentMessageItem) {
        when (item) {
            is ChatAttachmentMessageItem.Loading -> drawLoadingState(item)
            is ChatAttachmentMessageItem.NotLoaded -> drawNotLoadedState(item)
            is ChatAttachmentMessageItem.Downloaded -> drawDownloadedState(item)
        }
    }

    /**
     * Shows a 40dp file icon, with an error overlay on failure and the file name when known;
     * tapping the card requests a download.
     */
    private fun drawNotLoadedState(item: ChatAttachmentMessageItem.NotLoaded) {
        container.removeAllViews()
        container.background = bgWhite

        val divider = dip(12)
        val inner =
            LinearLayout(context).apply {
                setPadding(divider, divider, divider, divider)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    maxContainerHeight
                )
                orientation = LinearLayout.HORIZONTAL
                // SHOW_DIVIDER_MIDDLE puts the spacer drawable only between children, so there is
                // no gap before the icon or after the name.
                dividerDrawable = context.getDrawable(R.drawable.space_w_8)
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                gravity = Gravity.CENTER
            }.also {
                container.addView(it)
            }

        // A 40dp box that stacks the file icon and, on error, the error icon in the same place.
        FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dip(40),
                dip(40)
            )

            AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dip(40),
                    dip(40),
                )
                setImageResource(R.drawable.ic_attachment_file)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_500_100)[context])
                )
                // AppCompatImageView has no addView, so this call goes to the enclosing
                // FrameLayout and adds the icon to that box.
                addView(this)
            }

            // Only ERROR adds the overlay; every other status leaves the plain icon.
            when (item.deliveryStatus) {
                ChatAttachmentMessageItemDeliveryStatus.ERROR -> {
                    ImageView(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            dip(40),
                            dip(40)
                        ).also {
                            it.gravity = Gravity.CENTER
                        }
                        setPadding(dip(5), dip(5), dip(5), dip(5))
                        setImageResource(R.drawable.ic_attachment_error)
                        // Because the icon has its own click listener, it takes taps in its area,
                        // so those taps reach the error listener instead of the card's download
                        // listener.
                        setOnClickListener {
                            onErrorClickListener?.invoke(item)
                        }
                        // Also goes to the enclosing box. As the later child, the error icon is
                        // drawn over the file icon.
                        addView(this)
                    }
                }
                else -> {}
            }
        }.also {
            inner.addView(it)
        }

        // When fileName is null the name view is skipped and the row holds only the icon box.
        item.fileName?.let { fileName ->
            MaterialTextView(context).apply {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Widget_Betting_Text_Medium_16_ColorGrey_900_100
                )
                text = fileName
                setSingleLine(true)
                // A middle ellipsis keeps both the start of the name and its extension visible,
                // e.g. a long name ending in ".pdf" still shows ".pdf".
                ellipsize = TextUtils.TruncateAt.MIDDLE
                inner.addView(this)
            }
        }

        // The lambda captures this render's item; the next render replaces the listener.
        container.setOnClickListener {
            onDownloadClickListener?.invoke(item)
        }
    }

    /**
     * Grey card with a 16dp spinner and the optional name, separated by a wider 16dp spacer; the
     * card has no tap action.
     */
    private fun drawLoadingState(item: ChatAttachmentMessageItem.Loading) {
        container.removeAllViews()
        container.background = bgGrey

        val divider = dip(12)
        val inner =
            LinearLayout(context).apply {
                setPadding(divider, divider, divider, divider)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    maxContainerHeight
                )
                orientation = LinearLayout.HORIZONTAL
                dividerDrawable = context.getDrawable(R.drawable.space_w_16)
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                gravity = Gravity.CENTER
            }.also {
                container.addView(it)
            }

        FancyProgressBar(context).apply {
            layoutParams = FrameLayout.LayoutParams(dip(16), dip(16)).also {
                it.gravity = Gravity.CENTER
            }
            setColor(IColorVO.Attribute(R.attr.color_grey_500_100)[context])
            inner.addView(this)
        }

        item.fileName?.let { fileName ->
            MaterialTextView(context).apply {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Widget_Betting_Text_Medium_16_ColorGrey_900_100
                )
                text = fileName
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.MIDDLE
                inner.addView(this)
            }
        }

        // Removes the handler left by an earlier state, so tapping a loading card neither starts a
        // download nor opens a file.
        container.setOnClickListener(null)
    }

    /**
     * Images show as a square thumbnail; other files show as an icon-and-name row. A tap opens the
     * file, and a failed delivery adds an error icon on top.
     */
    private fun drawDownloadedState(item: ChatAttachmentMessageItem.Downloaded) {
        container.removeAllViews()
        container.background = bgWhite

        // Only PreviewFileType.IMAGE gets a thumbnail; every other type falls through to the icon
        // row.
        if (item.fileType == PreviewFileType.IMAGE) {
            container.addView(
                AppCompatImageView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        maxContainerHeight,
                        maxContainerHeight
                    )

                    ImageManager.into(this, item.file)

                    // CENTER_CROP fills the whole square and crops the overflow, so a wide photo
                    // loses its left and right edges.
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            )
        } else {
            val divider = dip(12)
            val inner = LinearLayout(context).apply {
                setPadding(divider, divider, divider, divider)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    maxContainerHeight,
                )

                orientation = LinearLayout.HORIZONTAL
                dividerDrawable = context.getDrawable(R.drawable.space_w_8)
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                gravity = Gravity.CENTER
            }.also {
                container.addView(it)
            }

            AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dip(40),
                    dip(40)
                )

                setImageResource(R.drawable.ic_attachment_file)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_500_100)[context])
                )
                inner.addView(this)
            }

            MaterialTextView(context).apply {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Widget_Betting_Text_Medium_16_ColorGrey_900_100
                )
                // Unlike the other two states, the name view is added here with no null check.
                text = item.fileName
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.MIDDLE
                inner.addView(this)
            }
        }

        // Applies to the whole card, whether it holds the thumbnail or the row.
        container.setOnClickListener {
            onOpenFileClickListener?.invoke(item.file)
        }

        // Added to the container after the content and centred, so the icon is drawn over the
        // thumbnail or row. Taps on it go to the error listener, not to open-file.
        when (item.deliveryStatus) {
            ChatAttachmentMessageItemDeliveryStatus.ERROR -> {
                ImageView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        dip(40),
                        dip(40)
                    ).also {
                        it.gravity = Gravity.CENTER
                    }
                    setPadding(dip(5), dip(5), dip(5), dip(5))
                    setImageResource(R.drawable.ic_attachment_error)
                    setOnClickListener {
                        onErrorClickListener?.invoke(item)
                    }

                    // The container is named explicitly here because no enclosing ViewGroup
                    // receiver is in scope.
                    container.addView(this)
                }
            }
            else -> {}
        }
    }
}
