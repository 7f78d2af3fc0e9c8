/*
 * Marker type returned for the view-side half of the registration promo.
 */
package com.meldalor.registrationpromo.api.ui.delegate

interface IRegistrationPromoViewDelegate {
}
