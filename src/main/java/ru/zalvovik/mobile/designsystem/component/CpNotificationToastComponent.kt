/*
 * A notification banner view that shows a title, description, icon and optional close and action
 * buttons, colored by one of four Type palettes. Its first content comes from XML attributes,
 * which Params.parse reads during init. Callers then drive it through show() and hide(). show()
 * fills in the content, restarts an optional countdown that drains the progress bar from 100 to 0,
 * and fades the view in. When the countdown ends, the view is faded out, or hidden at once if
 * animation is off. The show and hide fades both write alpha, so show() pauses both of them before
 * it starts its own.
 */
package ru.zalvovik.mobile.designsystem.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentNotificationToastBinding
import ru.zalvovik.mobile.designsystem.utils.getDrawableCompat

class CpNotificationToastComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private companion object {

        /**
         * Countdown length show() uses when no duration is passed; the progress runs from 100 to
         * 0, so each percent takes 40 ms.
         */
        private const val DEFAULT_AUTO_HIDE_DURATION_MILLIS = 4000L
        /**
         * Length shared by the fade-in and fade-out animators.
         */
        private const val VISIBILITY_ANIMATION_DURATION_MILLIS = 200L

        /**
         * The countdown starts from this value, and both hide paths reset the bar to it, so the
         * next show starts with a full bar.
         */
        private const val MAX_PROGRESS_VALUE = 100

    }

    /**
     * Passing this view as parent attaches the inflated views directly to this ConstraintLayout.
     */
    private val binding: CpComponentNotificationToastBinding =
        CpComponentNotificationToastBinding.inflate(LayoutInflater.from(context), this)

    // region public variables

    var visibilityAnimationEnable: Boolean = true
        set(value) {
            field = value
            // With animation on, a hidden toast waits at alpha 0 for the fade-in. With it off,
            // alpha is forced to 1, because show() then only sets VISIBLE and would otherwise keep
            // the 0 left by an earlier fade-out.
            alpha = if (value && visibility != VISIBLE) 0f else 1f
        }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
            // A blank title collapses the view; show() passes "" for a null title, so the toast
            // then shows only the description.
            binding.title.isVisible = value.isNotBlank()
        }

    var description: String
        get() = binding.description.text.toString()
        set(value) {
            binding.description.text = value
            binding.description.isVisible = value.isNotBlank()
        }

    var icon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            // A null drawable hides the icon view instead of leaving an empty gap.
            binding.icon.isVisible = value != null
        }

    var systemStatusBarHeight: Int = 0
        set(value) {
            field = value
            // The spacer takes the given height in pixels, so the content is laid out below that
            // band.
            binding.systemStatusBarSpacer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = value
            }
        }

    var isCloseButtonVisible: Boolean
        get() = binding.closeButton.isVisible
        set(value) {
            binding.closeButton.isVisible = value
            // The icon and its circle are toggled together; the circle is the view that receives
            // clicks.
            binding.closeButtonCircle.isVisible = value
        }

    var isActionButtonVisible: Boolean
        get() = binding.actionButton.isVisible
        set(value) {
            binding.actionButton.isVisible = value
        }

    var isAutoHideEnabled: Boolean = true
        set(value) {
            field = value
            // This only shows or hides the bar; show() decides whether the countdown runs.
            binding.progressIndicator.isVisible = value
        }

    var type: Type = Type.INFORMATION
        set(value) {
            field = value
            // The palette is applied at once, including the assignment made in init.
            updateColors()
        }

    // endregion

    // region private variables

    private val showAnimator: ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { alpha = it.animatedValue as Float }
            duration = VISIBILITY_ANIMATION_DURATION_MILLIS
        }

    private val hideAnimator: ValueAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { alpha = it.animatedValue as Float }
            duration = VISIBILITY_ANIMATION_DURATION_MILLIS
            // Once the fade-out ends, the view leaves the layout, the countdown stops and the bar
            // refills for the next show.
            addListener(
                onEnd = {
                    visibility = GONE
                    autoHideProgressAnimator.cancel()
                    binding.progressIndicator.progress = MAX_PROGRESS_VALUE
                }
            )
        }

    /**
     * Drives the progress bar from 100 to 0; show() sets its duration on each call.
     */
    private val autoHideProgressAnimator: ValueAnimator =
        ValueAnimator.ofInt(MAX_PROGRESS_VALUE, 0).apply {
            addUpdateListener {
                binding.progressIndicator.progress = it.animatedValue as Int
            }
            addListener(
                onEnd = {
                    if ((!hideAnimator.isRunning || hideAnimator.isPaused) && visibilityAnimationEnable) {
                        launchHideAnimation()
                        return@addListener
                    }
                    visibility = GONE
                }
            )
        }

    // endregion

    init {
        val params = Params.parse(context, attrs)
        icon = params.icon
        // Absent string attributes come back null; "" lets the setters hide those views.
        title = params.title ?: ""
        description = params.description ?: ""
        isCloseButtonVisible = params.showCloseButton
        isActionButtonVisible = params.showActionButton
        type = params.type

        // Until the first show(), a close click only hides the toast; show() replaces this
        // listener.
        binding.closeButtonCircle.setOnClickListener {
            hide()
        }
    }

    fun show(
        description: String,
        title: String? = null,
        showActionButton: Boolean = false,
        showCloseButton: Boolean = true,
        enableAutoHide: Boolean = true,
        autoHideDurationMillis: Long = DEFAULT_AUTO_HIDE_DURATION_MILLIS,
        onCloseClicked: (() -> Unit)? = null,
        onActionClicked: (() -> Unit)? = null
    ) {
        // Freezes any fade in progress so that it stops writing alpha while the new content is
        // set.
        cancelVisibilityAnimation()
        this.title = title ?: ""
        this.description = description
        isActionButtonVisible = showActionButton
        isCloseButtonVisible = showCloseButton
        isAutoHideEnabled = enableAutoHide
        setOnCloseClickListener(onCloseClicked)
        setOnActionClickListener(onActionClicked)
        // Stops a countdown left from the previous show, so it cannot hide this one when auto hide
        // is now off. When it is on, start() below restarts it from 100.
        autoHideProgressAnimator.pause()
        if (enableAutoHide) {
            autoHideProgressAnimator
                .setDuration(autoHideDurationMillis)
                .start()
        }
        if (visibilityAnimationEnable) {
            launchShowAnimation()
            return
        }
        // Without animation, alpha is already 1 from the visibilityAnimationEnable setter, so
        // becoming visible is enough.
        visibility = VISIBLE
    }

    fun hide() {
        // The fade's end listener does the cleanup in this case, so nothing else is done here.
        if (visibilityAnimationEnable) {
            launchHideAnimation()
            return
        }
        // Mirrors the fade-out's end listener: frozen fades, gone view, stopped countdown and a
        // full bar.
        cancelVisibilityAnimation()
        visibility = GONE
        autoHideProgressAnimator.cancel()
        binding.progressIndicator.progress = MAX_PROGRESS_VALUE
    }

    private fun updateColors() {
        setBackgroundColor(ContextCompat.getColor(context, type.backgroundColor))
        ContextCompat.getColor(context, type.iconTint).let { iconTint ->
            binding.icon.setColorFilter(iconTint)
            binding.closeButton.setColorFilter(iconTint)
            binding.closeButtonCircle.setColorFilter(iconTint)
            binding.actionButton.apply {
                setBackgroundColor(ContextCompat.getColor(context, type.buttonColor))
                // The button text uses the toast background color, set over the subtle button
                // color.
                setTextColor(ContextCompat.getColor(context, type.backgroundColor))
            }
            binding.progressIndicator.apply {
                setIndicatorColor(iconTint)
                val trackThickness = trackThickness
                // The track is transparent, so only the draining indicator in the icon tint is
                // drawn.
                setTrackColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
        }
        ContextCompat.getColor(context, type.textColor).let { textColor ->
            binding.title.setTextColor(textColor)
            binding.description.setTextColor(textColor)
        }
    }

    private fun launchShowAnimation() {
        // show() pauses the fade first; a paused fade still reports running, so it is started
        // again.
        if (!showAnimator.isRunning || showAnimator.isPaused) {
            // Alpha is set to 0 before the view becomes visible, so it does not flash at its old
            // alpha before the first frame.
            alpha = 0f
            visibility = VISIBLE
            showAnimator.start()
        }
    }

    private fun launchHideAnimation() {
        // Repeated hide() calls do not restart a fade-out that is already running.
        if (!hideAnimator.isRunning || hideAnimator.isPaused) {
            hideAnimator.start()
        }
    }

    private fun cancelVisibilityAnimation() {
        hideAnimator.pause()
        showAnimator.pause()
    }

    private fun setOnCloseClickListener(listener: (() -> Unit)? = null) {
        // The toast hides first, then the caller's callback runs; a null callback still hides it.
        binding.closeButtonCircle.setOnClickListener {
            hide()
            listener?.invoke()
        }
    }

    private fun setOnActionClickListener(listener: (() -> Unit)?) {
        // A null listener leaves the button clickable but with no effect.
        binding.actionButton.setOnClickListener {
            listener?.invoke()
        }
    }

    /**
     * Raw values read from XML attributes; null strings mean the attribute was absent.
     */
    private data class Params(
        val icon: Drawable?,
        val title: String?,
        val description: String?,
        val showCloseButton: Boolean,
        val showActionButton: Boolean,
        val type: Type
    ) {

        companion object {

            fun parse(context: Context, attrs: AttributeSet?): Params {
                context.obtainStyledAttributes(attrs, R.styleable.CpNotificationToastComponent)
                    .apply {
                        // A missing attribute gives 0, which is INFORMATION's code.
                        val typeCode = getInt(
                            R.styleable.CpNotificationToastComponent_cp_notification_toast_type,
                            0
                        )
                        // Any code that matches no Type also falls back to INFORMATION; for
                        // example, 7 yields INFORMATION.
                        val type = Type.values().firstOrNull {
                            it.code == typeCode
                        } ?: Type.INFORMATION
                        // An explicit icon attribute wins; otherwise the icon matching the type is
                        // used.
                        val icon =  getDrawableCompat(
                            R.styleable.CpNotificationToastComponent_cp_notification_toast_icon,
                            context
                        ) ?: getDefaultIconByType(context, type)
                        // Both buttons stay hidden unless the XML turns them on.
                        val showCloseButton = getBoolean(
                            R.styleable.CpNotificationToastComponent_cp_notification_toast_show_close_button,
                            false
                        )
                        val showActionButton = getBoolean(
                            R.styleable.CpNotificationToastComponent_cp_notification_toast_show_action_button,
                            false
                        )
                        val title = getString(R.styleable.CpNotificationToastComponent_cp_notification_toast_title)
                        val description = getString(R.styleable.CpNotificationToastComponent_cp_notification_toast_description)
                        return Params(
                            icon = icon,
                            title = title,
                            description = description,
                            showCloseButton = showCloseButton,
                            showActionButton = showActionButton,
                            type = type
                        )
                    }
            }

            /**
             * Maps each Type to its built-in drawable; the when covers all four entries, so it
             * needs no else branch.
             */
            private fun getDefaultIconByType(context: Context, type: Type): Drawable? {
                return AppCompatResources.getDrawable(
                    context,
                    when (type) {
                        Type.ERROR -> {
                            R.drawable.cp_ic_danger
                        }
                        Type.INFORMATION -> {
                            R.drawable.cp_ic_information
                        }
                        Type.SUCCESS -> {
                            R.drawable.cp_ic_success
                        }
                        Type.WARNING -> {
                            R.drawable.cp_ic_warning_redesign
                        }
                    }
                )
            }

        }

    }

    /**
     * Each code is the integer the cp_notification_toast_type attribute uses to select the entry.
     * The color fields are resource IDs, which updateColors resolves.
     */
    enum class Type(
        internal val code: Int,
        @ColorRes internal val backgroundColor: Int,
        @ColorRes internal val textColor: Int,
        @ColorRes internal val buttonColor: Int,
        @ColorRes internal val iconTint: Int
    ) {

        INFORMATION(
            code = 0,
            backgroundColor = R.color.cp_background_information,
            textColor = R.color.cp_text_information_inverse,
            buttonColor = R.color.cp_background_information_subtle,
            iconTint = R.color.cp_icon_information_inverse
        ),

        WARNING(
            code = 1,
            backgroundColor = R.color.cp_background_warning,
            textColor = R.color.cp_text_warning_inverse,
            buttonColor = R.color.cp_background_warning_subtle,
            iconTint = R.color.cp_icon_warning_inverse
        ),

        ERROR(
            code = 2,
            backgroundColor = R.color.cp_background_danger,
            textColor = R.color.cp_text_danger_inverse,
            buttonColor = R.color.cp_background_danger_subtle,
            iconTint = R.color.cp_icon_danger_inverse
        ),

        SUCCESS(
            code = 3,
            backgroundColor = R.color.cp_background_success,
            textColor = R.color.cp_text_success_inverse,
            buttonColor = R.color.cp_background_success_subtle,
            iconTint = R.color.cp_icon_success_inverse
        );

    }

}
