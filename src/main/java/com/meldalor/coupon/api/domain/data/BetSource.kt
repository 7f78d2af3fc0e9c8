package com.meldalor.coupon.api.domain.data

/** Where a quote was added to the coupon from; [value] is the name sent to analytics. */
enum class BetSource(val value: String) {
    Unknown("unknown"),
    Top("top"),
    Event("event"),
    Tournament("tournament"),
    LineClassic("line_classic"),
    LineTable("line_table"),
    LiveClassic("live_classic"),
    LiveTable("live_table"),
    Search("search"),
    Favorite("favorite"),
    Translation("translation"),
    Referral("referral"),
    RestrictionFree("restriction_free")
}
