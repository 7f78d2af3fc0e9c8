/*
 * Builds a help-center search screen whose query field, loading spinner and clear button are
 * placed in the toolbar, with the matches listed in an Epoxy recycler view below. Every edit to
 * the field calls the view model's search with the full text, and the view model answers through
 * three LiveData streams. The header state toggles the spinner and clear button, the item list is
 * rendered into the recycler, and a post payload opens a new screen. Click events from the
 * rendered items come back through handleUiEvent, which routes them to the router, to a new
 * search, or to the footer delegate. The setupUi observers touch widgets that are only assigned in
 * decorateToolbar, so the toolbar must be decorated before the first state emission.
 */
package com.meldalor.feature.helpcenter.impl.view

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.getToolbarHeight
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setSelectableActionBarItemBackground
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent
import com.meldalor.feature.helpcenter.impl.view.util.HelpCenterContainerViewUtil
import com.meldalor.feature.helpcenter.impl.view.util.HelpCenterViewUtil
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterSearchViewModel
import com.meldalor.feature.helpcenter.impl.viewmodel.IHelpCenterSearchViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class HelpCenterSearchFragment :
    Hilt_HelpCenterSearchFragment<IHelpCenterSearchViewModel>() {

    /**
     * Assigned in setupUi and used by handleUiEvent for the footer events, so footer clicks must
     * not arrive before setupUi has run.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    private lateinit var cleanButton: AppCompatImageView
    private lateinit var loadingWidget: FancyProgressBar
    private lateinit var editText: TextInputEditText

    /**
     * Scroll position stream returned by HelpCenterViewUtil.setupRecyclerView; each renderItems
     * call passes it on to populateCategories.
     */
    private lateinit var contentRcvScrollPosition: LiveData<Int>

    private lateinit var searchResultsRcv: EpoxyRecyclerView

    /**
     * Holds the watcher returned by doAfterTextChanged in decorateToolbar.
     */
    private var textWatcher: TextWatcher? = null

    val payload: HelpCenterSearchPayload by getPayload()

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Starts true and is cleared at the end of decorateToolbar, so the field takes focus and opens
     * the keyboard only the first time this fragment instance decorates its toolbar.
     */
    private var shouldKeyboardBeRequested = true

    /**
     * The title is empty because decorateToolbar fills the toolbar with the search row.
     */
    override fun toolbarParams(): ToolbarParams = ToolbarParams("")

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.f_help_center_search, container, false)

        searchResultsRcv = root.findViewById<EpoxyRecyclerView>(R.id.recycler_view).also {
            // Any scroll state change, including the start of a drag, hides the keyboard, so
            // scrolling the results dismisses it.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    requireActivity().hideKeyboard()
                }
            })
        }

        contentRcvScrollPosition = HelpCenterViewUtil.setupRecyclerView(searchResultsRcv)

        return root
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        // Each flag only writes visibility when it differs from the current state: isLoading true
        // shows the spinner and false removes it with GONE, and cleanable does the same for the
        // clear button.
        viewModel.searchHeaderState.observe(viewLifecycleOwner, { state ->
            if (state.isLoading) {
                if (!loadingWidget.isVisible()) loadingWidget.visibility = View.VISIBLE
            } else if (!loadingWidget.isGone()) {
                loadingWidget.visibility = View.GONE
            }
            if (state.cleanable) {
                if (!cleanButton.isVisible()) cleanButton.visibility = View.VISIBLE
            } else if (!cleanButton.isGone()) {
                cleanButton.visibility = View.GONE
            }

            // Runs after every header state, once the clear button's visibility has been settled,
            // with a 12 dp amount and the toolbar cast to ViewGroup.
            cleanButton.increaseHitRect(view.dip(12), toolbar as ViewGroup)
        })

        viewModel.items.observe(viewLifecycleOwner, ::renderItems)
        viewModel.openPostPayload.observe(viewLifecycleOwner, ::openPost)
    }

    private fun renderItems(items: List<IViewObject>) {
        HelpCenterContainerViewUtil.populateCategories(
            recyclerView = searchResultsRcv,
            items = items,
            handleUiEvent = { handleUiEvent(it) },
            contentRcvScrollPosition = contentRcvScrollPosition
        )
    }

    private fun openPost(payload: BaseScreenPayload) {
        router.openScreen(payload)
    }

    /**
     * CategoryClicked and PostClicked both open a HelpCenterPayload built from the event's
     * routeFromRoot. Reload repeats the search with the field's current text, or an empty string
     * if it is null. The three footer events are passed to footerViewDelegate. Image, video, share
     * and rate events do nothing on this screen.
     */
    internal fun handleUiEvent(event: HelpCenterUiEvent) {
        when (event) {
            is HelpCenterUiEvent.CategoryClicked -> {
                router.openScreen(HelpCenterPayload(event.routeFromRoot))
            }

            is HelpCenterUiEvent.PostClicked -> {
                router.openScreen(HelpCenterPayload(event.routeFromRoot))
            }

            is HelpCenterUiEvent.Reload -> {
                viewModel.search(
                    editText.text?.toString().orEmpty(),
                    false
                )
            }

            is HelpCenterUiEvent.FooterRollClicked -> {
                footerViewDelegate.onFooterRollClick(event.isExpanded)
            }

            is HelpCenterUiEvent.PhoneOrEmailClicked -> {
                footerViewDelegate.onPhoneOrEmailButtonClick(event.url)
            }

            is HelpCenterUiEvent.LinkClicked -> {
                footerViewDelegate.onLinkClickListener(event.url)
            }

            is HelpCenterUiEvent.ImageClicked,
            is HelpCenterUiEvent.VideoThumbnailClicked,
            is HelpCenterUiEvent.ShareArticle,
            is HelpCenterUiEvent.RateArticle -> {
                // No op
            }
        }
    }

    override fun decorateToolbar(toolbar: Toolbar, toolbarParams: ToolbarParams) {
        super.decorateToolbar(toolbar, toolbarParams)

        // Horizontal row that holds the field, the spinner and the clear button. Its height is the
        // toolbar height, or 56 dp when getToolbarHeight returns null.
        val searchContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getToolbarHeight() ?: dip(56),
            )
            gravity = Gravity.CENTER_VERTICAL
        }

        editText = TextInputEditText(searchContainer.context).apply {
            TextViewCompat.setTextAppearance(
                this,
                R.style.Widget_Betting_TextInputEditText_Medium_Toolbar
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTextCursorDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bg_edit_cursor_color_toolbar_primary,
                        context.theme
                    )
                )
            } else {
                // Before API 29 the cursor drawable can only be set through the hidden field
                val textViewClass = TextView::class.java
                val mCursorDrawableRes = textViewClass.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableRes.isAccessible = true
                mCursorDrawableRes.set(this, R.drawable.bg_edit_cursor_color_toolbar_primary)
            }


            setHintTextColor(IColorVO.Attribute(R.attr.color_grey_500_100).get(context))

            // A width of 0 with weight 1 lets the field take all the width the fixed 16 dp spinner
            // and 16 dp button (plus their 8 dp and 16 dp left margins) leave over.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { weight = 1F }
            background = null
            textSize = 20f
            hint = context.getString(R.string.search_placeholder)
            isFocusableInTouchMode = true
            isFocusable = true
            isSingleLine = true
            // The stored query is restored before the watcher is attached, so restoring it does
            // not start a new search. Setting the selection to the text length puts the cursor at
            // the end, e.g. after "abc" at index 3.
            setText(viewModel.getCurrentSearchText())
            setSelection(viewModel.getCurrentSearchText().length)

            // Each change sends the whole current text to search with false as the second
            // argument, the same call that Reload makes.
            textWatcher = doAfterTextChanged { viewModel.search(it.toString(), false) }
            if (shouldKeyboardBeRequested) {
                // Posted so that focus and the keyboard are requested after the view has been
                // added to the toolbar, not while it is still being built.
                post {
                    if (requestFocus()) showKeyboard()
                }
            }

            setTextColor(IColorVO.Attribute(R.attr.color_nav_primary_100))
        }
        searchContainer.addView(editText)

        loadingWidget = FancyProgressBar(searchContainer.context)
            .apply {
                layoutParams = LinearLayout
                    .LayoutParams(dip(16), dip(16))
                    .apply { setMargins(dip(8), topMargin, rightMargin, bottomMargin) }
                // Same grey attribute as the hint text and the clear icon tint.
                setColor(IColorVO.Attribute(R.attr.color_grey_500_100).get(context))
            }
        searchContainer.addView(loadingWidget)

        cleanButton = AppCompatImageView(searchContainer.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(dip(16), dip(16))
                .apply { setMargins(dip(16), topMargin, rightMargin, bottomMargin) }
            setImageResource(R.drawable.ic_remove_rounded)
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(
                    IColorVO.Attribute(R.attr.color_grey_500_100).get(context)
                )
            )
            setSelectableActionBarItemBackground()
            // Clearing the editable fires the text watcher, so clearing also runs a search with an
            // empty string.
            setOnClickListener { editText.editableText.clear() }
        }

        searchContainer.addView(cleanButton)
        cleanButton.increaseHitRect(searchContainer.dip(12), toolbar)
        toolbar.addView(searchContainer)
        // Runs on every decoration, so any later decoration keeps the restored text but does not
        // request focus again.
        shouldKeyboardBeRequested = false
    }

    /**
     * The property is typed with the concrete view model class, while the fragment itself is typed
     * with the IHelpCenterSearchViewModel interface.
     */
    override val viewModelClass: KClass<HelpCenterSearchViewModel>
        get() = HelpCenterSearchViewModel::class

    companion object {
        /**
         * Puts the payload into the arguments bundle under the "payload" key and returns a new
         * fragment with those arguments.
         */
        fun instantiate(payload: HelpCenterSearchPayload): HelpCenterSearchFragment {
            return HelpCenterSearchFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
        }
    }
}
