package com.meldalor.coupon.api.domain.data

/** The kind of a registered coupon, by the server's kind value ("single", "combo", "system"). */
enum class CouponKind(val value: String) {
    SINGLE("single"),
    EXPRESS("combo"),
    SYSTEM("system");

    companion object {
        /** The kind of a coupon's kind value; a coupon of one bet is the default for a value not known. */
        fun of(value: String?): CouponKind = values().firstOrNull { it.value == value } ?: SINGLE
    }
}
