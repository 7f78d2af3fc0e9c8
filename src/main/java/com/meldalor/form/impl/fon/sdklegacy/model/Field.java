/*
 * Holds one form field and carries it between Android components as a Parcelable. It has three
 * nested types. Type maps a field's type string to an Android input-type mask and a validatable
 * flag. Value is one selectable option with text, value, selection state and free attributes.
 * Validation holds size limits. Most of Field's own state has getters only; setters exist just for
 * caption, title, value, values, comment and the two template strings. writeToParcel and
 * Field(Parcel) must handle the same fields in the same order, and equals and hashCode cover the
 * same set of fields.
 */
package com.meldalor.form.impl.fon.sdklegacy.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.meldalor.form.impl.fon.sdklegacy.helper.GeneralUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "SuspiciousMethodCalls"})
public class Field implements Serializable, Parcelable {
    private String name;
    private String text;
    private String dataType;
    private String type;
    private String value;
    // May be null. getValues hides that by handing out an empty list instead.
    private List<Value> values;
    private String caption;
    private String title;
    private String comment;
    private String example;
    private String mask;
    private String error;
    private String reasonMessage;
    private boolean readOnly;
    private boolean nonEditableInput;
    private boolean isAccount;
    private boolean important;
    private boolean disabled;
    private String dataField;
    private String dataSuggest;
    private String dataComment;
    private String dataTemplateField;
    private String dataTemplateValue;
    private int activeIn;
    private Validation validation;
    // Boxed so that an absent flag stays distinct from false; it is parcelled with writeValue,
    // which keeps null.
    private Boolean optional;
    // minLen and maxLen may be given in either order; getMinLen and getMaxLen sort them, while
    // equals compares them as stored.
    private Integer minLen;
    private Integer maxLen;
    private String regex;
    // Boxed like the length bounds, so a missing limit is null rather than 0.
    private Long minValue;
    private Long maxValue;
    private boolean canCopy;
    private boolean canDelete;
    private boolean canEdit;
    private boolean canAdd;
    private boolean divider;

