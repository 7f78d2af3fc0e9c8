/*
 * Builds named product analytics events whose parameters are all strings. Each companion factory
 * fixes the event name and parameter keys, and the nested enums supply the allowed origin values.
 * Those values reach the map through toString as their exact constant names, such as profil or
 * my_bets.
 */
package com.meldalor.analytics.api.domain

data class ProductAnalyticEvent(val name: String, val params: Map<String, String?> = mapOf()) {
    companion object {
        /**
         * The Boolean is rendered through a string template, so the parameter is the text true or
         * false.
         */
        fun DepositCheckIdent(identified: Boolean) =
            ProductAnalyticEvent("deposit_check_ident", mapOf("identified" to "$identified"))

        fun DepositBegin(from: DepositFrom) =
            ProductAnalyticEvent("deposit_begin", mapOf("from" to from.toString()))

        fun DepositDefaultPs(psNameDefault: String) =
            ProductAnalyticEvent("deposit_default_ps", mapOf("ps_name_default" to psNameDefault))

        fun DepositSelectPs(psName: String) =
            ProductAnalyticEvent("deposit_select_ps", mapOf("ps_name" to psName))

        fun DepositMake(psName: String) =
            ProductAnalyticEvent("deposit_make", mapOf("ps_name" to psName))

        fun DepositReturnOk(from: DepositFrom) =
            ProductAnalyticEvent("deposit_return_ok", mapOf("from" to from.toString()))

        fun DepositReturnPending(from: DepositFrom) =
            ProductAnalyticEvent("deposit_return_pending", mapOf("from" to from.toString()))

        /**
         * Events without parameters keep the default empty map.
         */
        fun DepositReturnCancel() = ProductAnalyticEvent("deposit_return_cancel")

        fun DepositReturnError() = ProductAnalyticEvent("deposit_return_error")

        /**
         * Null codes are not dropped: calling toString on a null Int gives the text null, so the
         * map always holds all three keys.
         */
        fun TranslationError(providerId: Int, errorCode: Int?, logicErrorCode: Int?) =
            ProductAnalyticEvent(
                "translation_error", mapOf(
                    "providerId" to providerId.toString(), "errorCode" to errorCode.toString(),
                    "logicErrorCode" to logicErrorCode.toString()
                )
            )

        fun BetSettings(from: BetSettingsFrom) =
            ProductAnalyticEvent("bet_settings", mapOf("from" to from.toString()))
    }

    enum class BetSettingsFrom {
        profil
    }

    enum class DepositFrom {
        profil,
        history,
        sheet,
        my_bets,
        deep_link_deposit,
        broadcast,
        get_win,
        ident,
        sign_up,
        unknown
    }
}
