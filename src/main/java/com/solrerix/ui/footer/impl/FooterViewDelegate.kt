/*
 * Keeps a possibly null footer widget in step with a footer view model and sends the widget's
 * clicks back out. Each FooterVO from vmDelegate goes to updateState, which shows or hides the
 * widget. Roll clicks go to the view model. Phone, email and link clicks start coroutines in the
 * view lifecycle scope that pass the URL to the intent handler or open an internal web screen. The
 * screen role decides whether navigation uses modal or forward configs.
 */
package com.solrerix.ui.footer.impl

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.mvvm.BaseViewDelegateV2
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * View delegate для подвала
 *
 * @param viewLifecycleOwner Экземпляр [LifecycleOwner]
 * @param vmDelegate Делегат вью модели для подвала
 * @param footerWidget Виджет футера
 * @param router Роутер приложения
 * @param intentHandler Обработчик внешних ссылок
 * @param context Контекст
 * @param role Роль текущего экрана
 *
 * @constructor Создаёт экземпляр класса [FooterViewDelegate]
 */
internal class FooterViewDelegate(
    viewLifecycleOwner: LifecycleOwner,
    private val vmDelegate: IFooterVMDelegate,
    private val footerWidget: FooterWidget?,
    private val router: IRouter,
    private val intentHandler: IIntentHandler,
    private val context: Context,
    private val role: ScreenRole
) : BaseViewDelegateV2(viewLifecycleOwner),
    IFooterViewDelegate {

    /**
     * State is bound even when footerWidget is null; updateState then changes nothing.
     */
    init {
        // Коллектим состояние FooterVO и обновляем состояние подвала в соответствии с полученными данными
        vmDelegate.footerVO bindTo ::updateState

        footerWidget?.apply {
            setOnFooterRollClickListener(this@FooterViewDelegate::onFooterRollClick)
            // Phone and email share one handler because both only pass a URL to the default URI
            // handling.
            setOnPhoneButtonClickListener(this@FooterViewDelegate::onPhoneOrEmailButtonClick)
            setOnEmailButtonClickListener(this@FooterViewDelegate::onPhoneOrEmailButtonClick)
            setOnLinkClickListener(this@FooterViewDelegate::onLinkClickListener)
        }
    }

    /**
     * Roll state is not kept here; the view model receives the expand flag and decides what
     * follows.
     */
    override fun onFooterRollClick(isExpand: Boolean) = vmDelegate.onFooterRollClick(isExpand)

    override fun onPhoneOrEmailButtonClick(url: String) {
        // The coroutine runs in lifecycleScope, so the pending await is cancelled if the view
        // lifecycle is destroyed before the handler completes.
        viewLifecycleOwner.lifecycleScope.launch {
            intentHandler.handleUriWithDefaultHandler(context, router, url)
                .await()
        }
    }

    override fun onLinkClickListener(url: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // URIs the intent handler accepts go through it with the role-based chain config. Any
            // other URL opens as an internal web page that keeps the drawer menu item.
            if (intentHandler.uriCanBeHandled(Uri.parse(url))) {
                intentHandler.handleUriWithDefaultHandler(
                    context = context,
                    router = router,
                    url = url,
                    chainConfig = screenChainConfig
                ).await()
            } else {
                // The trailing lambda supplies screenConfig, so a modal screen opens the web page
                // modally.
                router.openScreen(
                    WebPayload.internal(
                        url,
                        drawerMenuItemPolicy = DrawerMenuItemPolicy.Retain
                    )
                ) { screenConfig }
            }
        }
    }

    /**
     * Метод для обновления состояния подвала
     *
     * При получении [null] прячет виджет
     */
    internal fun updateState(footerVO: FooterVO?) {
        // A null VO hides the widget. takeUnless skips the assignment when it is already GONE or
        // when there is no widget.
        if (footerVO == null) {
            footerWidget
                .takeUnless { it?.isGone() == true }
                ?.visibility = View.GONE
        } else {
            footerWidget?.apply {
                // The new view object is set before the widget becomes visible, so the widget
                // appears with current content rather than stale content.
                setViewObject(footerVO)
                takeUnless { it.isVisible() }
                    ?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Метод для получения конфигурации для открытия экрана по цепочке Forward
     */
    private val screenChainConfig: ScreenChainConfig
        get() {
            // A Modal role maps to ForwardModal and every other role maps to Forward.
            return when (role) {
                is ScreenRole.Modal -> ScreenChainConfig.ForwardModal()
                else -> ScreenChainConfig.Forward()
            }
        }

    /**
     * Метод для получения конфигурации для открытия экрана
     */
    internal val screenConfig: ScreenConfig
        get() {
            // A Modal role maps to ScreenConfig.modal and every other role to primaryForward, the
            // same split as screenChainConfig.
            return when (role) {
                is ScreenRole.Modal -> ScreenConfig.modal
                else -> ScreenConfig.primaryForward
            }
        }
}
