/*
 * Checks TaxInfoViewDelegate, built by its generated factory over a proxy IAppMetaInfo, on a
 * themed Robolectric activity. With ExactPotentialWin, a click shows a dialog with the title and
 * one labelled text block, and its first button closes it. NoTaxInfo and TaxInfoUnsupported show
 * no dialog.
 */
package com.meldalor.tax

import android.app.Activity
import android.widget.TextView
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.dialog.android.R
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate_Factory
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class TaxInfoViewDelegateTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.meldalor.R.style.Theme_UiKit)
    }

    /** A phone build's meta info: every flag off. */
    private val appMetaInfo = Proxy.newProxyInstance(
        IAppMetaInfo::class.java.classLoader, arrayOf(IAppMetaInfo::class.java)
    ) { _, method, _ -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null } as IAppMetaInfo

    /**
     * create takes a Provider, so the proxy is wrapped in one; get then builds the delegate.
     */
    private val delegate = TaxInfoViewDelegate_Factory.create(Provider { appMetaInfo }).get()

    @Test
    fun `tapping the tax line shows the winnings before and after tax`() {
        delegate.onTaxInfoClicked(
            activity,
            BetTaxInfoVO.TaxInfo.ExactPotentialWin(
                taxInfoTitle = IStringVO.Plain("Tax on winnings"),
                potentialGrossWinnings = IStringVO.Plain("1 000"),
                tax = IStringVO.Plain("130"),
                taxMessage = IStringVO.Plain("13% of the winnings over the stake"),
                taxBack = IStringVO.Plain("0"),
                potentialNetWinnings = IStringVO.Plain("870")
            )
        )

        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(true, sheet.isShowing)
        assertEquals("Tax on winnings", sheet.findViewById<TextView>(R.id.title_tv).text.toString())
        // The text sits in the content container's first child. Labelled gross winnings and tax
        // come first, then taxMessage unlabelled, then labelled tax returned and net winnings, one
        // per line.
        val content = sheet.findViewById<android.view.ViewGroup>(R.id.content_container).getChildAt(0) as TextView
        assertEquals(
            "Potential winnings before tax: 1 000\nTax: 130\n13% of the winnings over the stake\n" +
                "Tax returned: 0\nPotential winnings after tax: 870",
            content.text.toString()
        )
        // The first button in the container dismisses the sheet.
        sheet.findViewById<android.view.ViewGroup>(R.id.buttons_container).getChildAt(0).performClick()
        assertEquals(false, sheet.isShowing)
    }

    @Test
    fun `without tax info a tap shows nothing`() {
        delegate.onTaxInfoClicked(activity, BetTaxInfoVO.NoTaxInfo)
        delegate.onTaxInfoClicked(activity, BetTaxInfoVO.TaxInfoUnsupported)

        // Robolectric resets the latest dialog between tests, so null means neither call showed
        // one.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
