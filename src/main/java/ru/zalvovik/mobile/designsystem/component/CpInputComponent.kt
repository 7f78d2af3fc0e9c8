/*
 * Builds a labelled text field with an error line, an end icon, a chevron and two separators by
 * inflating the input layout into itself and showing or hiding each part through its setters. Text
 * written from code goes through applyText, which raises settingText around the write so the
 * doAfterTextChanged hook installed in init does not pass it on; edits the user makes reach the
 * one stored listener. Layout attributes supply the label, hint and input type once, at
 * construction, and init then hides the error, end icon, chevron and both separators until callers
 * set them.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentInputBinding
import ru.zalvovik.mobile.designsystem.utils.showKeyboard as showKeyboardFor

/**
 * A labelled text field with an error line, an icon at the end (bank logo, scanner) and a chevron
 * button.
 */
class CpInputComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * The input layout's views are added straight into this ConstraintLayout, so the binding's
     * root is this component itself.
     */
    private val binding = CpComponentInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set by code, this does not notify the text listeners.
     */
    var text: CharSequence
        get() = binding.editText.text?.toString().orEmpty()
        set(value) {
            // Shares applyText with setText(String), so both skip a value equal to the current
            // text and both stay silent toward the text listener.
            applyText(value)
        }

    /**
     * Hands out the icon view itself; changes made through it bypass the visibility handling in
     * setEndIcon and setEndIconOnClickListener.
     */
    val endIconImageView: ImageView
        get() = binding.endIcon

    /** The text shown while the field is empty. */
    var hint: CharSequence?
        get() = binding.editText.hint
        set(value) {
            binding.editText.hint = value
        }

    var imeOptions: Int
        get() = binding.editText.imeOptions
        set(value) {
            binding.editText.imeOptions = value
        }

    /**
     * Read-only; setChevron changes the image and its visibility together.
     */
    val chevron: Drawable?
        get() = binding.chevron.drawable

    private var onTextChanged: (String) -> Unit = {}
    /**
     * True only while applyText writes into the field, which lets the text hook tell code-set text
     * from typing.
     */
    private var settingText = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CpInputComponent).apply {
            // A missing label attribute becomes an empty string, which the visibility check below
            // turns into a hidden label.
            binding.label.text = getString(R.styleable.CpInputComponent_cp_input_label).orEmpty()
            binding.editText.hint = getString(R.styleable.CpInputComponent_cp_input_hint)
            // Falls back to plain text input when the layout gives no android:inputType.
            binding.editText.inputType =
                getInt(R.styleable.CpInputComponent_android_inputType, InputType.TYPE_CLASS_TEXT)
            recycle()
        }
        binding.label.isVisible = binding.label.text.isNotBlank()
        // Each null or false call hides its part, so every optional part starts hidden until a
        // caller sets it.
        setError(null)
        setEndIcon(null)
        setChevron(null)
        setVerticalSeparatorVisible(false)
        setHorizontalSeparatorVisible(false)
        // Installed once; it reads onTextChanged at each edit, so a listener added later still
        // receives what the user types.
        binding.editText.doAfterTextChanged { editable ->
            if (!settingText) {
                onTextChanged(editable?.toString().orEmpty())
            }
        }
    }

    fun setText(text: String) {
        applyText(text)
    }

    private fun applyText(value: CharSequence) {
        // Leaves the field alone when it already shows the text, so the caret does not jump.
        if (binding.editText.text?.toString() == value.toString()) return
        // Raised before setText because the field's text watchers run during that call; clearing
        // it afterwards lets the next user edit through again.
        settingText = true
        binding.editText.setText(value)
        // Moves the caret past the last character, e.g. after setting "1234" the selection is at
        // 4.
        binding.editText.setSelection(binding.editText.length())
        settingText = false
    }

    /**
     * Only one listener is kept; it gets the text after each edit by the user.
     */
    fun addOnTextChangedListener(listener: (String) -> Unit) {
        onTextChanged = listener
    }

    /** The keyboard's action key ([imeOptions]): the listener gets its id and tells whether it handled it. */
    fun setOnActionClickListener(listener: (Int) -> Boolean) {
        // The listener's Boolean goes back to the editor: true consumes the action, false lets the
        // field's default handling run.
        binding.editText.setOnEditorActionListener { _, actionId, _ -> listener(actionId) }
    }

    fun setOnFocusChangedListener(listener: (hasFocus: Boolean) -> Unit) {
        binding.editText.setOnFocusChangeListener { _, hasFocus -> listener(hasFocus) }
    }

    /**
     * Null hides the error line.
     */
    fun setError(error: String?) {
        binding.error.text = error.orEmpty()
        // A blank string counts as no error: its text is still set, but the line hides and the
        // separator leaves the activated state.
        binding.error.isVisible = !error.isNullOrBlank()
        binding.horizontalSeparator.isActivated = !error.isNullOrBlank()
    }

    /**
     * 0 means no error.
     */
    fun setError(@StringRes resId: Int) {
        setError(if (resId == 0) null else context.getString(resId))
    }

    fun setEndIcon(drawable: Drawable?) {
        binding.endIcon.setImageDrawable(drawable)
        binding.endIcon.isVisible = drawable != null
    }

    fun getEndIcon(): Drawable? = binding.endIcon.drawable

    fun setEndIconDrawable(@DrawableRes resId: Int) {
        // Unlike setEndIcon, this shows the icon for any resource id, with no check on what was
        // loaded.
        binding.endIcon.setImageResource(resId)
        binding.endIcon.isVisible = true
    }

    fun setEndIconOnClickListener(listener: OnClickListener?) {
        binding.endIcon.setOnClickListener(listener)
        // Passing null to setOnClickListener does not by itself make a view non-clickable, so
        // clickability is set here from the listener.
        binding.endIcon.isClickable = listener != null
    }

    /**
     * Null hides the chevron.
     */
    fun setChevron(drawable: Drawable?) {
        binding.chevron.setImageDrawable(drawable)
        binding.chevron.isVisible = drawable != null
    }

    fun setChevronOnClickListener(listener: () -> Unit) {
        binding.chevron.setOnClickListener { listener() }
    }

    fun setVerticalSeparatorVisible(visible: Boolean) {
        binding.verticalSeparator.isVisible = visible
    }

    fun setHorizontalSeparatorVisible(visible: Boolean) {
        binding.horizontalSeparator.isVisible = visible
    }

    fun setMaxLength(maxLength: Int) {
        // Replaces every filter on the field with a single length limit.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun showKeyboard() {
        binding.editText.showKeyboardFor()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A ViewGroup's enabled state does not pass to its children, so the edit field is switched
        // along with the container.
        binding.editText.isEnabled = enabled
    }
}
