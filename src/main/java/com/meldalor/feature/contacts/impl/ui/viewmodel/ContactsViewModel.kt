/*
 * Builds the state for a contacts screen. On creation it sets the screen kind, reloads the support
 * alert on every locale emission, loads footer content and builds the account-number alert.
 * onLoadDataClick fetches "Content.Footer" entries and reads only the first entry. It turns that
 * entry's socials list, its support list and its fixed phone and email fields into button and
 * divider view objects, choosing icon URLs by the current theme, and posts Loading, Error or
 * Loaded to state. Rx subscriptions are added to scopesProvider.onClearDisposables, and footer
 * members are forwarded to footerVMDelegate.
 */
package com.meldalor.feature.contacts.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.feature.contacts.impl.R
import com.meldalor.feature.contacts.impl.ui.widget.SocialsButtonVO
import com.meldalor.feature.contacts.impl.ui.widget.SupportButtonVO
import com.meldalor.footer.api.ui.IFooterVMDelegate

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

internal class ContactsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val profileController: IProfileController,
    private val sessionController: ISessionController,
    private val contentRepository: IContentRepositoryRx,
    private val localeManager: ILocaleManager,
    private val themeManager: IThemeManager,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val imageUrlFormatter: IImageUrlFormatter,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider),
    IContactsViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Starts as Loading so the screen has a value before the first content request finishes.
     */
    override val state = MutableLiveData<ContactsState>(ContactsState.Loading)

    /**
     * Has no initial value. createAccountNumberAlertVO fills it once with a direct value
     * assignment during init.
     */
    override val accountNumberAlertWidgetState = MutableLiveData<AlertWidgetState>()

    /**
     * Wrapped in Optional so that "no alert" reaches observers as an empty value instead of a
     * missing one.
     */
    override val supportAlert = MutableLiveData<Optional<AlertVO>>()

    /**
     * The locale subscription is made before the first load, so the alert is fetched as soon as
     * rxLocale emits, independently of the footer request.
     */
    init {
        setScreen(ScreenKind.CONTACT_CENTER_CONTACTS)
        localeManager.rxLocale
            .subscribe {
                // The alert is read again on each locale change, so its text follows the active
                // language.
                retrieveSupportAlert()
            }
            .addTo(scopesProvider.onClearDisposables)
        // Runs the first load. The same method backs the retry action.
        onLoadDataClick()
        createAccountNumberAlertVO()
    }

    override fun onLoadDataClick() {
        // Resolves the active theme from this app variant's theme list. It is null when no theme
        // has the stored id, and then only the non-dark icon branches below can match.
        val currentTheme = AppTheme.getAllThemes(appMetaInfo.appVariant).firstOrNull { it.id == themeManager.getThemeId() }
        // The request runs on the io scheduler and results arrive on the ui scheduler. subscribeOn
        // applies wherever it sits in the chain.
        contentRepository.getEntries("Content.Footer")
            .observeOn(schedulersProvider.uiScheduler)
            .subscribeOn(schedulersProvider.ioScheduler)
            .doOnSubscribe {
                // Posting Loading on every subscribe makes a retry after an error show loading
                // again.
                state.postValue(ContactsState.Loading)
            }
            .subscribe { instance, throwable ->
                if (throwable != null) {
                    val errorData = ErrorData.fromException(throwable)
                    // The message is resolved later through the callback, using whatever argument
                    // the view passes in.
                    state.postValue(ContactsState.Error(IStringVO.Callback { errorData.getUiDescription(it) }))
                } else when (instance) {
                    is FallibleInstance.Error -> state.postValue(ContactsState.Error(instance.errorData.getUiDescription()))
                    is FallibleInstance.Success -> {
                        // The socials key is read unconditionally. The support key is read only
                        // when present and otherwise becomes an empty list.
                        val socials = instance.instance[0].getValue("socials") as List<Map<String, Any>>
                        val supportList = if (instance.instance[0].containsKey("support")) {
                            instance.instance[0].getValue("support") as List<Map<String, Any>>
                        } else {
                            emptyList()
                        }
                        val supportInfoItem = extractSupportContacts(instance.instance[0])
                        // sortOrder is parsed from its string form, and a missing value counts as
                        // 0. Example: orders 2, none, 1 sort to none, 1, 2. sortedBy keeps the
                        // original order for equal keys.
                        val socialsList = socials.sortedBy { (it["sortOrder"]?.toString()?.toInt() ?: 0) }
                            .map {
                                val footerItem = ContentEntry(FOOTER_ICON_ALIAS, it["object"] as Map<String, Any>)
                                // format may return null, so each icon URL is nullable. An item
                                // with no usable icon yields no button.
                                val iconDarkThemeUrl = imageUrlFormatter.format(appFeatures.staticUrl, footerItem.getString("iconUrlDarkTheme"))?.fullUrl
                                val iconUrl = imageUrlFormatter.format(appFeatures.staticUrl, footerItem.getString("iconUrl"))?.fullUrl
                                // The dark-theme icon is used under FonDark or Fon2DROTS when it
                                // exists. Otherwise the normal icon is used unless the theme is
                                // FonDark. Under FonDark with no dark icon the item is dropped,
                                // while Fon2DROTS falls back to the normal icon.
                                val socialVO = when {
                                    iconDarkThemeUrl != null && (currentTheme == AppTheme.FonDark || currentTheme == AppTheme.Fon2DROTS) -> {
                                        SocialsButtonVO(
                                            id = it.toString(),
                                            image = IImageVO.Url(
                                                url = iconDarkThemeUrl
                                            ),
                                            url = footerItem.getString("url"),
                                        )
                                    }
                                    iconUrl != null && currentTheme != AppTheme.FonDark -> SocialsButtonVO(
                                        id = it.toString(),
                                        image = IImageVO.Url(
                                            url = iconUrl
                                        ),
                                        url = footerItem.getString("url"),
                                    )
                                    else -> null
                                }
                                // Each item gives a button plus an optional vertical divider whose
                                // id comes from the button's string form. After flatten and
                                // filterNotNull, dropped items leave no gap or divider.
                                listOf(
                                    socialVO,
                                    socialVO?.let { vo -> if (socials.last() != it) DividerVO.Vertical("div_$vo", width = ISizeVO.Dip(8)) else null }
                                )
                            }
                            .flatten()
                            .filterNotNull()
                        // Support links starting with tel: or mailto: are removed. Phone and email
                        // buttons come only from the fixed fields in extractSupportContacts.
                        val contactsList = supportList.sortedBy { it["sortOrder"]?.toString()?.toInt() ?: 0 }
                            .map { ContentEntry(FOOTER_ICON_ALIAS, it["object"] as Map<String, Any>) }
                            .filter { !it["url"].toString().contains("tel:") && !it["url"].toString().contains("mailto:") }
                            .let { entries -> entries.map {
                                val iconDarkThemeUrl = imageUrlFormatter.format(appFeatures.staticUrl, it.getString("iconUrlDarkTheme"))?.fullUrl
                                val iconUrl = imageUrlFormatter.format(appFeatures.staticUrl, it.getString("iconUrl"))?.fullUrl
                                val contactsVO = when {
                                    // Uses the same theme rule as the socials above, producing
                                    // captioned support buttons with no description.
                                    iconDarkThemeUrl != null && (currentTheme == AppTheme.FonDark || currentTheme == AppTheme.Fon2DROTS) -> {
                                        SupportButtonVO(
                                            id = it.toString(),
                                            image = IImageVO.Url(
                                                    url = iconDarkThemeUrl
                                            ),
                                            text = it.getString("caption").asVO(),
                                            description = null,
                                            url = it.getString("url")
                                        )
                                    }
                                    iconUrl != null && currentTheme != AppTheme.FonDark -> SupportButtonVO(
                                            id = it.toString(),
                                            image = IImageVO.Url(
                                                url = iconUrl
                                            ),
                                            text = it.getString("caption").asVO(),
                                            description = null,
                                            url = it.getString("url")
                                        )
                                    else -> null
                                }
                                listOf(
                                    contactsVO,
                                    contactsVO?.let { vo -> if (entries.last() != it) DividerVO.Horizontal("div_$vo", height = ISizeVO.Dip(8)) else null }
                                )
                            }
                            .flatten()
                            .filterNotNull() }
                        // The screen gets three sections: fixed phone and email contacts, social
                        // icons and linked support buttons.
                        val data = ContactsData(
                            supportContacts = supportInfoItem,
                            socials = socialsList,
                            support = contactsList
                        )
                        state.postValue(ContactsState.Loaded(data))
                    }
                }
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Looks up the alert by alias in "Content.Setting". A missing or invalid entry, or an empty
     * string, posts an empty Optional and hides the alert.
     */
    private fun retrieveSupportAlert() {
        val preparedEntry = contentRepository
            .getPreparedEntryByAlias(
                SUPPORT_ALERT_ALIAS,
                "Content.Setting"
            )
        val supportAlertText = if (preparedEntry != null && preparedEntry.isValid()) {
            preparedEntry.getOptionalString()
        } else {
            null
        }
            ?.takeIf { it.isNotEmpty() }

        val alertVO = supportAlertText
            ?.let { alertText ->
                AlertVO.Default(
                    id = SUPPORT_ALERT_ALIAS,
                    mainText = ICharSequenceVO.Callback { alertText }
                )
            }
        // postValue is used because this also runs from locale emissions.
        supportAlert.postValue(alertVO.toOptional())
    }

    /**
     * Builds the alert whatever the sign-in state. isSignedIn travels in the state, so the view
     * can decide whether to show the alert.
     */
    private fun createAccountNumberAlertVO() {
        val isSignedIn = sessionController.watcher.isSignedIn
        val clientId = profileController.watcher.clientId
        // The copy button label and the text exist only when clientId is non-null with a non-empty
        // string form. Otherwise both stay null.
        val clientIdAlertLabelVO = clientId
            ?.toString()
            ?.takeIf { it.isNotEmpty() }
            ?.run { IStringVO.Resource(R.string.action_copy) }
        val clientIdAlertTextVO = clientId
            ?.toString()
            ?.takeIf { it.isNotEmpty() }
            ?.run {
                ClientIdAlertCharSequenceVO(
                    text = IStringVO.Resource(R.string.contacts_section_contacts_info_banner_client_id_request),
                    clientIdText = IStringVO.Plain(this)
                )
            }
        // Direct value assignment means observers see this state as soon as they attach after
        // init.
        accountNumberAlertWidgetState.value = AlertWidgetState(
            isSignedIn,
            clientId?.toString().orEmpty(),
            AlertVO.Default(
                id = "account_number_alert",
                mainText = clientIdAlertTextVO,
                buttonText = clientIdAlertLabelVO
            )
        )
    }

    /**
     * Builds phone 1 and a divider, an optional phone 2 and a divider, then email and a divider.
     * Every button, the last one included, is followed by a divider whose id is derived from the
     * button.
     */
    private fun extractSupportContacts(entry: ContentEntry): List<IViewObject> {
        return buildList {
            val contacts = createSupportPhoneVO(
                phone = entry.getString("supportPhone"),
                phoneDescription = entry.getOptionalString("supportPhoneDescription1")
            )
            add(contacts)
            add(DividerVO.Horizontal("div_$contacts", height = ISizeVO.Dip(8)))
            // A blank second phone is skipped together with its divider.
            val supportPhone2 = entry.getString("supportPhone2")
                .takeIf { it.isNotBlank() }
            val supportPhone2Description = entry.getOptionalString("supportPhoneDescription2")
            val secondPhone = supportPhone2
                ?.let {
                    createSupportPhoneVO(it, supportPhone2Description)
                }
            secondPhone?.let {
                add(secondPhone)
                add(DividerVO.Horizontal("div_$secondPhone", height = ISizeVO.Dip(8)))
            }
            val email = entry.getString("email")
            // The email button links through a mailto: URL with the raw address and uses a fixed
            // mail icon.
            val emailVO = SupportButtonVO(
                id = "id$email",
                image = IImageVO.Resource(R.drawable.ic_support_mail),
                text = email.asVO(),
                description = null,
                url = "mailto:$email"
            )
            add(emailVO)
            add(DividerVO.Horizontal("div_$emailVO", height = ISizeVO.Dip(8)))
        }
    }

    /**
     * A blank description becomes null. The tel: link keeps only digits. Example: "+1 (555)
     * 010-20" gives "tel:155501020", while the displayed text stays unchanged.
     */
    private fun createSupportPhoneVO(phone: String, phoneDescription: String?): SupportButtonVO {
        val supportPhoneDescriptionVO = phoneDescription?.takeIf { it.isNotBlank() }?.asVO()
        return SupportButtonVO(
            id = "id$phone",
            image = IImageVO.Resource(R.drawable.ic_support_call),
            text = phone.asVO(),
            description = supportPhoneDescriptionVO,
            url = "tel:${phone.replace("\\D".toRegex(), "")}",
        )
    }

    companion object {

        private const val SUPPORT_ALERT_ALIAS = "supportAlert"

        /**
         * This alias wraps each raw "object" map into a ContentEntry so that the same string
         * getters can read it.
         */
        private const val FOOTER_ICON_ALIAS = "Content.Service.FooterIcon"
    }
}
