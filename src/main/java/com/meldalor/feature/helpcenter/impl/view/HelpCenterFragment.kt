/*
 * Shows help center content in one of three layouts, picked by the view state that the view model
 * emits: a tabbed pager of root categories, a plain content list, or an article list that can
 * scroll to an anchor. createUi binds the views, wires the tabs to the shared epoxy controller and
 * builds the text renderer config. setupUi then creates the footer delegate and starts observing
 * view state. Each state toggles visibility and feeds either the controller (pages) or
 * HelpCenterViewUtil.populateContent (lists). Row events go through handleUiEvent to navigation,
 * external intents, rating or the footer delegate, and inner pager state is parked in the view
 * model across view recreation.
 */
package com.meldalor.feature.helpcenter.impl.view

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.solrerix.ui.core.common.ext.getDownloadManager
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtrenderer.android.api.data.RTTextRendererConfig
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.utils.FontUtils
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.feature.helpcenter.impl.dialog.RTContentDialogCreator
import com.meldalor.feature.helpcenter.impl.epoxycontroller.HelpCenterEpoxyController
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent
import com.meldalor.feature.helpcenter.impl.view.util.HelpCenterViewUtil
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterViewModel
import com.meldalor.feature.helpcenter.impl.viewmodel.IHelpCenterViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.navigation.api.HasUpdatablePayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
class HelpCenterFragment : Hilt_HelpCenterFragment<IHelpCenterViewModel>(), HasUpdatablePayload {

    companion object {
        /**
         * Used twice when a clicked link's path ends in .apk: to guess the download's file name
         * and as the MIME type of the download request.
         */
        private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

        /**
         * Stores the payload under the key "payload", which is the only key the lazy payload
         * property reads back.
         */
        fun instantiate(payload: HelpCenterPayload): HelpCenterFragment =
            HelpCenterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
    }

    /**
     * Resolved on first access. It throws if the fragment has no arguments or no parcelable under
     * "payload", so instances should be created through instantiate.
     */
    val payload: HelpCenterPayload by lazy {
        requireArguments().getParcelable<HelpCenterPayload>("payload")!!
    }

    @Inject
    protected lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var footerViewDelegate: IFooterViewDelegate

    private lateinit var textRendererConfig: RTTextRendererConfig
    /**
     * Horizontal article margin in pixels. It stays 0 until setupTextRendererConfig runs during
     * createUi.
     */
    private var articleHorizontalMargin = 0
    /**
     * Last dialog opened by showRTContent. It is dismissed in onDestroyView so it does not stay on
     * screen after the view is gone.
     */
    private var dialog: IDialog? = null

    private lateinit var toolbarDivider: View
    private lateinit var tabLayoutContainer: View
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var contentRcv: EpoxyRecyclerView
    /**
     * Returned by HelpCenterViewUtil.setupRecyclerView for the content list and handed to every
     * populateContent call, including the one for dialog content.
     */
    private lateinit var contentRcvScrollPosition: LiveData<Int>

    /**
     * One controller serves as the pager adapter and as the source of tab captions and
     * tab-to-alias lookups, so its items list must match the pager's pages.
     */
    private val controller = HelpCenterEpoxyController()
    /**
     * Holds subscriptions started by link handling. It is cleared only in onDestroy, so these
     * subscriptions survive view recreation.
     */
    private val disposables = CompositeDisposable()

