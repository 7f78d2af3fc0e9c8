/*
 * A FrameLayout chip that shows one title over a background drawable set in code. init reads the
 * title and android:enabled through Params.parse and applies both through their setters. title has
 * no field of its own and reads and writes the inner text view directly.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentChipBinding

class CpChipComponent(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = CpComponentChipBinding.inflate(LayoutInflater.from(context), this)

    var title: String
        get() = binding.chipTitle.text.toString()
        set(value) { binding.chipTitle.setText(value)  }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Dims both the frame and the title. Because a child's alpha combines with its parent's, a
        // disabled chip draws its title at 0.5 × 0.5 = 0.25.
        alpha = if (isEnabled) 1f else 0.5f
        binding.chipTitle.alpha = if (isEnabled) 1f else 0.5f
    }

    init {
        background = AppCompatResources.getDrawable(context, R.drawable.cp_background_chip)
        val params = Params.parse(context, attrs)
        title = params.title ?: ""
        isEnabled = params.isEnabled
    }

    private data class Params(
        val title: String?,
        val isEnabled: Boolean
    ) {
        companion object {
            fun parse(context: Context, attrs: AttributeSet?): Params {
                // Returns from inside apply, and recycle runs in also after Params is built, so
                // both attributes are read before the array is released. enabled defaults to true
                // when the attribute is absent.
                context.obtainStyledAttributes(attrs, R.styleable.CpChipComponent).apply {
                    return Params(
                        title = getString(R.styleable.CpChipComponent_cp_chip_title),
                        isEnabled = getBoolean(R.styleable.CpChipComponent_android_enabled, true)
                    ).also {
                        recycle()
                    }
                }
            }
        }
    }

}
