/*
 * Keeps the signed-in user's in-app messages in step with the server and exposes them as reactive
 * streams and a plain snapshot. Each new in-app messages version from the data-version stream
 * starts a paged fetch on the IO scheduler. Its DTOs are mapped to InAppMessage objects and merged
 * into the stored set by reduceMessages. Shown and read marks live in pending sets, which are
 * persisted to SharedPreferences until the server acknowledges them, and in in-memory
 * within-session sets. combineLatest feeds all of these sets into the mapping, so every mark call
 * re-emits the list with updated flags, and signing out switches the stream to an empty list.
 */
package com.meldalor.feature.inappmessaging.impl.domain.controller

import android.content.Context
import android.content.SharedPreferences
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendOptionalQueryParameter
import com.solrerix.core.common.ext.appendPath
import com.solrerix.core.common.ext.appendQueryParameter
import com.solrerix.core.common.ext.appendQueryParametersString
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.filterSome
import com.solrerix.core.common.ext.fromJsonOrDefault
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx
import com.meldalor.feature.inappmessaging.impl.network.IInAppMessagingDataSource
import com.meldalor.feature.inappmessaging.impl.network.dto.InAppButtonTargetType
import com.meldalor.feature.inappmessaging.impl.network.dto.InAppKeyValueDTO
import com.meldalor.feature.inappmessaging.impl.network.dto.InAppMessageDTO
import com.meldalor.feature.inappmessaging.impl.network.query.GetUnreadMessagesFromVersionResponse
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.IconKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.data.ViewName
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.data.LoyaltyActionInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import java.net.URLEncoder
import java.util.Collections
import java.util.HashSet
import javax.inject.Inject
import kotlin.NoWhenBranchMatchedException
import timber.log.Timber

/**
 * The shared state is the merged `messages` set plus four id relays. Their sets are changed in
 * place and then re-accepted, so each change starts a new combineLatest pass.
 */
