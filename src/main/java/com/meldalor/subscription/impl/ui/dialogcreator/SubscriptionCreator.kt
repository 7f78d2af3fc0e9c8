/*
 * Builds the content of a dialog that lets the user pick how to follow one event: a vertical list
 * of tappable rows, each an icon and a label, with no footer buttons. The favourite row is always
 * shown. When full subscription is available, live events also get "result" and "all" rows, and
 * other line types get a "start" row. The row matching the current subscription type is tinted
 * red. Tapping it sends NO_FAVORITE, and tapping any other row sends that row's type, through
 * onSubscribeClicked as a copy of the subscription.
 */
package com.meldalor.subscription.impl.ui.dialogcreator

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.impl.R
import com.google.android.material.textview.MaterialTextView

/**
 * The state is captured once at construction, so the rows, tints and toggle results always reflect
 * that snapshot; a changed subscription needs a new creator.
 */
class SubscriptionCreator(
    private val title: IStringVO,
    private val state: EventSubscriptionState.Available,
    private val onSubscribeClicked: (EventSubscription) -> Unit,
) : DialogContentHolder.BaseContentCreator<SubscriptionCreator.ContentView>() {

    /**
     * The same title is returned for tablet and phone layouts.
     */
    override fun getTitle(isTablet: Boolean): IStringVO {
        return title
    }

    /**
     * The dialog argument is not used; the view is built against the context passed in here.
     */
    override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView {
        return ContentView(context)
    }

    /**
     * No footer buttons are produced; every action lives as a row inside the content view.
     */
    override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> {
        return emptyList()
    }

    /**
     * Inner class, so the row builders read the outer state and onSubscribeClicked directly.
     */
    inner class ContentView(val context: Context) : DialogContentHolder.ContentViewWithButtons() {

        /**
         * A custom getter, so every read builds a brand-new LinearLayout tree with fresh click
         * listeners; two reads give two distinct views.
         */
        override val view: View get() {
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_color_bg_grey_500_20)
                // SHOW_DIVIDER_MIDDLE draws the grey divider only between rows, never above the
                // first or below the last, so a single-row dialog has no divider.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                // The favourite row is added unconditionally; when the current type is FAVORITE
                // its icon is red and its label switches to the remove action.
                addView(getButton(
                    R.drawable.ic_event_subscription,
                    IColorVO.Attribute(if (state.subscription.subscriptionType == EventSubscriptionType.FAVORITE) R.attr.color_accent_red_100 else R.attr.color_grey_900_80),
                    if (state.subscription.subscriptionType == EventSubscriptionType.FAVORITE) IStringVO.Resource(R.string.action_remove_from_favourites) else IStringVO.Resource(R.string.action_add_to_favourites)
                ).also {
                    it.setOnClickListener {
                        // copy keeps every other field of the subscription and changes only the
                        // type, e.g. current FAVORITE sends NO_FAVORITE, and any other current
                        // type sends FAVORITE.
                        onSubscribeClicked(state.subscription.copy(
                            subscriptionType = if (state.subscription.subscriptionType == EventSubscriptionType.FAVORITE) EventSubscriptionType.NO_FAVORITE else EventSubscriptionType.FAVORITE
                        ))
                    }
                })

                // Without full subscription availability the dialog shows only the favourite row.
                if (state.isFullSubscriptionAvailable) {
                    // LIVE lines get the result and all-events rows; every other line type gets
                    // only the start row.
                    if (state.subscription.lineType == LineType.LIVE) {
                        addView(getButton(
                            R.drawable.ic_favorite_result_filled,
                            IColorVO.Attribute(if (state.subscription.subscriptionType == EventSubscriptionType.EVENT_RESULT) R.attr.color_accent_red_100 else R.attr.color_grey_900_80),
                            IStringVO.Resource(R.string.subscriptions_type_event_result)
                        ).also {
                            it.setOnClickListener {
                                // Example: current type EVENT_PROCESS, tapping this row sends
                                // EVENT_RESULT, while tapping it again in a dialog built with
                                // EVENT_RESULT sends NO_FAVORITE.
                                onSubscribeClicked(state.subscription.copy(
                                    subscriptionType = if (state.subscription.subscriptionType == EventSubscriptionType.EVENT_RESULT) EventSubscriptionType.NO_FAVORITE else EventSubscriptionType.EVENT_RESULT
                                ))
                            }
                        })

                        // All-events row, selected when the current type is EVENT_PROCESS.
                        addView(getButton(
                            R.drawable.ic_favorite_action_filled,
                            IColorVO.Attribute(if (state.subscription.subscriptionType == EventSubscriptionType.EVENT_PROCESS) R.attr.color_accent_red_100 else R.attr.color_grey_900_80),
                            IStringVO.Resource(R.string.subscriptions_type_event_all)
                        ).also {
                            it.setOnClickListener {
                                onSubscribeClicked(state.subscription.copy(
                                    subscriptionType = if (state.subscription.subscriptionType == EventSubscriptionType.EVENT_PROCESS) EventSubscriptionType.NO_FAVORITE else EventSubscriptionType.EVENT_PROCESS
                                ))
                            }
                        })
                    } else {
                        // Example: a non-live event whose current type is EVENT_START shows the
                        // favourite row grey and this row red; tapping this row sends NO_FAVORITE,
                        // tapping favourite sends FAVORITE.
                        addView(getButton(
                            R.drawable.ic_favorite_start_filled,
                            IColorVO.Attribute(if (state.subscription.subscriptionType == EventSubscriptionType.EVENT_START) R.attr.color_accent_red_100 else R.attr.color_grey_900_80),
                            IStringVO.Resource(R.string.subscriptions_type_event_start)
                        ).also {
                            it.setOnClickListener {
                                onSubscribeClicked(state.subscription.copy(
                                    subscriptionType = if (state.subscription.subscriptionType == EventSubscriptionType.EVENT_START) EventSubscriptionType.NO_FAVORITE else EventSubscriptionType.EVENT_START
                                ))
                            }
                        })
                    }
                }
            }
        }

        /**
         * Adds 8 dip of space below the last row.
         */
        override val contentBottomIndent: ISizeVO get() {
            return ISizeVO.Dip(8)
        }

        /**
         * Returns true for both layouts; rows already carry their own 16 dip side padding from
         * getButton.
         */
        override fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean {
            return true
        }

        /**
         * Builds one row: a 24 dip tinted icon, a 16 dip spacer divider and a bold label, with a
         * ripple background and a minimum height of 48 dip.
         */
        private fun getButton(iconRes: Int, iconTint: IColorVO, text: IStringVO): View {
            return LinearLayout(context).apply {
                setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)
                minimumHeight = context.dip(48)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(context.dip(16), 0, context.dip(16), 0)

                orientation = LinearLayout.HORIZONTAL
                dividerDrawable = ContextCompat.getDrawable(this.context, R.drawable.space_w_16)
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                addView(ImageView(this.context).apply {
                    setImageResource(iconRes)
                    layoutParams = ViewGroup.LayoutParams(context.dip(24), context.dip(24))
                    // The tint colour is resolved from the attribute against the view's theme
                    // once, at build time.
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(iconTint.get(this.context)))
                })

                val textView = MaterialTextView(context)
                // The string value is resolved once here, so the label does not update on its own
                // later.
                textView.text = text.get(textView.context)
                TextViewCompat.setTextAppearance(textView, R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_80)
                addView(textView)
            }
        }
    }

}
