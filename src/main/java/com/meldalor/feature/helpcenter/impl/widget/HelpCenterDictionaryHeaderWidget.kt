/*
 * Shows the dictionary's letters as a horizontal Epoxy list and recomputes the highlight from the
 * latest scroll value. Both acceptState and each observed scroll value end in render, which
 * rebuilds every letter model from the current state and position. A tapped letter's target goes
 * straight to the stored go-to-position listener.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderVO

/**
 * The dictionary's letter index: a row of letters; a tap on a letter with terms asks to go to
 * their position. While bound it follows the list's scroll position and highlights the letter
 * whose terms are shown (the last letter starting at or before the position).
 */
class HelpCenterDictionaryHeaderWidget(context: Context) : FrameLayout(context) {

    private val lettersRv = EpoxyRecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
    private var state: HelpCenterDictionaryHeaderVO? = null
    private var goToPositionListener: ((Int) -> Unit)? = null
    /**
     * Must be set before onBind and left unchanged until onUnbind, since both calls act on
     * whatever LiveData this field holds at that moment.
     */
    private var scrollPosition: LiveData<Int>? = null
    /**
     * Stays null until the first scroll value arrives. While it is null, letters are shown with
     * their own isHighlighted, uncopied.
     */
    private var currentPosition: Int? = null
    private val positionObserver = Observer<Int> { position ->
        currentPosition = position
        render()
    }

    init {
        addView(lettersRv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun acceptState(state: HelpCenterDictionaryHeaderVO) {
        this.state = state
        render()
    }

    fun setOnGoToPositionClickListener(listener: (Int) -> Unit) {
        goToPositionListener = listener
    }

    fun setScrollPosition(scrollPosition: LiveData<Int>) {
        this.scrollPosition = scrollPosition
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays registered, holding this view,
     * until onUnbind removes it. If the LiveData already holds a value, it is delivered at once
     * and triggers render.
     */
    fun onBind() {
        scrollPosition?.observeForever(positionObserver)
    }

    fun onUnbind() {
        scrollPosition?.removeObserver(positionObserver)
    }

    private fun render() {
        val letters = state?.letters.orEmpty()
        val position = currentPosition
        // Example: with targets A=0, B=null and C=10, position 12 highlights C and position 5
        // highlights A. At position -1 no letter matches, so every copy is unhighlighted. Letters
        // without a target never match.
        val current = position?.let { letters.lastOrNull { letter -> letter.targetPosition?.let { it <= position } == true } }
        lettersRv.withModels {
            letters.forEach { letter ->
                HelpCenterDictionaryHeaderLetterWidgetModel_()
                    .id("letter_${letter.letter}")
                    .acceptState(if (position == null) letter else letter.copy(isHighlighted = letter == current))
                    .onLetterClickListener { target -> goToPositionListener?.invoke(target) }
                    .addTo(this)
            }
        }
    }
}
