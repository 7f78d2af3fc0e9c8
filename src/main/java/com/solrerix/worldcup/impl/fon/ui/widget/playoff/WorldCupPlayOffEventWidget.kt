/*
 * Renders one play-off match card with two teams (logo, name, score), a status line for the time
 * or a comment, a live indicator and an optional connector line. Callers store the data with
 * setViewObject and, for live matches, setClock, then call afterPropsSet, which fills every view
 * from the stored object; afterPropsSet before setViewObject throws because viewObject is
 * lateinit. A live match runs an EventTimerHandler that ticks the time text. That handler is
 * cancelled on each rebind and on detach, and restarted on reattach if the bound state is Live.
 * Clicks on the main container hand the bound object to the click listener.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.solrerix.worldcup.impl.fon.R
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.timer.EventTimerHandler
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView

class WorldCupPlayOffEventWidget : FrameLayout {

    private val mainContainer: LinearLayout
    private val lineIv: ImageView
    private val liveIndicatorIv: ImageView
    private val eventTimeTv: MaterialTextView
    private val finishedCommentTv: MaterialTextView

    private val team1LogoIv: ShapeableImageView
    private val team2LogoIv: ShapeableImageView
    private val team1NameTv: MaterialTextView
    private val team2NameTv: MaterialTextView
    private val team1ScoreTv: MaterialTextView
    private val team2ScoreTv: MaterialTextView

    /**
     * afterPropsSet, onAttachedToWindow and updateEventTime all read this, so setViewObject must
     * run before any of them.
     */
    private lateinit var viewObject: WorldCupPlayOffEventVO

    /**
     * Without a clock, a Live state starts no timer and changes no visibility; see
     * updateEventTime.
     */
    private var clock: IClock? = null

    private var onEventClickLisnener: ((WorldCupPlayOffEventVO) -> Unit)? = null

    /**
     * At most one handler is live at a time: updateEventTime cancels the previous one before
     * choosing a new state, and detaching cancels and clears it.
     */
    private var eventTimerHandler: EventTimerHandler? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating into this makes the layout's views children of the widget, so the findViewById
        // lookups below must come after this call.
        inflate(context, R.layout.v_world_cup_play_off_event, this)

        mainContainer = findViewById(R.id.main_container)
        lineIv = findViewById(R.id.line_iv)
        liveIndicatorIv = findViewById(R.id.event_live_iv)
        eventTimeTv = findViewById(R.id.event_time_tv)
        finishedCommentTv = findViewById(R.id.finished_comment_tv)
        team1LogoIv = findViewById(R.id.team1_logo_iv)
        team2LogoIv = findViewById(R.id.team2_logo_iv)
        team1NameTv = findViewById(R.id.team1_name_tv)
        team2NameTv = findViewById(R.id.team2_name_tv)
        team1ScoreTv = findViewById(R.id.team1_score_tv)
        team2ScoreTv = findViewById(R.id.team2_score_tv)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching cancels the timer, so reattaching restarts it for a Live object; the
        // isInitialized guard covers a widget attached before any bind. Only the time views are
        // refreshed here.
        if (::viewObject.isInitialized && viewObject.eventTimeState is EventTimeState.Live) {
            updateEventTime(viewObject.eventTimeState)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so the handler stops writing into a text view that is leaving the
        // window.
        eventTimerHandler?.cancel()
        eventTimerHandler = null
        super.onDetachedFromWindow()
    }

    /**
     * Only stores the object; nothing on screen changes until afterPropsSet.
     */
    fun setViewObject(viewObject: WorldCupPlayOffEventVO) {
        this.viewObject = viewObject
    }

    fun setClock(clock: IClock?) {
        this.clock = clock
    }

    fun setOnEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        this.onEventClickLisnener = listener
    }

    /**
     * Applies the whole stored object to the views; calling it again rebinds and cancels any
     * previous timer through updateEventTime.
     */
    fun afterPropsSet() {
        updateEventTime(viewObject.eventTimeState)
        updateWinnerState(viewObject.whoWinnerState)

        updateTeamLogo(team1LogoIv, viewObject.team1Logo)
        updateTeamLogo(team2LogoIv, viewObject.team2Logo)
        team1NameTv.setTextOrMakeGone(viewObject.team1Name)
        team2NameTv.setTextOrMakeGone(viewObject.team2Name)
        team1ScoreTv.setTextOrMakeGone(viewObject.team1Score)
        team2ScoreTv.setTextOrMakeGone(viewObject.team2Score)

        // INVISIBLE rather than GONE keeps the line's space in the layout when it is not drawn.
        if (viewObject.withLine) {
            if (!lineIv.isVisible()) lineIv.visibility = View.VISIBLE
        } else {
            if (!lineIv.isInvisible()) lineIv.visibility = View.INVISIBLE
        }

        // The lambda reads the viewObject field at click time, so it passes whatever object was
        // stored last, not necessarily the one bound here.
        mainContainer.setOnClickListener { onEventClickLisnener?.invoke(viewObject) }
    }

    /**
     * A null logo gets the default drawable at once; otherwise ImageManager loads the image at 25
     * by 25 dp and the callback sets the drawable.
     */
    private fun updateTeamLogo(teamLogoIv: ShapeableImageView, teamLogo: IImageVO?) {
        if (teamLogo == null) {
            teamLogoIv.setImageResource(R.drawable.ic_team_logo_default)
        } else {
            ImageManager.into(
                teamLogo,
                dip(25),
                dip(25),
                { drawable -> teamLogoIv.setImageDrawable(drawable) },
            )
        }
    }

    /**
     * The winner's name and score get the bold full-opacity style and the other team's the medium
     * 60 style. A draw or no winner gives both teams the medium full-opacity style.
     */
    private fun updateWinnerState(whoWinnerState: EventWhoWinnerState?) {
        if (whoWinnerState is EventWhoWinnerState.Team1) {
            TextViewCompat.setTextAppearance(
                team1NameTv, R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team1ScoreTv, R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team2NameTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_60,
            )
            TextViewCompat.setTextAppearance(
                team2ScoreTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_60,
            )
        } else if (whoWinnerState is EventWhoWinnerState.Team2) {
            TextViewCompat.setTextAppearance(
                team2NameTv, R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team2ScoreTv, R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team1NameTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_60,
            )
            TextViewCompat.setTextAppearance(
                team1ScoreTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_60,
            )
        } else {
            TextViewCompat.setTextAppearance(
                team1NameTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team1ScoreTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team2NameTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100,
            )
            TextViewCompat.setTextAppearance(
                team2ScoreTv, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100,
            )
        }
    }

    /**
     * Each branch sets time text, comment and live indicator together. Live stores a new handler,
     * Upcoming and Empty clear the field, and NotStarted and Finished keep the reference to the
     * already cancelled handler.
     */
    private fun updateEventTime(eventTime: EventTimeState) {
        eventTimerHandler?.cancel()
        when (eventTime) {
            is EventTimeState.Upcoming -> {
                eventTimerHandler = null
                eventTimeTv.setText(eventTime.startDate)
                if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
                // Upcoming reuses finishedCommentTv to carry the stage name, passed through
                // setTextOrMakeGone.
                finishedCommentTv.setTextOrMakeGone(viewObject.stageName)
                if (!liveIndicatorIv.isGone()) liveIndicatorIv.visibility = View.GONE
            }
            is EventTimeState.Live -> {
                // With no clock this returns after the old handler was cancelled, so eventTimeTv
                // keeps its last text and all three views keep their earlier visibility.
                val clock = clock ?: return
                // The handler writes the formatted elapsed time into eventTimeTv on each tick
                // until it is cancelled by the next bind or by detaching from the window.
                eventTimerHandler = EventTimerHandler(
                    clock,
                    eventTime.timer,
                    { formattedTime -> eventTimeTv.text = formattedTime },
                ).also { it.start() }

                if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
                if (!finishedCommentTv.isGone()) finishedCommentTv.visibility = View.GONE
                if (!liveIndicatorIv.isVisible()) liveIndicatorIv.visibility = View.VISIBLE
            }
            is EventTimeState.NotStarted -> {
                eventTimeTv.setText(eventTime.comment)
                if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
                if (!finishedCommentTv.isGone()) finishedCommentTv.visibility = View.GONE
                if (!liveIndicatorIv.isGone()) liveIndicatorIv.visibility = View.GONE
            }
            is EventTimeState.Finished -> {
                // Unlike the other branches, eventTimeTv is not forced visible here; its
                // visibility comes from setTextOrMakeGone with the end time.
                eventTimeTv.setTextOrMakeGone(eventTime.endTime)
                finishedCommentTv.setText(eventTime.comment)
                if (!finishedCommentTv.isVisible()) finishedCommentTv.visibility = View.VISIBLE
                if (!liveIndicatorIv.isGone()) liveIndicatorIv.visibility = View.GONE
            }
            // Empty is matched by equality rather than with is, so it is a single object.
            EventTimeState.Empty -> {
                eventTimerHandler = null
                if (!eventTimeTv.isGone()) eventTimeTv.visibility = View.GONE
                if (!finishedCommentTv.isGone()) finishedCommentTv.visibility = View.GONE

                // An Empty state shows no time or comment, but the live indicator still appears
                // when hasLivePenalties is true.
                if (viewObject.hasLivePenalties) {
                    if (!liveIndicatorIv.isVisible()) liveIndicatorIv.visibility = View.VISIBLE
                } else {
                    if (!liveIndicatorIv.isGone()) liveIndicatorIv.visibility = View.GONE
                }
            }
        }
    }

}
