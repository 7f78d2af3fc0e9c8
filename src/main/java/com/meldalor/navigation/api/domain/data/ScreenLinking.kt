/*
 * Defines the navigation destinations an app screen can be sent to, as a sealed family of
 * Parcelable types, and builds them from a screen name and id. Each subclass writes its own fields
 * in a fixed order in writeToParcel, and its CREATOR reads them back in exactly that order.
 * Nullable numbers and nested DialogAttributes are guarded by an int flag, 0 for absent and 1 for
 * present, written before the value. DialogAttributes is flattened inline through its own
 * writeToParcel and read back through its CREATOR, so no class name is stored for it. The
 * companion's create turns a screen string into one of these destinations, or null.
 */
package com.meldalor.navigation.api.domain.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.sportbook.api.EventLiveFilterInfo

/**
 * Holds no parcel logic of its own. Every subclass must supply describeContents, writeToParcel and
 * a static CREATOR, or it cannot be rebuilt from a Parcel.
 */
sealed class ScreenLinking() : Parcelable {

    /**
     * Defaults to null. GoToCoupon, GoToEvent, GoToSubscriptions, GoToSupportChat, GoToMyBets and
     * Loyalty do not override it, so they always report null here.
     */
    open val dialogAttributes: DialogAttributes? = null

