/*
 * Shows one saved payment card as a row with a name, a last-number line, an optional icon, an
 * optional logo and an edit action. A caller fills the row through acceptState, which sets the
 * visibility of each view and picks what a tap on the edit action does, based on the given State.
 * In NORMAL state the tap builds a small popup menu in code, places it beside the edit action and
 * sends the chosen item to the rename or remove callback. In DISABLED state the tap goes straight
 * to the cancel callback.
 */
package com.meldalor.paymentsettings.impl.fon.ui.widget.depositsettings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.paymentsettings.impl.fon.R
import com.google.android.material.textview.MaterialTextView

class CardWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Decides what the edit action does: NORMAL opens the rename/remove menu and DISABLED calls
     * onCancelClickListener.
     */
    enum class State {

        NORMAL,

        DISABLED
    }

    private val container: LinearLayout
    private val cardNameTextView: TextView
    private val cardLastNumberTextView: TextView
    private val iconImageView: ImageView
    private val logoImageView: ImageView
    private val editActionImageView: ImageView

    /**
     * The callbacks default to empty lambdas, so a tap does nothing until the host assigns them,
     * and they are read at tap time, so a later assignment still takes effect.
     */
    var onRenameClickListener: () -> Unit = {}

    var onRemoveClickListener: () -> Unit = {}

    var onCancelClickListener: () -> Unit = {}

    init {
        // attachToRoot is true, so the layout's views become children of this LinearLayout; the
        // name, number and icon views are found inside container, while the logo and edit action
        // are found from the root.
        LayoutInflater.from(context).inflate(R.layout.vh_card_widget, this, true)
        orientation = HORIZONTAL
        container = findViewById(R.id.container)
        cardNameTextView = container.findViewById(R.id.card_name)
        cardLastNumberTextView = container.findViewById(R.id.card_last_number)
        iconImageView = container.findViewById(R.id.icon)
        logoImageView = findViewById(R.id.logo_image_view)
        editActionImageView = findViewById(R.id.edit_action)
    }

    fun acceptState(
        cardName: IStringVO,
        cardLastNumber: IStringVO,
        cardIcon: IImageVO?,
        logo: IImageVO?,
        state: State,
        isRenameEnabled: Boolean,
    ) {
        // The logo is GONE when absent, so it gives up its space, and visibility is written only
        // when the check says it differs.
        if (logo != null) {
            logo.into(logoImageView)
            if (!logoImageView.isVisible) {
                logoImageView.visibility = View.VISIBLE
            }
        } else {
            if (!logoImageView.isGone) {
                logoImageView.visibility = View.GONE
            }
        }
        cardNameTextView.text = cardName.get(context)
        cardLastNumberTextView.text = cardLastNumber.get(context)
        // A missing card icon makes the view INVISIBLE, not GONE, so it keeps its slot and the
        // text beside it stays where it is.
        if (cardIcon == null) {
            if (!iconImageView.isInvisible) {
                iconImageView.visibility = View.INVISIBLE
            }
        } else {
            if (!iconImageView.isVisible) {
                iconImageView.visibility = View.VISIBLE
            }
            cardIcon.into(iconImageView)
        }
        // Every call replaces the edit action's click listener, so the last state and
        // isRenameEnabled passed in are the ones used.
        when(state) {
            State.NORMAL -> {
                editActionImageView.setOnClickListener {
                    showPopup(isRenameEnabled)
                }
            }
            State.DISABLED -> {
                editActionImageView.setOnClickListener {
                    onCancelClickListener.invoke()
                }
            }
        }
    }

    /**
     * Builds a new menu on every tap; the rename row is added only when isRenameEnabled, while the
     * remove row is always present.
     */
    private fun showPopup(isRenameEnabled: Boolean) {
        val renameButton = getButton(R.drawable.ic_edit, R.string.deposit_settings_action_rename)
        val removeButton = getButton(R.drawable.ic_delete, R.string.deposit_settings_action_delete)
        val popupLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Inside apply, paddingLeft and paddingRight belong to the new layout, so only the 8dp
            // top and bottom padding is really set.
            setPadding(paddingLeft, dip(8), paddingRight, dip(8))
            if (isRenameEnabled) {
                addView(renameButton)
            }
            addView(removeButton)
        }
        val popupWindow = PopupWindow(
            /* contentView = */ popupLayout,
            /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
            /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            elevation = dip(12).toFloat()
            setBackgroundDrawable(
                GradientDrawable().apply {
                    setColor(IColorVO.Attribute(R.attr.color_bg_content_100).get(context))
                    cornerRadius = dip(8).toFloat()
                },
            )
            // A focusable popup takes focus, so the back key or a touch outside it dismisses it.
            isFocusable = true
        }
        // The layout has not been laid out yet, so it is measured here; without this,
        // measuredWidth would be 0 and the offset below would be wrong.
        popupLayout.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // showAsDropDown puts the popup's left edge at the anchor's left edge, just below it. With
        // a 200px popup and a 48px anchor, xOffset = -(200 - 24) = -176, so the popup's right edge
        // lands on the anchor's horizontal centre, and yOffset = -24 raises its top to the
        // anchor's vertical centre.
        val xOffset = -(popupLayout.measuredWidth - editActionImageView.width / 2)
        val yOffset = -(editActionImageView.height / 2)
        popupWindow.showAsDropDown(editActionImageView, xOffset, yOffset)
        // Each item closes the popup before it calls its callback; the rename listener is set even
        // when that row was not added.
        renameButton.setOnClickListener {
            popupWindow.dismiss()
            onRenameClickListener.invoke()
        }
        removeButton.setOnClickListener {
            popupWindow.dismiss()
            onRemoveClickListener.invoke()
        }
    }

    /**
     * Builds one 48dp-minimum menu row with 24dp side padding, a tinted 24dp icon and a bold
     * label; the space_w_16 drawable, shown as a middle divider, separates the icon from the text.
     */
    private fun getButton(iconRes: Int, @StringRes stringRes: Int) =
        LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            minimumHeight = dip(48)
            gravity = Gravity.CENTER_VERTICAL
            orientation = HORIZONTAL
            setPadding(
                /* left = */ dip(24),
                /* top = */ paddingTop,
                /* right = */ dip(24),
                /* bottom = */ paddingBottom
            )
            showDividers = SHOW_DIVIDER_MIDDLE
            dividerDrawable = context.getDrawable(R.drawable.space_w_16)
            setBackgroundResource(R.drawable.ripple_bg_color_bg_page_100)
            addView(
                AppCompatImageView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(dip(24), dip(24))
                    setImageResource(iconRes)
                    ImageViewCompat.setImageTintList(
                        this,
                        ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_900_80).get(context))
                    )
                },
            )
            addView(
                MaterialTextView(context).apply {
                    setText(stringRes)
                    TextViewCompat.setTextAppearance(
                        this,
                        R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100
                    )
                },
            )
        }
}
