/*
 * Shows an alert card in a vertical LinearLayout: an optional header, a main message, an optional
 * icon and an optional button, drawn over a rounded background with a stroke. In init, the XML
 * attributes are read into cached colors and a header size, and into a generated AlertVO.Default
 * that goes through setViewObject like any later one. setViewObject applies the VO's optional
 * style first and then fills the views. WithMarkdownOrHtml text is rendered with the shared markup
 * config, and its link taps go to the listener set by setOnUrlClickListener. The color updaters
 * store resolved ints and rebuild one drawable from both the fill and stroke colors.
 */
package com.meldalor.core.uikit.widgets.alert

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setColorFilter
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.ext.setHtmlOrMarkdownText
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VAlertWidgetBinding
import java.util.UUID

class AlertWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

	private var viewObject: AlertVO? = null

	/**
	 * Every heading level uses the same text appearance as normal text, so markup headings look
	 * like body text, while links take the accent color without underline.
	 */
	private val markupTextRendererConfig = MarkupTextRendererConfig(
		linkColor = IColorVO.Attribute(R.attr.color_accent_key_100).get(context),
		shouldUnderlineLinks = false,
		textAppearances = MarkupTextRendererConfig.TextAppearances(
			heading1TextAppearance = R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_100,
			heading2TextAppearance = R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_100,
			heading3TextAppearance = R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_100,
			normalTextAppearance = R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_100,
			headingOtherTextAppearance = R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_100,
		),
	)

	/**
	 * Inflating with attachToParent true makes the layout's views children of this widget. Header,
	 * button and icon start hidden until a VO supplies them.
	 */
	private val binding: VAlertWidgetBinding =
		VAlertWidgetBinding.inflate(LayoutInflater.from(context), this, true).apply {
			headerTv.isGone = true
			alertButton.isGone = true
			iconContainer.isGone = true
		}

	/**
	 * Cached resolved colors: updateBackground needs both fill and stroke together, and setStyle
	 * uses them as fallbacks when a style omits an attribute.
	 */
	private var bgColor: Int = Color.TRANSPARENT
	private var strokeColor: Int = Color.TRANSPARENT
	private var headerTextSize = 14.0f
	private var buttonTextColor = Color.BLACK
	private var onUrlClickListener: ((String) -> Unit)? = null

	init {
		orientation = VERTICAL

		val array = context.theme.obtainStyledAttributes(attrs, R.styleable.AlertWidget, defStyleAttr, 0)
		try {
			val defaultTextSize =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)

			val backgroundColor = array.getColor(R.styleable.AlertWidget_aw_backgroundColor, Color.TRANSPARENT)
			val strokeColor = array.getColor(R.styleable.AlertWidget_aw_strokeColor, Color.TRANSPARENT)
			val headerText = array.getString(R.styleable.AlertWidget_aw_headerText)
			// getDimension returns pixels, and the TextView text-size setter takes sp, so dividing
			// by scaledDensity converts back. For example, the 14sp default at scaledDensity 2.0
			// gives 28px, and 28 / 2 = 14.
			val textSize = array.getDimension(R.styleable.AlertWidget_aw_headerTextSize, defaultTextSize) /
				resources.displayMetrics.scaledDensity
			val mainText = array.getString(R.styleable.AlertWidget_aw_mainText)
			val buttonText = array.getString(R.styleable.AlertWidget_aw_buttonText)
			val buttonTextColor = array.getColor(R.styleable.AlertWidget_aw_buttonTextColor, Color.BLACK)
			val icon = array.getResourceId(R.styleable.AlertWidget_aw_icon, 0)

			bgColor = backgroundColor
			this.strokeColor = strokeColor
			headerTextSize = textSize
			this.buttonTextColor = buttonTextColor

			// Each XML-inflated alert gets a unique random id. Missing header text becomes
			// IStringVO.EMPTY, main text is resolved lazily through the callback, and an icon
			// resource id of 0 means no icon.
			viewObject = AlertVO.Default(
				id = "alert_generated_id_${UUID.randomUUID()}",
				headerText = headerText?.asVO() ?: IStringVO.EMPTY,
				mainText = ICharSequenceVO.Callback { mainText ?: emptyStringVO().get(context) },
				buttonText = IStringVO.Plain(buttonText ?: emptyStringVO().get(context)),
				icon = if (icon != 0) IImageVO.Resource(icon) else null
			)

			updateBackgroundColor(IColorVO.Value(bgColor))
			updateStrokeColor(IColorVO.Value(strokeColor))
			updateHeaderTextSize(headerTextSize)
			updateButtonTextColor(IColorVO.Value(buttonTextColor))

			setViewObject(viewObject!!)
		} finally {
			// Recycled in finally so the TypedArray is released even if applying the attributes
			// throws.
			array.recycle()
		}
	}

	fun setViewObject(alertVO: AlertVO) {
		this.viewObject = alertVO
		// The style is applied before the views are filled; its colors replace the cached ones,
		// but it does not touch header text size.
		alertVO.styleResId?.let(::setStyle)

		binding.headerTv.setTextOrMakeGone(alertVO.headerText)
		binding.alertButton.setTextOrMakeGone(alertVO.buttonText)
		alertVO.icon?.into(binding.alertIcon)
		// Visibility is set in both branches so that reusing the widget with an icon-less VO hides
		// an icon shown earlier.
		if (alertVO.icon != null) {
			binding.iconContainer.isVisible = true
		} else {
			binding.iconContainer.isGone = true
		}

		when (alertVO) {
			is AlertVO.Default -> {
				binding.mainMessageTv.setTextOrMakeGone(alertVO.mainText)
			}
			is AlertVO.WithMarkdownOrHtml -> {
				if (alertVO.mainText == null) {
					binding.mainMessageTv.isGone = true
				} else {
					// The lambda reads the onUrlClickListener field at click time, so a listener
					// set after this call still receives link taps.
					binding.mainMessageTv.setHtmlOrMarkdownText(
						text = alertVO.mainText.get(context),
						linkBaseUrl = alertVO.domainBaseUrl,
						imageBaseUrl = alertVO.originBaseUrl,
						onUrlClickListener = { onUrlClickListener?.invoke(it) },
						config = markupTextRendererConfig
					)
					binding.mainMessageTv.isVisible = true
				}
			}
		}
	}

	/**
	 * Attributes absent from the style fall back to the current cached values, so a style may
	 * override only some of the colors.
	 */
	private fun setStyle(@StyleRes resId: Int) {
		val array = context.obtainStyledAttributes(resId, R.styleable.AlertWidget)

		val bgColor = array.getColor(R.styleable.AlertWidget_aw_backgroundColor, bgColor)
		updateBackgroundColor(IColorVO.Value(bgColor))
		val strokeColor = array.getColor(R.styleable.AlertWidget_aw_strokeColor, strokeColor)
		updateStrokeColor(IColorVO.Value(strokeColor))
		val buttonTextColor = array.getColor(R.styleable.AlertWidget_aw_buttonTextColor, buttonTextColor)
		updateButtonTextColor(IColorVO.Value(buttonTextColor))

		array.recycle()
	}

	fun updateBackgroundColor(bgColor: IColorVO) {
		this.bgColor = bgColor.get(context)
		updateBackground()
	}

	fun updateStrokeColor(strokeColor: IColorVO) {
		this.strokeColor = strokeColor.get(context)
		updateBackground()
	}

	/**
	 * The resolved int is cached for setStyle fallbacks, while the button itself is colored from
	 * the VO.
	 */
	fun updateButtonTextColor(buttonTextColor: IColorVO) {
		this.buttonTextColor = buttonTextColor.get(context)
		binding.alertButton.setTextColor(buttonTextColor)
	}

	/**
	 * The value is in sp, matching the conversion done in init.
	 */
	fun updateHeaderTextSize(textSize: Float) {
		binding.headerTv.textSize = textSize
	}

	fun updateIconColor(colorVO: IColorVO) {
		binding.alertIcon.setColorFilter(colorVO)
	}

	/**
	 * Precondition: layoutParams must already be set and be MarginLayoutParams, otherwise the cast
	 * throws.
	 */
	fun setTopMargin(topMarginDip: Int) {
		(layoutParams as MarginLayoutParams).topMargin = context.dip(topMarginDip)
	}

	fun setBottomMargin(topMarginDip: Int) {
		(layoutParams as MarginLayoutParams).bottomMargin = context.dip(topMarginDip)
	}

	fun setStartMargin(startMarginDip: Int) {
		(layoutParams as MarginLayoutParams).marginStart = context.dip(startMarginDip)
	}

	fun setEndMargin(endMarginDip: Int) {
		(layoutParams as MarginLayoutParams).marginEnd = context.dip(endMarginDip)
	}

	/**
	 *  Overrides [setOnButtonClickListener].
	 *  Doesn't override icon's click listener though.
	 */
	fun setOverallWidgetClickListener(onClick: (() -> Unit)?) {
		// Even with a null onClick a listener is installed, which makes the container clickable
		// but does nothing.
		binding.alertContainer.setOnClickListener { onClick?.invoke() }
		setOnButtonClickListener { onClick?.invoke() }
	}

	fun setOnButtonClickListener(onClick: (() -> Unit)?) {
		binding.alertButton.setOnClickListener { onClick?.invoke() }
	}

	fun setOnIconClickListener(onClick: (() -> Unit)?) {
		binding.iconContainer.setOnClickListener { onClick?.invoke() }
	}

	fun setOnUrlClickListener(onClick: ((String) -> Unit)?) {
		this.onUrlClickListener = onClick
	}

	/**
	 * A new drawable is built on every call: a rectangle with a 1 dip stroke and 4 dip corners,
	 * using the current bgColor and strokeColor.
	 */
	private fun updateBackground() {
		val shape = GradientDrawable().apply {
			shape = GradientDrawable.RECTANGLE
			setColor(bgColor)
			setStroke(dip(1), strokeColor)
			cornerRadius = dip(4).toFloat()
		}
		background = shape
	}
}
