/*
 * Presents a single-choice list: one radio button per Item, separated by dividers, under an
 * optional top view. The chosen payload is kept on the creator in selectedPayload, so it outlives
 * the view; clicks update it, call onItemChangeListener and enable the confirm button. bindWith,
 * called after the view is built, finds that button by CONFIRM_BTN_TAG and enables it only when
 * something is already selected.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.dialog.android.R
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentView
import com.google.android.material.radiobutton.MaterialRadioButton

class SingleSelectContentCreator<P>(
    contentConfig: DialogContentConfig,
    private val items: List<Item<P>>,
    private val topView: View? = null,
    selected: P? = null,
    private val onItemChangeListener: (P) -> Unit = {}
) : ConfigurableContentCreator<SingleSelectContentCreator<P>.ContentView>(contentConfig) {

    // Starts as the constructor's selected value and changes only through item clicks.
    var selectedPayload: P? = selected
        private set

    override fun createContentView(
        dialog: IDialog,
        context: Context,
        isTablet: Boolean
    ): ContentView {
        return ContentView(context, topView)
    }

    inner class ContentView(context: Context, topView: View?) : IDialogContentView {

        override val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            if (topView != null) addView(topView)
        }

        /**
         * Null until bindWith runs; clicks before then skip enabling, and bindWith sets the state
         * from selectedPayload anyway.
         */
        private var confirmBtn: Button? = null

        init {
            // Shared by every click listener below, so each click can uncheck the previously
            // chosen button.
            var selectedWidget: MaterialRadioButton? = null

            items.forEachIndexed { i, item ->
                val widget = LayoutInflater.from(context)
                    .inflate(R.layout.v_single_select_content, view, false) as MaterialRadioButton
                // Matched with equals; if several items equal the selected payload, all of them
                // start checked and the last one becomes selectedWidget.
                widget.isChecked = item.payload == selectedPayload
                widget.tag = item.payload
                widget.text = item.title.get(context)
                widget.setOnClickListener { clicked ->
                    if (selectedWidget != clicked) {
                        selectedWidget?.isChecked = false
                        clicked as MaterialRadioButton
                        selectedWidget = clicked

                        @Suppress("UNCHECKED_CAST")
                        this@SingleSelectContentCreator.selectedPayload = clicked.tag as P
                        confirmBtn?.isEnabled = true
                        onItemChangeListener(this@SingleSelectContentCreator.selectedPayload!!)
                    }
                }
                if (item.payload == selectedPayload) selectedWidget = widget

                view.addView(widget)

                // Dividers go only between items: three items give div_0 and div_1.
                if (i != items.lastIndex) {
                    view.addView(
                        DividerWidget(context).apply {
                            acceptState(
                                DividerVO.Horizontal(
                                    id = "div_$i",
                                    color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                                    paddingStart = ISizeVO.Dip(16),
                                    height = ISizeVO.Dip(1)
                                )
                            )
                        }
                    )
                }
            }
        }

        override fun bindWith(
            titleTv: TextView,
            buttonsContainer: ViewGroup,
            contentContainer: ViewGroup
        ) {
            // If no view carries this tag, confirmBtn stays null and selecting an item never
            // changes any button.
            confirmBtn = buttonsContainer.findViewWithTag(CONFIRM_BTN_TAG)
            confirmBtn?.isEnabled = selectedPayload != null
        }

        override val contentBottomIndent: ISizeVO
            get() = contentConfig.bottomIndent

        override fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean = true
    }

    class Item<P>(val title: IStringVO, val payload: P)

    companion object {
        const val CONFIRM_BTN_TAG = "confirm_btn_tag"
    }
}
