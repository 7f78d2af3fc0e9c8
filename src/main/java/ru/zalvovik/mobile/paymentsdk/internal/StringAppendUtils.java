package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Сборка строки из булева значения и символа через `StringBuilder`.
 */
public final class StringAppendUtils {

    /**
     * Appends to sb in place and returns all of its content. For example, sb holding "x" with true
     * and ';' gives "xtrue;".
     */
    public static String appendBooleanChar(StringBuilder sb, boolean value, char c) {
        return sb.append(value).append(c).toString();
    }
}
