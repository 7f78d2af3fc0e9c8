package com.solrerix.ui.native_content.api

import android.os.Parcel
import android.os.Parcelable
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import java.io.Serializable

/**
 * Payload для проведения данных на экран нативного контента [ScreenKind.NATIVE_CONTENT]
 *
 * @param contentType Тип контента
 * @param fromDrawerMenuItem Признак открытия экрана из меню пользовательской страницы
 * @param title тайтл, если в контенте, к которому мы переходим, отсутствует нативный тайтл
 *
 * @constructor Создаёт экземпляр класса [NativeContentPayloadV2]
 */
class NativeContentPayloadV2(
    val contentType: NativeRuleType,
    val fromDrawerMenuItem: Boolean,
    val userPageName: String? = null,
    val title: IStringVO? = null
) : BaseScreenPayload(ScreenKind.NATIVE_CONTENT) {

    /**
     * Write order is name, flag, userPageName, title; createFromParcel must read in exactly this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by enum name; on read, valueOf throws for a name no longer in NativeRuleType.
        parcel.writeString(contentType.name)
        // Stored as 1 or 0; any non-zero value reads back as true.
        parcel.writeInt(if (fromDrawerMenuItem) 1 else 0)
        parcel.writeString(userPageName)
        // A non-null title must be Serializable, or the cast throws.
        parcel.writeSerializable(title as Serializable?)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Parcelable requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NativeContentPayloadV2> = Creator()
    }

    /**
     * [Parcelable.Creator] для создания экземпляра класса [NativeContentPayloadV2]
     * из класса [Parcel]
     */
    class Creator : Parcelable.Creator<NativeContentPayloadV2> {

        override fun createFromParcel(parcel: Parcel): NativeContentPayloadV2 {
            return NativeContentPayloadV2(
                contentType = NativeRuleType.valueOf(parcel.readString()!!),
                fromDrawerMenuItem = parcel.readInt() != 0,
                userPageName = parcel.readString(),
                title = parcel.readSerializable() as IStringVO?
            )
        }

        override fun newArray(size: Int): Array<NativeContentPayloadV2?> {
            return arrayOfNulls(size)
        }
    }
}
