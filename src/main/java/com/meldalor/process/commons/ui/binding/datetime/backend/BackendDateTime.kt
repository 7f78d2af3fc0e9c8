/*
 * Holds a date-time field's timestamp and focus state in relays and passes them to
 * BackendDateTimeValidator, along with the inherited visibility, mandatory and revalidation
 * streams. The validator's output is exposed as the glue stream. The timestamp starts from the
 * constructor default, and validity is derived from the glue stream.
 */
package com.meldalor.process.commons.ui.binding.datetime.backend

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.process.commons.ui.binding.base.backend.BackendView
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeGlue
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeTextViewValidationData
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class BackendDateTime(
    validate: (dateTimestampMillis: Long?, isMandatory: Boolean) -> DateTimeTextViewValidationData,
    isVisibleByDefault: Boolean,
    isMandatoryByDefault: Boolean,
    defaultTimestampMillis: Long? = null,
) : BackendView(
    isVisibleByDefault = isVisibleByDefault,
    isMandatoryByDefault = isMandatoryByDefault
), IBackendDateTime {

    /**
     * Relays cannot carry null, so the timestamp is wrapped in Optional. A null default or a
     * cleared value is still emitted, as an empty Optional.
     */
    private val rxTimestampMillisChanges: BehaviorRelay<Optional<Long>> =
        BehaviorRelay.createDefault(defaultTimestampMillis.toOptional())

    /**
     * There is no start value, so isInFocus reads false until setIsInFocus is called.
     */
    private val rxFocusChanges: BehaviorRelay<Boolean> = BehaviorRelay.create()

    val timestampMillis: Long?
        get() = rxTimestampMillisChanges.value?.toNullable()

    override fun setTimestampMillis(timestampMillis: Long?) {
        rxTimestampMillisChanges.accept(timestampMillis.toOptional())
    }

    /**
     * This renames the JVM getter from isInFocus to getIsInFocus.
     */
    @get:JvmName("getIsInFocus")
    val isInFocus: Boolean
        get() = rxFocusChanges.value ?: false

    override fun setIsInFocus(isInFocus: Boolean) {
        rxFocusChanges.accept(isInFocus)
    }

    /**
     * It is declared after both relays, so each one is initialized before the validator subscribes
     * to it.
     */
    override val rxGlue: Observable<DateTimeGlue> = BackendDateTimeValidator(
        rxTimestampMillisChanges = rxTimestampMillisChanges,
        rxFocusChanges = rxFocusChanges,
        validate = validate,
        rxIsVisible = rxVisibilityChanges,
        rxIsMandatory = rxIsMandatory,
        rxRevalidateSignal = rxRevalidateSignal,
    ).rxValidationData

    override val rxIsValid: Observable<Boolean>
        get() = rxGlue.map { it.isValid }
}
