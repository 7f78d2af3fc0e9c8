/*
 * Robolectric tests that bind a PaymentsProblemWidget through its generated model and then read
 * its views. The bound helper creates the widget in a themed context and gives the model the state
 * and a retry callback. It then runs bind and handlePostBind, so each test inspects the widget
 * after both binding steps.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.PaymentsProblemWidget
import com.meldalor.payments.impl.fon.ui.widget.PaymentsProblemWidgetModel_
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A payment form's error row as its Epoxy model binds it: the state's text, its button (the retry
 * label when the state names none) handing the state back, no button when the state has none.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsProblemWidgetTest {
    /**
     * The application context is wrapped in a Material Components theme so the widget's views have
     * a theme to inflate against.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    /**
     * onRetry defaults to doing nothing, for tests that never press the button.
     */
    private fun bound(state: ProblemStateVO, onRetry: (ProblemStateVO) -> Unit = {}) = PaymentsProblemWidget(context).also {
        // The model's callback forwards whatever state it hands out to onRetry, so the test sees
        // exactly that value.
        val model = PaymentsProblemWidgetModel_().acceptState(state).onRetryCallback { vo -> onRetry(vo) }
        model.bind(it)
        // Also runs the model's post-bind handling, at position 0 because the model stands alone.
        model.handlePostBind(it, 0)
    }

    @Test
    fun theRetryButtonHandsTheStateBack() {
        // The state is visible but names no buttonText, so the label is expected to fall back to
        // the retry string.
        val state = ProblemStateVO(description = IStringVO.Plain("The form did not load"), isButtonVisible = true)
        val retried = mutableListOf<ProblemStateVO>()
        val widget = bound(state) { retried += it }

        assertEquals("The form did not load", widget.findViewById<TextView>(R.id.description_tv).text.toString())
        val button = widget.findViewById<Button>(R.id.action_btn)
        assertEquals(context.getString(R.string.action_retry), button.text.toString())
        button.performClick()
        // A single entry, equal to the state the model was given, shows that one click makes one
        // call carrying that state.
        assertEquals(listOf(state), retried)
    }

    @Test
    fun aStateWithoutAButtonShowsNone() {
        // buttonText is set but isButtonVisible is not passed, and the button still ends up GONE,
        // so a label alone does not show it.
        val widget = bound(ProblemStateVO(description = IStringVO.Plain("Closed"), buttonText = IStringVO.Plain("Later")))
        assertEquals(View.GONE, widget.findViewById<Button>(R.id.action_btn).visibility)
    }
}
