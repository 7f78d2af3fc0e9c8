/*
 * Narrows the loyalty and info entity streams down to banners that have something to show or a
 * link to follow, and caches the latest filtered lists in relays. Each stream method returns a
 * Completable that only writes into its relay while subscribed, so readers see the initial empty
 * list until a caller subscribes. The tracking flag is passed straight to the loyalty controller.
 */
package com.meldalor.loyalty.commons.domain.usecase

import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.controller.IInfoEntitiesController
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import javax.inject.Inject

class BannersUC @Inject constructor(
    private val infoEntitiesController: IInfoEntitiesController,
    private val loyaltyController: ILoyaltyController
) : IBannersUC {

    /**
     * Seeded with an empty list so a subscriber gets a value at once, before any upstream emission
     * arrives.
     */
    override val rxInfoEntities: BehaviorRelay<List<InfoEntity>> = BehaviorRelay.createDefault(emptyList())

    override val rxLoyaltyEntities: BehaviorRelay<List<LoyaltyEntity.Banner>> = BehaviorRelay.createDefault(emptyList())

    /**
     * Keeps only Banner entities that have a non-empty url or a non-blank clickUrl; a banner with
     * url "" and clickUrl " " is dropped. The returned Completable emits no items, so the filtered
     * list is visible only through rxLoyaltyEntities.
     */
    override fun getLoyaltyEntitiesStream(): Completable {
        return loyaltyController.loyaltyEntitiesStream
            .map { list -> list.filterIsInstance<LoyaltyEntity.Banner>().filter { entity -> entity.url.isNotEmpty() || !entity.clickUrl.isNullOrBlank() } }
            .doOnNext(rxLoyaltyEntities::accept)
            .ignoreElements()
    }

    override fun getInfoEntitiesStream(): Completable {
        return infoEntitiesController.infoEntities
            .map { list ->
                list.filter {
                    // Simple entries must have both a non-blank clickUrl and a non-blank imageUrl;
                    // missing either one drops the entry.
                    when(it) {
                        is InfoEntity.Simple -> !it.clickUrl.isNullOrBlank() && !it.imageUrl.isNullOrBlank()
                        is InfoEntity.WithTemplate -> {
                            // A template with no visible content is dropped; otherwise it needs a click target
                            if (it.template.imageUrl.isNullOrBlank() && it.template.buttonText.isNullOrBlank() && it.template.title.isNullOrBlank()) {
                                false
                            } else !it.template.clickUrl.isNullOrBlank()
                        }
                    }
                }
            }
            .doOnNext(rxInfoEntities::accept)
            .ignoreElements()
    }

    override fun acceptLoyaltyBannersTrackingEnabled(isEnabled: Boolean) {
        loyaltyController.acceptTrackingEnabled(isEnabled)
    }

}
