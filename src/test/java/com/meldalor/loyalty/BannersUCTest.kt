/*
 * Tests BannersUC's filtering with two fake controllers: a fixed list of info entities, and a
 * proxy loyalty controller whose stream emits the listed banners plus one more. rxInfoEntities and
 * rxLoyaltyEntities start out empty. Running the two stream completables fills them with the kept
 * entities, in input order. tracking records each flag the use case hands to
 * acceptTrackingEnabled.
 */
package com.meldalor.loyalty

import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.controller.IInfoEntitiesController
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.usecase.BannersUC_Factory
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * The top screen's banners keep only what can be shown and opened: info banners with an image and
 * a link (templates with something visible and a link), loyalty banners with an image or a link.
 */
class BannersUCTest {

    /**
     * Varies only the image, button text, title and click link; every other template field stays
     * fixed or null.
     */
    private fun template(imageUrl: String?, buttonText: String?, title: String?, clickUrl: String?) =
        InfoEntity.WithTemplate.Template(
            type = 1, title = title, caption = "c", subtitle = null, text = "t", buttonText = buttonText, colorBackground = null,
            colorText = 0, clickUrl = clickUrl, imageUrl = imageUrl, imageFileName = null, logoImageUrl = null, iconImage = null,
            regulatorsLogoUrl = null, isButtonHidden = false, useOnlyBackgroundImage = false, notUseGradient = false,
            subtitleColor = null, buttonTextColor = null, buttonBackgroundColor = null, buttonBorderColor = null, opacity = null,
        )

    private fun loyaltyBanner(id: String, url: String, clickUrl: String?) =
        LoyaltyEntity.Banner(id, null, url, null, clickUrl, emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), null)

    /**
     * Each id says why the banner is kept or dropped. A link of " " counts as no link. A template
     * with an empty title and no image or button shows nothing.
     */
    private val info = listOf(
        InfoEntity.Simple("shown", "https://img/1.png", null, "https://go/1", 0, null),
        InfoEntity.Simple("no-link", "https://img/2.png", null, " ", 0, null),
        InfoEntity.Simple("no-image", null, null, "https://go/3", 0, null),
        InfoEntity.WithTemplate("button-only", template(null, "Open", null, "https://go/4"), null, 0, null),
        InfoEntity.WithTemplate("nothing-visible", template(null, null, "", "https://go/5"), null, 0, null),
        InfoEntity.WithTemplate("no-target", template("https://img/6.png", null, null, null), null, 0, null),
    )
    /**
     * "link" has an empty url but a click link and is kept; "neither" has an empty url and a blank
     * click link and is dropped.
     */
    private val loyalty = listOf(
        loyaltyBanner("image", "https://banners/1", null),
        loyaltyBanner("link", "", "https://promo/2"),
        loyaltyBanner("neither", "", " "),
    )
    private val tracking = mutableListOf<Boolean>()

    /**
     * The generated factory builds the use case straight from its two controllers, without a DI
     * graph.
     */
    private val uc = BannersUC_Factory.newInstance(
        object : IInfoEntitiesController { override val infoEntities = Observable.just(info) },
        Proxy.newProxyInstance(ILoyaltyController::class.java.classLoader, arrayOf(ILoyaltyController::class.java)) { _, m, args ->
            when (m.name) {
                "getLoyaltyEntitiesStream" -> Observable.just(loyalty + LoyaltyEntity.Banner("later", null, "https://b/9", null, null,
                    emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), null))
                "acceptTrackingEnabled" -> { tracking += args[0] as Boolean; null }
                else -> null
            }
        } as ILoyaltyController,
    )

    @Test
    fun `only banners that can be shown and opened reach the top screen`() {
        // Before any stream runs the subject already holds an empty list, so blockingFirst returns
        // at once.
        assertEquals(emptyList<InfoEntity>(), uc.rxInfoEntities.blockingFirst())

        // Both sources emit once and complete, so each blockingAwait returns.
        uc.getInfoEntitiesStream().blockingAwait()
        uc.getLoyaltyEntitiesStream().blockingAwait()

        assertEquals(listOf("shown", "button-only"), uc.rxInfoEntities.blockingFirst().map { it.id })
        assertEquals(listOf("image", "link", "later"), uc.rxLoyaltyEntities.blockingFirst().map { it.promoId })

        // The flag reaches the loyalty controller unchanged and only once.
        uc.acceptLoyaltyBannersTrackingEnabled(true)
        assertEquals(listOf(true), tracking)
    }
}
