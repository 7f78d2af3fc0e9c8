/*
 * A payment facility's favourite marker is exactly one of Normal, Switching or Favourite.
 */
package com.meldalor.payments.commons.ui.state

sealed class PaymentFacilityFavouriteState {
    object Normal: PaymentFacilityFavouriteState()
    object Switching: PaymentFacilityFavouriteState()
    object Favourite: PaymentFacilityFavouriteState()
}
