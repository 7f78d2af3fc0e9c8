/*
 * Renders one top-event row in an Epoxy list. The model keeps the clock, the scheduler provider,
 * the view object, the score-change animation callback and two click callbacks as attributes, and
 * passes all of them to Holder.bind on every bind. Holder.bind sets the row background, sends the
 * view object to the event, misc and quotes widgets, builds the styled comment line, and picks the
 * top padding and extra title. The misc widget gets init on each bind and releaseResources on each
 * unbind, so these two calls always come as a pair.
 */
package com.meldalor.top.impl.fon.ui.holder

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.style
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.ext.adjustVisibilityToChildren
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.widget.TopEventContainer
import com.meldalor.top.impl.fon.ui.widget.TopEventMiscView
import com.meldalor.top.impl.fon.ui.widget.TopEventQuotesContainer

@EpoxyModelClass
abstract class TopEventEpoxyModel : EpoxyModelWithHolder<TopEventEpoxyModel.Holder>() {

    /**
     * Every view that Holder binds by id is looked up in this layout.
     */
    override fun getDefaultLayout(): Int = R.layout.vh_top_event

    @EpoxyAttribute
    lateinit var clock: IClock

    @EpoxyAttribute
    lateinit var schedulerProvider: ISchedulerProvider

    @EpoxyAttribute
    lateinit var viewObject: TopEventVO

    @EpoxyAttribute
    lateinit var onAnimationEndCallback: ScoreChangeOnAnimationEndCallback

    @EpoxyAttribute
    lateinit var onEventClickListener: (Event) -> Unit

    /**
     * The Int is the quote index that the quotes container reports, paired here with the row's raw
     * event.
     */
    @EpoxyAttribute
    lateinit var onQuoteClickListener: (Event, Int) -> Unit

    override fun bind(holder: Holder) {
        holder.bind(
            vo = viewObject,
            onAnimationEndCallback = onAnimationEndCallback,
            clock = clock,
            schedulerProvider = schedulerProvider,
            onEventClickListener = onEventClickListener,
            onQuoteClickListener = onQuoteClickListener
        )
    }

    /**
     * This mirrors miscContainer.init in Holder.bind, so a recycled row calls releaseResources
     * before its next init.
     */
    override fun unbind(holder: Holder) {
        holder.unbind()
    }

    class Holder : KotlinEpoxyHolder() {

        private val eventArea by bind<View>(R.id.vh_top_event_event_area)
        private val eventContainer by bind<TopEventContainer>(R.id.vh_top_event_main_container)
        private val miscContainer by bind<TopEventMiscView>(R.id.vh_top_event_misc_container)
        private val namePrefixTv by bind<TextView>(R.id.name_prefix_tv)
        private val extraEventTitleTv by bind<TextView>(R.id.vh_top_event_extra_event_title)
        private val quotesContainer by bind<TopEventQuotesContainer>(R.id.vh_top_event_quotes_container)
        private val commentsContainer by bind<ViewGroup>(R.id.vh_top_event_comments_container)
        private val commentTv by bind<TextView>(R.id.vh_comment_tv)

        fun bind(
            vo: TopEventVO,
            onAnimationEndCallback: ScoreChangeOnAnimationEndCallback,
            clock: IClock,
            schedulerProvider: ISchedulerProvider,
            onEventClickListener: (Event) -> Unit,
            onQuoteClickListener: (Event, Int) -> Unit
        ) {
            // Clickable and non-clickable rows share the same content background colour. Only
            // clickable rows wrap it in a ripple, so the difference is touch feedback alone.
            eventArea.background =
                if (vo.isClickable) {
                    RippleDrawable(
                        ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_ripple).get(eventArea.context)),
                        ColorDrawable(IColorVO.Attribute(R.attr.color_bg_content_100).get(eventArea.context)),
                        /* mask */null
                    )
                } else {
                    ColorDrawable(IColorVO.Attribute(R.attr.color_bg_content_100).get(eventArea.context))
                }

