package com.solrerix.ui.core.common.ext

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelBuildFinishedListener

/**
 * Runs [action] once, after the controller's next model build is diffed, then forgets it. The
 * listener is returned so that the caller may remove it before that build.
 */
fun EpoxyController.doOnNextBuild(action: (DiffResult) -> Unit): OnModelBuildFinishedListener {
    val listener = object : OnModelBuildFinishedListener {
        override fun onModelBuildFinished(result: DiffResult) {
            removeModelBuildListener(this)
            action(result)
        }
    }
    addModelBuildListener(listener)
    return listener
}
