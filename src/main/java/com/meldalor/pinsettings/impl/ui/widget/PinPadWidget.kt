/*
 * Provides a PIN keypad view that turns taps on its digit, delete and exit buttons into
 * PinPadElement values and passes them to a single caller-supplied listener. Construction inflates
 * the layout into the view itself, looks up every button by id, then binds click handlers. The
 * handlers read the listener field at tap time, so onPinButtonClicked can be called before or
 * after construction finishes. showExitButton and showDeleteButton toggle the two non-digit
 * buttons between VISIBLE and GONE.
 */
package com.meldalor.pinsettings.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.pinsettings.api.domain.data.PinPadElement
import com.meldalor.pinsettings.impl.R

class PinPadWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each field is assigned once in init from the inflated layout. If a layout id is missing,
     * findViewById returns null into this non-null View type, so the layout must contain all
     * twelve ids.
     */
    private val pinButton0: View
    private val pinButton1: View
    private val pinButton2: View
    private val pinButton3: View
    private val pinButton4: View
    private val pinButton5: View
    private val pinButton6: View
    private val pinButton7: View
    private val pinButton8: View
    private val pinButton9: View
    private val pinButtonDelete: View
    private val pinButtonExit: View

    /**
     * Stays null until onPinButtonClicked is called. Taps before then are silently dropped because
     * of the safe-call invoke.
     */
    private var onButtonClickedListener: ((PinPadElement) -> Unit)? = null

    init {
        // Attaching to this layout (third argument true) must happen before the findViewById calls
        // below, since they search this view's children.
        LayoutInflater.from(context).inflate(R.layout.v_pin_pad, this, true)

        pinButton0 = findViewById(R.id.pin_button_0)
        pinButton1 = findViewById(R.id.pin_button_1)
        pinButton2 = findViewById(R.id.pin_button_2)
        pinButton3 = findViewById(R.id.pin_button_3)
        pinButton4 = findViewById(R.id.pin_button_4)
        pinButton5 = findViewById(R.id.pin_button_5)
        pinButton6 = findViewById(R.id.pin_button_6)
        pinButton7 = findViewById(R.id.pin_button_7)
        pinButton8 = findViewById(R.id.pin_button_8)
        pinButton9 = findViewById(R.id.pin_button_9)
        pinButtonDelete = findViewById(R.id.pin_button_del)
        pinButtonExit = findViewById(R.id.pin_button_exit)

        // Runs last in init, after every button field is assigned, because the listeners
        // dereference those fields.
        initListeners()
    }

    /**
     * Holds only one listener; a second call replaces the first.
     */
    fun onPinButtonClicked(listener: ((PinPadElement) -> Unit)) {
        onButtonClickedListener = listener
    }

    fun showExitButton(show: Boolean) {
        when {
            // Assigns only when the current-state check fails, so a repeated call with the same
            // value makes no visibility change. For example, show = false on an INVISIBLE button
            // takes the second branch and sets GONE.
            show && !pinButtonExit.isVisible -> pinButtonExit.visibility = View.VISIBLE
            !show && !pinButtonExit.isGone -> pinButtonExit.visibility = View.GONE
        }
    }

    fun showDeleteButton(show: Boolean) {
        when {
            show && !pinButtonDelete.isVisible -> pinButtonDelete.visibility = View.VISIBLE
            !show && !pinButtonDelete.isGone -> pinButtonDelete.visibility = View.GONE
        }
    }

    private fun initListeners() {
        // Each lambda reads onButtonClickedListener when clicked, not when bound. A tap on button
        // 7 delivers Numeric(7) to whichever listener is current.
        pinButton0.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(0)) }
        pinButton1.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(1)) }
        pinButton2.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(2)) }
        pinButton3.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(3)) }
        pinButton4.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(4)) }
        pinButton5.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(5)) }
        pinButton6.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(6)) }
        pinButton7.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(7)) }
        pinButton8.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(8)) }
        pinButton9.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Numeric(9)) }
        pinButtonDelete.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.Backspace) }
        pinButtonExit.setOnClickListener { onButtonClickedListener?.invoke(PinPadElement.SignOut) }
    }

}
