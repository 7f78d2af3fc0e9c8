/*
 * An expandable instruction panel: it inflates its own layout, shows a title and instruction text
 * whose links are forwarded to onUrlClickListener, and lets a toggle icon open or close the
 * content by animating its height. A tap on the icon flips isExpanded, then expand or collapse
 * runs animateHeight. Its end callback swaps the chevron drawable and shows the icon again. The
 * icon stays invisible while the height animates. FormManager.ViewGlue is implemented by
 * delegating to the injected glueHelper.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.model.InstructionDto
import com.meldalor.form.impl.fon.ui.widget.internal.InstructionCharSequence
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.google.android.material.textview.MaterialTextView

/**
 * The private primary constructor exists so the ViewGlue delegate can be passed in; the public
 * constructor below supplies a fresh SimpleViewGlueHelper.
 */
class FormInstructionView @JvmOverloads private constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val glueHelper: SimpleViewGlueHelper,
) : FrameLayout(context, attrs, defStyleAttr),
    FormManager.ViewGlue by glueHelper {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : this(context, attrs, defStyleAttr, SimpleViewGlueHelper())

    /**
     * Starts collapsed; toggle flips it before choosing the animation, so it already holds the
     * target state while the animation runs.
     */
    private var isExpanded = false

    /**
     * Receives the path of a link tapped inside the instruction text; a null listener makes taps
     * do nothing.
     */
    var onUrlClickListener: ((path: String) -> Unit)? = null

    init {
        // Property initializers run in declaration order, so this inflate must stay above the
        // findViewById fields or they would find nothing.
        LayoutInflater.from(context).inflate(R.layout.v_form_instruction, this, true)
    }

    private val titleTv: MaterialTextView = findViewById(R.id.title_tv)
    private val toggleIv: ImageView = findViewById(R.id.toggle_iv)
    private val contentView = findViewById<View>(R.id.content_ll)
    private val instructionTv: MaterialTextView = findViewById(R.id.instructions_tv)

    init {
        // Without a movement method the clickable spans in the instruction text would not react to
        // taps.
        instructionTv.movementMethod = LinkMovementMethod.getInstance()
        toggleIv.setOnClickListener { toggle() }
    }

    fun setInstruction(instruction: InstructionDto) {
        val title = instruction.title
        val content = instruction.content

        // A null title keeps whatever title was shown before, while null content clears the
        // instruction text.
        title?.let { titleTv.setText(it) }
        if (content != null) {
            val instructionsCharSequence = InstructionCharSequence(
                instructions = content,
                onUrlClickListener = { onUrlClickListener?.invoke(it) },
            )
            instructionTv.setText(instructionsCharSequence)
        } else {
            instructionTv.setText("")
        }
    }

    private fun toggle() {
        isExpanded = !isExpanded
        if (isExpanded) {
            expand()
        } else {
            collapse()
        }
    }

    private fun expand() {
        if (!toggleIv.isInvisible) {
            toggleIv.isInvisible = true
        }
        // Measures with the current width as an upper bound and unbounded height, giving the
        // content's natural height as the animation target.
        contentView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        if (!contentView.isVisible) {
            contentView.isVisible = true
        }
        // Grows from 0 to the measured height, e.g. 0 to 240 px over 300 ms, and only then shows
        // the selected chevron.
        animateHeight(contentView, 0, contentView.measuredHeight) {
            IImageVO.Resource(R.drawable.ic_chevron_selected).into(toggleIv)
            if (!toggleIv.isVisible) {
                toggleIv.isVisible = true
            }
        }
    }

    private fun collapse() {
        if (!toggleIv.isInvisible) {
            toggleIv.isInvisible = true
        }
        // Shrinks from the current laid-out height to 0, and only hides the content once the
        // animation has finished.
        animateHeight(contentView, contentView.height, 0) {
            if (!contentView.isGone) {
                contentView.isGone = true
            }
            IImageVO.Resource(R.drawable.ic_chevron_normal).into(toggleIv)
            if (!toggleIv.isVisible) {
                toggleIv.isVisible = true
            }
        }
    }

    private fun animateHeight(
        view: View,
        heightFrom: Int,
        heightTo: Int,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        // Equal heights skip the animator but still run the end callback, so the icon is shown
        // again even when the content is already 0 high.
        if (heightFrom != heightTo) {
            val animator = ValueAnimator.ofInt(heightFrom, heightTo)
            animator.duration = 300 // in ms
            // Each frame writes the animated value into the layout params as a fixed height, and
            // requestLayout applies it.
            animator.addUpdateListener { valueAnimator: ValueAnimator ->
                val layoutParams = view.layoutParams
                val animatedValue = valueAnimator.animatedValue as Int
                layoutParams.height = animatedValue
                view.requestLayout()
            }
            if (onAnimationEnd != null) {
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        onAnimationEnd()
                    }
                })
            }
            animator.start()
        } else {
            onAnimationEnd?.invoke()
        }
    }
}
