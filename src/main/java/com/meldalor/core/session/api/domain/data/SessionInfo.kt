/*
 * Defines an immutable session record with nested value types, and writes each of them to an
 * Android Parcel and reads it back by hand. SessionInfo.writeToParcel writes its own fields in a
 * fixed sequence. Most nested types are written inline through their own writeToParcel, with no
 * class name. Two values go through writeParcelable, which stores the class name: the ICurrency
 * inside Currency and rulesState. Each CREATOR.createFromParcel reads the same sequence, calling
 * nested CREATORs directly, so writer and reader must list fields in the same order. Throughout, a
 * nullable value gets a 0/1 presence int, a boolean is stored as a 0/1 int, and an enum is stored
 * by its name.
 */
package com.meldalor.core.session.api.domain.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.currency.api.domain.ICurrency

/**
 * Constructor order here does not set the parcel layout. That order comes only from writeToParcel
 * and CREATOR.createFromParcel below, which must agree field by field. A field added to the
 * constructor must be added to both, at the same position.
 */
data class SessionInfo(
    val clientId: Long,
    val saldo: Double,
    val sportBonusActive: Boolean,
    val casinoBonusActive: Boolean,
    val holdSaldo: Double,
    val currency: Currency,
    val lang: String,

    val rulesState: RulesState,

    val scope: Int?,

    val scopeMarket: Int?,

    val lastLoginTimeMillis: Long?,
    val lastLoginIP: String?,
    val attributes: Attributes,
    val registration: Registration,
    val verificationStatus: List<String>,

    val identLevel: String?,

    val restrictions: List<Restriction>,

    val restrictionTags: RestrictionTags,

    val hasHadNoDeposits: Boolean,
    val mustChangePassword: Boolean,
    val videoIdentState: VideoIdentState?,
    val needFullPassportData: Boolean,

    val cps: Cps?,

    val limitGroup: Int?,
    val sportBonusSaldo: Double?,
    val casinoBonusSaldo: Double?,
    val totalBetsProfit: Double?,
    val playTimeOut: PlayTimeOut?,

    val byDocumentExpiration: ByDocumentExpiration?,
    val kzDocumentExpiration: KzDocumentExpiration?,
    val hasBets: Boolean
) : Parcelable {

    /**
     * The wrapped ICurrency goes through writeParcelable, which records its concrete class name,
     * so any Parcelable implementation can be restored. fracSize and two optional doubles follow.
     */
    data class Currency(
        val currency: ICurrency,
        val fracSize: Int,
        val betRoundAccuracy: Double?,
        val rate: Double?,
    ) : Parcelable {

        /**
         * Returning 0 declares that no special objects such as file descriptors are in the written
         * data. Every type in this file returns 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(this.currency, flags)
            parcel.writeInt(this.fracSize)
            // Example: betRoundAccuracy null and rate 0.5 produce int 0, then int 1, then double
            // 0.5. A null value writes only its flag, with no placeholder value.
            if (this.betRoundAccuracy == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(this.betRoundAccuracy)
            }
            if (this.rate == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(this.rate)
            }
        }

        companion object CREATOR : Parcelable.Creator<Currency> {
            override fun createFromParcel(parcel: Parcel): Currency {
                // Reads the fields in write order. Currency's class loader resolves the stored
                // ICurrency class name, and the !! turns a null currency entry into a
                // NullPointerException.
                return Currency(
                    currency = parcel.readParcelable(Currency::class.java.classLoader)!!,
                    fracSize = parcel.readInt(),
                    betRoundAccuracy = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    rate = if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<Currency?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each of the five limits is a CurrencyValue written inline, with no class name, behind its
     * own presence flag. Kind and reason come first.
     */
    data class Restriction(
        val kind: Kind,
        val reason: Reason,
        val oneTimeLimit: CurrencyValue?,
        val totalLimit: CurrencyValue?,
        val limit1Day: CurrencyValue?,
        val limit7Days: CurrencyValue?,
        val limit1Month: CurrencyValue?
    ) : Parcelable {

        /**
         * Stored by name, so reading needs a constant with exactly the written name; valueOf
         * throws IllegalArgumentException otherwise.
         */
        enum class Kind {
            BET, DEPOSIT, WITHDRAW, DEPOSIT_LIMITS
        }

        enum class Reason {
            MANUAL, VERIFICATION, RESPONSIBLE_GAMING
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Names rather than ordinals are written, so reordering constants leaves the format
            // unchanged while renaming one changes it.
            parcel.writeString(this.kind.name)
            parcel.writeString(this.reason.name)
            // Example: with only totalLimit set, the stream after the two names is 0, 1, int
            // currencyId, double value, 0, 0, 0.
            if (this.oneTimeLimit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Calls writeToParcel directly instead of writeParcelable, so no class name is
                // stored. The reader must already know the value is a CurrencyValue.
                this.oneTimeLimit.writeToParcel(parcel, flags)
            }
            if (this.totalLimit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                this.totalLimit.writeToParcel(parcel, flags)
            }
            if (this.limit1Day == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                this.limit1Day.writeToParcel(parcel, flags)
            }
            if (this.limit7Days == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                this.limit7Days.writeToParcel(parcel, flags)
            }
            if (this.limit1Month == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                this.limit1Month.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Restriction> {
            override fun createFromParcel(parcel: Parcel): Restriction {
                // Kotlin evaluates named arguments in the order they are written. That order keeps
                // each presence flag read just before its value, so reordering these arguments
                // would misalign the whole stream.
                return Restriction(
                    kind = Kind.valueOf(parcel.readString()!!),
                    reason = Reason.valueOf(parcel.readString()!!),
                    oneTimeLimit =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Consumes exactly one int and one double, matching
                        // CurrencyValue.writeToParcel.
                        CurrencyValue.CREATOR.createFromParcel(parcel)
                    },
                    totalLimit =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        CurrencyValue.CREATOR.createFromParcel(parcel)
                    },
                    limit1Day =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        CurrencyValue.CREATOR.createFromParcel(parcel)
                    },
                    limit7Days =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        CurrencyValue.CREATOR.createFromParcel(parcel)
                    },
                    limit1Month =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        CurrencyValue.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<Restriction?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Three boolean flags stored as three ints. The record is always present inside SessionInfo,
     * so it has no outer presence flag.
     */
    data class RestrictionTags(
        val isDepositBlockedVerification: Boolean,
        val isWithdrawalBlockedVerification: Boolean,
        val isDepositLimitsRequested: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this.isDepositBlockedVerification) 1 else 0)
            parcel.writeInt(if (this.isWithdrawalBlockedVerification) 1 else 0)
            parcel.writeInt(if (this.isDepositLimitsRequested) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<RestrictionTags> {
            override fun createFromParcel(parcel: Parcel): RestrictionTags {
                // Any nonzero int reads as true, though the writer only emits 0 or 1.
                return RestrictionTags(
                    isDepositBlockedVerification = parcel.readInt() != 0,
                    isWithdrawalBlockedVerification = parcel.readInt() != 0,
                    isDepositLimitsRequested = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RestrictionTags?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fixed layout of one int then one double, with no flags. That fixed layout is what lets
     * Restriction embed it inline and read it back with a direct CREATOR call.
     */
    data class CurrencyValue(
        val currencyId: Int,
        val value: Double
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(this.currencyId)
            parcel.writeDouble(this.value)
        }

        companion object CREATOR : Parcelable.Creator<CurrencyValue> {
            override fun createFromParcel(parcel: Parcel): CurrencyValue {
                return CurrencyValue(
                    currencyId = parcel.readInt(),
                    value = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<CurrencyValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Three boolean flags as ints. SessionInfo stores this record behind a presence flag because
     * its cps field is nullable.
     */
    data class Cps(
        val isBound: Boolean,

        val isLocked: Boolean,
        val isPhoneDifferent: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this.isBound) 1 else 0)
            parcel.writeInt(if (this.isLocked) 1 else 0)
            parcel.writeInt(if (this.isPhoneDifferent) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Cps> {
            override fun createFromParcel(parcel: Parcel): Cps {
                return Cps(
                    isBound = parcel.readInt() != 0,
                    isLocked = parcel.readInt() != 0,
                    isPhoneDifferent = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Cps?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two strings in name, gender order.
     */
    data class Registration(
        val name: String,
        val gender: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.name)
            parcel.writeString(this.gender)
        }

        companion object CREATOR : Parcelable.Creator<Registration> {
            override fun createFromParcel(parcel: Parcel): Registration {
                // readString()!! throws if the stream holds a null string; the non-null fields
                // keep the writer from producing one.
                return Registration(
                    name = parcel.readString()!!,
                    gender = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Registration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fifteen values, thirteen of them plain booleans stored as 0/1 ints. The other two are
     * nullable and each takes an extra presence int when read or written.
     */
    data class Attributes(
        val blocked: Boolean,
        val liveBlocked: Boolean,
        val betBlocked: Boolean,
        val payBlocked: Boolean,
        val mobileBlocked: Boolean,
        val phoneBlocked: Boolean,
        val testClient: Boolean,
        val allowCopyCoupon: Boolean,
        val allowOneClickBet: Boolean,
        val betToBetDelayMillis: Long?,
        val allowTranslation: Boolean,
        val sellBlocked: Boolean,
        val allowGoldenBet: Boolean?,
        val createTicketBlocked: Boolean,
        val remoteIdentEnabled: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this.blocked) 1 else 0)
            parcel.writeInt(if (this.liveBlocked) 1 else 0)
            parcel.writeInt(if (this.betBlocked) 1 else 0)
            parcel.writeInt(if (this.payBlocked) 1 else 0)
            parcel.writeInt(if (this.mobileBlocked) 1 else 0)
            parcel.writeInt(if (this.phoneBlocked) 1 else 0)
            parcel.writeInt(if (this.testClient) 1 else 0)
            parcel.writeInt(if (this.allowCopyCoupon) 1 else 0)
            parcel.writeInt(if (this.allowOneClickBet) 1 else 0)
            // Example: null writes int 0; a delay of 1500 writes int 1, then long 1500.
            if (this.betToBetDelayMillis == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(this.betToBetDelayMillis)
            }
            parcel.writeInt(if (this.allowTranslation) 1 else 0)
            parcel.writeInt(if (this.sellBlocked) 1 else 0)
            // Tri-state value stored as two ints: null gives 0, true gives 1 then 1, and false
            // gives 1 then 0.
            if (this.allowGoldenBet == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (this.allowGoldenBet) 1 else 0)
            }
            parcel.writeInt(if (this.createTicketBlocked) 1 else 0)
            parcel.writeInt(if (this.remoteIdentEnabled) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Attributes> {
            override fun createFromParcel(parcel: Parcel): Attributes {
                // Reads the same fifteen slots in the same order. The two nullable values each
                // consume a flag first, and a second int or long only when that flag is nonzero.
                return Attributes(
                    blocked = parcel.readInt() != 0,
                    liveBlocked = parcel.readInt() != 0,
                    betBlocked = parcel.readInt() != 0,
                    payBlocked = parcel.readInt() != 0,
                    mobileBlocked = parcel.readInt() != 0,
                    phoneBlocked = parcel.readInt() != 0,
                    testClient = parcel.readInt() != 0,
                    allowCopyCoupon = parcel.readInt() != 0,
                    allowOneClickBet = parcel.readInt() != 0,
                    betToBetDelayMillis = if (parcel.readInt() == 0) null else parcel.readLong(),
                    allowTranslation = parcel.readInt() != 0,
                    sellBlocked = parcel.readInt() != 0,
                    allowGoldenBet = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    createTicketBlocked = parcel.readInt() != 0,
                    remoteIdentEnabled = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Attributes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two longs in start, finish order; neither writer nor reader enforces any ordering between
     * the two values.
     */
    data class PlayTimeOut(
        val startTimeMillis: Long,
        val finishTimeMillis: Long
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(this.startTimeMillis)
            parcel.writeLong(this.finishTimeMillis)
        }

        companion object CREATOR : Parcelable.Creator<PlayTimeOut> {
            override fun createFromParcel(parcel: Parcel): PlayTimeOut {
                // Reads the longs in the same start, finish order they were written.
                return PlayTimeOut(
                    startTimeMillis = parcel.readLong(),
                    finishTimeMillis = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<PlayTimeOut?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same layout as KzDocumentExpiration, two flag ints. Neither record stores a class name, so
     * SessionInfo tells them apart only by their fixed positions in the stream.
     */
    data class ByDocumentExpiration(
        val identCompleted: Boolean,
        val identDataNeedActualize: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this.identCompleted) 1 else 0)
            parcel.writeInt(if (this.identDataNeedActualize) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ByDocumentExpiration> {
            override fun createFromParcel(parcel: Parcel): ByDocumentExpiration {
                // Reads the two flags in declaration order; a nonzero int reads as true.
                return ByDocumentExpiration(
                    identCompleted = parcel.readInt() != 0,
                    identDataNeedActualize = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ByDocumentExpiration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two flag ints, written and read in declaration order.
     */
    data class KzDocumentExpiration(
        val bkIdentified: Boolean,
        val identDataNeedActualize: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this.bkIdentified) 1 else 0)
            parcel.writeInt(if (this.identDataNeedActualize) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<KzDocumentExpiration> {
            override fun createFromParcel(parcel: Parcel): KzDocumentExpiration {
                return KzDocumentExpiration(
                    bkIdentified = parcel.readInt() != 0,
                    identDataNeedActualize = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<KzDocumentExpiration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Written by SessionInfo as its name behind a presence flag and read back with valueOf, so
     * renaming a constant changes the format.
     */
    enum class VideoIdentState {
        NOTREQUIRED, REQUIRED, SUCCESFUL, FAILED
    }

    /**
     * Abstract parent of the two rule states. SessionInfo writes it with writeParcelable, so the
     * concrete class name is stored and the reader uses it to pick the right CREATOR.
     */
    sealed class RulesState : Parcelable {

        /**
         * Holds one string, asserted non-null when read.
         */
        data class HasUnacceptedRules(
            val rulesVersion: String
        ) : RulesState() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(this.rulesVersion)
            }

            companion object CREATOR : Parcelable.Creator<HasUnacceptedRules> {
                override fun createFromParcel(parcel: Parcel): HasUnacceptedRules {
                    // readString()!! throws if the stream holds a null string for rulesVersion.
                    return HasUnacceptedRules(
                        rulesVersion = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<HasUnacceptedRules?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Singleton state. Reading always returns this same instance rather than a new object.
         */
        object RulesAccepted : RulesState() {
            override fun describeContents(): Int {
                return 0
            }

            // The singleton carries no data; a marker int is written instead.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<RulesAccepted> = object : Parcelable.Creator<RulesAccepted> {
                override fun createFromParcel(parcel: Parcel): RulesAccepted {
                    // The marker int is read and discarded so the stream position stays aligned
                    // with what writeToParcel produced.
                    parcel.readInt()
                    return RulesAccepted
                }

                // Used when typed arrays of this state are read; returns a null-filled array for
                // Parcel to fill.
                override fun newArray(size: Int): Array<RulesAccepted?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Scalars first, then currency inline. The reader starts with Currency.CREATOR directly,
        // so no class name may precede it.
        parcel.writeLong(this.clientId)
        parcel.writeDouble(this.saldo)
        parcel.writeInt(if (this.sportBonusActive) 1 else 0)
        parcel.writeInt(if (this.casinoBonusActive) 1 else 0)
        parcel.writeDouble(this.holdSaldo)
        this.currency.writeToParcel(parcel, flags)
        parcel.writeString(this.lang)
        // Unlike the inline nested records, this call stores the concrete RulesState class name
        // before the state's own data.
        parcel.writeParcelable(this.rulesState, flags)
        // Example: scope 3 writes int 1, then int 3; a null scope writes only int 0.
        if (this.scope == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.scope)
        }
        if (this.scopeMarket == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.scopeMarket)
        }
        if (this.lastLoginTimeMillis == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(this.lastLoginTimeMillis)
        }
        // No presence flag here: Parcel's string encoding represents null itself, and readString
        // returns null for it. identLevel below uses the same scheme.
        parcel.writeString(this.lastLoginIP)
        this.attributes.writeToParcel(parcel, flags)
        this.registration.writeToParcel(parcel, flags)
        // writeStringList stores the element count followed by the strings; createStringArrayList
        // reads it back, and its result is asserted non-null.
        parcel.writeStringList(this.verificationStatus)
        parcel.writeString(this.identLevel)
        // Count prefix followed by that many inline Restriction records, with no per-element flag.
        // Two restrictions write 2 and then both records; an empty list writes just 0.
        parcel.writeInt(this.restrictions.size)
        for (restriction in this.restrictions) {
            restriction.writeToParcel(parcel, flags)
        }
        this.restrictionTags.writeToParcel(parcel, flags)
        parcel.writeInt(if (this.hasHadNoDeposits) 1 else 0)
        parcel.writeInt(if (this.mustChangePassword) 1 else 0)
        if (this.videoIdentState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stored by name, read back with VideoIdentState.valueOf.
            parcel.writeString(this.videoIdentState.name)
        }
        parcel.writeInt(if (this.needFullPassportData) 1 else 0)
        if (this.cps == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Inline write with no class name, matching the direct Cps.CREATOR call on read.
            this.cps.writeToParcel(parcel, flags)
        }
        if (this.limitGroup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.limitGroup)
        }
        if (this.sportBonusSaldo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(this.sportBonusSaldo)
        }
        if (this.casinoBonusSaldo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(this.casinoBonusSaldo)
        }
        if (this.totalBetsProfit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(this.totalBetsProfit)
        }
        // Nested records behind presence flags: 1 followed by the record's fields, or a lone 0
        // when the value is null.
        if (this.playTimeOut == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.playTimeOut.writeToParcel(parcel, flags)
        }
        if (this.byDocumentExpiration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.byDocumentExpiration.writeToParcel(parcel, flags)
        }
        if (this.kzDocumentExpiration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.kzDocumentExpiration.writeToParcel(parcel, flags)
        }
        // Last slot in the stream. A new field appended after it must also be read last in
        // createFromParcel.
        parcel.writeInt(if (this.hasBets) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SessionInfo> {
        override fun createFromParcel(parcel: Parcel): SessionInfo {
            // Arguments are evaluated top to bottom, which mirrors writeToParcel exactly.
            // rulesState is resolved through SessionInfo's class loader from the class name
            // written by writeParcelable.
            return SessionInfo(
                clientId = parcel.readLong(),
                saldo = parcel.readDouble(),
                sportBonusActive = parcel.readInt() != 0,
                casinoBonusActive = parcel.readInt() != 0,
                holdSaldo = parcel.readDouble(),
                currency = Currency.CREATOR.createFromParcel(parcel),
                lang = parcel.readString()!!,
                rulesState = parcel.readParcelable(SessionInfo::class.java.classLoader)!!,
                scope =
                if (parcel.readInt() == 0) null else parcel.readInt(),
                scopeMarket =
                if (parcel.readInt() == 0) null else parcel.readInt(),
                lastLoginTimeMillis =
                if (parcel.readInt() == 0) null else parcel.readLong(),
                lastLoginIP = parcel.readString(),
                attributes = Attributes.CREATOR.createFromParcel(parcel),
                registration = Registration.CREATOR.createFromParcel(parcel),
                verificationStatus = parcel.createStringArrayList()!!,
                identLevel = parcel.readString(),
                restrictions = parcel.readInt().let { count ->
                    ArrayList<Restriction>(count).apply {
                        // Reads exactly the written count of records into a list presized to that
                        // count; a count of 0 yields an empty list.
                        repeat(count) {
                            add(Restriction.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                restrictionTags = RestrictionTags.CREATOR.createFromParcel(parcel),
                hasHadNoDeposits = parcel.readInt() != 0,
                mustChangePassword = parcel.readInt() != 0,
                videoIdentState =
                if (parcel.readInt() == 0) null else VideoIdentState.valueOf(parcel.readString()!!),
                needFullPassportData = parcel.readInt() != 0,
                cps =
                if (parcel.readInt() == 0) null else Cps.CREATOR.createFromParcel(parcel),
                limitGroup =
                if (parcel.readInt() == 0) null else parcel.readInt(),
                sportBonusSaldo =
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                casinoBonusSaldo =
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                totalBetsProfit =
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                playTimeOut =
                if (parcel.readInt() == 0) null else PlayTimeOut.CREATOR.createFromParcel(parcel),
                byDocumentExpiration =
                if (parcel.readInt() == 0) null else ByDocumentExpiration.CREATOR.createFromParcel(parcel),
                kzDocumentExpiration =
                if (parcel.readInt() == 0) null else KzDocumentExpiration.CREATOR.createFromParcel(parcel),
                hasBets = parcel.readInt() != 0
            )
        }

        /**
         * Used when arrays of SessionInfo are read; Parcel fills the null slots.
         */
        override fun newArray(size: Int): Array<SessionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
