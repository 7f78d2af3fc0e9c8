/*
 * Models one piece of a payment description as a closed set of variants, each decodable from JSON
 * and passable through an Android Parcel. When decoding JSON, the "type" field's value is matched
 * against each subclass's @SerialName to pick the variant. Money reads its amount through
 * BigDecimalSerializer. Parcel support is hand-written per subclass: writeToParcel stores the
 * single value, and the matching CREATOR reads it back, so the write and read sides must change
 * together.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

@Serializable
@JsonClassDiscriminator("type")
internal sealed class PaymentDescription : Parcelable {

    @Serializable
    @SerialName("date")
    public class Date(val value: String) : PaymentDescription() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Date> = object : Parcelable.Creator<Date> {
                override fun createFromParcel(parcel: Parcel): Date {
                    // value is a non-null String, so a parcel produced by writeToParcel never
                    // holds null here, and the !! does not throw for it.
                    return Date(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Date?> {
                    // Parcel uses this when reading typed arrays; every slot starts as null until
                    // filled.
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    @SerialName("icon")
    public class Icon(val value: String) : PaymentDescription() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Icon> = object : Parcelable.Creator<Icon> {
                override fun createFromParcel(parcel: Parcel): Icon {
                    return Icon(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Icon?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    @SerialName("money")
    public class Money(
        @Serializable(with = BigDecimalSerializer::class)
        val value: BigDecimal
    ) : PaymentDescription() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The amount is stored as a Java Serializable rather than as text, so its exact scale
            // survives the trip, for example 10.50 stays 10.50.
            out.writeSerializable(value)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Money> = object : Parcelable.Creator<Money> {
                override fun createFromParcel(parcel: Parcel): Money {
                    // The cast throws ClassCastException if the read position holds anything other
                    // than a BigDecimal.
                    return Money(parcel.readSerializable() as BigDecimal)
                }

                override fun newArray(size: Int): Array<Money?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    @SerialName("newline")
    public class NewLine(val value: String) : PaymentDescription() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<NewLine> = object : Parcelable.Creator<NewLine> {
                override fun createFromParcel(parcel: Parcel): NewLine {
                    // This follows the same single-string read as Date, Icon and Text, so the read
                    // must stay in step with writeToParcel above.
                    return NewLine(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<NewLine?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    @SerialName("text")
    public class Text(val value: String) : PaymentDescription() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<Text> = object : Parcelable.Creator<Text> {
                override fun createFromParcel(parcel: Parcel): Text {
                    return Text(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Text?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
