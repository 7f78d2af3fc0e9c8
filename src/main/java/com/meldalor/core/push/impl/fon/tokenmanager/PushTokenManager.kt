/*
 * Fetches the device's push token from Firebase or from Huawei's push service and caches it in
 * shared preferences. getPushToken wraps the fetch in a Maybe that runs on the IO scheduler and
 * picks the source from the service type. Each token it emits is saved through putToken, and
 * getLastKnownToken reads that saved value back without fetching. The service type depends first
 * on a feature flag and then on which services the device has.
 */
package com.meldalor.core.push.impl.fon.tokenmanager

import android.content.Context
import android.content.SharedPreferences

import com.solrerix.ui.core.common.ext.isGooglePlayServicesAvailable
import com.solrerix.ui.core.common.ext.isHuaweiServicesAvailable
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.push.api.IPushTokenManager
import com.meldalor.core.push.api.models.ServiceType
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId

import io.reactivex.Maybe

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

class PushTokenManager @Inject constructor(
    private val appContext: Context,
    @Named("TOKEN INFO") private val sharedPreferences: SharedPreferences,
    private val appFeatures: IAppFeatures,
    private val schedulerProvider: ISchedulerProvider
): IPushTokenManager {

    override fun getPushToken(): Maybe<String> {

        // Maybe.create passes an exception thrown in this block, such as a timeout from the
        // Firebase wait, to subscribers as an error, and no token is saved then.
        return Maybe.create<String> { emitter ->
            when (serviceType) {
                ServiceType.GMS_DEFAULT,
                ServiceType.GMS -> {
                    emitter.onSuccess(getFirebaseToken())
                }
                ServiceType.HMS -> {
                    emitter.onSuccess(getHmsToken())
                }
                // With no push service the Maybe completes empty, so the saved token stays
                // unchanged.
                ServiceType.None -> {
                    emitter.onComplete()
                }
            }
        }
            .doOnSuccess { putToken(it) }
            .subscribeOn(schedulerProvider.ioScheduler)
    }

    override fun getLastKnownToken(): String? {
        return sharedPreferences.getString(PUSH_TOKEN_KEY, null)
    }

    override fun putToken(token: String?) {
        // A null token removes the key, and apply writes to disk in the background.
        sharedPreferences.edit().putString(PUSH_TOKEN_KEY, token).apply()
    }

    override fun getServiceType(): ServiceType {
        return when {
            // With the flag off the result is GMS_DEFAULT even on a device without Google
            // services. With it on, Google is chosen over Huawei when both are present.
            !appFeatures.hmsPushEnabled.isEnabled -> ServiceType.GMS_DEFAULT
            appContext.isGooglePlayServicesAvailable -> ServiceType.GMS
            appContext.isHuaweiServicesAvailable -> ServiceType.HMS
            else -> ServiceType.None
        }
    }

    private fun getFirebaseToken(): String {
        // Blocks for up to five seconds, which is why getPushToken subscribes on the IO scheduler.
        return Tasks.await(
            FirebaseInstanceId.getInstance().instanceId,
            5L,
            TimeUnit.SECONDS
        ).token
    }

    private fun getHmsToken(): String {
        val appId = AGConnectOptionsBuilder().build(appContext).getString(HMS_APP_ID_PATH)
        return HmsInstanceId.getInstance(appContext).getToken(appId, HMS_TOKEN_SCOPE)
    }

    private companion object {
        const val PUSH_TOKEN_KEY = "Push token key"
        const val HMS_APP_ID_PATH = "client/app_id"
        const val HMS_TOKEN_SCOPE = "HSM"
    }
}