            // init takes the current clock and scheduler on every bind, before the view object is
            // passed in just below.
            miscContainer.init(clock, schedulerProvider)
            eventContainer.updateTopEvent(vo, onAnimationEndCallback)
            miscContainer.updateTopEvent(vo)
            namePrefixTv.setTextOrMakeGone(vo.namePrefix)
            // A full quote click reports vo.rawEvent with the quote's index. A short quote click
            // reuses the row's event listener with whatever event the container passes.
            quotesContainer.updateTopEvent(
                topEventVO = vo,
                onQuoteClickListener = { quoteIndex -> onQuoteClickListener(vo.rawEvent, quoteIndex) },
                onShortQuoteClickListener = { event -> onEventClickListener(event) }
            )

            // A tap anywhere in the event area always reports the raw event, not a sub-event.
            eventArea.setOnClickListener {
                onEventClickListener(vo.rawEvent)
            }

            val extraEventCommentText = vo.extraEventComment
                .get(commentTv.context)
            // Up to four parts are joined, and two spaces follow each of the first three only when
            // that part is non-empty. For example, score "2:1", an empty extra comment, previous
            // "1:0" and additional "x" give "2:1  1:0  x". The last two parts use the regular
            // weight, and the additional one uses the lighter grey style.
            val commentTextFomatted =
                SpannableStringBuilder()
                    .append(vo.scoreComment.style(R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100, commentTv.context))
                    .append(if (vo.scoreComment.isNotEmpty()) "  " else "")
                    .append(extraEventCommentText.style(R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100, commentTv.context))
                    .append(if (extraEventCommentText.isNotEmpty()) "  " else "")
                    .append(vo.previousMatchScoresComment.style(R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100, commentTv.context))
                    .append(if (vo.previousMatchScoresComment.isNotEmpty()) "  " else "")
                    .append(vo.additionalInfoComment.style(R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_60, commentTv.context))

            commentTv.setTextOrMakeGone(commentTextFomatted)
            // This runs after commentTv is updated, so the container sees the comment's new
            // visibility.
            commentsContainer.adjustVisibilityToChildren()

            // Without a sub-event title the area gets a 12dp top padding. With one, the top
            // padding is 0, and the left, right and bottom padding stay as they are.
            if (vo.subeventTitle.isNullOrEmpty()) {
                eventArea.setPadding(
                    eventArea.paddingLeft,
                    itemView.dip(12),
                    eventArea.paddingRight,
                    eventArea.paddingBottom
                )
            } else {
                eventArea.setPadding(
                    eventArea.paddingLeft,
                    0,
                    eventArea.paddingRight,
                    eventArea.paddingBottom
                )
            }

            // For overtime rows, the text before the first space is coloured with the red-card
            // colour and the rest with grey. For "Ab cd", indices 0–2 are red and 3–5 grey, and
            // the space between them gets no span. Other rows show the sub-event title, or an
            // empty string when it is null.
            extraEventTitleTv.setTextOrMakeGone(
                if (vo.isMeldalorOvertime) {
                    val text =
                        extraEventTitleTv.context.getString(R.string.event_extra_event_comment_meldalor_overtime)
                    SpannableString(text).apply {
                        setSpan(
                            ForegroundColorSpan(extraEventTitleTv.context.getColorAttr(R.attr.color_bg_red_card)),
                            0,
                            text.indexOf(" "),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(extraEventTitleTv.context.getColorAttr(R.attr.color_grey_900_100)),
                            text.indexOf(" ") + 1,
                            text.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    SpannableString(vo.subeventTitle.orEmpty())
                }
            )
        }

        /**
         * releaseResources is the only cleanup here, and the other widgets are simply overwritten
         * on the next bind.
         */
        fun unbind() {
            miscContainer.releaseResources()
        }

    }

}
