package com.meldalor.top.impl.fon.ui.view

/** The top list's row for a minigame, on the plain row of [TopPlainEpoxyModel]. */
class TopMinigameEpoxyModel_ : TopPlainEpoxyModel<TopMinigameEpoxyModel_>() {
}
