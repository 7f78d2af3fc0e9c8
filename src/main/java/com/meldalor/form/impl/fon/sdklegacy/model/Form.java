/*
 * Holds one form screen and carries it between Android components as a Parcelable. It has message
 * lists above and below the fields, the fields themselves, remain values with reason text and
 * code, and the form's action, method and titles. Fields may arrive under either the fields or the
 * fieldSet key; getFields hides which one, and both name lookups go through it. getAction adds an
 * account prefix to the stored path on every read, while the parcel and equality work on the raw
 * stored values.
 */
package com.meldalor.form.impl.fon.sdklegacy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldalor.form.impl.fon.sdklegacy.helper.GeneralUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Form implements Serializable, Parcelable {
    private List<String> topAlerts;
    private List<String> topNotices;
    private List<String> topMessages;
    private List<String> bottomAlerts;
    private List<String> bottomNotices;
    private List<String> bottomMessages;
    private String infoMessage;

    @SerializedName("fields")
    private List<Field> fields;

    /**
     * Alternative key for the field list; getFields uses it only when fields is null.
     */
    @SerializedName("fieldSet")
    private List<Field> fieldSet;

    private Integer remainReasonCode;
    private String remainText;
    private String remainReasonText;
    private Long remainTime;
    private String action;
    private String method;
    private String title;
    private SplitTitleDTO splitTitle;
    private boolean external;
    private boolean autoPost;
    private InstructionDto instruction;

    public List<String> getTopAlerts() {
        return topAlerts;
    }

    public List<String> getTopNotices() {
        return topNotices;
    }

    public List<String> getTopMessages() {
        return topMessages;
    }

    public List<String> getBottomAlerts() {
        return bottomAlerts;
    }

    public List<String> getBottomNotices() {
        return bottomNotices;
    }

    public List<String> getBottomMessages() {
        return bottomMessages;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public InstructionDto getInstruction() {
        return instruction;
    }

    public List<Field> getFields() {
        // Returns an immutable empty list when both lists are null; otherwise fields wins. For
        // example, an empty fields list with a two-item fieldSet returns the empty fields list.
        if (fields == null && fieldSet == null) {
            return Collections.emptyList();
        } else {
            return fields == null ? fieldSet : fields;
        }
    }

    public Field getFieldByName(String name) {
        getFields();
        for (Field field : getFields()) {
            // name must not be null, since equals is called on it. A field whose own name is null
            // simply fails to match, and the first match in list order is returned.
            if (name.equals(field.getName())) return field;
        }
        return null;
    }

    public String getAction() {
        // The stored action is kept as is and prefixed on each read, so repeated calls do not
        // stack prefixes.
        return appendPrefixToPathSegment(action);
    }

    public String getTitle() {
        return title;
    }

    public SplitTitleDTO getSplitTitle() {
        return splitTitle;
    }

    public String getMethod() {
        return method;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isAutoPost() {
        return autoPost;
    }

    public String getRemainText() {
        return remainText;
    }

    public String getRemainReasonText() {
        return remainReasonText;
    }

    public Integer getRemainReasonCode() {
        return remainReasonCode;
    }

    public Long getRemainTime() {
        return remainTime;
    }

    public String getCaptionByName(String name) {
        for (Field field : getFields()) {
            // The call is made on each field's name, so every field checked before a match must
            // have a non-null name. A null argument just finds nothing and returns null.
            if (field.getName().equals(name)) {
                return field.getCaption();
            }
        }
        return null;
    }

    public static String appendPrefixToPathSegment(String path) {
        // Examples: "/pay" and "pay" both become "account/pay", while null and "" are returned
        // unchanged.
        return (path != null) && !path.equals("") ? path.startsWith("/") ? String.format("account%s", path) : String.format("account/%s", path) : path;
    }

    public Form() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList and writeTypedList mark a null list, so createStringArrayList and
        // createTypedArrayList give back null, keeping null distinct from empty.
        dest.writeStringList(this.topAlerts);
        dest.writeStringList(this.topNotices);
        dest.writeStringList(this.topMessages);
        dest.writeStringList(this.bottomAlerts);
        dest.writeStringList(this.bottomNotices);
        dest.writeStringList(this.bottomMessages);
        dest.writeString(this.infoMessage);
        // Each Field is written through its own writeToParcel and read back with Field.CREATOR.
        dest.writeTypedList(this.fields);
        dest.writeTypedList(this.fieldSet);
        // remainReasonCode, remainTime, splitTitle and instruction go through Java serialisation,
        // which keeps null.
        dest.writeSerializable(this.remainReasonCode);
        dest.writeString(this.remainText);
        dest.writeString(this.remainReasonText);
        dest.writeSerializable(this.remainTime);
        dest.writeString(this.action);
        dest.writeString(this.method);
        dest.writeString(this.title);
        dest.writeSerializable(this.splitTitle);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoPost ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.instruction);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any change to one side must be made on the
     * other.
     */
    protected Form(Parcel in) {
        this.topAlerts = in.createStringArrayList();
        this.topNotices = in.createStringArrayList();
        this.topMessages = in.createStringArrayList();
        this.bottomAlerts = in.createStringArrayList();
        this.bottomNotices = in.createStringArrayList();
        this.bottomMessages = in.createStringArrayList();
        this.infoMessage = in.readString();
        this.fields = in.createTypedArrayList(Field.CREATOR);
        this.fieldSet = in.createTypedArrayList(Field.CREATOR);
        this.remainReasonCode = (Integer) in.readSerializable();
        this.remainText = in.readString();
        this.remainReasonText = in.readString();
        this.remainTime = (Long) in.readSerializable();
        this.action = in.readString();
        this.method = in.readString();
        this.title = in.readString();
        this.splitTitle = (SplitTitleDTO) in.readSerializable();
        this.external = in.readByte() != 0;
        this.autoPost = in.readByte() != 0;
        this.instruction = (InstructionDto) in.readSerializable();
    }

    public static final Creator<Form> CREATOR = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            return new Form(source);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Form form = (Form) o;
        // The remain values take no part in equality. fields and fieldSet are compared separately,
        // so the same list stored under the other key makes two forms unequal, even though
        // getFields returns the same list.
        return external == form.external &&
                autoPost == form.autoPost &&
                GeneralUtils.equals(topAlerts, form.topAlerts) &&
                GeneralUtils.equals(topNotices, form.topNotices) &&
                GeneralUtils.equals(topMessages, form.topMessages) &&
                GeneralUtils.equals(bottomAlerts, form.bottomAlerts) &&
                GeneralUtils.equals(bottomNotices, form.bottomNotices) &&
                GeneralUtils.equals(bottomMessages, form.bottomMessages) &&
                GeneralUtils.equals(infoMessage, form.infoMessage) &&
                GeneralUtils.equals(fields, form.fields) &&
                GeneralUtils.equals(fieldSet, form.fieldSet) &&
                GeneralUtils.equals(action, form.action) &&
                GeneralUtils.equals(method, form.method) &&
                GeneralUtils.equals(splitTitle, form.splitTitle) &&
                GeneralUtils.equals(title, form.title) &&
                GeneralUtils.equals(instruction, form.instruction);
    }

    @Override
    public int hashCode() {
        // splitTitle is compared in equals but not hashed. Equal forms still hash alike, because
        // hashing fewer fields keeps that rule.
        return GeneralUtils.hash(topAlerts, topNotices, topMessages, bottomAlerts, bottomNotices, bottomMessages,
                infoMessage, fields, fieldSet, action, method, title, external, autoPost, instruction);
    }
}
