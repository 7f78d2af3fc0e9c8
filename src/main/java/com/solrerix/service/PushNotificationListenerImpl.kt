/*
 * Turns incoming push payloads (string key/value maps) into system notifications. onMessageReceive
 * first reports the push as delivered when it carries an id, then dispatches on the "type" value
 * to one handler per known type, or to a generic handler for everything else. Each handler builds
 * a PendingIntent through the navigation factory and calls issueNotification, which optionally
 * downloads an image, assembles the notification off the main thread and posts it on the main
 * thread. init must run before any image download, and onServiceDestroy clears the pending Rx work
 * that both the report and notification paths add to a shared container.
 */
package com.solrerix.service

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.solrerix.core.common.data.None
import com.solrerix.core.common.ext.appendQueryParametersString
import com.solrerix.core.common.ext.fromJsonOrDefault
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.notificationManager
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.AppLifecycleListener
import com.meldalor.R
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.AppVariant.FON_BY
import com.meldalor.core.api.appinfo.AppVariant.FON_CY
import com.meldalor.core.api.appinfo.AppVariant.FON_FB
import com.meldalor.core.api.appinfo.AppVariant.FON_FG
import com.meldalor.core.api.appinfo.AppVariant.FON_GR
import com.meldalor.core.api.appinfo.AppVariant.FON_KZ
import com.meldalor.core.api.appinfo.AppVariant.FON_RU
import com.meldalor.core.api.appinfo.AppVariant.FON_UB
import com.meldalor.core.api.appinfo.AppVariant.PARIBET_RU
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC
import com.meldalor.navigation.api.INavigationPendingIntentFactory
import com.meldalor.navigation.api.domain.data.ScreenLinking
import com.meldalor.service.data.dto.MindBoxButtonDTO
import com.meldalor.service.ui.vo.NotificationButton
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.meldalor.subscription.api.network.data.PushStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import timber.log.Timber

/**
 * Implements PushNotificationListener; the notification manager handed to each handler is the
 * field obtained once from appContext, so every notification goes through the same instance.
 */
