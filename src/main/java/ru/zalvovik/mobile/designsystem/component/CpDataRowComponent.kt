/*
 * A list-row view that inflates its own layout and shows a title, label, subtitle, balance,
 * separator and several icons, each hidden when it is set to blank text or a null drawable.
 * Construction parses the XML attributes into a Params snapshot. The init block then pushes that
 * snapshot through the same public setters that callers use later, so XML and code follow one
 * visibility rule. In a list, callers pass the row's position to updateCorners to pick a rounded
 * or flat background.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentDataRowBinding
import ru.zalvovik.mobile.designsystem.utils.getColorOrNull
import ru.zalvovik.mobile.designsystem.utils.getDrawableCompat

class CpDataRowComponent(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with this as parent attaches the layout's views directly to this row. The property
     * is declared above init, and initializers run in textual order, so binding exists before
     * init's setters read it.
     */
    private val binding: CpComponentDataRowBinding =
        CpComponentDataRowBinding.inflate(LayoutInflater.from(context), this)

    val iconLeftImageView: ImageView
        get() = binding.icon

    /**
     * A whitespace-only string hides the label, but the getter still returns that string.
     */
    var label: String
        get() = binding.label.text.toString()
        set(value) {
            binding.label.text = value
            binding.label.isVisible = value.isNotBlank()
        }

    var title: CharSequence
        get() = binding.title.text
        set(value) {
            binding.title.text = value
            binding.title.isVisible = value.isNotBlank()
        }

    /**
     * This overrides the title setter's automatic visibility. A later title assignment recomputes
     * visibility from blankness again.
     */
    var isTitleVisible: Boolean
        get() = binding.title.isVisible
        set(value) {
            binding.title.isVisible = value
        }

    var subtitle: String
        get() = binding.subtitle.text.toString()
        set(value) {
            binding.subtitle.text = value
            binding.subtitle.isVisible = value.isNotBlank()
        }

    /**
     * init never sets the action icon, so until a caller assigns it, its visibility is whatever
     * the inflated layout declares.
     */
    var iconAction: Drawable?
        get() = binding.iconAction.drawable
        set(value) {
            binding.iconAction.setImageDrawable(value)
            binding.iconAction.isVisible = value != null
        }

    var iconRight: Drawable?
        get() = binding.iconRight.drawable
        set(value) {
            binding.iconRight.setImageDrawable(value)
            binding.iconRight.isVisible = value != null
        }

    var iconLeft: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.isVisible = value != null
        }

    var isPlateVisibleForIconLeft: Boolean
        get() = binding.iconPlate.isVisible
        set(value) {
            binding.iconPlate.isVisible = value
        }

    /**
     * Null and blank both hide the balance view. Null is passed on as an empty string, so
     * setBalance never receives null.
     */
    var balance: String?
        get() = binding.balance.getBalance()
        set(value) {
            binding.balance.setBalance(value.orEmpty())
            binding.balance.isVisible = !value.isNullOrBlank()
        }

    var isBalanceEnoughToPay: Boolean
        get() = binding.balance.isBalanceEnoughToPay()
        set(value) {
            binding.balance.setBalanceEnoughToPay(value)
        }

    var isSeparatorVisible: Boolean
        get() = binding.separator.isVisible
        set(value) {
            binding.separator.isVisible = value
        }

    var statusIcon: Drawable?
        get() = binding.statusIconBadge.drawable
        set(value) {
            binding.statusIconBadge.setImageDrawable(value)
            binding.statusIconBadge.isVisible = value != null
        }

    init {
        // Text attributes missing from XML become empty strings here, so those views start hidden.
        // Balance and the action icon are left untouched.
        val params = Params.parse(context, attrs)
        title = params.title.orEmpty()
        label = params.label.orEmpty()
        subtitle = params.subtitle.orEmpty()
        iconLeft = params.iconLeft
        iconRight = params.iconRight
        isSeparatorVisible = params.showDivider
        isPlateVisibleForIconLeft = params.showIconPlate
        statusIcon = params.statusIcon
        // A tint is applied only when its attribute was given. Without it, no colour filter is set
        // and the drawable keeps its own colours.
        if (params.iconRightTint != null) {
            binding.iconRight.setColorFilter(params.iconRightTint)
        }
        if (params.iconLeftTint != null) {
            setLeftIconTintColor(params.iconLeftTint)
        }
    }

    /**
     * Passing null removes a tint applied earlier, for example one set from the left-icon tint
     * attribute.
     */
    fun setLeftIconTintColor(@ColorInt color: Int?) = when (color) {
        null -> binding.icon.clearColorFilter()
        else -> binding.icon.setColorFilter(color)
    }

    /**
     * Unlike the Drawable properties, these resource-id setters always make the view visible; no
     * id value hides it.
     */
    fun setRightIcon(@DrawableRes resId: Int) {
        binding.iconRight.setImageResource(resId)
        binding.iconRight.isVisible = true
    }

    fun setLeftIcon(@DrawableRes resId: Int) {
        binding.icon.setImageResource(resId)
        binding.icon.isVisible = true
    }

    fun setActionIcon(@DrawableRes resId: Int) {
        binding.iconAction.setImageResource(resId)
        binding.iconAction.isVisible = true
    }

    /**
     * Each call replaces the previous listener on the icon and leaves the icon's visibility
     * unchanged.
     */
    fun setOnActionIconClickListener(listener: () -> Unit) {
        binding.iconAction.setOnClickListener { listener() }
    }

    fun setOnRightIconClickListener(listener: () -> Unit) {
        binding.iconRight.setOnClickListener { listener() }
    }

    fun setTitle(@StringRes resId: Int) {
        title = resources.getString(resId)
    }

    fun setSubtitle(@StringRes resId: Int) {
        subtitle = resources.getString(resId)
    }

    /**
     * The background follows list position. A row that is both first and last, as in a one-item
     * list, gets the fully rounded container. A first row gets top corners, a last row gets bottom
     * corners, and a middle row gets the cornerless one.
     */
    fun updateCorners(isFirstItem: Boolean, isLastItem: Boolean) {
        when {
            isFirstItem && isLastItem -> {
                setBackgroundResource(R.drawable.cp_background_container)
            }
            isFirstItem -> {
                setBackgroundResource(R.drawable.cp_background_container_top_corners)
            }
            isLastItem -> {
                setBackgroundResource(R.drawable.cp_background_container_bottom_corners)
            }
            else -> {
                setBackgroundResource(R.drawable.cp_background_container_cornerless)
            }
        }
    }

    private data class Params(
        val title: String?,
        val label: String?,
        val subtitle: String?,
        val iconLeft: Drawable?,
        @ColorInt val iconLeftTint: Int?,
        val iconRight: Drawable?,
        val showDivider: Boolean,
        val showIconPlate: Boolean,
        @ColorInt val iconRightTint: Int?,
        val statusIcon: Drawable?,
    ) {

        companion object {

            /**
             * Text attributes missing from XML read as null, and the divider and plate flags
             * default to false.
             */
            fun parse(context: Context, attrs: AttributeSet?): Params {
                val array = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.CpDataRowComponent,
                )
                val title = array.getString(R.styleable.CpDataRowComponent_cp_data_row_title)
                val subtitle = array.getString(R.styleable.CpDataRowComponent_cp_data_row_subtitle)
                val icon = array.getDrawableCompat(R.styleable.CpDataRowComponent_cp_data_row_left_icon, context)
                val iconLeftTint = array.getColorOrNull(R.styleable.CpDataRowComponent_cp_data_row_left_icon_tint_color)
                val iconRight = array.getDrawableCompat(R.styleable.CpDataRowComponent_cp_data_row_right_icon, context)
                val iconRightTint = array.getColorOrNull(R.styleable.CpDataRowComponent_cp_data_row_right_icon_tint_color)
                val label = array.getString(R.styleable.CpDataRowComponent_cp_data_row_label)
                val showDivider = array.getBoolean(R.styleable.CpDataRowComponent_cp_show_divider, false)
                val showIconPlate = array.getBoolean(R.styleable.CpDataRowComponent_cp_show_icon_plate, false)
                val statusIcon = array.getDrawableCompat(R.styleable.CpDataRowComponent_cp_data_row_status_icon, context)
                // Recycling returns the typed array to the system. Every value is copied into
                // locals first because the array must not be read afterwards.
                array.recycle()
                return Params(
                    title = title,
                    label = label,
                    subtitle = subtitle,
                    iconLeft = icon,
                    iconLeftTint = iconLeftTint,
                    iconRight = iconRight,
                    showDivider = showDivider,
                    showIconPlate = showIconPlate,
                    iconRightTint = iconRightTint,
                    statusIcon = statusIcon,
                )
            }
        }
    }
}
