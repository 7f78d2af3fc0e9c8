package com.meldalor.core.commons.intent

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.meldalor.core.api.appinfo.AppVariant

/**
 * вспомогательный класс для запуска флоу из входящего интента
 */
object IntentHelper {

    // экшион для вызова внтентРесивера, если он присутствует в проекте
    const val INTENT_RECEIVER = "intent_receiver"

    /**
     * отправить интент ресиверу с экшеном intent_receiver или сразу запустить главную активити
     */
    fun sendOrLaunch(
        context: Context,
        initialIntent: Intent,
        appVariant: AppVariant
    ) {
        // The receiver's result decides whether the main activity is launched here.
        val intentForReceiver = Intent().apply {
            putExtras(initialIntent)
            data = initialIntent.data
            // Flags from the incoming intent would be meaningless on a broadcast, so they are
            // cleared.
            flags = 0
            action = INTENT_RECEIVER
            // Only this app's own receivers get the link.
            `package` = context.packageName
        }
        val appLinks = listOf("paribet.onelink.me", "pari.onelink.me", "l.pari.ru")
        // A missing data URI gives a null host, which is not in the list, so the broadcast path is
        // used.
        val isPariFlavor = initialIntent.data?.host in appLinks && appVariant == AppVariant.PARIBET_RU
        if (isPariFlavor) {
            // для ПАРИ ресивер не используется, сразу запускаем главную активити
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)?.apply {
                flags = if (context is Activity) {
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                } else {
                    // A non-Activity context needs NEW_TASK to start an activity.
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            context.startActivity(launchIntent)
        } else {
            // The result starts as RESULT_CANCELED, and a receiver that handles the intent must
            // set RESULT_OK. This final receiver runs after all others.
            context.sendOrderedBroadcast(
                intentForReceiver,
                null,
                object : BroadcastReceiver() {
                    override fun onReceive(c: Context, intent: Intent) {
                        if (resultCode != Activity.RESULT_OK) {
                            // если ни один ресивер не обработал наш интент, то запускаем с ним главную активити
                            startActivity(context, initialIntent)
                        }
                    }
                },
                null,
                Activity.RESULT_CANCELED,
                null,
                null,
            )
        }
    }

    /**
     * запустить внтент главной активити, если контекст - активити ставим нужные флаги
     */
    private fun startActivity(
        context: Context,
        intent: Intent,
    ) {
        context.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)?.apply {
            // Extras and data come from the incoming intent, but its flags are replaced below.
            putExtras(intent)
            data = intent.data
            flags = if (context is Activity) {
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            } else {
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }?.also(context::startActivity)
    }
}
