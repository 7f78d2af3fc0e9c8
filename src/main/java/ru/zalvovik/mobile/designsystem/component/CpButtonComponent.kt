/*
 * A FrameLayout that wraps an inflated button and a progress indicator and presents them as one
 * styled button. XML attributes are read once in init through Params.parse, and then the type and
 * title setters push colours, icon and text into the inner button. The progress flag is kept only
 * as the indicator's visibility: while it is shown, the text is blanked and the view disabled.
 * Clicks and the enabled state go to the inner button rather than the frame.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentButtonBinding

class CpButtonComponent(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = CpComponentButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Setting this while the indicator is visible only updates the field. The isInProgress setter
     * writes it back to the button once progress is turned off.
     */
    var title: String = ""
        set(value) {
            field = value
            if (!isInProgress) {
                binding.button.text = value
            }
        }

    /**
     * Applies the text colour and background tint from the enum's resources. An icon is set only
     * for types that define one, and for types flagged with needRemoveIconTint the tint is cleared
     * so the drawable keeps its own colours.
     */
    var type: Type = Type.PRIMARY
        set(value) {
            field = value
            binding.button.setTextColor(ContextCompat.getColor(context, value.textColor))
            binding.button.backgroundTintList = ContextCompat.getColorStateList(
                context,
                value.backgroundColor
            )
            value.icon?.let {
                binding.button.icon = AppCompatResources.getDrawable(context, it)
                if (value.needRemoveIconTint) {
                    binding.button.iconTint = null
                }
            }
        }

    /**
     * There is no separate field: the state is read back from the progress view's visibility, so
     * it also reflects whatever visibility the layout gives that view at first.
     */
    var isInProgress: Boolean
        get() = binding.buttonProgress.isVisible
        set(value) {
            binding.buttonProgress.isVisible = value
            isEnabled = !value
            binding.button.text = if (value) "" else title
        }

    /**
     * Forwarded so the listener fires on taps on the inner button; the frame itself gets no
     * listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.button.setOnClickListener(l)
    }

    /**
     * Reports the inner button's state, which is what setEnabled and the progress setter change.
     */
    override fun isEnabled(): Boolean {
        return binding.button.isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.button.isEnabled = enabled
    }

    /**
     * Runs after binding is inflated. A missing or unknown type attribute falls back to PRIMARY,
     * and a missing title falls back to an empty string.
     */
    init {
        val params = Params.parse(context, attrs)
        type = params.type ?: Type.PRIMARY
        title = params.title ?: ""
    }

    fun setTitle(@StringRes resId: Int) {
        title = context.getString(resId)
    }

    /**
     * attrValue is the integer carried by the cp_button_type XML attribute. For example,
     * cp_button_type=3 resolves to TINKOFF_PAY in Params.parse.
     */
    enum class Type(
        internal val attrValue: Int,
        @ColorRes internal val backgroundColor: Int,
        @ColorRes internal val textColor: Int,
        @DrawableRes internal val icon: Int? = null,
        internal val needRemoveIconTint: Boolean = false
    ) {
        PRIMARY(0, R.color.cp_background_primary_button, R.color.cp_text_inverse),
        SECONDARY(1, R.color.cp_background_secondary_button, R.color.cp_text_primary),
        SBER_PAY(2, R.color.cp_background_sberpay_button, R.color.cp_text_inverse, R.drawable.cp_ic_sber_pay_button, true),
        TINKOFF_PAY(3, R.color.cp_background_tinkoff_pay_button, R.color.cp_text_primary, R.drawable.cp_tinkoff_button_title, true),
        GHOST(4, android.R.color.transparent, R.color.cp_text_accent),
    }

    private data class Params(
        val title: String?,
        val type: Type?
    ) {
        companion object {
            fun parse(context: Context, attrs: AttributeSet?): Params {
                val array =
                    context.obtainStyledAttributes(attrs, R.styleable.CpButtonComponent)
                val typeCode = array.getInt(R.styleable.CpButtonComponent_cp_button_type, 0)
                val title = array.getString(R.styleable.CpButtonComponent_cp_button_title)
                // Released once both values are read, because a recycled typed array must not be
                // read again.
                array.recycle()
                // With no attribute set, the default 0 gives PRIMARY. A code such as 7 that
                // matches no entry gives null, and init then falls back to PRIMARY.
                val type = Type.values().firstOrNull { it.attrValue == typeCode }
                return Params(
                    title = title,
                    type = type
                )
            }
        }
    }

}
