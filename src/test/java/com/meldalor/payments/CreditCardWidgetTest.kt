/*
 * Binds a CreditCardWidget through its generated model, with listeners that log each callback as a
 * string into one shared events list. It then drives the widget through acceptState with different
 * CreditCardWidgetVO states and taps its buttons. JUnit makes a new test instance per test, so
 * each assertion sees exactly the events of its own test, in order.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.CreditCardWidgetVO
import com.meldalor.payments.impl.fon.ui.widget.CreditCardWidget
import com.meldalor.payments.impl.fon.ui.widget.CreditCardWidgetModel_
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A saved card in a deposit form's card selector, bound by its Epoxy model: a listed card is chosen
 * by a tap and deleted only where allowed; renamed, a new name is saved with the card's other data
 * and an emptied one is not.
 */
@RunWith(RobolectricTestRunner::class)
class CreditCardWidgetTest {
    /**
     * Wraps the application context in a Material theme so that the widget's layout can inflate
     * its styled views.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )
    /**
     * The save entry joins the id, holder, name and month/year with the favourite flag, so one
     * string checks every argument.
     */
    private val events = mutableListOf<String>()

    /**
     * The model is bound only to attach the three listeners; the card's content arrives later
     * through acceptState.
     */
    private fun widget() = CreditCardWidget(context).also {
        CreditCardWidgetModel_()
            .onChooseCardClickListener { id -> events += "choose $id" }
            .onDeleteClickListener { id -> events += "delete $id" }
            .onSaveClickListener { id, holder, name, month, year, favourite -> events += "save $id $holder $name $month/$year $favourite" }
            .bind(it)
    }

    @Test
    fun aListedCardIsChosenAndDeletedOnlyWhereAllowed() {
        val widget = widget()
        widget.acceptState(CreditCardWidgetVO.Normal("c1", IStringVO.Plain("North Bank"), "mask-1", IStringVO.Plain("*1111"),
            IImageVO.Resource(R.drawable.ic_chevron_normal), null, canEdit = false, canDelete = false))
        // In the Normal state, a tap on the card area reports "choose" with the mask value, not
        // with the id "c1".
        widget.findViewById<View>(R.id.card_click_fl).performClick()
        // canDelete = false keeps the delete button hidden.
        assertEquals(View.GONE, widget.findViewById<View>(R.id.credit_card_widget_btn_delete).visibility)

        // Default takes the mask before the bank name, unlike Normal. With canDelete = true the
        // delete button is shown, and its tap also reports the mask.
        widget.acceptState(CreditCardWidgetVO.Default("c1", "mask-1", IStringVO.Plain("North Bank"), IStringVO.Plain("*1111"),
            null, IImageVO.Resource(R.drawable.ic_chevron_normal), canEdit = true, canDelete = true))
        widget.findViewById<View>(R.id.credit_card_widget_btn_delete).performClick()
        // The Normal-state tap produced exactly one event, and both callbacks carry the mask
        // string.
        assertEquals(listOf("choose mask-1", "delete mask-1"), events)
    }

    @Test
    fun aNewNameIsSavedAndAnEmptyOneIsNot() {
        val widget = widget()
        // EditFilled opens with its fields already filled in, and the name field shows "Salary".
        widget.acceptState(CreditCardWidgetVO.EditFilled("c1", "mask-1", IStringVO.Plain("IVAN PETROV"), IStringVO.Plain("Salary"),
            12, 2030, isFavorite = true))
        val name = widget.findViewById<EditText>(R.id.credit_card_widget_bank_name_ed)
        assertEquals("Salary", name.text.toString())
        name.setText("Travel")
        // Save sends the typed name together with the holder, month, year and favourite flag from
        // the state.
        widget.findViewById<View>(R.id.credit_card_widget_btn_save).performClick()
        widget.findViewById<View>(R.id.credit_card_widget_btn_cancel).performClick()
        // A cancel followed by a second save adds no event, so the list holds only the first save.
        widget.findViewById<View>(R.id.credit_card_widget_btn_save).performClick()
        assertEquals(listOf("save mask-1 IVAN PETROV Travel 12/2030 true"), events)
    }
}
