/*
 * Shows a carousel add-to-cart toggle that, when tapped while available, animates into an in-cart
 * look and then reports the item's payload. acceptState styles the label and border for the item's
 * availability and stores the state that the click handler reads. A click runs one animator set
 * with three parts: a container width change, a circular reveal of the in-cart background and a
 * bounce of the check icon. The listener is called only when that set ends. hasAddedToCart latches
 * after the first accepted tap and blocks later clicks and state updates, so a reused view needs
 * resetState before acceptState has any effect.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.view.updateLayoutParams
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setScaleXY
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator
import kotlin.math.max

internal class CarouselItemAddToCartWidget : FrameLayout {

    private val mainContainer: View
    private val normalBackground: View
    private val inCartBackground: View
    private val addToCartTv: TextView
    private val inCartContainer: View
    private val addedToCartIv: ImageView

    /**
     * Set by an accepted click and cleared only by resetState. While it is true, both acceptState
     * and the click handler do nothing.
     */
    private var hasAddedToCart = false
    /**
     * Stays null until acceptState runs, and clicks are ignored while it is null.
     */
    private var state: CarouselItemVO.AddToCart? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout must be inflated before the lookups below. The in-cart background has one
        // fixed color, so it is built once here and not on each state change.
        inflate(context, R.layout.vh_bet_carousel_cart_state_toggle, this)
        mainContainer = findViewById(R.id.main_container)
        normalBackground = mainContainer.findViewById(R.id.normal_background)
        inCartBackground = mainContainer.findViewById(R.id.in_cart_background)
        addToCartTv = mainContainer.findViewById(R.id.add_to_cart_tv)
        inCartContainer = mainContainer.findViewById(R.id.in_cart_container)
        addedToCartIv = mainContainer.findViewById(R.id.added_to_cart_iv)
        inCartBackground.background = BackgroundCreator.createBackground(
            context = context,
            bgColor = IColorVO.Companion.Attribute(R.attr.color_accent_positive_100)
        )
    }

    fun acceptState(state: CarouselItemVO.AddToCart) {
        // While latched, the incoming state is dropped without being stored, so the in-cart look
        // is not restyled during or after the animation.
        if (hasAddedToCart) return

        // Available items get the full-strength grey border and text. Unavailable ones get the
        // faded 40 variants.
        if (state.isAvailable) {
            normalBackground.background = BackgroundCreator.createBackground(
                context = context,
                bgColor = IColorVO.Companion.Attribute(R.attr.color_bg_content_100),
                borderColor = IColorVO.Companion.Attribute(R.attr.color_grey_900_100)
            )
            addToCartTv.setTextColor(IColorVO.Companion.Attribute(R.attr.color_grey_900_100).get(context))
        } else {
            normalBackground.background = BackgroundCreator.createBackground(
                context = context,
                bgColor = IColorVO.Companion.Attribute(R.attr.color_bg_content_100),
                borderColor = IColorVO.Companion.Attribute(R.attr.color_grey_500_40)
            )
            addToCartTv.setTextColor(IColorVO.Companion.Attribute(R.attr.color_grey_900_40).get(context))
        }
        this.state = state
    }

    fun setOnItemClickListener(listener: (payload: CarouselItemPayload.AddToCart) -> Unit) {
        mainContainer.setOnClickListener {
            val state = state ?: return@setOnClickListener
            // Taps on unavailable items and repeat taps do nothing. The latch is set before the
            // animation starts, so a tap during the animation cannot start a second one.
            if (state.isAvailable && hasAddedToCart.not()) {
                hasAddedToCart = true
                // The payload is passed on from the set's end callback, so the listener fires only
                // after the animation finishes.
                createShowInCartAnimator {
                    listener(state.payload)
                }.start()
            }
        }
    }

    fun resetState() {
        hasAddedToCart = false
        // The in-cart views are hidden with INVISIBLE, so they keep their layout space. Each
        // visibility is written only when it differs.
        if (inCartContainer.isInvisible.not()) {
            inCartContainer.visibility = View.INVISIBLE
        }
        if (inCartBackground.isInvisible.not()) {
            inCartBackground.visibility = View.INVISIBLE
        }
        normalBackground.alpha = 1f
        if (addToCartTv.isVisible.not()) {
            addToCartTv.visibility = View.VISIBLE
        }
    }

    /**
     * The start listener dims the normal background to 0.25 and swaps the label for the in-cart
     * content. The width animation measures its target while the set is being built, before this
     * swap happens.
     */
    private fun createShowInCartAnimator(function: () -> Unit): Animator = AnimatorSet().apply {
        this@apply.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                normalBackground.alpha = 0.25f
                if (inCartContainer.isVisible.not()) {
                    inCartContainer.visibility = View.VISIBLE
                }
                if (addToCartTv.isGone.not()) {
                    addToCartTv.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animator: Animator) = Unit
            override fun onAnimationRepeat(animator: Animator) = Unit
            override fun onAnimationCancel(animator: Animator) = Unit
        })
        // Registered on the set, not on a child, so the function runs once after all three
        // children have finished. The longest child sets the timing.
        this@apply.doOnEnd {
            function.invoke()
        }

        // Only the width change gets an explicit 100 ms duration; the reveal and the bounce keep
        // their default durations.
        playTogether(
            createMainContainerWidthChangeAnimation {
                // The in-cart background becomes visible only when the width change ends, even
                // though the reveal starts at the same moment.
                if (inCartBackground.isVisible.not()) {
                    inCartBackground.visibility = View.VISIBLE
                }
            }.setDuration(100L),
            createInCartBgCircularRevealAnimation(),
            createAddedToCartViewBounceAnimation()
        )
    }

    private fun createMainContainerWidthChangeAnimation(onEnd: (() -> Unit)? = null): Animator {
        // Measures with an unspecified width spec to get the container's natural content width as
        // the animation target.
        mainContainer.measure(View.MeasureSpec.UNSPECIFIED, mainContainer.height)
        // Goes from the current laid-out width to the measured one, for example 120 to 80 px,
        // writing each step into the layout params.
        return ValueAnimator.ofInt(mainContainer.width, mainContainer.measuredWidth).apply {
            addUpdateListener {
                mainContainer.updateLayoutParams {
                    width = it.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    mainContainer.updateLayoutParams {
                        // Returns the width to WRAP_CONTENT at the end, so the container resizes
                        // with its content again instead of staying at a fixed pixel width.
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    onEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) = Unit
            })
        }
    }

    private fun createInCartBgCircularRevealAnimation(): Animator {
        // The radius is half the larger side of the in-cart container, for example 48×32 px gives
        // 24. The reveal is centered on that container, even though it is drawn on
        // inCartBackground.
        val maxRadiusPx = max(inCartContainer.width, inCartContainer.height) / 2
        return ViewAnimationUtils.createCircularReveal(
            /* view = */ inCartBackground,
            /* centerX = */ inCartContainer.width / 2,
            /* centerY = */ inCartContainer.height / 2,
            /* startRadius = */ 0f,
            /* endRadius = */ maxRadiusPx.toFloat(),
        )
    }

    private fun createAddedToCartViewBounceAnimation(): Animator =
        ValueAnimator.ofFloat(1f, 1.25f, 0.95f, 1.025f, 1f).apply {
            addUpdateListener {
                addedToCartIv.setScaleXY(it.animatedValue as Float)
            }
        }

}
