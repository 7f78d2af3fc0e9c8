/*
 * Shows quick games in a web view. The view model is initialized with the fragment payload and
 * emits URLs through openUrlEvent, and the fragment loads each one. setupUi hides the toolbar,
 * marks the quick games drawer item as picked, closes the drawer and builds a tab bar widget in
 * code. The widget's style and preselected tab depend on the app variant. Links to the main site's
 * host are intercepted and replaced by navigation to the top screen.
 */
package com.meldalor.feature.quickgames.impl.ui.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.clipboardManager
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.config.api.domain.IAppFeatures
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.quickgames.impl.R
import com.meldalor.feature.quickgames.impl.ui.viewmodel.IQuickGamesViewModel
import com.meldalor.feature.quickgames.impl.ui.viewmodel.QuickGamesViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.top.api.ui.data.TopPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
class QuickGamesFragment : Hilt_QuickGamesFragment<IQuickGamesViewModel>() {

    companion object {
        /**
         * Attaches the payload to the new fragment. The getPayload delegate reads it back, and
         * onInitWebView passes it to the view model.
         */
        fun instantiate(
            payload: QuickGamesPayload
        ) = QuickGamesFragment()
            .addPayload(payload)
    }

    @Inject
    internal lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var drawerHostView: IDrawerHostView

    @Inject
    lateinit var tabbarViewDelegate: ITabbarViewDelegate

    override val viewModelClass: KClass<out ViewModel>
        get() = QuickGamesViewModel::class

    private val payload by getPayload<QuickGamesPayload>()

    private lateinit var tabbarWidget: TabbarWidget

    override val logTag: String
        get() = "WEB_QUICK_GAMES"

    override fun toolbarParams() = ToolbarParams(
        title = emptyStringVO()
    )

    /**
     * PARIBET_RU keeps the base appearance unchanged. Every other variant gets opaque status and
     * navigation bars colored from the same theme attribute.
     */
    override fun getDefaultScreenAppearance() = if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
        super.getDefaultScreenAppearance()
    } else {
        super.getDefaultScreenAppearance().copy(
            statusBarAppearance = ScreenAppearance.StatusBarAppearance.Opaque(
                color = IColorVO.Attribute(attrRes = R.attr.color_nav_cas_bg_page_100)
            ),
            lightModeResolver = ScreenAppearance.ILightModeResolver {
                // This resolver returns false on every call, whatever the theme.
                false
            },
            navBarAppearance = ScreenAppearance.NavBarAppearance.Opaque(
                color = IColorVO.Attribute(attrRes = R.attr.color_nav_cas_bg_page_100)
            )
        )
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_quick_games, container, false)

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        toolbar?.apply {
            if (!isGone) {
                visibility = View.GONE
            }
        }
        // Only FON_KZ preselects the profile tab; every other variant starts on the quick games
        // tab.
        val initialTab = when (appMetaInfo.appVariant) {
            in listOf(AppVariant.FON_KZ) -> ITabbarViewDelegate.Tab.PROFILE
            else -> ITabbarViewDelegate.Tab.QUICK_GAMES
        }
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy?>).value =
            DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.QuickGames)
        // The cast to MutableLiveData above lets this screen set the quick games item as picked.
        // The cast throws if the object is not actually mutable.
        drawerHostView.closeDrawer()
        val tabbarContainer = view.findViewById<FrameLayout>(R.id.tabbar_container)
        val style = if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
            R.style.Widget_Meldalor_Tabbar
        } else {
            R.style.Widget_Meldalor_TabbarWebGames
        }
        // The style is passed as the widget's default style resource, with no attribute set and a
        // default style attribute of 0, so the choice above is applied when the widget is built.
        val widget = TabbarWidget(requireContext(), null, 0, style)
        tabbarContainer.addView(widget)
        tabbarWidget = widget
        // The widget is set up only after it is added to the container and stored in the lateinit
        // field, so the delegate gets a view that is already attached.
        tabbarViewDelegate.setUp(
            tabbarWidget = tabbarWidget,
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = initialTab,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel
        )
    }

    override fun onInitWebView(webView: WebView) {
        viewModel.init(payload = payload)
        // The observer is bound to the view lifecycle, so it stops receiving URLs once the view is
        // destroyed. Every emitted URL is loaded into the web view.
        viewModel.openUrlEvent.observe(viewLifecycleOwner) { url ->
            Timber.d("Opening quick games page: $url")
            webView.loadUrl(url)

            // In debug builds each loaded URL is also copied to the clipboard, replacing any
            // earlier clip.
            if (appMetaInfo.isDebug) {
                requireContext()
                    .clipboardManager
                    .setPrimaryClip(
                        ClipData.newPlainText("quick games", url)
                    )
            }
        }
    }

    // Navigation to the main site leaves the web view and opens the top screen instead.
    override fun shouldOverrideUrlLoading(url: Uri?): Boolean {
        val urlHost = url?.host?.removePrefix("www.")?.removePrefix("www-ip.")
        val siteBaseHost = Uri.parse(appFeatures.siteBaseUrl).host
            ?.removePrefix("www.")?.removePrefix("www-ip.")
        return if (urlHost == siteBaseHost) {
            // History is cleared so the web view has no earlier page to go back to.
            webView.clearHistory()
            webView.loadUrl("")
            // The move to the top screen is posted to the main looper 300 ms later instead of
            // being opened straight from this callback.
            Handler(Looper.getMainLooper())
                .postDelayed(
                    {
                        router.openScreen(payload = TopPayload())
                    },
                    300L
                )
            // Returning true reports the URL as handled, so it never reaches the super
            // implementation.
            true
        } else {
            super.shouldOverrideUrlLoading(url)
        }
    }
}
