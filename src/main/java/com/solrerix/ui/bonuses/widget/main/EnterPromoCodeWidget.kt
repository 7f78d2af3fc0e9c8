/*
 * A FrameLayout that inflates a submittable input and sets its hint. Callers can then set the
 * submit callback, fill in the text, focus the field with the keyboard, or clear it.
 */
package com.solrerix.ui.bonuses.widget.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.bonuses.widget.R
import com.solrerix.ui.bonuses.widget.databinding.VEnterPromoCodeBinding
import com.solrerix.ui.core.common.ext.showKeyboard

/** The bonuses screen's promo code entry: a code field whose submit hands the code on. */
class EnterPromoCodeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VEnterPromoCodeBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.promoCodeIl.hint = context.getString(R.string.enter_promo_code_hint)
    }

    /**
     * The callback goes straight to the input, and this widget applies no checks of its own to the
     * code.
     */
    fun setOnPromoSubmitCallback(callback: (String) -> Unit) {
        binding.promoCodeIl.setOnSubmitListener(callback)
    }

    fun setText(promoCode: String) {
        binding.promoCodeIl.text = promoCode
    }

    /**
     * Focus is requested on the inner edit text first, and then the keyboard is shown on that same
     * field.
     */
    fun requestFocusAndShowKeyboard() {
        binding.promoCodeIl.editText.requestFocus()
        binding.promoCodeIl.editText.showKeyboard()
    }

    /** Back to an empty field. */
    fun revertToInitialState() {
        // Only the text is cleared. The hint and the submit listener set earlier stay in place.
        binding.promoCodeIl.text = ""
    }
}
