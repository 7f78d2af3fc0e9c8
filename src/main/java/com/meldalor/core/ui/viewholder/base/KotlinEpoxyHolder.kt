package com.meldalor.core.ui.viewholder.base

/** The Epoxy holder with view binding by id, under the other package its callers import it from. */
typealias KotlinEpoxyHolder = com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
