/*
 * Animates a view's rotation between two scenes. The start and end captures both store the view's
 * rotation under one key, and createAnimator tweens View.ROTATION from the captured start to the
 * captured end.
 */
package com.meldalor.core.commons.ui.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * Animates a change of [View.getRotation] (a chevron turning when its section opens or closes).
 */
class Rotate : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    override fun captureEndValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    override fun getTransitionProperties(): Array<String> = arrayOf(PROP_ROTATION)

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?,
    ): Animator? {
        // No animator is made when the view is in only one of the scenes, or when its rotation did
        // not change (for example 0 to 0).
        if (startValues == null || endValues == null) return null
        val startRotation = startValues.values[PROP_ROTATION] as Float
        val endRotation = endValues.values[PROP_ROTATION] as Float
        if (startRotation == endRotation) return null
        val view = endValues.view
        // The view already holds its end rotation when animators are made, so it is put back to
        // the start angle first; otherwise it would show the end angle for a frame before the
        // tween.
        view.rotation = startRotation
        return ObjectAnimator.ofFloat(view, View.ROTATION, startRotation, endRotation)
    }

    private fun captureValues(transitionValues: TransitionValues) {
        transitionValues.values[PROP_ROTATION] = transitionValues.view.rotation
    }

    private companion object {
        const val PROP_ROTATION = "com.meldalor.core.commons.ui.transition:Rotate:rotation"
    }
}
