package com.meldalor.loyalty.commons.network.dto

/**
 * Текущий статус участия в бонусе.
 */
enum class ParticipationStatus(
        /**
         * Значение этого статуса в JSON.
         */
        val jsonValue: String
) {

    /**
     * Участие сейчас отключено.
     */
    NOT_PARTICIPATING("notParticipating"),

    /**
     * Участие уже включено.
     */
    PARTICIPATING("participating"),

    /**
     * Пользователь отказался от участия в бонусе.
     */
    DECLINED("declined");

    companion object {

        /**
         * Возвращает статус с переданным значением в JSON,
         * либо [NOT_PARTICIPATING], если такого статуса нет.
         *
         * @param jsonValue значение статуса в JSON
         */
        fun fromJsonValue(jsonValue: String): ParticipationStatus {
            // The match is exact and case-sensitive. Any unknown value, such as "Declined", falls
            // back to NOT_PARTICIPATING instead of failing.
            for (status in values()) {
                if (status.jsonValue == jsonValue) {
                    return status
                }
            }
            return NOT_PARTICIPATING
        }
    }
}
