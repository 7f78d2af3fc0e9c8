package com.meldalor.superexpress.api.domain.usecase.models

/** What a tapped item of the superexpress bet sheet's carousel asks for. */
sealed class SuperexpressCarouselItemPayload {
    /** Picks made for the player: at random, as the bookmaker's customers did, as the pool did. */
    sealed class AutoSelect : SuperexpressCarouselItemPayload() {
        object Random : AutoSelect()
        object Bookmakers : AutoSelect()
        object Pool : AutoSelect()
    }

    object CancelSelection : SuperexpressCarouselItemPayload()

    object RevertSelection : SuperexpressCarouselItemPayload()

    object MakeDeposit : SuperexpressCarouselItemPayload()
}
