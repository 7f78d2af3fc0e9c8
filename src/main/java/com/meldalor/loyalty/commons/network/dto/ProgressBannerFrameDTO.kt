package com.meldalor.loyalty.commons.network.dto

/**
 * Дто, содержит данные баннера прогресса.
 */
class ProgressBannerFrameDTO : HashMap<String, Any>() {

    val kind: String
        get() = get(KEY_KIND) as String

    val url: String
        get() = get(KEY_URL) as String

    val clickUrl: String?
        get() = get(KEY_CLICK_URL) as String?

    val params: String
        get() = get(KEY_PARAMS) as String

    /**
     * Массив всех user defined переменных, отдельная переменная содержится внутри мапы с ключами (key, value).
     */
    fun createKeyValuesMap(): Map<String, Any> {

        // A missing list gives an empty map. Element types are not checked by this cast.
        @Suppress("UNCHECKED_CAST")
        val keyValuesList = get(KEY_KEY_VALUES) as List<Map<String, Any?>>? ?: return emptyMap()

        val keyValuesMap: HashMap<String, Any> = HashMap()

        // Entries with a non-String key are skipped. A repeated key keeps the last value, and
        // entries with a null value are skipped.
        for (keyValuesMapData in keyValuesList) {
            val key = keyValuesMapData["key"]
            val value = keyValuesMapData["value"]

            if (key is String && value != null) {
                keyValuesMap[key] = value
            }
        }

        return keyValuesMap
    }

    companion object {

        private const val KEY_KIND = "kind"
        private const val KEY_URL = "url"
        private const val KEY_CLICK_URL = "clickUrl"
        private const val KEY_PARAMS = "params"
        private const val KEY_KEY_VALUES = "keyValues"
    }
}