internal class InAppMessagingController @Inject constructor(
    context: Context,
    versionsRepository: IVersionsRepositoryRx,
    private val inAppMessagingDataSource: IInAppMessagingDataSource,
    loyaltyController: ILoyaltyController,
    schedulerProvider: ISchedulerProvider,
    private val appFeatures: IAppFeatures,
    private val gson: Gson,
    sessionWatcher: ISessionController.Watcher,
    private val urlFormatter: IUrlFormatter
) : IInAppMessagingController {

    /**
     * A private preferences file that holds only the two JSON-encoded pending id sets, under the
     * companion keys.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "inapp_messaging",
        Context.MODE_PRIVATE
    )

    /**
     * Assigned once in init. It emits the merged messages minus those shown this session, sorted
     * by kind and then by id, and replays the last list to late subscribers.
     */
    override val rxAllInAppMessages: Observable<List<InAppMessage>>
    /**
     * Emits false first, then whether any message in the visible list is unread. Messages hidden
     * for this session therefore do not count.
     */
    override val rxHasUnreadMessages: Observable<Boolean>

    /**
     * The last merged list before the session filter and sorting, so it still contains messages
     * hidden in this session.
     */
    override var allInAppMessages: List<InAppMessage> = emptyList()
        private set

    /**
     * The merged dataset and its version. "0" is the starting version sent to the server after
     * creation or sign-out. It seeds the scan on each sign-in, is the base for markAllAsRead, and
     * is replaced after every merge.
     */
    private var messages: InAppMessages = InAppMessages("0", emptyMap())

    /**
     * Ids marked shown locally but not yet confirmed by a successful markMessagesAsShown response.
     * They are mirrored in prefs so they survive restarts.
     */
    private val rxPendingShownMessageIds: BehaviorRelay<MutableSet<String>> =
        BehaviorRelay.createDefault(
            Collections.synchronizedSet(HashSet<String>())
        )

    /**
     * The read counterpart of the pending shown set. It is persisted under its own key until a
     * successful markMessagesAsRead response.
     */
    private val rxPendingReadMessageIds: BehaviorRelay<MutableSet<String>> =
        BehaviorRelay.createDefault(
            Collections.synchronizedSet(HashSet<String>())
        )

    /**
     * In-memory ids shown during this session. They hide messages from rxAllInAppMessages until a
     * later server response reports the message as shown.
     */
    private val rxShownWithinSessionMessageIds: BehaviorRelay<MutableSet<String>> =
        BehaviorRelay.createDefault(
            Collections.synchronizedSet(HashSet<String>())
        )

    /**
     * In-memory ids read during this session. An id leaves the set when a server response reports
     * that message as read.
     */
    private val rxReadWithinSessionMessageIds: BehaviorRelay<MutableSet<String>> =
        BehaviorRelay.createDefault(
            Collections.synchronizedSet(HashSet<String>())
        )

    /**
     * Loads the persisted pending ids before the streams are built, so the first mapping already
     * treats those messages as shown or read.
     */
    init {
        rxPendingShownMessageIds.value?.let {
            it.addAll(readPendingShownMessageIds())
            rxPendingShownMessageIds.accept(it)
        }
        rxPendingReadMessageIds.value?.let {
            it.addAll(readPendingReadMessageIds())
            rxPendingReadMessageIds.accept(it)
        }

        // switchMap disposes the previous chain on every sign-in change. Each sign-in therefore
        // builds a fresh fetch, merge and replay chain seeded with the current `messages`.
        rxAllInAppMessages = sessionWatcher
            .rxIsSignedIn
            .switchMap { isSignedIn ->
                if (!isSignedIn) {
                    // Reset the stored dataset when the user is signed out
                    messages = InAppMessages("0", emptyMap())

                    // The stored dataset is reset here, but the allInAppMessages snapshot is not
                    // cleared and keeps its last value.
                    return@switchMap Observable.just(emptyList<InAppMessage>())
                }

                // distinctUntilChanged means a repeated version starts no fetch. switchMapSingle
                // drops an older fetch's result when a newer version arrives.
                versionsRepository
                    .rxDataVersions
                    .filterSome()
                    .map { it.inAppMessagesVersion.toOptional() }
                    .filterSome()
                    .distinctUntilChanged()
                    .observeOn(schedulerProvider.ioScheduler)
                    .switchMapSingle {
                        // Runs on the IO thread chosen by the observeOn above and blocks on each
                        // page in turn, starting from the stored version.
                        Single
                            .create<FallibleInstance<InAppMessagesResponse>> { emitter ->
                                var version = messages.version
                                val dtoList = mutableListOf<InAppMessageDTO>()
                                var error: IErrorData? = null
                                var isFirstPageForThisQuery = true
                                var firstPageResponseVersion: String? = null
                                var hasMoreData: Boolean

                                // Each page is requested from the version the previous page
                                // returned. For example, with stored version "0", page one answers
                                // version "7" with hasMoreData true, so page two is requested from
                                // "7".
                                do {
                                    val getMessagesRxSingle = inAppMessagingDataSource
                                        .getMessagesFromVersion(version, null)
                                        .map<FallibleInstance<GetUnreadMessagesFromVersionResponse>> { response ->
                                            if (response.isSuccess) {
                                                // Only successful responses become Success. All
                                                // others carry the error data extracted from the
                                                // response.
                                                return@map response.asFallibleInstance()
                                            } else {
                                                return@map FallibleInstance.Error(response.extractErrorData())
                                            }
                                        }
                                    // Exceptions are logged and turned into Error values, so the
                                    // loop always gets a result and the Single itself never fails.
                                    val result = getMessagesRxSingle
                                        .doOnError { Timber.e(it) }
                                        .onErrorReturn { FallibleInstance.Error(ErrorData.fromException(it)) }
                                        .blockingGet()

                                    if (result is FallibleInstance.Success) {
                                        version = result.instance.version
                                        // Only the first successful page's version is kept for the
                                        // merged response. If pages answer "7" and then "9", the
                                        // stored version becomes "7".
                                        if (isFirstPageForThisQuery) {
                                            firstPageResponseVersion = version
                                            isFirstPageForThisQuery = false
                                        }

                                        // DTOs from all pages are collected in request order. A
                                        // later page's dto with the same id wins in the
                                        // associateBy below.
                                        dtoList += result.instance.messages
                                    } else if (result is FallibleInstance.Error) {
                                        // An Error has no instance, so hasMoreData falls back to
                                        // false and the loop ends on this error.
                                        error = result.errorData
                                    }

                                    hasMoreData = result.instanceOrNull?.hasMoreData ?: false
                                } while (hasMoreData)

                                // An error discards the DTOs gathered from earlier pages. When
                                // error is null, at least the first page succeeded, so
                                // firstPageResponseVersion is set and the non-null assertion
                                // holds.
                                emitter.onSuccess(
                                    if (error == null) {
                                        InAppMessagesResponse(
                                            firstPageResponseVersion!!,
                                            dtoList
                                        ).asFallibleInstance()
                                    } else {
                                        FallibleInstance.Error(error)
                                    }
                                )
                            }
                    }
                    .observeOn(schedulerProvider.computationScheduler)
                    // ignore error responses
                    .filter { it is FallibleInstance.Success }
                    .let { rxResponses ->
                        Observables.combineLatest(
                            rxResponses,
                            loyaltyController.rxActionInfoList,
                            rxPendingShownMessageIds,
                            rxPendingReadMessageIds,
                            rxShownWithinSessionMessageIds,
                            rxReadWithinSessionMessageIds
                        )
                    }
                    .observeOn(schedulerProvider.computationScheduler)
                    .map { (responseInstance, actionInfos, pendingShownMessageIds, pendingReadMessageIds,
                               shownWithinSessionMessageIds, readWithinSessionMessageIds) ->

                        // A response is either a full dataset or a diff since the stored version;
                        // it is merged into the `messages` field further down the chain.

                        val (version, dtos) = responseInstance.instanceOrNull!!

                        // Remove all ids that we've got response confirmation about
                        dtos.forEach { dto ->
                            if (dto.isShown) {
                                // This changes the relay's set without accept, so the removal
                                // starts no new pass. Once removed, the message passes the session
                                // filter below again, with isShown taken from the DTO.
                                rxShownWithinSessionMessageIds.value!!.remove(dto.id)
                            }
                            if (dto.isRead) {
                                rxReadWithinSessionMessageIds.value!!.remove(dto.id)
                            }
                        }

                        // Ids flagged removed become EXTERNAL composite ids, the only source this
                        // controller creates. reduceMessages then drops them from the stored set.
                        val removedIds = dtos
                            .filter { it.isRemoved }
                            .mapTo(HashSet()) { CompositeInAppMessageId(InAppMessageSource.EXTERNAL, it.id) }

                        // This map runs again with the latest response whenever any of the six
                        // combined sources emits, for example after markAsRead accepts a new id.
                        // Only messages in that latest response are rebuilt; the others keep the
                        // flags they had when they were last mapped.
                        val newDataSet = dtos
                            // Map non-removed messages from dtos
                            .mapNotNull { dto ->
                                mapMessage(
                                    dto,
                                    actionInfos,
                                    pendingShownMessageIds,
                                    pendingReadMessageIds,
                                    shownWithinSessionMessageIds,
                                    readWithinSessionMessageIds
                                )
                            }
                            // Make new dataset (a map)
                            .associateBy { it.compositeId }
                            // Wrap newly received dataset in a class with a version field
                            .let {
                                // The version here is the first page's version from the fetch, so
                                // the next fetch starts from it.
                                InAppMessages(version, it, removedIds)
                            }

                        newDataSet.toOptional()
                    }
                    .filterSome()
                    .scan(
                        messages,
                        BiFunction<InAppMessages, InAppMessages, InAppMessages>(::reduceMessages)
                    )
                    .doOnNext {
                        // scan emits its seed on subscription, so the stored set is published
                        // right after sign-in, before any response. Every later value is the
                        // previous result merged with a new diff, and it is stored here for the
                        // next fetch.
                        messages = it
                    }
                    .map { it.messagesById.values.toList() }
                    .doOnNext {
                        allInAppMessages = it
                    }
                    .map {
                        // The filter reads the relay directly rather than the combined values.
                        // Messages are ordered by kind's natural order, with ties broken by the id
                        // string.
                        it
                            // we should filter out all messages that were shown in this session to the user
                            .filter { message ->
                                !rxShownWithinSessionMessageIds.value!!.contains(message.compositeId.id)
                            }
                            .sortedWith(compareBy(
                                { message -> message.kind },
                                { message -> message.compositeId.id })
                            )
                    }
                    .replayingShare()
            }

        rxHasUnreadMessages = rxAllInAppMessages
            .map {
                it.any { !it.isRead }
            }
            .startWith(false)
    }

    /**
     * The ids are hidden for this session first. Then the union with earlier pending ids is
     * persisted before the request, so a failed request or a process kill keeps them for retry.
     * The sent ids leave the pending set only on a successful response. A failed call leaves them
     * in place and the Completable fails.
     */
    override fun markAsShown(ids: Set<String>): Completable =
        Single
            .fromCallable {
                // Hides the ids for this session at once. The accept runs the mapping again, so
                // the list drops them without waiting for the server.
                rxShownWithinSessionMessageIds.value?.let {
                    it.addAll(ids)
                    rxShownWithinSessionMessageIds.accept(it)
                }

                // `+` builds a new set, which writePendingShownMessageIds needs because it clears
                // the relay's set before adding. For example, pending {a} plus marked {b} sends
                // [a, b].
                val pendingIds = rxPendingShownMessageIds.value!! + ids
                writePendingShownMessageIds(pendingIds)

                pendingIds.toList()
            }
            .flatMap { allIds ->
                inAppMessagingDataSource
                    .markMessagesAsShown(allIds)
                    .doOnSuccess { response ->
                        if (response.isSuccess) {
                            // Removes only the ids that were sent, so ids added by an overlapping
                            // call stay pending. With pending {a, b, c} after a call that sent [a,
                            // b], only c remains.
                            writePendingShownMessageIds(rxPendingShownMessageIds.value!! - allIds)
                        }
                    }
            }
            .ignoreElement()

    /**
     * Follows the same flow as markAsShown for the read sets. The session set is updated first,
     * the persisted union is sent, and the sent ids are cleared on a successful response. Nothing
     * runs until the Completable is subscribed.
     */
    override fun markAsRead(ids: Set<String>): Completable =
        Single
            .fromCallable {
                rxReadWithinSessionMessageIds.value?.let {
                    it.addAll(ids)
                    rxReadWithinSessionMessageIds.accept(it)
                }

                // The union also resends earlier unacknowledged read ids with this request.
                val pendingIds = rxPendingReadMessageIds.value!! + ids
                writePendingReadMessageIds(pendingIds)

                pendingIds.toList()
            }
            .flatMap { allIds ->
                inAppMessagingDataSource
                    .markMessagesAsRead(allIds)
                    .doOnSuccess { response ->
                        if (response.isSuccess) {
                            writePendingReadMessageIds(rxPendingReadMessageIds.value!! - allIds)
                        }
                    }
            }
            .ignoreElement()

    override fun markAllAsRead(): Completable {
        // Uses the stored merged set, so messages hidden this session are included. Only the plain
        // id, not the source, reaches markAsRead.
        val unread = messages.messagesById.values.filter { !it.isRead }
        // With nothing unread, no request is made and the Completable completes at once.
        if (unread.isEmpty()) return Completable.complete()
        return markAsRead(unread.mapTo(HashSet()) { it.compositeId.id })
    }

    /**
     * A missing key yields a null json, and emptySet() is the default handed to fromJsonOrDefault.
     */
    private fun readPendingShownMessageIds(): Set<String> {
        val json = prefs.getString(KEY_PENDING_SHOWN_MESSAGE_IDS, null)
        val type = object : TypeToken<Set<String>>() {}.type
        return gson.fromJsonOrDefault(json, type, emptySet())
    }

    private fun readPendingReadMessageIds(): Set<String> {
        val json = prefs.getString(KEY_PENDING_READ_MESSAGE_IDS, null)
        val type = object : TypeToken<Set<String>>() {}.type
        return gson.fromJsonOrDefault(json, type, emptySet())
    }

    /**
     * Updates and emits the in-memory relay first, then persists. apply() updates the prefs in
     * memory and writes to disk in the background. The argument must be a different set from the
     * relay's own, because clear() runs before addAll.
     */
    private fun writePendingShownMessageIds(ids: Set<String>) {
        rxPendingShownMessageIds.value?.apply {
            clear()
            addAll(ids)
            rxPendingShownMessageIds.accept(this)
        }
        prefs
            .edit()
            .putString(KEY_PENDING_SHOWN_MESSAGE_IDS, gson.toJson(ids))
            .apply()
    }

    /**
     * The read counterpart, with the same ordering and the same rule about passing a separate set.
     */
    private fun writePendingReadMessageIds(ids: Set<String>) {
        rxPendingReadMessageIds.value?.apply {
            clear()
            addAll(ids)
            rxPendingReadMessageIds.accept(this)
        }
        prefs
            .edit()
            .putString(KEY_PENDING_READ_MESSAGE_IDS, gson.toJson(ids))
            .apply()
    }

    /**
     * Returns null, which drops the dto, when the dto is marked removed or when any mapping step
     * throws. Examples are a missing keyValue, a view name that fromJsonValue resolves to null, or
     * an icon kind with no matching branch.
     */
    private fun mapMessage(
        dto: InAppMessageDTO,
        actionInfos: List<LoyaltyActionInfo>,
        pendingShownMessageIds: Set<String>,
        pendingReadMessageIds: Set<String>,
        shownWithinSessionMessageIds: Set<String>,
        readWithinSessionMessageIds: Set<String>
    ): InAppMessage? {
        val id = dto.id
        if (dto.isRemoved) {
            return null
        }

        return try {
            // A message counts as shown if the server, the pending set or this session's set says
            // so. Read is decided the same way.
            val isShown =
                dto.isShown || pendingShownMessageIds.contains(id) || shownWithinSessionMessageIds.contains(
                    id
                )
            val isRead =
                dto.isRead || pendingReadMessageIds.contains(id) || readWithinSessionMessageIds.contains(
                    id
                )
            mapContent(
                id = id,
                dto = requireNotNull(dto.keyValue),
                actionInfos = actionInfos,
                isShown = isShown,
                isRead = isRead,
                viewName = requireNotNull(ViewName.fromJsonValue(dto.viewName)),
                createTimeMillis = dto.createTimeMillis,
                isSystem = dto.isSystem == true,
                noAutoHide = dto.noAutoHide ?: false
            )
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Builds the loyalty action id, image URL and button URL shared by all three layouts, then
     * picks the InAppMessage subtype from viewName.
     */
    private fun mapContent(
        id: String,
        dto: InAppKeyValueDTO,
        actionInfos: List<LoyaltyActionInfo>,
        isShown: Boolean,
        isRead: Boolean,
        viewName: ViewName,
        createTimeMillis: Long,
        isSystem: Boolean,
        noAutoHide: Boolean
    ): InAppMessage {

        val loyaltyActionId = if (dto.buttonUrlTarget == InAppButtonTargetType.LOYALTY) {
            // substringAfter returns the whole string when there is no "=". For example, "id=42"
            // gives "42", "a=b=c" gives "b=c", and "promo" stays "promo".
            dto.buttonUrl?.substringAfter("=")
        } else {
            null
        }

        // Stays null, so a dto without a caption leaves the button caption null.
        val loyaltyActionCaption: IStringVO? = null

        val heading = dto.title?.asVO()
        val fullText =
            dto.fullText?.asVO()
        val description = dto.shortText?.asVO()

        // An image URL is built only for messages without a lock timer, resolved against the
        // static base URL.
        val imageUrl =
            if (dto.lockTimerSeconds == null) {
                dto.imageUrl?.let { imageUrl ->
                    appFeatures.staticUrl.createFullUrl(imageUrl)
                }
            } else {
                null
            }

        val buttonUrl =
            if (dto.buttonUrlTarget == InAppButtonTargetType.LOYALTY) {
                // With an action id, the URL points at the site's loyalty-internal path with
                // actionId and the URL-encoded dto params; if siteBaseUrl does not parse, the
                // result is null. A blank id falls back to the plain button URL.
                if (!loyaltyActionId.isNullOrBlank()) {
                    val encodedMandatoryQueryParams =
                        dto.buttonUrlParams?.let { URLEncoder.encode(it, "utf-8") }
                    UrlData
                        .parse(appFeatures.siteBaseUrl)
                        ?.appendPath("loyalty-internal")
                        ?.appendQueryParameter("actionId", loyaltyActionId)
                        ?.appendOptionalQueryParameter(
                            "mandatoryQueryParams",
                            encodedMandatoryQueryParams
                        )
                        ?.fullUrl
                } else {
                    appFeatures.siteBaseUrl.createFullUrl(dto.buttonUrl, dto.buttonUrlParams)
                }
            } else {
                appFeatures.siteBaseUrl.createFullUrl(dto.buttonUrl, dto.buttonUrlParams)
            }

        return when (viewName) {
            ViewName.VIEW_NAME_DEFAULT -> {
                val iconKind = dto.iconKind?.let(IconKind::fromJsonValue)
                // Kind is chosen by priority: noAutoHide first, then the lock timer, then the
                // icon. For example, noAutoHide true with lockTimerSeconds 30 gives NO_AUTO_HIDE,
                // while lockTimerMillis is still 30000.
                InAppMessage.Default(
                    compositeId = CompositeInAppMessageId(InAppMessageSource.EXTERNAL, id),
                    kind = when {
                        noAutoHide -> {
                            InAppMessageKind.NO_AUTO_HIDE
                        }
                        dto.lockTimerSeconds != null -> {
                            InAppMessageKind.WITH_LOCK_TIMER
                        }
                        iconKind == null -> {
                            InAppMessageKind.UNKNOWN
                        }
                        iconKind == IconKind.WARNING -> {
                            InAppMessageKind.WARNING
                        }
                        iconKind == IconKind.INFO -> {
                            InAppMessageKind.INFO
                        }
                        iconKind == IconKind.PROMO -> {
                            InAppMessageKind.PROMO
                        }
                        iconKind == IconKind.SUCCESS -> {
                            InAppMessageKind.SUCCESS
                        }
                        else -> {
                            // Thrown for an icon kind not listed above. mapMessage catches it and
                            // drops the message.
                            throw NoWhenBranchMatchedException()
                        }
                    },
                    isShown = isShown,
                    isRead = isRead,
                    payload = InAppMessagesPayload(),
                    createTimeMillis = createTimeMillis,
                    isSystem = isSystem,
                    lockTimerMillis = dto.lockTimerSeconds?.let { it * 1000L },
                    showTimeMillis = dto.showTimeSeconds?.let { it * 1000L },
                    iconKind = iconKind,
                    title = heading,
                    fullText = fullText,
                    shortText = description,
                    imageUrl = imageUrl,
                    buttonCaption = dto.buttonCaption?.asVO() ?: loyaltyActionCaption,
                    buttonUrl = buttonUrl,
                    isNoPopup = dto.isNoPopup
                )
            }
            // Rewarding and Modal turn "\n" in the text into "<br>" and take no payload.
            ViewName.VIEW_NAME_REWARDING -> {
                InAppMessage.Rewarding(
                    compositeId = CompositeInAppMessageId(InAppMessageSource.EXTERNAL, id),
                    kind = InAppMessageKind.REWARDING,
                    isShown = isShown,
                    isRead = isRead,
                    payload = null,
                    createTimeMillis = createTimeMillis,
                    isSystem = isSystem,
                    showTimeMillis = dto.showTimeSeconds?.let { it * 1000L },
                    title = dto.title?.asVO(),
                    text = dto.text
                        ?.replace("\n", "<br>")
                        ?.asVO(),
                    subtitle = dto.subtitle?.asVO(),
                    imageUrl = if (dto.lockTimerSeconds == null) {
                        dto.imageUrl?.let { imageUrl ->
                            appFeatures.staticUrl.createFullUrl(imageUrl)
                        }
                    } else {
                        null
                    },
                    buttonCaption = dto.buttonCaption?.asVO()
                        ?: loyaltyActionCaption,
                    buttonUrl = buttonUrl,
                    prizeNominal = dto.prizeNominal,
                    colorScheme = dto.colorScheme
                )
            }
            // Modal also carries the loyalty action id and the immediate-landing flag.
            ViewName.VIEW_NAME_MODAL -> {
                InAppMessage.Modal(
                    compositeId = CompositeInAppMessageId(InAppMessageSource.EXTERNAL, id),
                    kind = InAppMessageKind.MODAL,
                    isShown = isShown,
                    isRead = isRead,
                    payload = null,
                    createTimeMillis = createTimeMillis,
                    isSystem = isSystem,
                    showTimeMillis = dto.showTimeSeconds?.let { it * 1000L },
                    title = dto.title?.asVO(),
                    text = dto.text
                        ?.replace("\n", "<br>")
                        ?.asVO(),
                    imageUrl = if (dto.lockTimerSeconds == null) {
                        dto.imageUrl?.let { imageUrl ->
                            appFeatures.staticUrl.createFullUrl(imageUrl)
                        }
                    } else {
                        null
                    },
                    actionId = loyaltyActionId,
                    buttonCaption = dto.buttonCaption?.asVO()
                        ?: loyaltyActionCaption,
                    buttonUrl = buttonUrl,
                    colorScheme = dto.colorScheme,
                    immediatelyOpenLanding = dto.immediatelyOpenLanding
                )
            }
        }
    }

    /**
     * removedIds is filled only for diffs built from a response. Results of reduceMessages leave
     * it empty.
     */
    private data class InAppMessages(
        val version: String,
        val messagesById: Map<CompositeInAppMessageId, InAppMessage>,
        val removedIds: Set<CompositeInAppMessageId> = emptySet()
    )

    /**
     * Holds the first page's version and the DTOs of all pages in request order.
     */
    private data class InAppMessagesResponse(
        val version: String,
        val dtos: List<InAppMessageDTO>
    )

    companion object {
        private const val KEY_PENDING_SHOWN_MESSAGE_IDS = "pending_shown_message_ids"
        private const val KEY_PENDING_READ_MESSAGE_IDS = "pending_read_message_ids"
    }

    /**
     * Entries in changes replace entries with the same id, ids found only in changes are added,
     * and ids missing from changes are kept unless changes marks them removed. The version always
     * comes from changes. For example,
     * {A1, B1} at version 5 merged with {B2, C1} at version 6 gives {A1, B2, C1} at version 6.
     */
    private fun reduceMessages(
        fullDataSet: InAppMessages,
        changes: InAppMessages,
    ): InAppMessages {
        // Removed ids are filtered out first. Each kept entry is then swapped for its counterpart
        // in changes when one exists.
        val mergedByIds = fullDataSet
            .messagesById
            .filterKeys { id -> id !in changes.removedIds }
            .map { (id, message) ->
                val messageChanges = changes.messagesById[id]
                messageChanges ?: message
            }
            .associateByTo(hashMapOf()) { it.compositeId }

        // If message is not in fullDataSet and it exists ONLY in changes,
        // copy it into merged map:
        changes.messagesById.forEach { (id, message) ->
            if (mergedByIds[id] == null) {
                mergedByIds[id] = message
            }
        }

        return InAppMessages(
            version = changes.version,
            messagesById = mergedByIds
        )
    }

    /**
     * The receiver is the base URL. A null or blank url gives null, as does a null result from the
     * formatter; otherwise queryParams is appended through appendQueryParametersString. For
     * example, createFullUrl(" ", "a=1") returns null.
     */
    private fun String.createFullUrl(url: String?, queryParams: String? = null): String? {
        if (url.isNullOrBlank()) {
            return null
        }
        return urlFormatter
            .format(this, url)
            ?.appendQueryParametersString(queryParams)
            ?.fullUrl
    }
}
