/*
 * Extension helpers that wrap values in a successful Resource, convert an Amount into a chosen
 * currency with rounding up, map an Optional, turn text into styled SpannableStrings through
 * SpanManager, and run small string, file-name, date and boolean checks. The functions share no
 * state and can be called in any order. The date checks compare against the current time of the
 * default Calendar.
 */
package com.meldalor.utils

import android.text.SpannableString
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.spanmanager.BoldSpan
import com.solrerix.ui.core.common.spanmanager.ColorSpan
import com.solrerix.ui.core.common.spanmanager.RelativeSizeSpan
import com.solrerix.ui.core.common.spanmanager.SpanManager
import com.solrerix.ui.core.common.spanmanager.TextClickSpan
import com.solrerix.ui.core.common.spanmanager.UnderlineSpan
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.currency.api.domain.ICurrencyConverter
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.profile.api.domain.IProfileController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

/**
 * Wraps the receiver as Resource.Success, with ACTIVE as the default source.
 */
@Deprecated(message = "Use cfrom om.meldalor.core.commons.ext")
fun <T> T.wrapIntoResource(source: Resource.Source = Resource.Source.ACTIVE) : Resource<T> =
    Resource.Success(this, source)

/**
 * Currency and fraction size are read from the watcher when this is called, not on subscription.
 * The result is scaled with CEILING, so 1.231 with fracSize 2 becomes 1.24. subscribeOn moves the
 * conversion onto the io scheduler.
 */
fun ICurrencyConverter.toUserCurrency(amount: Amount, profileWatcher: IProfileController.Watcher): Single<BigDecimal> {
    val currency = profileWatcher.currency
    val fracSize = profileWatcher.fracSize
    return convert(amount.value, amount.currency, currency)
        .map { it.setScale(fracSize, RoundingMode.CEILING) }
        .subscribeOn(Schedulers.io())
}

fun ICurrencyConverter.toUserCurrency(
        amount: Amount,
        userCurrency: ICurrency,
        fracSize: Int

): Single<BigDecimal> {
    // Same pipeline as the watcher overload, but the caller supplies the target currency and
    // scale.
    return convert(amount.value, amount.currency, userCurrency)
            .map { it.setScale(fracSize, RoundingMode.CEILING) }
            .subscribeOn(Schedulers.io())
}

/**
 * A Some value goes through the converter and is re-wrapped by toOptional. Every other case gives
 * None.
 */
inline fun <T, U> Optional<T>.map(converter: (T) -> U): Optional<U> = when (this) {
    is Some -> value.run(converter).toOptional()
    else -> None
}

fun CharSequence.bold(): SpannableString {
    return SpanManager.getSpannedText(BoldSpan(this))
}

fun CharSequence.underline(): SpannableString {
    return SpanManager.getSpannedText(UnderlineSpan(this))
}

fun CharSequence.clickableText(clickAction: () -> Unit): SpannableString {
    return SpanManager.getSpannedText(TextClickSpan(this, clickAction))
}

fun CharSequence.relativeSize(relativeSize: Float): SpannableString {
    return SpanManager.getSpannedText(RelativeSizeSpan(this, relativeSize))
}

@Deprecated(message = "Moved to core-commons module", replaceWith = ReplaceWith("com.meldalor.core.commons.ext.color"))
fun CharSequence.color(color: Int): SpannableString {
    return SpanManager.getSpannedText(ColorSpan(this, color))
}

fun String.replaceSpecialSymbols(): String {
    // Keeps only digits, '$', '.' and ','. For example, "USD 1 200,50" becomes "1200,50".
    return replace("[^0-9$.,]".toRegex(), "")
}

inline fun <reified F, reified S> androidx.core.util.Pair<F, S>.asKotlinPair(): Pair<F, S> {
    return Pair(first, second)
}

/**
 * Returns the text after the last dot, so "a.tar.gz" gives "gz". Returns null if the name has no
 * dot or ends with one.
 */
inline val File.extension: String?
    get() = if (name.contains('.') && !name.endsWith("."))
        name.substring(name.lastIndexOf(".") + 1) else null

/**
 * Matches both year and day-of-year, so the same date in another year is not today.
 */
fun Long.isToday(): Boolean {
    val today = Calendar.getInstance()
    val dateToCheck = Calendar.getInstance()
    dateToCheck.timeInMillis = this
    return (today.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR))
            && (today.get(Calendar.DAY_OF_YEAR) == dateToCheck.get(Calendar.DAY_OF_YEAR))
}

/**
 * Year must match too, so March of last year is false.
 */
fun Long.isThisMonth(): Boolean {
    val today = Calendar.getInstance()
    val dateToCheck = Calendar.getInstance()
    dateToCheck.timeInMillis = this
    return (today.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR))
            && (today.get(Calendar.MONTH) == dateToCheck.get(Calendar.MONTH))
}

fun Long.isThisYear(): Boolean {
    val today = Calendar.getInstance()
    val dateToCheck = Calendar.getInstance()
    dateToCheck.timeInMillis = this
    return (today.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR))
}

/**
 * Returns false for an empty list.
 */
fun String.containsAny(data: List<String>): Boolean {
    return data.any { this.contains(it) }
}

/**
 * Takes the substring only when range.last is inside the string: "hello" with 0..2 gives "hel",
 * with 0..9 the whole "hello".
 */
fun String.safeSubstring(range: IntRange): String = when {
    length > range.last -> substring(range)
    else -> this
}

inline val String.Companion.empty: String
    get() = ""

/**
 * Treats -1, the not-found result of indexOf, as missing.
 */
inline val Int.indexExists
    get() = this >= 0

/**
 * Both null and false map to 0.
 */
fun Boolean?.toInt() = if (this == true) 1 else 0

/**
 * Each item becomes Unit, so only the count and timing of emissions remain.
 */
fun <T> Observable<T>.mapToUnit(): Observable<Unit> = map {}

// Intentionally does nothing.
inline fun <reified VM : IViewModel> BaseFragment<VM>.debug(tag: String? = null, message: String) {
}