    public void setCaption(final String caption) {
        this.caption = caption;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public void setValues(final List<Value> values) {
        this.values = values;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDataType() {
        return dataType;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public List<Value> getValues() {
        // When values is null a new list is made on each call. Items added to that list are not
        // kept in the field; call setValues to store a list.
        return values == null ? new ArrayList<Value>() : values;
    }

    public String getCaption() {
        return caption;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public String getExample() {
        return example;
    }

    public String getMask() {
        return mask;
    }

    public String getError() {
        return error;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isNonEditableInput() {
        return nonEditableInput;
    }

    public boolean isAccount() {
        return isAccount;
    }

    public boolean isImportant() {
        return important;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getDataField() {
        return dataField;
    }

    public String getDataSuggest() {
        return dataSuggest;
    }

    public String getDataComment() {
        return dataComment;
    }

    public String getDataTemplateField() {
        return dataTemplateField;
    }

    public void setDataTemplateField(final String dataTemplateField) {
        this.dataTemplateField = dataTemplateField;
    }

    public String getDataTemplateValue() {
        return dataTemplateValue;
    }

    public void setDataTemplateValue(final String dataTemplateValue) {
        this.dataTemplateValue = dataTemplateValue;
    }

    public int getActiveIn() {
        return activeIn;
    }

    public Validation getValidation() {
        return validation;
    }

    public Boolean isOptional() {
        return optional;
    }

    // Bounds may arrive swapped, so the smaller one is returned as the minimum.
    public Integer getMinLen() {
        // Example: minLen 10 and maxLen 3 give 3 here and 10 from getMaxLen. If either is null the
        // raw minLen is returned, so with only maxLen set this is null.
        return minLen != null && maxLen != null ? Math.min(minLen, maxLen) : minLen;
    }

    public Integer getMaxLen() {
        // Mirror of getMinLen: with both bounds set the larger wins; otherwise the raw maxLen,
        // which may be null.
        return minLen != null && maxLen != null ? Math.max(minLen, maxLen) : maxLen;
    }

    public String getRegex() {
        return regex;
    }

    public Long getMinValue() {
        return minValue;
    }

    public Long getMaxValue() {
        return maxValue;
    }

    public boolean isCanCopy() {
        return canCopy;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public boolean isDivider() {
        return divider;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with Field(Parcel): each write here must be matched by a read
        // of the same kind at the same position there, so adding a field means changing both sides
        // together. dataField, dataSuggest, dataComment, dataTemplateField and dataTemplateValue
        // are not written, so a copy rebuilt from a parcel has them null.
        dest.writeString(this.name);
        dest.writeString(this.text);
        dest.writeString(this.dataType);
        dest.writeString(this.type);
        dest.writeString(this.value);
        // writeList tags each element; the Value elements are Parcelable, so each one goes through
        // Value.writeToParcel.
        dest.writeList(this.values);
        dest.writeString(this.caption);
        dest.writeString(this.title);
        dest.writeString(this.comment);
        dest.writeString(this.example);
        dest.writeString(this.mask);
        dest.writeString(this.error);
        dest.writeString(this.reasonMessage);
        // Each boolean takes one byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nonEditableInput ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAccount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.important ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.activeIn);
        // Validation is stored through Java serialisation here, even though it is also Parcelable.
        dest.writeSerializable(this.validation);
        // writeValue tags each boxed value, so a null Boolean, Integer or Long survives and stays
        // distinct from false or 0.
        dest.writeValue(this.optional);
        dest.writeValue(this.minLen);
        dest.writeValue(this.maxLen);
        dest.writeString(this.regex);
        dest.writeValue(this.minValue);
        dest.writeValue(this.maxValue);
        dest.writeByte(this.canCopy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canAdd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.divider ? (byte) 1 : (byte) 0);
    }

    // Leaves every reference null, every boolean false and activeIn 0.
    public Field() {}

    protected Field(Parcel in) {
        this.name = in.readString();
        this.text = in.readString();
        this.dataType = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        // readList fills a freshly made list, so after unparcelling values is a list even if the
        // sender's was null. Value's class loader lets the Value elements be resolved.
        this.values = new ArrayList<>();
        in.readList(this.values, Value.class.getClassLoader());
        this.caption = in.readString();
        this.title = in.readString();
        this.comment = in.readString();
        this.example = in.readString();
        this.mask = in.readString();
        this.error = in.readString();
        this.reasonMessage = in.readString();
        this.readOnly = in.readByte() != 0;
        this.nonEditableInput = in.readByte() != 0;
        this.isAccount = in.readByte() != 0;
        this.important = in.readByte() != 0;
        this.disabled = in.readByte() != 0;
        this.activeIn = in.readInt();
        // The cast must match what writeSerializable wrote; a null Validation comes back as null.
        this.validation = (Validation) in.readSerializable();
        this.optional = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.minLen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxLen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.regex = in.readString();
        this.minValue = (Long) in.readValue(Long.class.getClassLoader());
        this.maxValue = (Long) in.readValue(Long.class.getClassLoader());
        this.canCopy = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.canEdit = in.readByte() != 0;
        this.canAdd = in.readByte() != 0;
        this.divider = in.readByte() != 0;
    }

    // Android finds this static field by name to rebuild Field objects from a parcel; Form uses it
    // for its two field lists.
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel source) {
            return new Field(source);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Field field = (Field) o;
        // reasonMessage and the five data fields take no part in equality, and hashCode leaves out
        // the same ones, so equal fields hash alike. Bounds are compared as stored: minLen 3 with
        // maxLen 10 differs from 10 with 3, even though the getters agree.
        return readOnly == field.readOnly &&
                nonEditableInput == field.nonEditableInput &&
                isAccount == field.isAccount &&
                important == field.important &&
                disabled == field.disabled &&
                activeIn == field.activeIn &&
                canCopy == field.canCopy &&
                canDelete == field.canDelete &&
                canEdit == field.canEdit &&
                canAdd == field.canAdd &&
                divider == field.divider &&
                GeneralUtils.equals(name, field.name) &&
                GeneralUtils.equals(text, field.text) &&
                GeneralUtils.equals(dataType, field.dataType) &&
                GeneralUtils.equals(type, field.type) &&
                GeneralUtils.equals(value, field.value) &&
                GeneralUtils.equals(values, field.values) &&
                GeneralUtils.equals(caption, field.caption) &&
                GeneralUtils.equals(title, field.title) &&
                GeneralUtils.equals(comment, field.comment) &&
                GeneralUtils.equals(example, field.example) &&
                GeneralUtils.equals(mask, field.mask) &&
                GeneralUtils.equals(error, field.error) &&
                GeneralUtils.equals(validation, field.validation) &&
                GeneralUtils.equals(optional, field.optional) &&
                GeneralUtils.equals(minLen, field.minLen) &&
                GeneralUtils.equals(maxLen, field.maxLen) &&
                GeneralUtils.equals(regex, field.regex) &&
                GeneralUtils.equals(minValue, field.minValue) &&
                GeneralUtils.equals(maxValue, field.maxValue);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; the order differs, but only the set matters
        // for consistency.
        return GeneralUtils.hash(name, text, dataType, type, value, values, caption,
                title, comment, example, mask, error, readOnly, nonEditableInput, isAccount,
                important, disabled, activeIn, validation, optional, minLen, maxLen, regex, minValue, maxValue,
                canCopy, canAdd, canEdit, canDelete, divider);
    }

    // Each constant pairs the type string found in the data with an Android InputType bit mask for
    // the editor and a flag for whether the field is validatable.
    public enum Type {
        /**
         * Flags are OR-ed into one mask. For example, PLAIN_TEXT is the text class plus the
         * multi-line, sentence-capitalisation and auto-correct flags.
         */
        PLAIN_TEXT("text", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT, true),
        STRING("string", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true),
        PLAIN_MULTILINE_TEXT("textarea", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT, true),
        MASKED("masked", InputType.TYPE_CLASS_NUMBER, true),
        NUMBER("number", InputType.TYPE_CLASS_NUMBER, true),
        AMOUNT("amount", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true),
        CLIENT_ID("clientId", InputType.TYPE_CLASS_NUMBER, true),
        PASSWORD("password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true),
        PASSWORD_NUMBER("numberPassword", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, true),
        PIN("pin", InputType.TYPE_CLASS_NUMBER, true),
        PIN_MASKED("pinMasked", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, true),
        DATE("date", InputType.TYPE_CLASS_DATETIME, true),
        DATETIME("datetime", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, true),
        EMAIL("email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true),
        PHONE("phone", InputType.TYPE_CLASS_PHONE, true),
        PHONES("phones", InputType.TYPE_CLASS_PHONE, true),
        SELECT("select", InputType.TYPE_CLASS_TEXT, false),
        CURRENCY("currency", InputType.TYPE_CLASS_TEXT, false),
        HEADER("staticHeader", InputType.TYPE_CLASS_TEXT, false),
        STATIC("static", InputType.TYPE_CLASS_TEXT, false),
        ALERT("alert", InputType.TYPE_CLASS_TEXT, false),
        CHECKBOX("checkbox", InputType.TYPE_CLASS_TEXT, false),
        SEARCH("search", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, false),
        HTML("html", InputType.TYPE_CLASS_TEXT, false),
        UPLOAD("upload", InputType.TYPE_CLASS_TEXT, false),
        HIDDEN("hidden", InputType.TYPE_CLASS_TEXT, false),
        ACTION("action", InputType.TYPE_CLASS_TEXT, false),
        QRHASH("qrhash", InputType.TYPE_CLASS_TEXT, false),
        INSTRUCTION("instruction", InputType.TYPE_CLASS_TEXT, false),
        INLINE_LABEL("inlineLabelPair", InputType.TYPE_CLASS_TEXT, false),
        LABEL("label", InputType.TYPE_CLASS_TEXT, false);


        /**
         * Built once when the enum initialises; the constants exist before this static field, so
         * values() is complete. If two constants shared a string, only the later one would stay in
         * the map.
         */
        private static Map<String, Type> map = new HashMap<String, Type>() {{
            for (Type t: Type.values()) {
                put(t.value, t);
            }
        }};

        private String value;
        private int inputType;
        private boolean validatable;

        Type(String value, int inputType, boolean validatable) {
            this.value = value;
            this.inputType = inputType;
            this.validatable = validatable;
        }

        public static Type fromValue(String value) {
            // Returns null for any string not in the table, including null and strings that differ
            // only in case, so callers must handle an unknown type.
            return map.get(value);
        }

        public String getValue() {
            return value;
        }

        public int getInputType() {
            return inputType;
        }

        public boolean isValidatable() {
            return validatable;
        }
    }

    // One option of a field: display text, value, whether it is selected, and free-form attributes
    // read under the key attrs.
    public static class Value implements Serializable, Parcelable {
        private String text;
        private String value;
        private boolean selected;
        @SerializedName("attrs")
        private Map<String, Object> attributes;

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getValue() {
            return value;
        }

        public Map<String, Object> getAttributes() {
            // Never returns null. The empty map is immutable, so callers must not put into it.
            return attributes == null ? Collections.<String, Object>emptyMap() : attributes;
        }

        public Value() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.value);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            // getAttributes turns a null map into an empty one, so the count written is 0 rather
            // than a null marker.
            final Map<String, Object> attributes = getAttributes();
            // The size goes first, then each key and value pair; Value(Parcel) reads the same
            // count in the same order.
            dest.writeInt(attributes.size());
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                dest.writeString(entry.getKey());
                // writeValue handles only kinds Parcel supports, such as strings, numbers,
                // booleans, lists and maps; other attribute objects cannot be written.
                dest.writeValue(entry.getValue());
            }
        }

        Value(Parcel in) {
            this.text = in.readString();
            this.value = in.readString();
            this.selected = in.readByte() != 0;
            int attrsSize = in.readInt();
            // After unparcelling, attributes is always a HashMap, even when the count is 0.
            this.attributes = new HashMap<>(attrsSize);
            for (int i = 0; i < attrsSize; i++) {
                String key = in.readString();
                Object value = in.readValue(Object.class.getClassLoader());
                // Pairs with a null key or value are skipped, so the map can hold fewer entries
                // than the count. For example, 3 written with one null value gives 2.
                if (key != null && value != null) {
                    this.attributes.put(key, value);
                }
            }
        }

        public static final Creator<Value> CREATOR = new Creator<Value>() {
            @Override
            public Value createFromParcel(Parcel source) {
                return new Value(source);
            }

            @Override
            public Value[] newArray(int size) {
                return new Value[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Value value1 = (Value) o;
            // Compares the raw attributes field, not getAttributes, so a null map and an empty map
            // count as different.
            return selected == value1.selected &&
                    GeneralUtils.equals(text, value1.text) &&
                    GeneralUtils.equals(value, value1.value) &&
                    GeneralUtils.equals(attributes, value1.attributes);
        }

        @Override
        public int hashCode() {
            return GeneralUtils.hash(text, value, selected, attributes);
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        public static class Builder {
            private String text;
            private String value;
            private boolean selected;
            @SerializedName("attrs")
            private Map<String, Object> attributes;

            public Builder() {
            }

            // Copies the fields from proto, but the attributes map is shared by reference, not
            // copied, so later changes to it show in both.
            public Builder(final Value proto) {
                this.text = proto.text;
                this.value = proto.value;
                this.selected = proto.selected;
                this.attributes = proto.attributes;
            }

            public Builder text(final String text) {
                this.text = text;
                return this;
            }

            public Builder value(final String value) {
                this.value = value;
                return this;
            }

            public Builder selected(final boolean selected) {
                this.selected = selected;
                return this;
            }

            public Builder attributes(final Map<String, Object> attributes) {
                this.attributes = attributes;
                return this;
            }

            // Each build makes a new Value but hands it the builder's attributes map as is.
            public Value build() {
                final Value result = new Value();
                result.text = this.text;
                result.value = this.value;
                result.selected = this.selected;
                result.attributes = this.attributes;
                return result;
            }
        }

    }

    /**
     * Field validation rules.
     */
    public static class Validation implements Serializable, Parcelable {
        /**
         * min and max are boxed and may be null when a limit is absent.
         */
        private Integer min;
        private Integer max;
        private boolean optional;
        private String type;

        public Integer getMin() {
            return min;
        }

        public Integer getMax() {
            return max;
        }

        public boolean isOptional() {
            return optional;
        }

        public String getType() {
            return type;
        }

        public Validation() {
        }

        /**
         * Fixes min and max to the same size; for example, new Validation(6) gives min 6 and max
         * 6.
         */
        public Validation(final int exactSize) {
            this(exactSize, exactSize);
        }

        public Validation(final int minSize, final int maxSize) {
            // Values are stored in the given order; optional stays false and type null.
            this.min = minSize;
            this.max = maxSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // min and max go through writeValue so null is kept; the order must match
            // Validation(Parcel).
            dest.writeValue(this.min);
            dest.writeValue(this.max);
            dest.writeByte(this.optional ? (byte) 1 : (byte) 0);
            dest.writeString(this.type);
        }

        protected Validation(Parcel in) {
            this.min = (Integer) in.readValue(Integer.class.getClassLoader());
            this.max = (Integer) in.readValue(Integer.class.getClassLoader());
            // Reads back the single byte written for optional, treating any non-zero value as
            // true.
            this.optional = in.readByte() != 0;
            this.type = in.readString();
        }

        public static final Creator<Validation> CREATOR = new Creator<Validation>() {
            @Override
            public Validation createFromParcel(Parcel source) {
                return new Validation(source);
            }

            @Override
            public Validation[] newArray(int size) {
                return new Validation[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Validation that = (Validation) o;
            return optional == that.optional &&
                    GeneralUtils.equals(min, that.min) &&
                    GeneralUtils.equals(max, that.max) &&
                    GeneralUtils.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            return GeneralUtils.hash(min, max, optional, type);
        }
    }
}