    /**
     * create produces this for both "deposit" and "payment". Its parcel layout is a flag int,
     * followed by the DialogAttributes fields only when the flag is 1.
     */
    class Deposit(
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        /**
         * Returns 0 because no file descriptors are written. Every describeContents in this
         * hierarchy returns the same value.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // Parcel has no null marker for nested objects written inline, so this flag tells the
            // reader whether any DialogAttributes fields follow.
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Deposit> =
                object : Parcelable.Creator<Deposit> {

                    // Reads the flag first. 0 gives null; any other value makes
                    // DialogAttributes.CREATOR consume the title, content and two boolean ints
                    // that follow.
                    override fun createFromParcel(source: Parcel): Deposit =
                        Deposit(
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    // Required by the Creator contract; the returned array starts with every slot
                    // null.
                    override fun newArray(size: Int): Array<Deposit?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Same parcel layout as Deposit: a flag int, then the optional DialogAttributes fields. create
     * builds it for "withdraw".
     */
    class Withdraw(
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Withdraw> =
                object : Parcelable.Creator<Withdraw> {

                    override fun createFromParcel(source: Parcel): Withdraw =
                        Withdraw(
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<Withdraw?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Built by create for "login". Its parcel layout is a flag int, then the optional
     * DialogAttributes fields.
     */
    class SignIn(
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SignIn> =
                object : Parcelable.Creator<SignIn> {

                    override fun createFromParcel(source: Parcel): SignIn =
                        SignIn(
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<SignIn?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Built by create for "registration". It uses the same flag-then-dialog layout as SignIn.
     */
    class SignUp(
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SignUp> =
                object : Parcelable.Creator<SignUp> {

                    override fun createFromParcel(source: Parcel): SignUp =
                        SignUp(
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<SignUp?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Layout is marker, then flag, then the optional dialog fields. The marker needs no flag
     * because writeString and readString carry null themselves. create passes screenId in as the
     * marker.
     */
    class BetResult(
        val marker: String?,
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The marker is written first, so createFromParcel must read the string before the
            // flag.
            dest.writeString(marker)
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<BetResult> =
                object : Parcelable.Creator<BetResult> {

                    // Kotlin evaluates constructor arguments left to right, so readString runs
                    // before readInt and the reads match the write order.
                    override fun createFromParcel(source: Parcel): BetResult =
                        BetResult(
                            source.readString(),
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<BetResult?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Unlike most siblings, the dialog comes first here, both in the constructor and in the
     * parcel: flag, dialog fields, message, then title. Because dialogAttributes has a default but
     * message does not, callers that skip the dialog must pass message by name. create never
     * produces this type.
     */
    class BottomSheet(
        override val dialogAttributes: DialogAttributes? = null,
        val message: String,
        val title: String? = null,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
            // message is non-null, so the reader uses readString()!!. A parcel that held null at
            // this position would throw there.
            dest.writeString(message)
            dest.writeString(title)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<BottomSheet> =
                object : Parcelable.Creator<BottomSheet> {

                    // Argument order mirrors writeToParcel: flag plus dialog, then message, then
                    // title.
                    override fun createFromParcel(source: Parcel): BottomSheet =
                        BottomSheet(
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                            source.readString()!!,
                            source.readString(),
                        )

                    override fun newArray(size: Int): Array<BottomSheet?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Carries only a non-null marker string. It has no dialog, and create does not produce it.
     */
    class GoToCoupon(
        val marker: String,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The only payload. createFromParcel uses readString()!! because marker cannot be
            // null.
            dest.writeString(marker)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GoToCoupon> =
                object : Parcelable.Creator<GoToCoupon> {

                    override fun createFromParcel(source: Parcel): GoToCoupon =
                        GoToCoupon(source.readString()!!)

                    override fun newArray(size: Int): Array<GoToCoupon?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Stores a primitive eventId and an optional EventLiveFilterInfo. create does not produce this
     * type.
     */
    class GoToEvent(
        val eventId: Int,
        val liveFilterInfo: EventLiveFilterInfo?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeInt(eventId)
            // writeParcelable records the object's class name and writes a null marker for null.
            // The reader therefore needs a class loader and can return null without a separate
            // flag.
            dest.writeParcelable(liveFilterInfo, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GoToEvent> =
                object : Parcelable.Creator<GoToEvent> {

                    // Reads the int before the parcelable, matching the write order. The class
                    // loader of GoToEvent is used to resolve the stored EventLiveFilterInfo class
                    // name.
                    override fun createFromParcel(source: Parcel): GoToEvent =
                        GoToEvent(
                            source.readInt(),
                            source.readParcelable(GoToEvent::class.java.classLoader),
                        )

                    override fun newArray(size: Int): Array<GoToEvent?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Only eventId is written, as a plain int, and it is read back with readInt.
     */
    class GoToSubscriptions(
        val eventId: Int,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeInt(eventId)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GoToSubscriptions> =
                object : Parcelable.Creator<GoToSubscriptions> {

                    override fun createFromParcel(source: Parcel): GoToSubscriptions =
                        GoToSubscriptions(source.readInt())

                    override fun newArray(size: Int): Array<GoToSubscriptions?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * A singleton with no state, so parceling needs no fields to restore it.
     */
    object GoToSupportChat : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // Writes one int that createFromParcel reads and discards, so writer and reader
            // consume the same number of bytes.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GoToSupportChat> =
            object : Parcelable.Creator<GoToSupportChat> {

                override fun createFromParcel(source: Parcel): GoToSupportChat {
                    // Consumes the int written by writeToParcel. Without this read, later reads
                    // from the same parcel would start 4 bytes early.
                    source.readInt()
                    // Returns the existing instance instead of creating one, so a reparceled
                    // GoToSupportChat is identical (===) to the original.
                    return this@GoToSupportChat
                }

                override fun newArray(size: Int): Array<GoToSupportChat?> = arrayOfNulls(size)
            }
    }

    /**
     * Same single-string layout as GoToCoupon: a non-null marker and no dialog.
     */
    class GoToMyBets(
        val marker: String,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(marker)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GoToMyBets> =
                object : Parcelable.Creator<GoToMyBets> {

                    override fun createFromParcel(source: Parcel): GoToMyBets =
                        GoToMyBets(source.readString()!!)

                    override fun newArray(size: Int): Array<GoToMyBets?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Parcel has no nullable int, so id is written as a flag followed by the value. The full
     * layout is id flag, optional id, dialog flag, optional dialog, then eventName. For example,
     * id 42, no dialog and name "X" writes ints 1, 42, 0, then "X".
     */
    class EventLine(
        val id: Int?,
        override val dialogAttributes: DialogAttributes?,
        val eventName: String? = null,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // Written only when id is non-null; the reader reads it only when the preceding
                // flag is non-zero.
                dest.writeInt(id)
            }
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
            dest.writeString(eventName)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<EventLine> =
                object : Parcelable.Creator<EventLine> {

                    // Left-to-right argument evaluation keeps the reads in write order. The first
                    // readInt is the id flag; a second readInt runs only when that flag is
                    // non-zero, then comes the dialog flag, then eventName.
                    override fun createFromParcel(parcel: Parcel): EventLine =
                        EventLine(
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() != 0) {
                                DialogAttributes.CREATOR.createFromParcel(parcel)
                            } else null,
                            parcel.readString(),
                        )

                    override fun newArray(size: Int): Array<EventLine?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Identical layout and reading rules to EventLine. create builds it for "event_live", with
     * screenId parsed by toIntOrNull.
     */
    class EventLive(
        val id: Int?,
        override val dialogAttributes: DialogAttributes?,
        val eventName: String? = null,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(id)
            }
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
            dest.writeString(eventName)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<EventLive> =
                object : Parcelable.Creator<EventLive> {

                    override fun createFromParcel(parcel: Parcel): EventLive =
                        EventLive(
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() != 0) {
                                DialogAttributes.CREATOR.createFromParcel(parcel)
                            } else null,
                            parcel.readString(),
                        )

                    override fun newArray(size: Int): Array<EventLive?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * The only ScreenLinking subclass declared as a data class, so two instances with equal
     * actionId and queryParams compare equal. It keeps no dialog even when create was given one.
     */
    data class Loyalty(
        val actionId: String,
        val queryParams: String? = null,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(actionId)
            dest.writeString(queryParams)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Loyalty> =
                object : Parcelable.Creator<Loyalty> {

                    // actionId is read with !!, because its writer always passes a non-null
                    // String.
                    override fun createFromParcel(source: Parcel): Loyalty =
                        Loyalty(
                            source.readString()!!,
                            source.readString(),
                        )

                    override fun newArray(size: Int): Array<Loyalty?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * id is a nullable String written directly, then comes the same flag-plus-dialog block as the
     * other types. create passes screenId through unparsed.
     */
    class News(
        val id: String?,
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(id)
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<News> =
                object : Parcelable.Creator<News> {

                    override fun createFromParcel(source: Parcel): News =
                        News(
                            source.readString(),
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * create returns this for "main", and for "loyalty" when no screenId is given.
     */
    class Main(
        override val dialogAttributes: DialogAttributes?,
    ) : ScreenLinking() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (dialogAttributes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dialogAttributes!!.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Main> =
                object : Parcelable.Creator<Main> {

                    override fun createFromParcel(source: Parcel): Main =
                        Main(
                            if (source.readInt() == 0) null
                            else DialogAttributes.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<Main?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Not a ScreenLinking destination, but a Parcelable that hosts write inline. Layout is title,
     * content, shouldLinkify as 1 or 0, and isCancelable as 1 or 0. By default linkify is on and
     * cancelable is off.
     */
    data class DialogAttributes(
        val title: String,
        val content: String,
        val shouldLinkify: Boolean = true,
        val isCancelable: Boolean = false,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(title)
            dest.writeString(content)
            // Parcel has no boolean writer used here, so each flag becomes an int. The reader maps
            // any non-zero value back to true.
            dest.writeInt(if (shouldLinkify) 1 else 0)
            dest.writeInt(if (isCancelable) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<DialogAttributes> =
                object : Parcelable.Creator<DialogAttributes> {

                    // title and content are non-null, so both use readString()!!. The two readInt
                    // calls must stay in this order to match shouldLinkify and then isCancelable.
                    override fun createFromParcel(source: Parcel): DialogAttributes =
                        DialogAttributes(
                            source.readString()!!,
                            source.readString()!!,
                            source.readInt() != 0,
                            source.readInt() != 0
                        )

                    override fun newArray(size: Int): Array<DialogAttributes?> = arrayOfNulls(size)
                }
        }
    }

    companion object {

        /**
         * Computed by reflection as the simple class name, "ScreenLinking". Renaming the class
         * changes this key.
         */
        val EXTRA: String = ScreenLinking::class.java.simpleName

        // Maps a deep-link screen name to its destination; unknown or missing screens yield null.
        fun create(
            screen: String?,
            screenId: String?,
            dialogAttributes: DialogAttributes? = null,
            eventName: String? = null,
            queryParams: String? = null
        ): ScreenLinking? {
            // Matches exact, case-sensitive strings, and a null screen falls to else. For example,
            // ("event_line", "17") gives EventLine(17, …), while ("event_line", "x") gives
            // EventLine(null, …). ("loyalty", "abc") gives Loyalty("abc", queryParams) and drops
            // dialogAttributes. eventName is used only for the two event types, and queryParams
            // only for loyalty.
            return when (screen) {
                "registration" -> SignUp(dialogAttributes)
                "login" -> SignIn(dialogAttributes)
                "deposit" -> Deposit(dialogAttributes)
                "payment" -> Deposit(dialogAttributes)
                "withdraw" -> Withdraw(dialogAttributes)
                "news" -> News(screenId, dialogAttributes)
                "event_line" -> EventLine(screenId?.toIntOrNull(), dialogAttributes, eventName)
                "event_live" -> EventLive(screenId?.toIntOrNull(), dialogAttributes, eventName)
                "bet_result" -> BetResult(screenId, dialogAttributes)
                "loyalty" -> if (screenId != null) Loyalty(screenId, queryParams) else Main(dialogAttributes)
                "main" -> Main(dialogAttributes)
                else -> null
            }
        }
    }
}
