package com.meldalor.betting.api.network.data

import com.meldalor.coupon.api.domain.data.CouponType
import java.io.Serializable

/**
 * A coupon as the bet API carries it. The client sends the outcomes, the bet type, the stake and
 * the bonus bet; the server answers with the same coupon, the registration fields filled in
 * (regId, regTime), the stake bounds when the stake is out of them (amountMin, amountMax) and,
 * item by item, the quote and parameter it holds now where they differ from what was sent.
 */
open class Coupon(
    val items: List<CouponItem>,
    val betType: CouponType,
    /** Size of the system's combinations; 0 for a single or an express. */
    val system: Int = 0,
    val stake: Double? = null,
    val bonusBetId: String? = null,
    val bonusBetKind: String? = null,
    /** The client's quote-change policy: "none", "up" or "all". */
    val applyChanges: String? = null,
    val resultCode: Int? = null,
    val errorMessage: String? = null,
    val regId: String? = null,
    val regTime: Long = 0L,
    val amountMin: Double? = null,
    val amountMax: Double? = null
) : Serializable {

    // Open so that other coupon kinds (the superexpress coupon) are coupons too; equality, hash,
    // text and copy as a data class would give them, over these fields.
    private fun fields(): List<Any?> = listOf(
        items, betType, system, stake, bonusBetId, bonusBetKind, applyChanges, resultCode,
        errorMessage, regId, regTime, amountMin, amountMax
    )

    override fun equals(other: Any?): Boolean =
        this === other || (other != null && other.javaClass == javaClass && (other as Coupon).fields() == fields())

    override fun hashCode(): Int = fields().hashCode()

    override fun toString(): String = "Coupon(items=$items, betType=$betType, system=$system, stake=$stake, " +
            "bonusBetId=$bonusBetId, bonusBetKind=$bonusBetKind, applyChanges=$applyChanges, " +
            "resultCode=$resultCode, errorMessage=$errorMessage, regId=$regId, regTime=$regTime, " +
            "amountMin=$amountMin, amountMax=$amountMax)"

    fun copy(
        items: List<CouponItem> = this.items,
        betType: CouponType = this.betType,
        system: Int = this.system,
        stake: Double? = this.stake,
        bonusBetId: String? = this.bonusBetId,
        bonusBetKind: String? = this.bonusBetKind,
        applyChanges: String? = this.applyChanges,
        resultCode: Int? = this.resultCode,
        errorMessage: String? = this.errorMessage,
        regId: String? = this.regId,
        regTime: Long = this.regTime,
        amountMin: Double? = this.amountMin,
        amountMax: Double? = this.amountMax
    ): Coupon = Coupon(
        items, betType, system, stake, bonusBetId, bonusBetKind, applyChanges, resultCode,
        errorMessage, regId, regTime, amountMin, amountMax
    )

    /**
     * One outcome: the event and its factor (quote id). defaultValue and paramValue are the quote
     * and parameter the client saw; value, param and score are the server's current ones, null
     * where nothing changed.
     */
    data class CouponItem(
        val eventId: Int,
        val factor: Int,
        val defaultValue: Double,
        val paramValue: Int? = null,
        val value: Double? = null,
        val param: String? = null,
        val score: String? = null,
        val hasBet: Boolean = false
    ) : Serializable

    /**
     * Copies a coupon with some request fields replaced.
     */
    class Builder {
        private var coupon: Coupon? = null
        private var stake: Double? = null
        private var bonusBetId: String? = null
        private var bonusBetKind: String? = null

        fun clone(coupon: Coupon) = apply {
            this.coupon = coupon
            this.stake = coupon.stake
            this.bonusBetId = coupon.bonusBetId
            this.bonusBetKind = coupon.bonusBetKind
        }

        fun stake(stake: Double?) = apply { this.stake = stake }

        fun bonusBet(id: String?, kind: String?) = apply {
            this.bonusBetId = id
            this.bonusBetKind = kind
        }

        fun build(): Coupon = checkNotNull(coupon) { "Nothing to build from: call clone first" }
            .copy(stake = stake, bonusBetId = bonusBetId, bonusBetKind = bonusBetKind)
    }
}
