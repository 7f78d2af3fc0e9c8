/*
 * Calls InfoEntitiesUcUtil.createInfoEntityVO directly with proxy stubs for session, profile and
 * device. Every client value in the expected links comes from these stubs: fsid F-42, clientId
 * 1001, locale en and sysId 21. The banner helper fixes index 3, signed in, English and "7" as the
 * only closable id, so each test varies only the entity, the closed ids and the theme.
 */
package com.meldalor.loyalty

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.commons.domain.usecase.util.InfoEntitiesUcUtil
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import com.solrerix.ui.core.common.vo.IImageVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The loyalty banners as the banner list shows them: template banners become their template's
 * view object with the colours and the click link made ready, simple banners keep their image and
 * link, and closed or unknown banners are left out.
 */
@RunWith(RobolectricTestRunner::class)
class InfoBannersTest {

    /**
     * Each method ignores its arguments and returns answer(method name); getSysId's answer of 21
     * is boxed by the proxy.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val session = stub<ISessionController.Watcher> { if (it == "getFsid") "F-42" else null }
    private val profile = stub<IProfileController.Watcher> { if (it == "getClientId") 1001L else null }
    private val device = stub<IDeviceInfo> { when (it) { "getLocaleISO2" -> "en"; "getSysId" -> 21; else -> null } }

    /**
     * The type number picks the template view object: 1 gives Type1, 3 gives Type3, and 8 gives no
     * banner. colorText has no alpha byte, the button background has full alpha, and opacity is
     * 0.5.
     */
    private fun template(type: Int, clickUrl: String?) = InfoEntity.WithTemplate.Template(
        type = type, title = null, caption = "Double your first deposit", subtitle = null,
        text = "Up to 100 on your first top-up", buttonText = "Get it", colorBackground = null,
        colorText = 0x00FF0000, clickUrl = clickUrl, imageUrl = "https://static.example/banner.png",
        imageFileName = "banner.png", logoImageUrl = null, iconImage = null, regulatorsLogoUrl = null,
        isButtonHidden = false, useOnlyBackgroundImage = false, notUseGradient = false, subtitleColor = null,
        buttonTextColor = null, buttonBackgroundColor = 0xFF00FF00.toInt(), buttonBorderColor = null, opacity = 0.5,
    )

    /**
     * Only "7" is closable, so any other entity id comes out as not closable.
     */
    private fun banner(entity: InfoEntity, closed: Set<String> = emptySet(), theme: AppTheme = AppTheme.FonLight) =
        InfoEntitiesUcUtil.createInfoEntityVO(
            infoEntity = entity, index = 3, sessionWatcher = session, profileWatcher = profile, deviceInfo = device,
            closableBannerIds = setOf("7"), closedBannerIds = closed, isSignedIn = true, lang = "en", appTheme = theme,
        )

    @Test
    fun `a template banner shows its texts, ready colours and a click link with the client's parameters`() {
        // The click link carries %lang% and %fsid% placeholders, to be filled from the stubs.
        val vo = banner(InfoEntity.WithTemplate("7", template(1, "https://site.example/promo?lang=%lang%&fsid=%fsid%"), 1.0, 0, null))
            as InfoEntityVO.WithTemplate

        // The id is built from the signed-in state, the language and the entity id.
        assertEquals("authorised_banner_en_7", vo.id)
        assertEquals(3, vo.index)
        assertEquals("7", vo.entityId)
        // Closable because "7" is in the closable set.
        assertTrue(vo.isClosable)
        assertEquals("banner.png", vo.imageFileName)
        val t = vo.template as InfoBannerTemplateVO.Type1
        assertEquals("Double your first deposit", t.caption)
        assertEquals("Up to 100 on your first top-up", t.text)
        // A colour without alpha becomes opaque; missing colours fall back to the text colour.
        assertEquals(0xFFFF0000.toInt(), t.colorText)
        assertEquals(0xFFFF0000.toInt(), t.subtitleColor)
        assertEquals(0xFFFF0000.toInt(), t.buttonTextColor)
        // Button background and border take the template's opacity (0.5 -> 127).
        assertEquals(0x7F00FF00, t.buttonBackgroundColor)
        // The border is unset in the template, so it takes the text colour's RGB with the same
        // 0x7F alpha.
        assertEquals(0x7FFF0000, t.buttonBorderColor)
        assertEquals(IImageVO.Url("https://static.example/banner.png"), t.image)
        // Filled placeholders stay where they are. Then clientId, locale, sysId and theme are
        // appended, and fsid is not added twice because the query already has it.
        assertEquals(
            "https://site.example/promo?lang=en&fsid=F-42&clientId=1001&locale=en&sysId=21&theme=main",
            t.clickUrl,
        )
    }

    @Test
    fun `link rules - an unknown placeholder drops out, a deep link stays as it is, a dark theme says so`() {
        val vo = banner(InfoEntity.WithTemplate("8", template(3, "https://site.example/a?x=%nope%&y=1"), null, 0, null),
            theme = AppTheme.FonDark) as InfoEntityVO.WithTemplate
        // The dark theme gives theme=dark, and the client parameters follow in the order clientId,
        // fsid, locale, sysId, theme.
        assertEquals(
            "https://site.example/a&y=1?clientId=1001&fsid=F-42&locale=en&sysId=21&theme=dark",
            (vo.template as InfoBannerTemplateVO.Type3).clickUrl,
        )
        // A key filled from a label of another name, after a literal parameter, is not added again.
        val renamed = banner(InfoEntity.WithTemplate("8", template(3, "https://site.example/a?id=5&locale=%lang%"), null, 0, null))
        // locale came from %lang%, so only clientId, fsid, sysId and theme are appended after
        // id=5.
        assertEquals("https://site.example/a?id=5&locale=en&clientId=1001&fsid=F-42&sysId=21&theme=main",
            ((renamed as InfoEntityVO.WithTemplate).template as InfoBannerTemplateVO.Type3).clickUrl)

        // A link with a non-http scheme is kept exactly as written, placeholder included.
        val simple = banner(InfoEntity.Simple("9", "https://static.example/s.png", "s.png", "app://open?deepLink=%fsid%", 0, null))
            as InfoEntityVO.Simple
        assertEquals("app://open?deepLink=%fsid%", simple.clickUrl)
    }

    @Test
    fun `closed banners and unknown template types are left out, and a simple banner may have no link`() {
        // A closed id drops even a closable banner, and type 8 maps to no template, so both give
        // null.
        assertNull(banner(InfoEntity.WithTemplate("7", template(1, null), null, 0, null), closed = setOf("7")))
        assertNull(banner(InfoEntity.WithTemplate("5", template(8, null), null, 0, null)))

        val simple = banner(InfoEntity.Simple("9", "https://static.example/s.png", "s.png", null, 0, null)) as InfoEntityVO.Simple
        assertNull(simple.clickUrl)
        assertEquals(IImageVO.Url("https://static.example/s.png"), simple.image)
        // "9" is not in the closable set.
        assertEquals(false, simple.isClosable)
    }
}
