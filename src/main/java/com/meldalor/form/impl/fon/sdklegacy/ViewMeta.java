/*
 * Wraps one form Field and the view glue attached to it, turning the field's raw type, name and
 * validation data into what the UI needs. getType classifies the field, and most other methods
 * branch on that type: getDefaultText picks the initial text, isMandatory and the length getters
 * read validation rules, and getContent reads the current value back from the glue. Glue must be
 * attached with setGlue first. Until then getContent finds no glue and yields null (or an empty
 * string for dates), and getValidationErrors returns an empty list.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import android.text.TextUtils;

import com.meldalor.form.impl.fon.sdklegacy.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewMeta {

    private final Field field;
    /**
     * Null until setGlue runs; every content read goes through it via the typed getGlue.
     */
    private FormManager.ViewGlue glue;

    ViewMeta(final Field field) {
        this.field = field;
    }

    public Field getField() {
        return field;
    }

    public String getTag() {
        return field.getName();
    }

    /**
     * Currency is checked first, then amount, then checkbox. A field typed or named currency or
     * amount is promoted to that type, and a checkbox type maps to CHECKBOX, unless the declared
     * type is hidden; everything else goes through Field.Type.fromValue. Example: type "text" with
     * name "amount" gives AMOUNT, while type "hidden" with name "amount" falls through to
     * fromValue.
     */
    public Field.Type getType() {
        if (("currency".equalsIgnoreCase(field.getType()) || "currency".equalsIgnoreCase(field.getName()))
                && !"hidden".equalsIgnoreCase(field.getType())) {
            return Field.Type.CURRENCY;
        } else if (("amount".equalsIgnoreCase(field.getType()) || "amount".equalsIgnoreCase(field.getName()))
                && !"hidden".equalsIgnoreCase(field.getType())) {
            return Field.Type.AMOUNT;
        } else if (("checkbox".equalsIgnoreCase(field.getType()) || "amount".equalsIgnoreCase(field.getName()))
                && !"hidden".equalsIgnoreCase(field.getType())) {
            return Field.Type.CHECKBOX;
        } else {
            return Field.Type.fromValue(field.getType());
        }
    }

    /**
     * Tries sources in order: the caption for ACTION, and the caption or else the text for
     * CHECKBOX. Otherwise it tries the field value, the selected option's text, the first option's
     * text, then the field text unless disable_text_as_content is set. When nothing is found,
     * CLIENT_ID yields an empty string and every other type yields null.
     */
    public CharSequence getDefaultText(boolean disable_text_as_content) {
        if (getType() == Field.Type.ACTION) {
            return field.getCaption();
        } else if (getType() == Field.Type.CHECKBOX) {
            return  (field.getCaption() != null && !field.getCaption().isEmpty())
                    ? field.getCaption() : field.getText();
        }

        if (!TextUtils.isEmpty(field.getValue())) {
            return field.getValue();
        }

        if (field.getValues() != null) {
            for (Field.Value value : field.getValues()) {
                if (value.isSelected()) {
                    return value.getText();
                }
            }

            if (!field.getValues().isEmpty()) {
                return field.getValues().get(0).getText();
            }
        }

        return  (!disable_text_as_content && !TextUtils.isEmpty(field.getText()))
                    ? field.getText()
                    : (getType() == Field.Type.CLIENT_ID ? "" : null);
    }

    public String getHint() {
        if (!TextUtils.isEmpty(field.getCaption())) {
            return field.getCaption();
        }
        return field.getText();
    }

    public boolean isEnabled() {
        return !field.isDisabled() && !field.isReadOnly();
    }

    public boolean isVisible() {
        return getType() != Field.Type.HIDDEN;
    }

    public boolean isMandatory() {

        Field.Validation validation = field.getValidation();
        // The optional flag on the field is only consulted when there is no validation block; it
        // makes the field mandatory only when it is Boolean.FALSE.
        if (validation == null && field.isOptional() != null) {
            return (field.isOptional() == Boolean.FALSE);
        }
        // With neither validation nor the flag, the field counts as mandatory; with validation, it
        // is mandatory unless marked optional there.
        return (validation == null || validation.isOptional() == false);
    }

    public Integer getMinLength() {
        Field.Validation validation = field.getValidation();
        // Validation limits take precedence over the field's own minLen. If both bounds are set,
        // the smaller one is used, so min 8 with max 5 gives 5.
        if (validation != null && validation.getMin() != null) {
            if (validation.getMax() != null) {
                return Math.min(validation.getMin(), validation.getMax());
            } else {
                return validation.getMin();
            }
        }

        return field.getMinLen();
    }

    public Integer getMaxLength() {
        final Field.Validation validation = field.getValidation();

        // Mirror of getMinLength: the larger bound wins, so min 8 with max 5 gives 8. Without a
        // validation max, the field's maxLen is returned.
        if (validation != null && validation.getMax() != null) {
            if (validation.getMin() != null) {
                return Math.max(validation.getMin(), validation.getMax());
            } else {
                return validation.getMax();
            }
        }

        return field.getMaxLen();
    }

    public String getRegex() {
        return field.getRegex();
    }

    public String getMask() {
        return field.getMask();
    }

    FormManager.ViewGlue getGlue() {
        return glue;
    }

    <T extends FormManager.ViewGlue> T getGlue(Class<T> klass) {
        // Returns the glue only if it is of the requested type, so asking for the wrong kind of
        // view gives null instead of a ClassCastException; null glue also yields null.
        if (klass.isInstance(glue)) {
            return klass.cast(glue);
        }
        return null;
    }

    void setGlue(FormManager.ViewGlue glue) {
        this.glue = glue;
        // Each attach adds the field's comment as helper text on the new glue.
        if (!TextUtils.isEmpty(field.getComment())) {
            glue.addHelperTexts(field.getComment());
        }
    }

    boolean isValidatable() {
        Field.Type type = getType();
        return type != null && type.isValidatable();
    }

    List<CharSequence> getValidationErrors(final StringComposer stringComposer, final FormSource formSource) {

        // This immutable empty list is what gets returned when there is no glue or the type is not
        // validatable, so callers must not add to the result.
        List<CharSequence> errors = Collections.emptyList();

        if (glue != null && isValidatable()) {

            errors = new ArrayList<>();

            Object content = getContent(formSource);
            // Only text content is checked; Boolean switch states and null content leave the list
            // empty.
            if (content instanceof CharSequence) {
                CharSequence seq = (CharSequence) content;
                Field.Validation validation = field.getValidation();

                // An empty mandatory value reports only the mandatory error. Otherwise at most one
                // length error is added, with short checked before long; for example, min 3 with
                // input "ab" gives errValueTooShort with 2 and 3.
                if (TextUtils.isEmpty(seq) && isMandatory()) {
                    errors.add(stringComposer.errMandatoryField(field));
                } else if (validation != null) {
                    if (validation.getMin() != null && seq.length() < validation.getMin()) {
                        errors.add(stringComposer.errValueTooShort(field, seq.length(), validation.getMin()));
                    } else if (validation.getMax() != null && seq.length() > validation.getMax()) {
                        errors.add(stringComposer.errValueTooLong(field, seq.length(), validation.getMax()));
                    }
                }
            }
        }


        return errors;
    }

    @SuppressWarnings("Duplicates")
    Object getContent(final FormSource formSource) {
        Object content = null;
        Field.Type type = getType();
        if (type == null) {
            return content;
        }

        // Types without a case here, such as ACTION, leave the content null.
        switch (getType()) {
            case HEADER:
            case STATIC:
            case INSTRUCTION:
            case HTML:
                final FormManager.StaticTextViewGlue textGlue = getGlue(FormManager.StaticTextViewGlue.class);
                if (textGlue != null) {
                    content = textGlue.getText().toString();
                }
                break;

            case NUMBER:
            case PLAIN_TEXT:
            case PASSWORD:
            case PASSWORD_NUMBER:
            case PLAIN_MULTILINE_TEXT:
            case EMAIL:

            case STRING:
            case PHONE:
            case PHONES:
            case CLIENT_ID:

            case HIDDEN:
                // Text-like types, including HIDDEN, read typed text when the field has no
                // predefined values. Otherwise they return the value of the option chosen in a
                // picker, or null if none is chosen.
                if (getField().getValues().isEmpty()) {
                    final FormManager.EditableTextInputViewGlue editableTextInputGlue =
                            getGlue(FormManager.EditableTextInputViewGlue.class);

                    if (editableTextInputGlue != null) {
                        content = editableTextInputGlue.getText().toString();
                    }
                } else {
                    final FormManager.OptionPickerViewGlue optionPickerGlue =
                            getGlue(FormManager.OptionPickerViewGlue.class);

                    final Field.Value selectedOption = optionPickerGlue == null ? null : optionPickerGlue.getSelectedOption();
                    content = selectedOption != null ? selectedOption.getValue() : null;
                }
                break;

            case AMOUNT:
                final FormManager.MoneyTextViewGlue moneyTextGlue = getGlue(FormManager.MoneyTextViewGlue.class);
                if (moneyTextGlue != null) {
                    content = moneyTextGlue.getText().toString();
                }
                break;

            case SELECT:
            case CURRENCY:
                final FormManager.OptionPickerViewGlue optionPickerGlue = getGlue(FormManager.OptionPickerViewGlue.class);
                final Field.Value selectedOption = optionPickerGlue == null ? null : optionPickerGlue.getSelectedOption();
                content = selectedOption != null ? selectedOption.getValue() : null;
                break;

            case DATE:
            case DATETIME:
                final FormManager.DatePickerGlue dateGlue = getGlue(FormManager.DatePickerGlue.class);
                // Integer division truncates the milliseconds, so 90500 ms becomes "90"; a missing
                // picker or timestamp gives an empty string rather than null.
                Long timestampMs = dateGlue != null ? dateGlue.getTimestampMs() : null;
                // sent as seconds
                content = timestampMs == null ? "" : Long.toString(timestampMs / 1000);
                break;

            case MASKED:
                final FormManager.EditableMaskedTextInputViewGlue editableMaskedTextInputGlue =
                        getGlue(FormManager.EditableMaskedTextInputViewGlue.class);

                if (editableMaskedTextInputGlue != null) {
                    content = editableMaskedTextInputGlue.getText().toString();
                }
                break;

            case CHECKBOX:
                final FormManager.SwitchViewGlue switchGlue = getGlue(FormManager.SwitchViewGlue.class);
                // Returns a Boolean rather than text, so getValidationErrors skips the length
                // checks for switches.
                content = switchGlue != null ? switchGlue.isOn() : null;
                break;
            case SEARCH:
                final FormManager.SearchViewGlue searchViewGlue = getGlue(FormManager.SearchViewGlue.class);
                content = searchViewGlue != null ? searchViewGlue.getFieldValue() : null;
                break;
        }

        return content;
    }


}
