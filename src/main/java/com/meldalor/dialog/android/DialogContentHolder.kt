/*
 * Hosts a dialog's frame: it inflates the base dialog layout, and setContentCreator fills the
 * title, content and buttons from an IDialogContentCreator, then sets padding and a bottom margin.
 * ButtonsCreator provides default methods that build buttons from layout resources.
 * ContentViewWithButtons and BaseContentCreator mix those methods in, and BaseContentCreator also
 * caches its content view so that repeat calls reuse one instance. A scroll listener and a posted
 * pass keep the dividers and the buttons background in step with the scroll position, and
 * onSizeChanged forwards new sizes to one optional callback.
 */
package com.meldalor.dialog.android

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.dialog.android.api.DialogType
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView

/**
 * isTablet is fixed at construction and passed to every creator call made from setContentCreator.
 */
class DialogContentHolder(
    context: Context,
    val isTablet: Boolean,
) : LinearLayout(context) {

    // The layout must be inflated before the views below are looked up.
    init {
        orientation = VERTICAL
        inflate(context, R.layout.v_base_dialog, this)
    }

    private val indicatorIv: ImageView = findViewById(R.id.iv_bottom_sheet_indicator)
    private val titleTv: TextView = findViewById(R.id.title_tv)
    private val buttonsContainer: ViewGroup = findViewById(R.id.buttons_container)
    private val contentContainer: ViewGroup = findViewById(R.id.content_container)
    private val scrollView: NestedScrollView = findViewById(R.id.nested_scroll_view)
    /**
     * Both dividers are nullable, and updateDividers reaches them only through safe calls, so a
     * layout without these ids simply leaves dividers unmanaged.
     */
    private val dividerTop: View? = findViewById(R.id.divider_top)
    private val dividerBottom: View? = findViewById(R.id.divider_bottom)

    /**
     * Every method here has a body, so implementers get working button factories without
     * overriding anything.
     */
    interface ButtonsCreator {

        fun createButtonWithIcon(
            context: Context,
            isTablet: Boolean,
            title: IStringVO,
            @DrawableRes iconRes: Int,
            @ColorInt iconTint: Int? = null,
            tag: String? = null,
            onClick: (() -> Unit)? = null,
            tabletOnly: Boolean = false,
        ): View? {
            // A tabletOnly button on a phone yields null, so callers must drop nulls:
            // isTablet=false with tabletOnly=true returns null, while isTablet=true builds the
            // button either way.
            if (!isTablet && tabletOnly) {
                return null
            }

            // Inflating with a null parent skips the root's layout_* attributes, so the container
            // the button is added to supplies its layout params.
            val root = LayoutInflater.from(context)
                .inflate(R.layout.v_dialog_button_with_icon, null) as LinearLayout

            // Setting the background in code replaces any background the layout itself declared.
            root.background = context.getDrawableCompat(R.drawable.ripple_bg_color_bg_page_100)

            if (onClick != null) {
                root.setOnClickListener {
                    onClick()
                }
            }

            val tv = root.findViewById<TextView>(R.id.text)
            tv.text = title.get(context)

            val image = root.findViewById<ImageView>(R.id.image)
            image.setImageDrawable(ContextCompat.getDrawable(context, iconRes))

            // Without a tint the drawable keeps its own colors.
            if (iconTint != null) {
                ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(iconTint))
            }

            if (tag != null) {
                root.tag = tag
            }

            return root
        }

        fun createSecondaryButton(
            context: Context,
            isTablet: Boolean,
            title: IStringVO,
            tag: String? = null,
            onClick: (() -> Unit)? = null,
            /**
             * True if button should be created only in Tablet dialog
             */
            tabletOnly: Boolean = false,
        ): Button? {
            if (!isTablet && tabletOnly) {
                return null
            }

            // Same flow as createPrimaryButton; only the inflated layout differs.
            val button = LayoutInflater.from(context)
                .inflate(R.layout.v_dialog_button_secondary, null) as Button

            button.text = title.get(context)

            if (onClick != null) {
                button.setOnClickListener {
                    onClick.invoke()
                }
            }

            if (tag != null) {
                button.tag = tag
            }

            return button
        }

        fun createPrimaryButton(
            context: Context,
            isTablet: Boolean,
            title: IStringVO,
            tag: String? = null,
            onClick: (() -> Unit)? = null,
            /**
             * True if button should be created only in Tablet dialog
             */
            tabletOnly: Boolean = false,
        ): Button? {
            if (!isTablet && tabletOnly) {
                return null
            }

            val button = LayoutInflater.from(context)
                .inflate(R.layout.v_dialog_button_primary, null) as Button

            button.text = title.get(context)

            if (onClick != null) {
                button.setOnClickListener {
                    onClick.invoke()
                }
            }

            if (tag != null) {
                button.tag = tag
            }

            return button
        }

        fun createDismissButtonForTablet(
            context: Context,
            text: IStringVO,
            isTablet: Boolean,
            onClick: () -> Unit
        ): Button? {
            // tabletOnly is forced to true, so this always returns null on a phone.
            return createSecondaryButton(context, isTablet, text, onClick = onClick, tabletOnly = true)
        }
    }

    abstract class ContentViewWithButtons : BaseContentView(), ButtonsCreator
    abstract class BaseContentView : IDialogContentView {
        /**
         * setContentCreator applies this 16dp default as the content view's bottom margin.
         */
        override val contentBottomIndent: ISizeVO
            get() = ISizeVO.Dip(16)
    }

    abstract class BaseContentCreator<CV : IDialogContentView> : IDialogContentCreator<CV>,
        ButtonsCreator {

        /**
         * contentView reads null until the first getContentView call fills this field.
         */
        private var cachedContentView: CV? = null

        val contentView: CV?
            get() = cachedContentView

        final override fun getContentView(
            dialog: IDialog,
            context: Context,
            isTablet: Boolean
        ): CV {
            // The first call creates and stores the view; later calls return that same instance
            // even if dialog, context or isTablet differ. The method is final so subclasses cannot
            // bypass the cache.
            return cachedContentView ?: createContentView(dialog, context, isTablet)
                .also { cachedContentView = it }
        }

        abstract fun createContentView(
            dialog: IDialog,
            context: Context,
            isTablet: Boolean
        ): CV

        override fun onContentUpdated(dialog: IDialog) {
            /* Stub. Override when necessary */
        }
    }

    /**
     * Only one callback is held; each setOnSizeChangedCallback call replaces the previous one.
     */
    private var onSizeChangedListener: ((Int, Int) -> Unit)? = null

    fun setContentCreator(
        dialog: IDialog,
        type: DialogType.Specified.Type,
        contentCreator: IDialogContentCreator<*>
    ) {

        indicatorIv.visibility = if (type == DialogType.Specified.Type.BOTTOM_SHEET) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val title = contentCreator.getTitle(isTablet)
        if (title != null) {
            this.titleTv.text = title.get(context)
            this.titleTv.visibility = View.VISIBLE
        } else {
            this.titleTv.visibility = View.GONE
        }

        // The view may be the cached instance from an earlier call. Clearing the container first
        // lets it be added again, since addView throws if the view still has a parent.
        val contentView = contentCreator.getContentView(dialog, context, isTablet)
        this.contentContainer.removeAllViews()
        val view = contentView.view
        view?.let(this.contentContainer::addView)

        // Buttons are added before bindWith, so the content view receives containers that are
        // already filled.
        addButtons(dialog, contentCreator, isTablet)

        contentView.bindWith(this.titleTv, this.buttonsContainer, this.contentContainer)

        // When the content asks for it, both horizontal paddings become 0; otherwise they take the
        // dialog margin dimens. Top and bottom padding stay as they were.
        val needRemoveHorizontalPadding = contentView.requiresParentToRemoveHorizontalPadding(isTablet)

        this.contentContainer.setPaddingRelative(
            if (needRemoveHorizontalPadding) 0 else resources.getDimensionPixelSize(R.dimen.dialog_margin_start),
            this.contentContainer.paddingTop,
            if (needRemoveHorizontalPadding) 0 else resources.getDimensionPixelSize(R.dimen.dialog_margin_end),
            this.contentContainer.paddingBottom
         )

        val bottomIndent = contentView.contentBottomIndent
        // The cast relies on the params the container assigned in addView being
        // MarginLayoutParams. Writing layoutParams back makes the margin take effect on the next
        // layout.
        if (bottomIndent != null && view != null) {
            view.run {
                val lp = layoutParams as MarginLayoutParams
                lp.bottomMargin = bottomIndent.get(context).toInt()
                layoutParams = lp
            }
        }

        // Each call replaces the previous listener. The posted pass runs after layout, when
        // canScrollVertically reflects the measured content; before layout the scroll view has no
        // size yet.
        this.scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            updateDividers(isTablet)
            updateButtonsContainer()
        }
        post {
            updateDividers(isTablet)
            updateButtonsContainer()
        }

        // With a null content view nothing was added, so the container is hidden.
        this.contentContainer.isVisible = this.contentContainer.childCount > 0

        // Runs last, after views, padding and listeners are in place.
        contentCreator.onContentUpdated(dialog)
    }

    fun setOnSizeChangedCallback(onSizeChangedListener: (Int, Int) -> Unit) {
        this.onSizeChangedListener = onSizeChangedListener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangedListener?.invoke(w, h)
    }

    private fun addButtons(
        dialog: IDialog,
        contentCreator: IDialogContentCreator<*>,
        isTablet: Boolean
    ) {
        val buttons = contentCreator.getButtons(dialog, context, isTablet)
        buttonsContainer.removeAllViews()
        // Inserting each button at index 0 reverses the list: buttons [A, B, C] end up in the
        // order C, B, A.
        buttons.forEach {
            buttonsContainer.addView(it, 0)
        }

        this.buttonsContainer.isVisible = this.buttonsContainer.childCount > 0
    }

    private fun updateDividers(isTablet: Boolean) {
        // -1 means the view can still scroll up, i.e. it is not at the top. On a tablet at the top
        // of long content, only the bottom divider shows; on a phone neither shows.
        val topVisible = this.scrollView.canScrollVertically(-1)
        val bottomVisible = this.scrollView.canScrollVertically(1)

        this.dividerTop?.isVisible = isTablet && topVisible
        this.dividerBottom?.isVisible = isTablet && bottomVisible
    }

    private fun updateButtonsContainer() {
        // Page color while more content lies below; content color once the end is reached or when
        // everything fits.
        val bottomVisible = this.scrollView.canScrollVertically(1)
        buttonsContainer.setBackgroundColorAttr(
            if (bottomVisible) {
                R.attr.color_bg_page_100
            } else {
                R.attr.color_bg_content_100
            }
        )
    }
}