class PushNotificationListenerImpl(
    private val appContext: Context,
    private val subscriptionRepository: ISubscriptionRepository,
    private val navigationPendingIntentFactory: INavigationPendingIntentFactory,
    private val okHttpBuilder: OkHttpClient.Builder,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val urlFormatter: IUrlFormatter,
    private val gson: Gson,
    private val chatNotificationsUC: IChatNotificationsUC
) : PushNotificationListener {

    /**
     * Set only by init. If init has not run, the download in retrieveBitmapByUrl throws inside its
     * Single, onErrorReturnItem turns that into None, and the notification is posted without its
     * picture.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Read once at construction, so appContext must already be able to supply the manager when
     * this object is created.
     */
    private val notificationManager: NotificationManagerCompat = appContext.notificationManager
    /**
     * Holds the delivery-report subscriptions and the notification-building subscriptions until
     * onServiceDestroy clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Colors are parsed once here, and several variants below reuse the same value.
     */
    private val pushColorRu = Color.parseColor("#C80C00")
    private val pushColorFg = Color.parseColor("#C80C00")
    private val pushColorRed = Color.parseColor("#E21D02")
    private val pushColorFb = Color.parseColor("#D42A28")
    private val pushColorPb = Color.parseColor("#00C7B1")
    private val pushColorUb = Color.parseColor("#DB9F00")

    /**
     * Accent color per app variant. When the current variant has an entry, it overrides the color
     * attribute passed to issueNotification. Variants with no entry fall back to that attribute.
     */
    private val pushIconColors = hashMapOf(
        FON_RU to pushColorRu,
        FON_FG to pushColorFg,
        FON_BY to pushColorRed,
        FON_GR to pushColorRed,
        FON_CY to pushColorRed,
        FON_KZ to pushColorRed,
        FON_FB to pushColorFb,
        PARIBET_RU to pushColorPb,
        FON_UB to pushColorUb
    )

    /**
     * Must be called before any push with an image arrives, because retrieveBitmapByUrl uses the
     * built client.
     */
    override fun init() {
        okHttpClient = okHttpBuilder.build()
    }

    /**
     * Entry point for one push. Only the keys named in the companion object are read, so extra
     * keys are ignored.
     */
    override fun onMessageReceive(data: Map<String, String>) {
        try {
            // The whole payload is logged key by key, but only in debug builds.
            if (appMetaInfo.isDebug) {
                Timber.d("-- [BEGIN PUSH]")
                for ((key, value) in data) {
                    Timber.d("$key == \"$value\"")
                }
                Timber.d("-- [END PUSH]")
            }
            // The delivered report is fire-and-forget on the io scheduler. Its failure is only
            // logged, and it never blocks or prevents showing the notification.
            val pushId = resolvePushId(data)
            if (pushId != null) {
                subscriptionRepository
                    .sendReport(pushId, null, PushStatus.DELIVERED)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Timber.e(it) })
                    .addTo(disposables)
            }
            // A missing "type" key gives null, which matches no constant and goes to onUnknownType
            // like any unrecognised type.
            when (data[DATA_TYPE]) {
                TYPE_SCORE_CHANGED -> {
                    onScoreChanged(
                        notificationManager,
                        data
                    )
                }
                TYPE_EVENT_ENDED -> {
                    onEventEnded(
                        notificationManager,
                        data
                    )
                }
                TYPE_EVENT_STARTED -> {
                    onEventStarted(
                        notificationManager,
                        data
                    )
                }
                TYPE_BET_CALCULATED -> {
                    onBetCalculated(
                        notificationManager,
                        data
                    )
                }
                else -> onUnknownType(
                    notificationManager,
                    data
                )
            }
        } catch (e: Exception) {
            // Catches synchronous failures while handling the payload, such as a non-numeric
            // eventId in toInt, so a malformed push is dropped and logged. Errors raised later
            // inside the Rx chains are not seen here.
            Timber.e(e)
        }
    }

    /**
     * clear disposes every pending report and notification subscription but keeps the container
     * usable, so later pushes can still add to it.
     */
    override fun onServiceDestroy() {
        disposables.clear()
    }

    /**
     * Shows a score notification whose id is the event id, so a newer push for the same event
     * replaces the earlier one instead of stacking.
     */
    private fun onScoreChanged(
        notificationManager: NotificationManagerCompat,
        data: Map<String, String>
    ) {
        // toInt throws NumberFormatException on text such as "12a", which aborts this push through
        // the catch in onMessageReceive. A missing key gives null and nothing is shown.
        val eventId = data[DATA_EVENT_ID]?.toInt()
        val eventName = data[DATA_EVENT_NAME]
        val score = data[DATA_SCORE]
        // Sound is on only when the value is exactly "default". Any other value, or no key,
        // selects the silent channel.
        val isSound = data[DATA_SOUND] == DATA_SOUND_DEFAULT
        val screen = data[DATA_OPEN_SCREEN]
        val screenObjectId = data[DATA_SCREEN_OBJECT_ID]
        val title = data[DATA_TITLE]
        val message = data[DATA_MESSAGE] ?: ""

        if (eventId != null) {
            // The channel differs by sound, so the silent and audible variants can be configured
            // separately on the device.
            val channelId = if (isSound) {
                "score_changed"
            } else {
                "score_changed_silent"
            }
            // Navigation follows open_screen and screen_object_id when ScreenLinking.create can
            // build a target, and falls back to the event screen for eventId. The event id is also
            // the request code.
            issueNotification(
                notificationManager = notificationManager,
                notificationChannelId = channelId,
                id = eventId,
                iconResId = R.drawable.app_notif_icon,
                color = IColorVO.Attribute(R.attr.color_white_100),
                title = title,
                content = message,
                expandedContent = "",
                intent = navigationPendingIntentFactory.getPayloadPendingIntent(
                    appContext,
                    eventId,
                    ScreenLinking.create(screen, screenObjectId, null, eventName)
                        ?: ScreenLinking.GoToEvent(eventId, null),
                    resolvePushId(data)
                ),
                image = null,
                sound = isSound
            )
        }
    }

    /**
     * Same flow as onScoreChanged, but tapping always opens GoToSubscriptions for the event,
     * whatever open_screen says. It shares the score channels and event-id notification id with
     * the other event handlers.
     */
    private fun onEventEnded(
        notificationManager: NotificationManagerCompat,
        data: Map<String, String>
    ) {
        val eventId = data[DATA_EVENT_ID]?.toInt()
        val eventName = data[DATA_EVENT_NAME]
        val score = data[DATA_SCORE]
        val isSound = data[DATA_SOUND] == DATA_SOUND_DEFAULT
        val title = data[DATA_TITLE]
        val message = data[DATA_MESSAGE] ?: ""

        if (eventId != null) {
            val channelId = if (isSound) {
                "score_changed"
            } else {
                "score_changed_silent"
            }
            issueNotification(
                notificationManager = notificationManager,
                notificationChannelId = channelId,
                id = eventId,
                iconResId = R.drawable.app_notif_icon,
                color = IColorVO.Attribute(R.attr.color_white_100),
                title = title,
                content = message,
                expandedContent = "",
                intent = navigationPendingIntentFactory.getPayloadPendingIntent(
                    appContext,
                    eventId,
                    ScreenLinking.GoToSubscriptions(eventId),
                    resolvePushId(data)
                ),
                image = null,
                sound = isSound
            )
        }
    }

    /**
     * Identical in outcome to onEventEnded: same channels, same notification id (the event id) and
     * same GoToSubscriptions target.
     */
    private fun onEventStarted(
        notificationManager: NotificationManagerCompat,
        data: Map<String, String>
    ) {
        val eventId = data[DATA_EVENT_ID]?.toInt()
        val eventName = data[DATA_EVENT_NAME]
        val isSound = data[DATA_SOUND] == DATA_SOUND_DEFAULT
        val title = data[DATA_TITLE]
        val message = data[DATA_MESSAGE] ?: ""

        if (eventId != null) {
            val channelId = if (isSound) {
                "score_changed"
            } else {
                "score_changed_silent"
            }
            issueNotification(
                notificationManager = notificationManager,
                notificationChannelId = channelId,
                id = eventId,
                iconResId = R.drawable.app_notif_icon,
                color = IColorVO.Attribute(R.attr.color_white_100),
                title = title,
                content = message,
                expandedContent = "",
                intent = navigationPendingIntentFactory.getPayloadPendingIntent(
                    appContext,
                    eventId,
                    ScreenLinking.GoToSubscriptions(eventId),
                    resolvePushId(data)
                ),
                image = null,
                sound = isSound
            )
        }
    }

    private fun onBetCalculated(
        notificationManager: NotificationManagerCompat,
        data: Map<String, String>
    ) {
        // The bet key is read from the "marker" field. Without it, nothing is shown.
        val betId = data[DATA_MARKET]
        val betResult = data[DATA_RESULT]
        val isSound = data[DATA_SOUND] == DATA_SOUND_DEFAULT
        val title = data[DATA_TITLE]
        val message = data[DATA_MESSAGE] ?: ""

        val content = if (betResult == "win") {
            if (appFeatures.useBettingTermsV2) {
                getString(R.string.notification_bet_won_2)
            } else {
                getString(R.string.notification_bet_won)
            }
        } else if (betResult == "lose") {
            if (appFeatures.useBettingTermsV2) {
                getString(R.string.notification_bet_lost_2)
            } else {
                getString(R.string.notification_bet_lost)
            }
        } else {
            if (appFeatures.useBettingTermsV2) {
                getString(R.string.notification_bet_misc_2)
            } else {
                getString(R.string.notification_bet_misc)
            }
        }

        // Title and body come straight from the payload's title and message fields. The message
        // also serves as the expanded big-text body.
        if (betId != null) {
            val channelId: String = if (isSound) {
                "bet_calculated"
            } else {
                "bet_calculated_silent"
            }
            // The id is the String hash of the marker, which is also used as the request code. For
            // example, marker "abc" gives 97*31*31 + 98*31 + 99 = 96354. Repeated pushes for the
            // same marker therefore replace one another.
            issueNotification(
                notificationManager = notificationManager,
                notificationChannelId = channelId,
                id = betId.hashCode(),
                iconResId = R.drawable.app_notif_icon,
                color = IColorVO.Attribute(R.attr.color_accent_red_100),
                title = title,
                content = message,
                expandedContent = message,
                intent = navigationPendingIntentFactory.getPayloadPendingIntent(
                    appContext,
                    betId.hashCode(),
                    ScreenLinking.GoToMyBets(betId),
                    resolvePushId(data)
                ),
                image = null,
                sound = isSound
            )
        }
    }

    /**
     * Handles every push whose type is not one of the four known ones. It applies display
     * restrictions, builds optional buttons and image, and shows the notification only when a
     * message is present.
     */
    private fun onUnknownType(
        notificationManager: NotificationManagerCompat,
        data: Map<String, String>
    ) {
        // Restrictions come from the displaySettings JSON. A push with no restrictions is always
        // allowed through.
        if (!shouldShowNotification(data)) return

        val title = data[DATA_TITLE]
        val message = data[DATA_MESSAGE]
        // "image" is preferred over "imageUrl". If "image" fails to parse into a Uri, the fallback
        // is still tried.
        val image = data[DATA_IMAGE]?.parseUri() ?: data[DATA_IMAGE_URL]?.parseUri()
        // When both "url" and "clickUrl" are present, "url" wins.
        val screenUrl = data[DATA_URL] ?: data[DATA_CLICK_URL]
        val screenParams = data[DATA_SCREEN_PARAMS]
        // The raw url is resolved against siteBaseUrl by the formatter, then screen_params is
        // appended as query parameters.
        val formatUrlData = screenUrl?.let { urlFormatter.format(appFeatures.siteBaseUrl, it) }
        val extractedUrl = formatUrlData?.appendQueryParametersString(screenParams)
        val screen = data[DATA_OPEN_SCREEN]
        val screenObjectId = data[DATA_SCREEN_OBJECT_ID]

        val isSound = data[DATA_SOUND] == DATA_SOUND_DEFAULT
        // The notification id comes from the message hash, then the push id hash, then 0. For
        // example, message "ab" gives 97*31 + 98 = 3105. Two pushes with the same text therefore
        // share a slot and replace each other.
        val id = message?.hashCode() ?: resolvePushId(data)?.hashCode() ?: 0

        // The buttons field is a JSON list of button DTOs, with an empty list passed as the
        // default for the parse. Every button is mapped to a PendingIntent before the text check
        // drops those it will not show.
        val buttons = data[DATA_BUTTONS]?.let { buttonsStr ->
            gson
                .fromJsonOrDefault<List<MindBoxButtonDTO>>(
                    buttonsStr,
                    object : TypeToken<List<MindBoxButtonDTO>>() {}.type,
                    emptyList()
                )
                .map { dto ->
                    val buttonUrlData = dto.url?.let {
                        // A button url is formatted against siteBaseUrl in the same way as the
                        // main url, with that button's own screen params appended.
                        urlFormatter.format(appFeatures.siteBaseUrl, it)?.appendQueryParametersString(dto.screenParams)
                    }
                    // A blank or missing url means in-app navigation, falling back to the Main
                    // screen when the DTO's screen fields do not form a linking. Each button's
                    // request code is its uniqueKey hash, so buttons with different keys keep
                    // distinct PendingIntents.
                    val buttonIntent = if (dto.url.isNullOrBlank()) {
                        val linking = ScreenLinking.create(dto.openScreen, dto.screenObjectId, queryParams = dto.screenParams) ?: ScreenLinking.Main(null)
                        navigationPendingIntentFactory.getCancelablePayloadPendingIntent(
                            appContext = appContext,
                            requestCode = dto.uniqueKey.hashCode(),
                            screen = linking,
                            notificationId = id,
                            pushId = resolvePushId(data) ?: "",
                            actionUniqueId = dto.uniqueKey
                        )
                    } else {
                        // The notification id and the button's uniqueKey are passed along with the
                        // url, tying this action to the notification being built.
                        navigationPendingIntentFactory.getCancelableUrlPendingIntent(
                            appContext = appContext,
                            requestCode = dto.uniqueKey.hashCode(),
                            url = buttonUrlData?.fullUrl?.toUri(),
                            notificationId = id,
                            pushId = resolvePushId(data) ?: "",
                            actionUniqueId = dto.uniqueKey
                        )
                    }
                    // Buttons without text are dropped
                    if (!dto.text.isNullOrEmpty()) {
                        // Icon 0 is passed for every button action.
                        NotificationButton(0, IStringVO.Plain(dto.text), buttonIntent)
                    } else {
                        null
                    }
                }
                .filterNotNull()
        }.orEmpty()

        // Without a url, the tap opens the screen named in the payload. Failing that, it opens a
        // bottom sheet showing the message when the message is non-empty, or otherwise the Main
        // screen.
        val intent = if (screenUrl == null) {
            val nativeScreenObject = ScreenLinking.create(screen, screenObjectId, queryParams = screenParams) ?: if (!message.isNullOrEmpty()) {
                ScreenLinking.BottomSheet(message = message, title = title)
            } else {
                ScreenLinking.Main(null)
            }
            // The request code here is the message hash, while the url branch uses the push id
            // hash. Both fall back to 0 when their source is absent.
            navigationPendingIntentFactory.getCancelablePayloadPendingIntent(appContext, message?.hashCode() ?: 0, nativeScreenObject, id, resolvePushId(data))
        } else {
            navigationPendingIntentFactory.getCancelableUrlPendingIntent(appContext, resolvePushId(data)?.hashCode() ?: 0, extractedUrl?.fullUrl?.toUri(), id, resolvePushId(data))
        }

        // A null message suppresses the notification entirely, even when a title, image or buttons
        // were parsed.
        if (message != null) {
            val channelId: String = if (isSound) {
                "info_message"
            } else {
                "info_message_silent"
            }
            // Only this handler passes an image and buttons, and both may be empty.
            issueNotification(
                notificationManager = notificationManager,
                notificationChannelId = channelId,
                id = id,
                iconResId = R.drawable.app_notif_icon,
                color = IColorVO.Attribute(R.attr.color_accent_red_100),
                title = title,
                content = message,
                expandedContent = message,
                intent = intent,
                image = image,
                sound = isSound,
                buttons = buttons
            )
        }
    }

    /**
     * Posts one notification asynchronously. The builder is assembled on the io scheduler, which
     * allows a blocking image download, and notify runs on the main thread. Reusing an id replaces
     * the existing notification with that id.
     */
    private fun issueNotification(
        notificationManager: NotificationManagerCompat,
        notificationChannelId: String,
        id: Int,
        iconResId: Int,
        color: IColorVO,
        title: String?,
        content: String?,
        expandedContent: String?,
        intent: PendingIntent,
        image: Uri?,
        sound: Boolean,
        buttons: List<NotificationButton> = emptyList()
    ) {
        // From Android 13 onward, posting requires the POST_NOTIFICATIONS runtime permission.
        // Without it the method returns silently and nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        (if (image == null) {
            // None stands for "no bitmap". A failed download is also mapped to None, so an image
            // problem never stops the text notification.
            Single.just(None)
        } else {
            retrieveBitmapByUrl(image).map { it.toOptional() }.onErrorReturnItem(None)
        }).map { bitmapOptional ->
            val notificationBuilder = NotificationCompat
                .Builder(appContext, notificationChannelId)
            // toNullable turns the optional back into a nullable bitmap for the style choice
            // below.
            val bitmap = bitmapOptional.toNullable()
            notificationBuilder
                .setSmallIcon(iconResId)
                .apply {
                    // A null or blank title is simply not set, leaving the notification with body
                    // text only.
                    if (!title.isNullOrBlank()) setContentTitle(title)
                }
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(intent)

            // Actions are added in list order, so the payload's button order is the order shown.
            for (actionData in buttons) {
                notificationBuilder.addAction(actionData.icon, actionData.text.get(appContext), actionData.intent)
            }

            // A downloaded picture takes precedence: big-picture style is used and the expanded
            // text is then ignored. Big-text style applies only when there is no bitmap and the
            // expanded text is non-empty.
            if (bitmap != null) {
                notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
            } else if (!expandedContent.isNullOrEmpty()) {
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle()
                    .bigText(expandedContent))
            }

            // setSound affects only devices below Android 8. From Android 8 on, sound is governed
            // by the channel chosen above.
            if (sound) {
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            }

            // When the variant has an entry in pushIconColors, that color wins; the passed color
            // attribute is resolved only for variants without one.
            pushIconColors[appMetaInfo.appVariant]?.also { notificationBuilder.setColor(it) }
                ?: notificationBuilder.setColor(color.get(appContext))
            // The builder is handed downstream; build and notify happen in the main-thread
            // subscriber.
            notificationBuilder
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { builder ->
                notificationManager.notify(id, builder.build())
            }.addTo(disposables)
    }

    /**
     * execute is a blocking call, so this must be subscribed on a background scheduler, as
     * issueNotification does. response.use closes the body after decoding. If decodeStream returns
     * null for an undecodable body, RxJava's map turns that into an error, which the caller maps
     * to None.
     */
    private fun retrieveBitmapByUrl(uri: Uri): Single<Bitmap> {
        return Single.fromCallable {
            okHttpClient.newCall(
                Request.Builder()
                    .url(uri.toString())
                    .build()
            ).execute()
        }
            .map { response -> response.use { BitmapFactory.decodeStream(it.body?.byteStream()) } }
    }

    /**
     * Returns false only when a requested restriction currently applies.
     */
    private fun shouldShowNotification(pushData: Map<String, String>): Boolean {
        return checkRestrictions(getDisplayRestrictions(pushData))
    }

    /**
     * Restriction values parsed from the payload's doNotShowOn array.
     */
    enum class DisplayRestriction {
        CHAT,
        FOREGROUND
    }

    /**
     * Each restriction is checked independently, and either one can block the push.
     */
    private fun checkRestrictions(restrictions: List<DisplayRestriction>): Boolean {
        // Foreground state is read from a static flag on AppLifecycleListener at the moment the
        // push is handled.
        val isForeground = !AppLifecycleListener.isAppInBackground
        // CHAT blocks the push only while the user is on the chat screen, as reported by the chat
        // use case.
        if (restrictions.contains(DisplayRestriction.CHAT) && chatNotificationsUC.isUserOnChatScreen())
        {
            Timber.d("Do not show push on chat screen due to restrictions")
            return false
        }
        // FOREGROUND blocks the push only for variants where isLiveTex is true. Other variants
        // still show it while the app is in the foreground.
        if (restrictions.contains(DisplayRestriction.FOREGROUND) && isForeground) {
            val isLiveTexApp = isLiveTex(appMetaInfo.appVariant)
            if (isLiveTexApp) {
                Timber.d("Do not show push in foreground for LiveTex app variants due to restrictions")
                return false
            }
        }
        return true
    }

    /**
     * Resolves against appContext, so the result follows the application's current locale
     * configuration.
     */
    private fun getString(res: Int): String {
        return appContext.getString(res)
    }

    /**
     * Every whitespace character is removed before parsing, so "a b.png" becomes "ab.png". Any
     * exception is logged and turned into null, which lets the caller try the next image key.
     */
    private fun String.parseUri(): Uri? {
        return try {
            Uri.parse(filterNot { it.isWhitespace() })
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * "push_id" takes priority, and "uniqueKey" is the fallback. With neither present, the result
     * is null and no delivery report is sent.
     */
    private fun resolvePushId(data: Map<String, String>): String? {
        return data[DATA_PUSH_ID] ?: data[DATA_UNIQUE_KEY]
    }

    /**
     * Expects JSON such as {"doNotShowOn":["chat","foreground"]}. Unknown entries are skipped, and
     * duplicates are kept without changing the outcome. A missing key, a missing array or
     * malformed JSON yields no restrictions.
     */
    private fun getDisplayRestrictions(data: Map<String, String>): List<DisplayRestriction> {
        val string = data[DATA_DISPLAY_SETTINGS] ?: return emptyList()
        return try {
            val ar = JSONObject(string)?.optJSONArray(SETTINGS_DO_NOT_SHOW_ON)
            if (ar == null) return emptyList()
            val list = mutableListOf<DisplayRestriction>()
            for (i in 0 until ar.length()) {
                when (ar.optString(i)) {
                    DISPLAY_RESTRICTION_CHAT -> list += DisplayRestriction.CHAT
                    DISPLAY_RESTRICTION_FOREGROUND -> list += DisplayRestriction.FOREGROUND
                }
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Only FON_RU, FON_BY and FON_KZ count here, and they are the only variants affected by the
     * FOREGROUND restriction.
     */
    private fun isLiveTex(variant: AppVariant) = when (variant) {
        FON_RU, FON_BY, FON_KZ -> true
        else -> false
    }

    /**
     * Payload keys and values matched against the incoming data map; they are case-sensitive exact
     * strings.
     */
    @Suppress("UnusedPrivateMember")
    private companion object {
        private const val DATA_TYPE = "type"
        private const val DATA_OPEN_SCREEN = "open_screen"
        private const val DATA_SCREEN_OBJECT_ID = "screen_object_id"
        private const val DATA_SCREEN_PARAMS = "screen_params"

        // common fields
        private const val DATA_PUSH_ID = "push_id"
        private const val DATA_UNIQUE_KEY = "uniqueKey"
        private const val DATA_TITLE = "title"
        private const val DATA_MESSAGE = "message"
        private const val DATA_IMAGE_URL = "imageUrl"
        private const val DATA_IMAGE = "image"
        private const val DATA_URL = "url"
        private const val DATA_CLICK_URL = "clickUrl"
        private const val DATA_SOUND = "sound"
        private const val DATA_SOUND_DEFAULT = "default"
        private const val DATA_DISPLAY_SETTINGS = "displaySettings"
        private const val DATA_BUTTONS = "buttons"

        // score changed fields
        private const val DATA_EVENT_ID = "eventId"
        private const val DATA_EVENT_NAME = "eventName"
        private const val DATA_SCORE = "score"

        /**
         * The bet key constant reads the "marker" field of the payload.
         */
        private const val DATA_MARKET = "marker"
        private const val DATA_RESULT = "result"

        // push types
        private const val TYPE_SCORE_CHANGED = "scoreChanged"
        private const val TYPE_EVENT_STARTED = "eventStarted"
        private const val TYPE_EVENT_ENDED = "eventEnded"
        private const val TYPE_BET_CALCULATED = "betCalculated"

        /**
         * Accepted entries of the doNotShowOn array, mapped one to one onto DisplayRestriction.
         */
        private const val DISPLAY_RESTRICTION_CHAT = "chat"
        private const val DISPLAY_RESTRICTION_FOREGROUND = "foreground"
        private const val SETTINGS_DO_NOT_SHOW_ON = "doNotShowOn"
    }
}
