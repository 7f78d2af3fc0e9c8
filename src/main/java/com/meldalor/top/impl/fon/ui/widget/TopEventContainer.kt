/*
 * Renders a top event as one or two rows, each with a team name, penalty widget, serve dot,
 * red-card badge and score cells, plus an overlaid score-change widget and a penalty-count label.
 * updateTopEvent picks the one- or two-team layout. It then either rebuilds the view tree through
 * the populate and create helpers, or walks the existing tree by child index and rewrites it
 * through the update helpers. The update walkers depend on the exact child order the builders
 * produce, which the companion constants name, so any change to an addView order must be mirrored
 * there. The last applied VO and the blocked flag are kept as state, and the blocked flag must be
 * set before any builder runs. In the two-team layout each score column takes the wider of its two
 * cells, and the penalty count label is positioned in a pre-draw pass once layout is known.
 */
package com.meldalor.top.impl.fon.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.sportbook.commons.ui.view.penalty.TeamPenaltyWidget
import com.meldalor.core.sportbook.commons.ui.view.scorechange.ScoreChangeWidget
import com.meldalor.core.sportbook.commons.ui.vo.penalty.TeamPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.top.commons.ui.vo.TopScoreVO
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.google.android.material.textview.MaterialTextView
import kotlin.math.max

/**
 * Vertical linear layout that owns the event's whole view tree; callers drive it through
 * updateTopEvent, its only public method.
 */
class TopEventContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Last VO applied, compared against the incoming one in areViewsReusable; it stays null until
     * the first call finishes, so the first call always rebuilds the tree.
     */
    private var vo: TopEventVO? = null

    /**
     * Blocked flag of the event being applied; createTeamNameAndScoresContainer reads it when
     * building name widgets, so updateTopEvent assigns it before any builder runs.
     */
    private var currentBlocked = false

    /**
     * Stacks children vertically with the divider drawable between them, none before the first
     * child or after the last.
     */
    init {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.space_h_4)
    }

    /**
     * Scratch rectangle reused by every pre-draw callback of adjustAndShowPenaltyCount to find the
     * label's position in frame coordinates; each callback fills it before reading it.
     */
    private val offsetViewBounds = Rect()

    /**
     * Chooses a layout from which names are present: both team names give two rows, only team1Name
     * gives one row, and neither gives one row titled with eventName. In each case a reusable tree
     * is updated in place, keeping its views and passing onAnimationEndCallback to the
     * score-change widget; otherwise the tree is removed and rebuilt. Either way the container
     * ends up visible, and vo is stored last so the next call compares against this one.
     */
    fun updateTopEvent(
        vo: TopEventVO,
        onAnimationEndCallback: ScoreChangeOnAnimationEndCallback? = null
    ) {
        // Must come first: the populate paths build name widgets from this field rather than from
        // vo.
        currentBlocked = vo.isBlocked
        when {
            // Both names non-null means the two-row layout, whatever their contents.
            vo.team1Name != null && vo.team2Name != null -> {
                if (areViewsReusable(vo))
                    // Only the first three scores are kept and their order is reversed, so scores
                    // [a, b, c, d] become [c, b, a] in cell order; the same trimming feeds both
                    // the update and the rebuild path.
                    updateTwoTeams(
                        team1Name = vo.team1Name,
                        team2Name = vo.team2Name,
                        team1Serving = vo.team1Serving,
                        team2Serving = vo.team2Serving,
                        team1Scores = vo.team1Scores?.take(3)?.asReversed(),
                        team2Scores = vo.team2Scores?.take(3)?.asReversed(),
                        team1PenaltyVO = vo.eventPenaltyVO?.team1PenaltyVO,
                        team2PenaltyVO = vo.eventPenaltyVO?.team2PenaltyVO,
                        penaltyCount = vo.eventPenaltyVO?.penaltiesCount,
                        team1RedCardCount = vo.team1RedCard,
                        team2RedCardCount = vo.team2RedCard,
                        isBlocked = vo.isBlocked,
                        scoreChangeVO = vo.eventScoreChangesVO,
                        onAnimationEndCallback = onAnimationEndCallback
                    )
                else
                    populateTwoTeams(
                        team1Name = vo.team1Name,
                        team2Name = vo.team2Name,
                        team1Serving = vo.team1Serving,
                        team2Serving = vo.team2Serving,
                        team1Score = vo.team1Scores?.take(3)?.asReversed(),
                        team2Score = vo.team2Scores?.take(3)?.asReversed(),
                        team1PenaltyVO = vo.eventPenaltyVO?.team1PenaltyVO,
                        team2PenaltyVO = vo.eventPenaltyVO?.team2PenaltyVO,
                        penaltyCount = vo.eventPenaltyVO?.penaltiesCount,
                        team1RedCardCount = vo.team1RedCard,
                        team2RedCardCount = vo.team2RedCard,
                        scoreChangeVO = vo.eventScoreChangesVO,
                        disciplineId = vo.disciplineId
                    )
                // Visibility is written only when it differs, the same pattern every visibility
                // change in this class follows.
                if (!isVisible) {
                    visibility = View.VISIBLE
                }
            }

            // Reached only when team2Name is null, because the branch above takes every VO with
            // both names; here the full score list is passed, not the first three.
            vo.team1Name != null -> {
                if (areViewsReusable(vo))
                    updateSingleTeam(
                        teamName = vo.team1Name,
                        teamServing = vo.team1Serving,
                        teamScore = vo.team1Scores,
                        teamPenaltyVO = vo.eventPenaltyVO?.team1PenaltyVO,
                        teamRedCardCount = vo.team1RedCard,
                        isBlocked = vo.isBlocked,
                        scoreChangeVO = vo.eventScoreChangesVO,
                        onAnimationEndCallback = onAnimationEndCallback
                    )
                else
                    populateSingleTeam(
                        teamName = vo.team1Name,
                        teamServing = vo.team1Serving,
                        teamScore = vo.team1Scores,
                        teamPenaltyVO = vo.eventPenaltyVO?.team1PenaltyVO,
                        teamRedCardCount = vo.team1RedCard,
                        disciplineId = vo.disciplineId
                    )
                if (!isVisible) {
                    visibility = View.VISIBLE
                }
            }

            else -> {
                // With no team1Name the event itself is shown as a single row titled with
                // eventName, and the update path passes no score-change state or callback.
                if (areViewsReusable(vo))
                    updateSingleTeam(
                        teamName = vo.eventName,
                        teamServing = vo.team1Serving,
                        teamScore = vo.team1Scores,
                        teamPenaltyVO = vo.eventPenaltyVO?.team1PenaltyVO,
                        teamRedCardCount = vo.disciplineId,
                        isBlocked = vo.isBlocked,
                        scoreChangeVO = null,
                        onAnimationEndCallback = null
                    )
                else
                    populateSingleTeam(
                        teamName = vo.eventName,
                        teamServing = vo.team1Serving,
                        teamScore = vo.team1Scores,
                        teamPenaltyVO = vo.eventPenaltyVO?.team1PenaltyVO,
                        teamRedCardCount = vo.team1RedCard,
                        disciplineId = vo.disciplineId
                    )
                if (!isVisible) {
                    visibility = View.VISIBLE
                }
            }
        }
        // Stored only after the layout is applied, because areViewsReusable reads the previous VO
        // through this field.
        this.vo = vo
    }

    /**
     * Returns true only when the shown and the incoming VO both pass the same shape check, each
     * with a non-null team1Name, and the score-list sizes it compares are equal (two null lists
     * also compare equal). With no VO shown yet, every check on this.vo fails and the result is
     * false, forcing a rebuild.
     */
    private fun areViewsReusable(vo: TopEventVO): Boolean {
        val thisSingleTeam = this.vo?.team1Name != null && this.vo?.team2Name != null
        val otherSingleTeam = vo.team1Name != null && vo.team2Name != null

        if (thisSingleTeam && otherSingleTeam)
            return this.vo?.team1Scores?.size == vo.team2Scores?.size

        val thisOneTeam = this.vo?.team1Name != null && this.vo?.team2Name?.isBlank() == true
        val otherOneTeam = vo.team1Name != null && vo.team2Name?.isBlank() == true

        if (thisOneTeam && otherOneTeam)
            return this.vo?.team1Scores?.size == vo.team2Scores?.size

        return false
    }

    /**
     * Rewrites an existing tree in place without creating views. It walks four levels below this
     * container and dispatches on child indexes: NAMES_AND_SCORE_POSITION and
     * SCORE_CHANGE_POSITION at the second level and the per-row cell constants at the fourth. It
     * therefore depends on the builders' addView order.
     */
    private fun updateSingleTeam(
        teamName: String?, teamServing: Boolean, teamScore: List<TopScoreVO>?,
        teamPenaltyVO: TeamPenaltyVO?,
        isBlocked: Boolean,
        teamRedCardCount: Int?,
        scoreChangeVO: EventScoreChangeVO?,
        onAnimationEndCallback: ScoreChangeOnAnimationEndCallback?
    ) {
        for (i in 0 until childCount) {
            val firstChild = getChildAt(i) as ViewGroup
            for (j in 0 until firstChild.childCount) {
                val grandChild = firstChild.getChildAt(j) as ViewGroup
                when (j) {
                    NAMES_AND_SCORE_POSITION -> {
                        for (k in 0 until grandChild.childCount) {
                            val greatGrandChild = grandChild.getChildAt(k) as ViewGroup
                            // Each child at this level is one cell of a team row, identified only
                            // by its index l.
                            for (l in 0 until greatGrandChild.childCount) {
                                val greatGreatGrandChild = greatGrandChild.getChildAt(l)
                                when (l) {
                                    NAME_POSITION -> {
                                        // The name and the blocked look are reapplied on every
                                        // pass, since a reused view keeps whatever the previous
                                        // event set.
                                        greatGreatGrandChild as ServeIndicator
                                        greatGreatGrandChild.updateTeamName(teamName)
                                        greatGreatGrandChild.isBlocked(isBlocked)
                                    }
                                    // Every widget inside the penalty frame receives the same team
                                    // penalty state.
                                    PENALIES_POSITION -> {
                                        greatGreatGrandChild as FrameLayout
                                        for (penalColumn in 0 until greatGreatGrandChild.childCount) {
                                            val teamPenaltyWidget =
                                                greatGreatGrandChild.getChildAt(penalColumn) as TeamPenaltyWidget
                                            teamPenaltyWidget.acceptState(teamPenaltyVO)
                                        }
                                    }
                                    // The serve dot is shown only while the team serves and
                                    // otherwise collapsed to GONE, so it takes no row space.
                                    SERVE_INDICATOR_POSITION -> {
                                        greatGreatGrandChild as ImageView
                                        if (teamServing) {
                                            if (!greatGreatGrandChild.isVisible)
                                                greatGreatGrandChild.visibility = View.VISIBLE
                                        } else {
                                            if (!greatGreatGrandChild.isGone)
                                                greatGreatGrandChild.visibility = View.GONE
                                        }
                                    }
                                    // A non-null count is written into the badge and makes it
                                    // visible.
                                    RED_CARD_POSITION -> {
                                        greatGreatGrandChild as TextView
                                        teamRedCardCount?.let {
                                            greatGreatGrandChild.text = it.toString()
                                            if (!greatGreatGrandChild.isVisible)
                                                greatGreatGrandChild.visibility = View.VISIBLE
                                        }
                                    }
                                    TOTAL_SCORE_POSITION -> {
                                        greatGreatGrandChild as TextView
                                        greatGreatGrandChild.text =
                                            teamScore!![j - TOTAL_SCORE_POSITION].value
                                    }
                                }

                            }
                        }
                    }
                    // The score-change widget sits two levels down, inside the overlay frame's
                    // inner horizontal layout, matching createScoreChangeContainer.
                    SCORE_CHANGE_POSITION -> {
                        val scoreChangeWidget = grandChild.getChildAt(0).let { container ->
                            container as ViewGroup
                            container.getChildAt(0) as ScoreChangeWidget
                        }
                        // A null VO counts as unchanged, so the widget is hidden.
                        if (scoreChangeVO?.hasChanged == true) {
                            if (!scoreChangeWidget.isVisible)
                                scoreChangeWidget.visibility = View.VISIBLE
                        } else {
                            if (!scoreChangeWidget.isGone)
                                scoreChangeWidget.visibility = View.GONE
                        }
                        // State and callback are handed to the widget only for a real change, so
                        // an unchanged score starts no animation here.
                        if (scoreChangeVO?.hasChanged == true) {
                            scoreChangeWidget.acceptState(scoreChangeVO, onAnimationEndCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops every existing child and adds one horizontal row built from scratch, each score cell
     * sized to its own measured width since there is no opponent column to match.
     */
    private fun populateSingleTeam(
        teamName: String?,
        teamServing: Boolean,
        teamScore: List<TopScoreVO>?,
        teamPenaltyVO: TeamPenaltyVO?,
        teamRedCardCount: Int,
        disciplineId: Int
    ) {
        // Clearing first leaves the new row as the only child, whatever layout was shown before.
        removeAllViews()

        val scoreViews = createSingleTeamScoresWidgets(teamScore)

        val teamNameAndScoresContainer =
            createTeamNameAndScoresContainer(
                teamName,
                teamServing,
                scoreViews,
                teamPenaltyVO,
                teamRedCardCount,
                disciplineId
            )
        // The row fills the container's width so the weighted name cell can take the space left
        // after the other cells.
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(teamNameAndScoresContainer, lp)
    }

    /**
     * Two-team counterpart of updateSingleTeam. It walks the main frame built by
     * createMainTeamBlock, picks team 1 or team 2 values by row index k (0 or 1), and rewrites
     * names, penalties, serve dots, red cards and scores in the existing cells. While updating
     * each team 2 score cell it also re-equalises that column's width with team 1 and repositions
     * the penalty count label.
     */
    private fun updateTwoTeams(
        team1Name: String?,
        team2Name: String?,
        team1Serving: Boolean,
        team2Serving: Boolean,
        team1Scores: List<TopScoreVO?>?,
        team2Scores: List<TopScoreVO?>?,
        team1PenaltyVO: TeamPenaltyVO?,
        team2PenaltyVO: TeamPenaltyVO?,
        penaltyCount: IStringVO?,
        isBlocked: Boolean,
        team1RedCardCount: Int?,
        team2RedCardCount: Int?,
        scoreChangeVO: EventScoreChangeVO?,
        onAnimationEndCallback: ScoreChangeOnAnimationEndCallback?
    ) {
        for (i in 0 until childCount) {
            // Each child here is expected to be a main frame as built by createMainTeamBlock,
            // whose children the indexes below refer to.
            val firstChild = getChildAt(i) as ViewGroup
            for (j in 0 until firstChild.childCount) {
                val grandChild = firstChild.getChildAt(j) as ViewGroup
                when (j) {
                    // Same score-change handling as the single-team path; the frame's child 0, the
                    // penalty count row, matches no branch and is skipped.
                    SCORE_CHANGE_POSITION -> {
                        val scoreChangeWidget = grandChild.getChildAt(0).let { container ->
                            container as ViewGroup
                            container.getChildAt(0) as ScoreChangeWidget
                        }
                        if (scoreChangeVO?.hasChanged == true) {
                            if (!scoreChangeWidget.isVisible)
                                scoreChangeWidget.visibility = View.VISIBLE
                        } else {
                            if (!scoreChangeWidget.isGone)
                                scoreChangeWidget.visibility = View.GONE
                        }
                        if (scoreChangeVO?.hasChanged == true) {
                            scoreChangeWidget.acceptState(scoreChangeVO, onAnimationEndCallback)
                        }
                    }
                    NAMES_AND_SCORE_POSITION -> {
                        for (k in 0 until grandChild.childCount) {
                            // Each row is one team container from
                            // createTeamNameAndScoresContainer, so l indexes its cells.
                            val teamAndScoresRow = grandChild.getChildAt(k) as ViewGroup
                            for (l in 0 until teamAndScoresRow.childCount) {
                                val teamNameAndScoreCellChild = teamAndScoresRow.getChildAt(l)
                                when (l) {
                                    NAME_POSITION -> {
                                        teamNameAndScoreCellChild as ServeIndicator
                                        // Row 0 of the names layout is team 1 and row 1 is team 2,
                                        // the order createMainTeamBlock adds them in.
                                        if (k == 0)
                                            teamNameAndScoreCellChild.updateTeamName(team1Name)
                                        else
                                            teamNameAndScoreCellChild.updateTeamName(team2Name)
                                        teamNameAndScoreCellChild.isBlocked(isBlocked)
                                    }
                                    PENALIES_POSITION -> {
                                        teamNameAndScoreCellChild as FrameLayout
                                        if (k == 0) {
                                            for (penalColumn in 0 until teamNameAndScoreCellChild.childCount) {
                                                val widget =
                                                    teamNameAndScoreCellChild.getChildAt(penalColumn) as TeamPenaltyWidget
                                                widget.acceptState(
                                                    team1PenaltyVO
                                                )
                                            }
                                        } else {
                                            for (penalColumn in 0 until teamNameAndScoreCellChild.childCount) {
                                                val widget =
                                                    teamNameAndScoreCellChild.getChildAt(penalColumn) as TeamPenaltyWidget
                                                widget.acceptState(
                                                    team2PenaltyVO
                                                )
                                            }
                                        }
                                    }
                                    SERVE_INDICATOR_POSITION -> {
                                        teamNameAndScoreCellChild as ImageView
                                        if (k == 0) {
                                            if (team1Serving) {
                                                if (!teamNameAndScoreCellChild.isVisible)
                                                    teamNameAndScoreCellChild.visibility = View.VISIBLE
                                            } else {
                                                if (!teamNameAndScoreCellChild.isGone)
                                                    teamNameAndScoreCellChild.visibility = View.GONE
                                            }
                                        } else {
                                            if (team2Serving) {
                                                if (!teamNameAndScoreCellChild.isVisible)
                                                    teamNameAndScoreCellChild.visibility = View.VISIBLE
                                            } else {
                                                if (!teamNameAndScoreCellChild.isGone)
                                                    teamNameAndScoreCellChild.visibility = View.GONE
                                            }
                                        }
                                    }
                                    RED_CARD_POSITION -> {
                                        teamNameAndScoreCellChild as TextView
                                        if (k == 0) {
                                            // The badge collapses both for a null count and for
                                            // zero; any other value is shown as text, so 2 shows
                                            // "2" and 0 hides the badge.
                                            if ((team1RedCardCount == null) or (team1RedCardCount == 0)) {
                                                if (!teamNameAndScoreCellChild.isGone)
                                                    teamNameAndScoreCellChild.visibility = View.GONE
                                            } else {
                                                teamNameAndScoreCellChild.text =
                                                    team1RedCardCount.toString()
                                                if (!teamNameAndScoreCellChild.isVisible)
                                                    teamNameAndScoreCellChild.visibility = View.VISIBLE
                                            }
                                        } else {
                                            if ((team2RedCardCount == null) or (team2RedCardCount == 0)) {
                                                if (!teamNameAndScoreCellChild.isGone)
                                                    teamNameAndScoreCellChild.visibility = View.GONE
                                            } else {
                                                teamNameAndScoreCellChild.text =
                                                    team2RedCardCount.toString()
                                                if (!teamNameAndScoreCellChild.isVisible)
                                                    teamNameAndScoreCellChild.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                    else -> {
                                        // Every cell from TOTAL_SCORE_POSITION on is a score, and
                                        // its list index is l minus that constant, so cell 4 reads
                                        // entry 0 and cell 6 reads entry 2. A null list or null
                                        // entry sets the text to null.
                                        teamNameAndScoreCellChild as TextView
                                        if (k == 0) {
                                            teamNameAndScoreCellChild.text =
                                                team1Scores?.get(l - TOTAL_SCORE_POSITION)?.value
                                        } else {
                                            // Team 2 is walked after team 1, so by now both cells
                                            // of this column hold their new text and can be
                                            // measured together.
                                            teamNameAndScoreCellChild.text =
                                                team2Scores?.get(l - TOTAL_SCORE_POSITION)?.value
                                            // penalty count row is the first child of the main block
                                            val penaltyCountContainer =
                                                (getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
                                            // The penalty count label and its spacer are children
                                            // 0 and 1 of the row built by
                                            // createPenaltyCountContainer.
                                            val penaltyCountTv = penaltyCountContainer.getChildAt(0) as TextView
                                            val penaltyCountSpace = penaltyCountContainer.getChildAt(1) as Space

                                            // The matching team 1 cell sits at the same index l in
                                            // row 0 of the names layout.
                                            val team1ScoreWidget =
                                                (((getChildAt(0) as ViewGroup)
                                                    .getChildAt(NAMES_AND_SCORE_POSITION) as ViewGroup)
                                                    .getChildAt(0) as ViewGroup)
                                                    .getChildAt(l) as TextView
                                            // make score width equal to opponent
                                            team1ScoreWidget.measure(0, 0)
                                            // measure(0, 0) passes an UNSPECIFIED spec of size 0,
                                            // so each cell reports its natural text width. The
                                            // column then takes the wider one; for example, widths
                                            // 24 and 31 give both cells 31.
                                            teamNameAndScoreCellChild.measure(0, 0)
                                            val cellWidth = max(
                                                team1ScoreWidget.measuredWidth,
                                                teamNameAndScoreCellChild.measuredWidth
                                            )
                                            // Layout params are reassigned after the width change
                                            // so the view requests a new layout.
                                            with(team1ScoreWidget) {
                                                val lp: ViewGroup.LayoutParams =
                                                    layoutParams as ViewGroup.LayoutParams
                                                lp.width = cellWidth
                                                layoutParams = lp
                                            }
                                            with(teamNameAndScoreCellChild) {
                                                val lp: ViewGroup.LayoutParams =
                                                    layoutParams as ViewGroup.LayoutParams
                                                lp.width = cellWidth
                                                layoutParams = lp
                                            }
                                            // align score in cells horizontally
                                            if (team1ScoreWidget.text.length == teamNameAndScoreCellChild.text.length) {
                                                // Equal text lengths, such as "2" and "3", are
                                                // centred; unequal ones, such as "10" and "3", are
                                                // aligned to END so their last digits line up.
                                                team1ScoreWidget.gravity = Gravity.CENTER_HORIZONTAL
                                                teamNameAndScoreCellChild.gravity =
                                                    Gravity.CENTER_HORIZONTAL
                                            } else {
                                                team1ScoreWidget.gravity = Gravity.END
                                                teamNameAndScoreCellChild.gravity = Gravity.END
                                            }
                                            // The penalty count string is resolved from the
                                            // context on each pass; a null VO clears the label
                                            // text.
                                            val penaltyCountText: String? = penaltyCount?.get(context)
                                            // Runs once per team 2 score column, and each call
                                            // registers another pre-draw callback on the frame.
                                            adjustAndShowPenaltyCount(
                                                firstChild,
                                                penaltyCountTv,
                                                penaltyCountSpace,
                                                cellWidth,
                                                penaltyCountText
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one cell per score in list order and records its natural measured width as its layout
     * width; a null list yields an empty list and so a row with no score cells.
     */
    private fun createSingleTeamScoresWidgets(team1Score: List<TopScoreVO>?): List<ScoreWidgetData> =
        mutableListOf<ScoreWidgetData>().also {
            team1Score?.forEach { score ->
                val scoreView = createScoreWidget(score)
                // measure score width
                scoreView.measure(0, 0)
                it.add(ScoreWidgetData(scoreView, scoreView.measuredWidth))
            }

        }

    /**
     * Pairs scores by position with zip, so only as many columns as the shorter list are built: 3
     * and 2 scores give 2 columns, and a null list on either side gives none. Both cells of a
     * column get the wider of their two natural widths, keeping the rows aligned. The result
     * always holds exactly two lists, team 1 first.
     */
    private fun createTwoTeamsScoresWidgets(
        team1Score: List<TopScoreVO>?,
        team2Score: List<TopScoreVO>?,
    ): List<List<ScoreWidgetData>> {
        // create score widgets
        val team1ScoreViews = mutableListOf<ScoreWidgetData>()
        val team2ScoreViews = mutableListOf<ScoreWidgetData>()
        team1Score?.zip(team2Score ?: emptyList())
            ?.forEach { (team1score, team2score) ->
                val team1ScoreView = createScoreWidget(team1score)
                val team2ScoreView = createScoreWidget(team2score)
                // measure score width
                team1ScoreView.measure(0, 0)
                team2ScoreView.measure(0, 0)
                // Example: natural widths 22 and 35 give both cells width 35.
                val cellWidth = max(team1ScoreView.measuredWidth, team2ScoreView.measuredWidth)
                // align score in cells horizontally
                if (team1ScoreView.text.length == team2ScoreView.text.length) {
                    // Same alignment rule as updateTwoTeams: centred for equal text lengths, END
                    // otherwise.
                    team1ScoreView.gravity = Gravity.CENTER_HORIZONTAL
                    team2ScoreView.gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    team1ScoreView.gravity = Gravity.END
                    team2ScoreView.gravity = Gravity.END
                }
                team1ScoreViews.add(ScoreWidgetData(team1ScoreView, cellWidth))
                team2ScoreViews.add(ScoreWidgetData(team2ScoreView, cellWidth))
            }
        return listOf(team1ScoreViews, team2ScoreViews)
    }

    /**
     * Builds one horizontal row whose child order is what the update walkers index by: the name at
     * NAME_POSITION, the penalty frame at PENALIES_POSITION, the serve dot at
     * SERVE_INDICATOR_POSITION, the red-card badge at RED_CARD_POSITION and score cells from
     * TOTAL_SCORE_POSITION on. Inserting or reordering a child here shifts every later index.
     */
    private fun createTeamNameAndScoresContainer(
        teamName: String?,
        teamServing: Boolean,
        scoreWidgets: List<ScoreWidgetData>?,
        teamPenaltyVO: TeamPenaltyVO?,
        redCardCount: Int,
        disciplineId: Int
    ): ViewGroup =
        LinearLayout(this.context).also { layout ->
            layout.orientation = HORIZONTAL
            layout.showDividers = SHOW_DIVIDER_MIDDLE
            layout.dividerDrawable = ContextCompat.getDrawable(layout.context, R.drawable.space_w_8)

            val teamNameWidget = createTeamNameWidget(teamName, currentBlocked)
            // Width 0 with weight 1 makes the name cell absorb whatever width the other cells
            // leave.
            layout.addView(teamNameWidget, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

            val teamPenaltyWidget = createTeamPenaltyWidget()
            // Penalty state is applied at build time, and the update walkers later reapply it
            // through the same acceptState.
            teamPenaltyWidget.acceptState(teamPenaltyVO)
            val penaltyWidgetContainer = createTeamPenaltyFrame(teamPenaltyWidget)
            val penaltyWidgetParams = ViewGroup.MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            layout.gravity = Gravity.TOP
            // A small top margin lowers the penalty frame, and the negative end margin draws the
            // next cell closer to it.
            penaltyWidgetParams.setMargins(
                0,
                penaltyWidgetContainer.dip(3),
                penaltyWidgetContainer.dip(-4),
                0
            )
            penaltyWidgetContainer.layoutParams = penaltyWidgetParams
            layout.addView(penaltyWidgetContainer)

            // The serve dot is always added, even when hidden, so the red card and scores keep
            // their indexes.
            val serveIndicator = createTeamServeIndicator(disciplineId, teamServing)
            layout.addView(serveIndicator)

            val redCard = createRedCardWidget(redCardCount)
            layout.addView(
                redCard,
                ViewGroup.MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    // A negative top margin lifts the badge within the top-aligned row.
                    setMargins(0, layout.dip(-6), 0, 0)
                })

            // Each score cell's width comes from ScoreWidgetData, so two-team columns keep the
            // shared width computed earlier; the negative top margin lifts the digits.
            scoreWidgets?.forEach {
                layout.addView(
                    it.widget,
                    ViewGroup.MarginLayoutParams(
                        it.width, LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, layout.dip(-5), 0, 0)
                    }
                )
            }
        }

    /**
     * Builds the serve dot from the discipline's circle drawable, 6 dp square with a 3 dp top
     * margin, visible only for the serving team.
     */
    private fun createTeamServeIndicator(disciplineId: Int, isServing: Boolean): ImageView {
        return ImageView(this.context).also {
            it.setImageDrawable(DisciplineUtils.getCircleDrawableByDiscipline(disciplineId, it.context))
            if (isServing) {
                if (!it.isVisible) it.visibility = View.VISIBLE
            } else if (!it.isGone) {
                it.visibility = View.GONE
            }

            gravity = Gravity.START or Gravity.CENTER_VERTICAL

            it.layoutParams = ViewGroup.MarginLayoutParams(
                it.dip(6), it.dip(6)
            ).apply {
                setMargins(
                    0,
                    it.dip(3),
                    0,
                    0
                )
            }
        }
    }

    /**
     * Assembles the two-team frame whose children, in order, are the penalty count row, the
     * vertical layout holding both team rows, and the score-change overlay, matching the
     * companion's frame indexes. A FrameLayout stacks them on top of each other, so the overlay
     * covers the team rows. The penalty count row is later moved above the first row by
     * adjustAndShowPenaltyCount. The frame is returned, not the score-change widget the let starts
     * from.
     */
    private fun createMainTeamBlock(
        team1Container: ViewGroup,
        team2Container: ViewGroup,
        penaltyCount: IStringVO?,
        scoreChangeVO: EventScoreChangeVO?
    ): FrameLayout =
        ScoreChangeWidget(this.context).let { widget ->
            widget.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )
            // On a fresh build only the widget's visibility follows hasChanged; no state is handed
            // to it here.
            if (scoreChangeVO?.hasChanged == true) {
                if (!widget.isVisible) widget.visibility = View.VISIBLE
            } else {
                if (!widget.isGone) widget.visibility = View.GONE
            }

            val penaltyCountTv = createPenaltyCountTextView()
            val penaltyCountSpace = createSpace()
            val spaceWidth = getSpaceWidth(team1Container, team2Container)
            val penaltyCountContainer = createPenaltyCountContainer(penaltyCountTv, penaltyCountSpace)
            val scoreChangeContainer = createScoreChangeContainer(widget)

            // create main block
            FrameLayout(context).also { mainFrame ->
                mainFrame.layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )

                // Team 1 is added first, so it becomes row 0 for updateTwoTeams.
                val mainLayout = LinearLayout(this.context).also { layout ->
                    layout.orientation = VERTICAL
                    layout.showDividers = SHOW_DIVIDER_MIDDLE
                    layout.dividerDrawable =
                        ContextCompat.getDrawable(layout.context, R.drawable.space_h_8)

                    layout.addView(team1Container)
                    layout.addView(team2Container)
                }

                // This add order fixes the frame indexes used by updateTwoTeams, and the label row
                // must stay first because updateTwoTeams fetches it with getChildAt(0).
                mainFrame.addView(penaltyCountContainer)
                mainFrame.addView(mainLayout)
                mainFrame.addView(scoreChangeContainer)
                adjustAndShowPenaltyCount(
                    mainFrame,
                    penaltyCountTv,
                    penaltyCountSpace,
                    spaceWidth,
                    penaltyCount?.get(context)
                )
            }
        }

    /**
     * Rebuilds the two-team layout from scratch: shared-width score cells first, then one row per
     * team, then the frame that stacks both rows with the penalty count and the score-change
     * overlay.
     */
    private fun populateTwoTeams(
        team1Name: String?,
        team2Name: String?,
        team1Serving: Boolean,
        team2Serving: Boolean,
        team1Score: List<TopScoreVO>?,
        team2Score: List<TopScoreVO>?,
        team1PenaltyVO: TeamPenaltyVO?,
        team2PenaltyVO: TeamPenaltyVO?,
        penaltyCount: IStringVO?,
        team1RedCardCount: Int,
        team2RedCardCount: Int,
        scoreChangeVO: EventScoreChangeVO?,
        disciplineId: Int
    ) {
        // Clearing first leaves the new frame as the container's only child, which updateTwoTeams
        // relies on when it reaches the penalty count through getChildAt(0).
        removeAllViews()
        val scoreViews = createTwoTeamsScoresWidgets(team1Score, team2Score)
        // create team1 container
        val team1Container = createTeamNameAndScoresContainer(
            team1Name,
            team1Serving,
            scoreViews.getOrNull(0),
            team1PenaltyVO,
            team1RedCardCount,
            disciplineId
        )

        // create team2 container
        val team2Container = createTeamNameAndScoresContainer(
            team2Name,
            team2Serving,
            scoreViews.getOrNull(1),
            team2PenaltyVO,
            team2RedCardCount,
            disciplineId
        )

        // create main block
        val mainBlock = createMainTeamBlock(team1Container, team2Container, penaltyCount, scoreChangeVO)
        addView(mainBlock)
    }

    /**
     * The name cell is a ServeIndicator carrying both the name and the blocked look that later
     * updates reapply.
     */
    private fun createTeamNameWidget(name: String?, isBlocked: Boolean): View =
        ServeIndicator(context).also {
            it.updateTeamName(name)
            it.isBlocked(isBlocked)
        }

    /**
     * Shows a positive count as text; a zero or negative count clears the text and collapses the
     * badge to GONE so it takes no space.
     */
    private fun createRedCardWidget(redCardCount: Int): TextView =
        MaterialTextView(context).also {
            TextViewCompat.setTextAppearance(
                it, R.style.Widget_Betting_Text_Medium_10_ColorWhite_100
            )
            it.setPadding(
                it.dip(2),
                it.dip(1),
                it.dip(2),
                it.dip(1)
            )
            it.setBackgroundResource(R.drawable.bg_frame_rounded_2_f_red)
            if (redCardCount > 0) {
                it.text = redCardCount.toString()
            } else {
                it.text = null
                if (!it.isGone) it.visibility = GONE
            }
            it.includeFontPadding = false
            it.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

    /**
     * The style follows the score's own index, not the cell position: 0 and 1 get their own styles
     * and any other index gets the third style.
     */
    private fun createScoreWidget(score: TopScoreVO): TextView =
        MaterialTextView(context).also {
            TextViewCompat.setTextAppearance(
                it, when (score.index) {
                    0 -> R.style.TopWidget_Score_First
                    1 -> R.style.TopWidget_Score_Second
                    else -> R.style.TopWidget_Score_Third
                }
            )
            it.text = score.value
            // END keeps the digits against the cell's end edge when the cell is wider than its
            // text.
            it.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

    /**
     * Penalty widget aligned to the top, matching the row's top gravity.
     */
    private fun createTeamPenaltyWidget() = TeamPenaltyWidget(context).also {
        it.gravity = Gravity.TOP
    }

    /**
     * Wraps the penalty widget in its own frame so the row keeps a single child at
     * PENALIES_POSITION; the update walkers iterate this frame's children.
     */
    private fun createTeamPenaltyFrame(teamPenaltyWidget: TeamPenaltyWidget) =
        FrameLayout(this.context).also { frame ->
            gravity = Gravity.TOP
            frame.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            frame.addView(teamPenaltyWidget)
        }

    /**
     * Small label for the penalty count; its text and position are set only later, by
     * adjustAndShowPenaltyCount.
     */
    private fun createPenaltyCountTextView() = MaterialTextView(context).also {
        TextViewCompat.setTextAppearance(
            it, R.style.Widget_Betting_Text_Regular_8_ColorGrey_900_60
        )
        it.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Spacer after the label; its laid-out width is subtracted from the label's horizontal shift.
     */
    private fun createSpace() = Space(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Full-width row that pushes the label and spacer to the end edge, where the score columns
     * sit.
     */
    private fun createPenaltyCountContainer(penaltyCountTv: TextView, space: Space) =
        LinearLayout(this.context).also { layout ->
            layout.orientation = HORIZONTAL
            layout.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            layout.setHorizontalGravity(Gravity.END)
            layout.addView(penaltyCountTv)
            layout.addView(space)
        }

    /**
     * Overlay frame filling the main frame; its inner horizontal layout pins the score-change
     * widget to the end edge, over the team rows.
     */
    private fun createScoreChangeContainer(scoreChangeWidget: ScoreChangeWidget): FrameLayout =
        FrameLayout(this.context).also {
            it.layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )

            LinearLayout(this.context).also { scoreChangeContainer ->
                scoreChangeContainer.layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                scoreChangeContainer.orientation = HORIZONTAL
                scoreChangeContainer.gravity = Gravity.END

                scoreChangeContainer.addView(scoreChangeWidget)
                it.addView(scoreChangeContainer)
            }
        }

    /**
     * Sets the label text, measures it, and defers positioning to the frame's next pre-draw, when
     * layout has given the label and spacer real positions and widths. The label is shifted by
     * dip(6) minus its own width minus the spacer width, and lifted by its top offset in frame
     * coordinates plus its own height. For example, with dip(6) at 18 px, a label 30 px wide and
     * 20 px tall at top 0, and a 0 px spacer, translationX is -12 and translationY is -20.
     */
    private fun adjustAndShowPenaltyCount(
        mainFrame: ViewGroup,
        penaltyCountTv: TextView,
        space: Space,
        adjustmentWidth: Int,
        penaltyCount: String?,
    ) {
        penaltyCountTv.text = penaltyCount
        penaltyCountTv.measure(0, 0)
        val penaltyCountWidth = penaltyCountTv.measuredWidth
        val penaltyCountHeight = penaltyCountTv.measuredHeight
        val distance = dip(6) - penaltyCountWidth
        // The translations wait for pre-draw because the drawing rect, the descendant offset and
        // space.width only hold laid-out values after layout.
        mainFrame.doOnPreDraw {
            // lift the penalty count above the first row and move it towards the score cells
            penaltyCountTv.getDrawingRect(offsetViewBounds)
            mainFrame.offsetDescendantRectToMyCoords(penaltyCountTv, offsetViewBounds)
            penaltyCountTv.translationX = (distance - space.width).toFloat()
            penaltyCountTv.translationY = (-offsetViewBounds.top - penaltyCountHeight).toFloat()
        }
    }

    private fun getSpaceWidth(
        team1Container: ViewGroup,
        team2Container: ViewGroup
    ) = if ((team1Container.childCount == 3) and (team2Container.childCount == 3)) {
        val penalty1Tv = team1Container.getChildAt(2) as TextView
        penalty1Tv.measure(0, 0)
        val penalty2Tv = team2Container.getChildAt(2) as TextView
        penalty2Tv.measure(0, 0)
        max(penalty1Tv.measuredWidth, penalty2Tv.measuredWidth)
    } else 0

    /**
     * Pairs a score cell with the width for its layout params: its own natural width in a one-team
     * row, or the column's shared width in two-team rows.
     */
    class ScoreWidgetData(val widget: TextView, val width: Int)

    /**
     * Index constants shared by the builders and the update walkers; they must match the addView
     * order in createMainTeamBlock and createTeamNameAndScoresContainer.
     */
    companion object {

        // Children of the main block frame (index in the frame)
        // 0 - penalty count row
        // 1 - team names and score widgets
        // 2 - score change container
        private const val NAMES_AND_SCORE_POSITION = 1
        private const val SCORE_CHANGE_POSITION = 2

        // Children of a team name and scores container (index in the container)
        private const val NAME_POSITION = 0
        private const val PENALIES_POSITION = 1
        private const val SERVE_INDICATOR_POSITION = 2
        private const val RED_CARD_POSITION = 3
        /**
         * First score cell; later scores follow at 5, 6 and so on, and subtracting this constant
         * gives the score's list index.
         */
        private const val TOTAL_SCORE_POSITION = 4
    }
}
