package com.meldalor.core.commons.ui.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * Animates a change of a view's rotation (e.g. an expand arrow turning over).
 */
class Rotate : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) = capture(transitionValues)

    override fun captureEndValues(transitionValues: TransitionValues) = capture(transitionValues)

    private fun capture(transitionValues: TransitionValues) {
        transitionValues.values[PROP_ROTATION] = transitionValues.view.rotation
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        if (startValues == null || endValues == null) return null
        val start = startValues.values[PROP_ROTATION] as Float
        val end = endValues.values[PROP_ROTATION] as Float
        if (start == end) return null
        val view: View = endValues.view
        view.rotation = start
        return ObjectAnimator.ofFloat(view, View.ROTATION, start, end)
    }

    private companion object {
        const val PROP_ROTATION = "meldalor:rotate:rotation"
    }
}
