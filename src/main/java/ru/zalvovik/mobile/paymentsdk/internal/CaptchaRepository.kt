/*
 * Downloads the simpleCaptcha image, saves it as a file in the app cache on the default dispatcher
 * and returns that file's absolute path.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

import java.io.File
import java.util.UUID

import kotlinx.coroutines.withContext

internal class CaptchaRepository(
    private val appContext: Context,
    private val registrationApiService: RegistrationApiService,
    private val dispatchersProvider: DispatcherProvider,
) {
    suspend fun loadCaptcha(): String {
        val response = registrationApiService.getCaptcha("simpleCaptcha")
        val body = response.bytes()
        return saveCaptchaToCache(body)
    }

    private suspend fun saveCaptchaToCache(
        body: ByteArray
    ): String = withContext(dispatchersProvider.defaultDispatcher) {
        val captchaDir = File(appContext.cacheDir, "captcha")
        // Wiping the folder first keeps at most one captcha on disk, so paths returned by earlier
        // calls no longer exist.
        if (captchaDir.exists()) {
            captchaDir.deleteRecursively()
        }
        captchaDir.mkdirs()
        // A random UUID gives every call a new path, in the form captcha_<uuid>.
        val captchaFile = File(captchaDir, "${captchaDir.name}_${UUID.randomUUID()}")
        captchaFile.writeBytes(body)
        captchaFile.absolutePath
    }
}
