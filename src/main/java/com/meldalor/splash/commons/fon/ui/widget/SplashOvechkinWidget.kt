/*
 * Inflates a splash layout holding a main image, a logo image, a text image and a sponsor-logo
 * animation container, and passes animation calls through to the sponsor widget. setUp loads the
 * three images from a SplashOvechkinVO and replaces the four sizing coefficients. onMeasure sizes
 * the logo and text as fractions of the display width and keeps each image's measured aspect
 * ratio. The window-insets listener sets the logo, text and container margins from fractions of
 * the full screen height, less the navigation bar. Both paths read the coefficient fields every
 * time they run, so values from setUp apply on the next measure or insets pass.
 */
package com.meldalor.splash.commons.fon.ui.widget

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getNavigationBarHeight
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.ext.getWindowManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.splash.commons.fon.R
import kotlin.math.max

class SplashOvechkinWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so inflating
        // here lets the findViewById initializers below find their views.
        inflate(context, R.layout.v_splash_ovechkin, this)
    }

    private val sponsorsAnimationContainer: FrameLayout =
        findViewById(R.id.sponsor_logos_container_fl)

    private val sponsorsAnimationWidget: SponsorLogosAnimationWidget =
        findViewById(R.id.sponsor_logos_animation)

    private val mainImg: ImageView = findViewById(R.id.ovechkin_img_iv)
    private val logoImg: ImageView = findViewById(R.id.ovechkin_logo_iv)
    private val textImg: ImageView = findViewById(R.id.ovechkin_text_iv)

    /**
     * These defaults hold until setUp replaces them; the width coefficients are fractions of the
     * display width and the margin coefficients are fractions of the screen height.
     */
    private var logoWidthCoeff = 0.64F
    private var textWidthCoeff = 0.8F
    private var logoTopMarginCoeff = 0.10F
    private var textBottomMarginCoeff = 0.17F

    init {
        setOnApplyWindowInsetsListener()
    }

    fun createAnimation(resIdList: List<Int>, startX: Float = 0F) =
        sponsorsAnimationWidget.createAnimation(resIdList, startX)

    fun stopAnimation() = sponsorsAnimationWidget.stopAnimation()

    /**
     * Any view object that is not a SplashOvechkinVO is ignored, leaving the images and
     * coefficients unchanged.
     */
    fun setUp(vo: IViewObject) {
        if (vo !is SplashOvechkinVO) {
            return
        }

        vo.mainImg.into(mainImg)
        vo.logoImg.into(logoImg)
        vo.textImg.into(textImg)

        logoWidthCoeff = vo.logoWidthCoeff
        textWidthCoeff = vo.textWidthCoeff
        logoTopMarginCoeff = vo.logoTopMarginCoeff
        textBottomMarginCoeff = vo.textBottomMarginCoeff
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With a display 1000 px wide, the defaults give a 640 px logo and an 800 px text image.
        val logoWidth = context.resources.displayMetrics.widthPixels * logoWidthCoeff
        val textWidth = context.resources.displayMetrics.widthPixels * textWidthCoeff

        val logoCoeff: Float = logoImg.measuredWidth / logoWidth
        val textCoeff: Float = textImg.measuredWidth / textWidth

        val logoLp = logoImg.layoutParams
        logoLp.width = logoWidth.toInt()
        // measuredHeight / (measuredWidth / logoWidth) keeps the image's ratio; a 320x100 logo
        // scaled to 640 wide becomes 200 high.
        logoLp.height = (logoImg.measuredHeight / logoCoeff).toInt()
        // Setting layout params requests another layout, so the new sizes take effect on a later
        // measure pass.
        logoImg.layoutParams = logoLp

        val textLp = textImg.layoutParams
        textLp.width = textWidth.toInt()
        textLp.height = (textImg.measuredHeight / textCoeff).toInt()
        textImg.layoutParams = textLp
    }

    private fun setOnApplyWindowInsetsListener() {
        // The top status-bar inset and the bottom system-bar inset are passed to updateMargins,
        // and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            updateMargins(
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )

            insets
        }
    }

    private fun updateMargins(
        topStatusbarInsets: Int,
        bottomNavigationInsets: Int
    ) {
        // Each value takes the larger of the inset and the helper's height, so a zero inset falls
        // back to the helper's value.
        val statusBarHeight = max(topStatusbarInsets, getStatusBarHeight(context))
        val navBarHeight = max(bottomNavigationInsets, getNavigationBarHeight(context))

        // From API 30 the height comes from the current window bounds; older versions use the
        // display's real size, which includes the system bars.
        val screenHeight: Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindowManager(context)
                .currentWindowMetrics
                .bounds
                .height()
                .toFloat()
        } else {
            val size = Point()
            getWindowManager(context).defaultDisplay.getRealSize(size)
            size.y.toFloat()
        }

        val logoTopMargin = (logoTopMarginCoeff * screenHeight).toInt()
        // For example, coefficient 0.17, a 2000 px screen and a 100 px navigation bar give 340 -
        // 100 = 240 px.
        val textBottomMargin = (textBottomMarginCoeff * screenHeight).toInt() - navBarHeight
        // The gap is 36 dip less the navigation bar and is floored at zero, so a tall bar removes
        // it completely.
        val containerBottomMargin =
            max(dip(36) - navBarHeight, 0)

        // Only the bottom padding is replaced, with minus the navigation bar height; the other
        // three sides keep their current padding.
        mainImg.setPadding(
            mainImg.paddingLeft,
            mainImg.paddingTop,
            mainImg.paddingRight,
            -navBarHeight
        )

        // The cast requires margin-capable layout params and throws otherwise; only the top margin
        // changes.
        val logoLp = logoImg.layoutParams as MarginLayoutParams
        logoLp.setMargins(
            logoLp.leftMargin,
            logoTopMargin,
            logoLp.rightMargin,
            logoLp.bottomMargin
        )
        logoImg.layoutParams = logoLp

        val textLp = textImg.layoutParams as MarginLayoutParams
        textLp.setMargins(
            textLp.leftMargin,
            textLp.topMargin,
            textLp.rightMargin,
            textBottomMargin
        )
        textImg.layoutParams = textLp

        val containerLp = sponsorsAnimationContainer.layoutParams as MarginLayoutParams
        containerLp.setMargins(
            containerLp.leftMargin,
            containerLp.topMargin,
            containerLp.rightMargin,
            containerBottomMargin
        )
        sponsorsAnimationContainer.layoutParams = containerLp
    }
}