    /**
     * Tells the drawer to mark the Help Center item as the current one.
     */
    override val drawerMenuItemPolicy: MutableLiveData<DrawerMenuItemPolicy.PickNew?> =
        MutableLiveData(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.HelpCenter))

    /**
     * The search menu is added only when the payload asks for it; onMenuItemClick handles that
     * menu's item.
     */
    override fun toolbarParams(): ToolbarParams? = if (payload.shouldShowSearchMenuItem) {
        ToolbarParams(viewModel.toolbarTitle, menuId = R.menu.m_help_center_container)
    } else {
        ToolbarParams(viewModel.toolbarTitle)
    }

    /**
     * A payload delivered to an existing instance may only move the anchor. A different
     * targetRoute throws, and a payload of another type fails the cast. A null or unknown anchor
     * leaves the list where it is.
     */
    override fun handleNewPayload(newPayload: BaseScreenPayload) {
        newPayload as HelpCenterPayload
        if (payload.targetRoute != newPayload.targetRoute)
            throw IllegalArgumentException(
                "Target route cannot change within the same fragment"
            )

        scrollArticleToTargetAnchor(newPayload.targetAnchorId)
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_help_center, container, false).apply {
            toolbarDivider = findViewById(R.id.toolbar_divider)
            tabLayoutContainer = findViewById(R.id.tab_layout_container)
            tabLayout = tabLayoutContainer.findViewById(R.id.tab_layout)
            viewPager = findViewById(R.id.view_pager)
            contentRcv = findViewById(R.id.content_rcv)
            // The views must be bound here before setupTabs and any later populateContent call use
            // them.
            contentRcvScrollPosition = HelpCenterViewUtil.setupRecyclerView(contentRcv)
            setupTabs(savedInstanceState)
            setupTextRendererConfig()
        }

    private fun setupTabs(savedInstanceState: Bundle?) {
        controller.setUiEventCallback(::handleUiEvent)
        viewPager.adapter = controller.adapter

        // The mediator creates one tab per adapter item and keeps tabs in step with pager swipes
        // and data changes.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            controller.items.getOrNull(position)?.caption?.let {
                // Tabs with no page at their position, or whose page has no caption, keep no text.
                tab.text = it.get(requireContext())
            }
        }.attach()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // On a fresh start every selection is reported. After recreation from saved state,
            // exactly one selection callback is swallowed, then the flag turns on and every later
            // selection reaches the view model.
            private var shouldNotifyOnTabSelection =
                savedInstanceState == null

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (shouldNotifyOnTabSelection) {
                    controller.items.getOrNull(tab.position)?.let { page ->
                        viewModel.notifyOnRootCategorySelected(page.alias)
                    }
                }
                shouldNotifyOnTabSelection = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    private fun setupTextRendererConfig() {
        // 16dp converted to pixels, for example 48 px on a screen with density 3.
        articleHorizontalMargin = requireContext().dip(16)

        val textAppearances = RTTextRendererConfig.TextAppearances(
            text = R.style.ArticleText,
            heading1 = R.style.ArticleHeading1,
            heading2 = R.style.ArticleHeading2,
            heading3 = R.style.ArticleHeading3,
            headingOther = R.style.ArticleHeadingOther,
            term = R.style.ArticleTerm,
            quote = R.style.ArticleQuote,
            caption = R.style.ArticleCaption,
            smallText = R.style.ArticleSmallText,
            list1Caption = R.style.ArticleList1Caption,
            listOtherCaption = R.style.ArticleListOtherCaption,
            spoiler1 = R.style.ArticleSpoiler1,
            spoiler2 = R.style.ArticleSpoiler2,
            spoilerOther = R.style.ArticleSpoilerOther,
            tableHeaderCell = R.style.ArticleTableHeaderCell,
            tableNormalCell = R.style.ArticleTableNormalCell,
        )

        // Links are drawn in the accent colour with the bold font.
        val linkAppearance = RTTextRendererConfig.LinkAppearance(
            color = IColorVO.Attribute(R.attr.color_accent_key_100).get(requireContext()),
            typeface = FontUtils.getFont(requireContext(), FontUtils.Font.BOLD),
        )

        textRendererConfig = RTTextRendererConfig(textAppearances, linkAppearance)
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The footer delegate must exist before any footer event arrives through handleUiEvent, so
        // it is created before view state starts being observed below.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )

        viewModel.viewState.observe(viewLifecycleOwner, ::handleViewState)
    }

    /**
     * Nothing happens if the anchor is null, if the view model has no position for it, or if the
     * list has no layout manager.
     */
    private fun scrollArticleToTargetAnchor(targetAnchorId: String?) {
        targetAnchorId?.let { anchorId ->
            viewModel.getScrollPositionByAnchorId(anchorId)?.let { scrollPosition ->
                contentRcv.layoutManager?.let { layoutManager ->
                    // Brings the anchored item to the top of the list
                    layoutManager.startSmoothScroll(object : LinearSmoothScroller(contentRcv.context) {
                        // SNAP_TO_START aligns the target item's top with the list's top, instead
                        // of scrolling only until it becomes visible.
                        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                    }.apply {
                        targetPosition = scrollPosition
                    })
                }
            }
        }
    }

    /**
     * Each branch checks visibility before setting it, so only views whose state actually changes
     * are touched. Pages shows the tabs and pager and hides the divider and list; the other two
     * states do the reverse.
     */
    private fun handleViewState(viewState: HelpCenterViewState) {
        when (viewState) {
            is HelpCenterViewState.Pages -> {
                if (!toolbarDivider.isGone) toolbarDivider.isGone = true
                if (!tabLayoutContainer.isVisible) tabLayoutContainer.isVisible = true
                if (!viewPager.isVisible) viewPager.isVisible = true
                if (!contentRcv.isGone) contentRcv.isGone = true

                controller.setItems(viewState.pages)
                // Runs after the controller's next build, once the pages exist. It restores any
                // inner pager state held by the view model, then jumps to selectedPageIndex
                // without animation. For example, with index 2 and currentItem 0 it calls
                // setCurrentItem(2, false), while a null index leaves the page as it is.
                controller.doOnNextBuild {
                    viewModel.popState()?.let { savedState ->
                        innerPagerView?.restoreHierarchyState(savedState)
                    }

                    if (viewState.selectedPageIndex != null && viewPager.currentItem != viewState.selectedPageIndex) {
                        viewPager.setCurrentItem(viewState.selectedPageIndex!!, false)
                    }
                }
                // The callback is registered before the build is requested so that it applies to
                // this build.
                controller.requestModelBuild()
            }
            is HelpCenterViewState.PlainContent -> {
                if (!toolbarDivider.isVisible) toolbarDivider.isVisible = true
                if (!tabLayoutContainer.isGone) tabLayoutContainer.isGone = true
                if (!viewPager.isGone) viewPager.isGone = true
                if (!contentRcv.isVisible) contentRcv.isVisible = true

                populateContent(contentRcv, viewState.content, null)
            }
            is HelpCenterViewState.Article -> {
                if (!toolbarDivider.isVisible) toolbarDivider.isVisible = true
                if (!tabLayoutContainer.isGone) tabLayoutContainer.isGone = true
                if (!viewPager.isGone) viewPager.isGone = true
                if (!contentRcv.isVisible) contentRcv.isVisible = true

                // The anchor scroll waits for the build so that the target position exists in the
                // list.
                populateContent(contentRcv, viewState.content) {
                    scrollArticleToTargetAnchor(viewState.targetAnchorId)
                }
            }
        }
    }

    private fun populateContent(recyclerView: EpoxyRecyclerView, items: List<IViewObject>, doOnNextBuild: (() -> Unit)?) {
        // Passes the renderer config and margin set in createUi, plus this fragment's link,
        // rich-content and UI event callbacks.
        HelpCenterViewUtil.populateContent(recyclerView, items, textRendererConfig, articleHorizontalMargin, ::onUrlClicked, ::showRTContent, ::handleUiEvent, doOnNextBuild, contentRcvScrollPosition, appFeatures)
    }

    /**
     * Category and post clicks open a new help center screen for the clicked route; posts also get
     * the article title. Reload is ignored here.
     */
    private fun handleUiEvent(uiEvent: HelpCenterUiEvent) {
        when (uiEvent) {
            is HelpCenterUiEvent.CategoryClicked ->
                router.openScreen(
                    HelpCenterPayload(rootCategoryAliases = uiEvent.routeFromRoot),
                )
            is HelpCenterUiEvent.PostClicked ->
                router.openScreen(
                    HelpCenterPayload(
                        rootCategoryAliases = uiEvent.routeFromRoot,
                        title = IStringVO.Resource(R.string.help_center_article_title),
                    ),
                )
            is HelpCenterUiEvent.ImageClicked ->
                openImage(uiEvent.url)
            is HelpCenterUiEvent.VideoThumbnailClicked ->
                playVideo(uiEvent.url)
            is HelpCenterUiEvent.ShareArticle ->
                shareArticle(uiEvent.routeFromRoot)
            is HelpCenterUiEvent.RateArticle -> {
                // A useful rating goes straight to the view model. A negative one opens the
                // feedback screen instead, modal when this screen is modal and forward otherwise.
                // A "review_sent" flag coming back is handled in handleBackstackMessage.
                if (uiEvent.isUseful) viewModel.rateArticle(uiEvent.articleHelper, uiEvent.isUseful)
                else router.openScreen(HelpCenterArticleFeedbackPayload(uiEvent.id)) {
                    if (role is ScreenRole.Modal) ScreenConfig.modal
                    else ScreenConfig.primaryForward
                }
            }
            is HelpCenterUiEvent.FooterRollClicked -> footerViewDelegate.onFooterRollClick(uiEvent.isExpanded)
            is HelpCenterUiEvent.PhoneOrEmailClicked -> footerViewDelegate.onPhoneOrEmailButtonClick(uiEvent.url)
            is HelpCenterUiEvent.LinkClicked -> footerViewDelegate.onLinkClickListener(uiEvent.url)
            HelpCenterUiEvent.Reload -> Unit
        }
    }

    /**
     * A blank url is an in-page link and only scrolls to its anchor. Otherwise, a path ending in
     * .apk in any letter case, such as /files/app.APK, starts a download, and any other url goes
     * to the intent handler. Any exception on either path is logged and swallowed.
     */
    private fun onUrlClicked(url: String, targetAnchorId: String?) {
        if (url.isBlank()) scrollArticleToTargetAnchor(targetAnchorId)
        else try {
            val uri = Uri.parse(url)
            if (uri?.path?.endsWith(suffix = ".apk", ignoreCase = true) == true) {
                requireContext().apply {
                    // URLUtil derives the file name from the url, and the same name is used as the
                    // download title.
                    val fileName = URLUtil.guessFileName(/* url = */ url, /* contentDisposition = */ null, /* mimeType = */ APK_MIME_TYPE)
                    // The file is saved in the app's external files Downloads folder, listed in
                    // the downloads UI, and announced with a notification during and after the
                    // download.
                    val request = DownloadManager.Request(uri)
                        .setDestinationInExternalFilesDir(/* context = */ this, /* dirType = */ Environment.DIRECTORY_DOWNLOADS, /* subPath = */ fileName)
                        .setMimeType(APK_MIME_TYPE)
                        .setTitle(fileName)
                        .setVisibleInDownloadsUi(true)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                    getDownloadManager().enqueue(request)
                }
            } else {
                // The next screen chain opens modally when this screen itself is a modal.
                val chainConfig =
                    if (role is ScreenRole.Modal) ScreenChainConfig.ForwardModal()
                    else ScreenChainConfig.Forward()
                // The subscription is kept in disposables until onDestroy.
                intentHandler.handleUriWithDefaultHandler(requireContext(), router, url, anchorId = null, chainConfig = chainConfig, initialScreenAnchor = payload.initialScreenAnchorOfCurrentChain)
                    .subscribe().addTo(disposables)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * If the view model gives no helper for the content, nothing is shown. Otherwise the dialog
     * list is refilled on every emission of the helper's state, which is cast to Article, and the
     * subscription ends when the dialog is dismissed.
     */
    private fun showRTContent(content: List<RTEntity>) {
        viewModel.createArticleHelper(content)?.let { helper ->
            var subscription: Disposable? = null
            dialog = router.obtainDialog(
                RTContentDialogCreator { contentRcv ->
                    subscription = helper.rxViewState.subscribe { state ->
                        state as HelpCenterViewState.Article
                        populateContent(contentRcv, state.content, null)
                    }
                },
            ).apply {
                setOnDismissListener { subscription?.dispose() }
                show()
            }
        }
    }

    private fun openImage(url: String) {
        try {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(Uri.parse(url), "image/*")
            }
            // The resolveActivity check means nothing is launched and no error occurs when no app
            // can view images.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Works like openImage, but asks for an app that can play videos.
     */
    private fun playVideo(url: String) {
        try {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(Uri.parse(url), "video/*")
            }
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun shareArticle(routeFromRoot: List<String>) {
        // Builds the share link from the host string, a "help-center" segment and each route
        // segment appended as already encoded. For example, route ["a", "b"] gives
        // host/help-center/a/b.
        val url = Uri.parse(getString(R.string.host)).buildUpon().run {
            appendEncodedPath("help-center")
            routeFromRoot.forEach { path -> appendEncodedPath(path) }
            toString()
        }

        val shareBody = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }

        // A chooser lets the user pick the app each time instead of going to a default.
        startActivity(Intent.createChooser(shareBody, getString(R.string.action_share)))
    }

    /**
     * Returns true only for the search item, which opens the search screen; every other item is
     * left unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.m_help_center_search -> {
            router.openScreen(HelpCenterSearchPayload())
            true
        }
        else -> false
    }

    /**
     * Another screen reports a sent review through the "review_sent" flag, and the view model is
     * notified only when that flag is true.
     */
    override fun handleBackstackMessage(bundle: Bundle) {
        if (bundle.getBoolean("review_sent")) {
            viewModel.notifyOnReviewSent()
        }
    }

    /**
     * Saves the inner page's view state into the view model before the view goes away;
     * handleViewState restores it after the next pages build. Any open dialog is dismissed as
     * well.
     */
    override fun onDestroyView() {
        val savedState = SparseArray<Parcelable>()
        innerPagerView?.saveHierarchyState(savedState)
        viewModel.putState(savedState)

        dialog?.dismiss()
        super.onDestroyView()
    }

    private fun rateArticle(s: String, isUseful: Boolean) {

    }

    override fun onDestroy() {
        // clear disposes every held subscription while leaving the container usable.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * ViewPager2's first child is its internal RecyclerView, and this returns that list's first
     * child view. It is null when no page view is attached.
     */
    private val innerPagerView: View? get() {
        return (viewPager.getChildAt(0) as? ViewGroup)?.getChildAt(0)
    }

    /**
     * Tells the base class which view model class to obtain for this fragment.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = HelpCenterViewModel::class

}
