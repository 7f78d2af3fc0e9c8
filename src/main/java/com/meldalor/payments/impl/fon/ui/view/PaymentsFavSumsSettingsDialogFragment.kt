/*
 * Edits the favourite sums as a list of amount fields that follows the view model's state. Each
 * state render may rebuild the rows and then marks the invalid ones. Each edit, and each added
 * row, sends every field's value back through onValuesChanged. The type buttons call selectType,
 * and save flushes the changes before closing. The views from onCreateView must exist before
 * setupUi starts observing, because render writes to them.
 */
package com.meldalor.payments.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import com.meldalor.core.widget.inputlayout.edittext.MonetaryInputEditText
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.viewmodel.IPaymentsFavSumsSettingsViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentsFavSumsSettingsState
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentsFavSumsSettingsViewModel
import java.math.BigDecimal
import java.util.Locale
import kotlin.reflect.KClass

/**
 * The favourite sums settings sheet: the deposit's or the withdrawal's sums, one amount field a
 * row, a repeated sum marked with the view model's error; saving stores them in the profile's
 * settings and closes the sheet.
 */
class PaymentsFavSumsSettingsDialogFragment :
    Hilt_PaymentsFavSumsSettingsDialogFragment<IPaymentsFavSumsSettingsViewModel>() {

    companion object {
        /**
         * The sheet gets no other arguments, so the payload is the only input the view model has.
         */
        fun instantiate(payload: PaymentsFavSumsPayload): PaymentsFavSumsSettingsDialogFragment =
            PaymentsFavSumsSettingsDialogFragment().apply {
                // The view model reads the payload under this key.
                arguments = Bundle().apply { putParcelable("payload", payload) }
            }
    }

    /**
     * These are assigned in onCreateView and read by render, so render must not run before the
     * view exists.
     */
    private lateinit var depositButton: TextView
    private lateinit var withdrawalButton: TextView
    private lateinit var sumsContainer: LinearLayout
    private lateinit var errorTv: TextView

    /**
     * The rows are kept in the same order as state.sums, so render can pair each field with its
     * sum by position.
     */
    private val rows = mutableListOf<MonetaryInputEditText>()
    /**
     * This stays null until the first render. While it is null, onRowsChanged reports nothing.
     */
    private var shownType: PaymentsFavSumsPayload.Type? = null
    /**
     * Each render replaces this value, but a row keeps the specification it was given when it was
     * added.
     */
    private var formatSpecification: MonetaryFormatSpecification? = null

    override fun getViewModelClass(): KClass<out ViewModel> = PaymentsFavSumsSettingsViewModel::class

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.AppTheme))
        val view = themedInflater.inflate(R.layout.f_payments_fav_sums_settings, container, false)
        depositButton = view.findViewById(R.id.deposit_button)
        withdrawalButton = view.findViewById(R.id.withdrawal_button)
        sumsContainer = view.findViewById(R.id.sums_container)
        errorTv = view.findViewById(R.id.error_tv)
        depositButton.setOnClickListener { viewModel.selectType(PaymentsFavSumsPayload.Type.DEPOSIT) }
        withdrawalButton.setOnClickListener { viewModel.selectType(PaymentsFavSumsPayload.Type.WITHDRAWAL) }
        // The new row is empty, and values() counts it as zero when the sums are reported.
        view.findViewById<View>(R.id.add_button).setOnClickListener {
            addRow(null)
            onRowsChanged()
        }
        view.findViewById<View>(R.id.save_button).setOnClickListener {
            // The changes are flushed before dismiss, while the view model still holds the edited
            // sums.
            viewModel.flushChanges()
            dismiss()
        }
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        viewModel.state.observe(viewLifecycleOwner) { render(it) }
    }

    private fun render(state: PaymentsFavSumsSettingsState) {
        depositButton.isSelected = state.paymentType == PaymentsFavSumsPayload.Type.DEPOSIT
        withdrawalButton.isSelected = state.paymentType == PaymentsFavSumsPayload.Type.WITHDRAWAL
        // The specification is rebuilt from the state's currency and fraction size on every
        // render.
        formatSpecification = MonetaryFormatSpecification(
            state.initPack.currency.createNumberFormat(0, state.initPack.fracSize, false, Locale.getDefault())
        )
        // The rows are compared with their empty fields counted as zero. For example, fields
        // holding 10 and an empty row equal sums of 10 and 0, so the rows are not rebuilt. When
        // the user types 50, the state that comes back holds 50, and the typed field is kept as it
        // is.
        val values = state.sums.map { it.value }
        // The rows are rebuilt for another type or other sums, not for the user's own edits.
        if (state.paymentType != shownType || values() != values) {
            shownType = state.paymentType
            // Only the amount rows are removed, so any other children of the container stay.
            rows.forEach { sumsContainer.removeView(it) }
            rows.clear()
            values.forEach { addRow(it) }
        }
        // A repeated sum activates its row. zip stops at the shorter list.
        rows.zip(state.sums).forEach { (row, sum) -> row.isActivated = !sum.isValid }
        errorTv.setTextOrMakeGone(state.error)
    }

    /**
     * An empty field counts as zero, so the view model always gets one value for each row.
     */
    private fun values(): List<BigDecimal> = rows.map { it.value ?: BigDecimal.ZERO }

    private fun addRow(value: BigDecimal?) {
        val row = MonetaryInputEditText(requireContext())
        row.formatSpecification = formatSpecification
        row.value = value
        // Every change in any row reports the full list of values again.
        row.setValueListener { onRowsChanged() }
        sumsContainer.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        rows.add(row)
    }

    private fun onRowsChanged() {
        // The values are reported under the type on screen, not under a type chosen but not yet
        // rendered.
        shownType?.let { viewModel.onValuesChanged(it, values()) }
    }
}
