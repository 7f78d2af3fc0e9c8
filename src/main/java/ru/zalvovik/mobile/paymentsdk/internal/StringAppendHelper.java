package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Сборка строки из строки и символа через `StringBuilder`.
 */
public final class StringAppendHelper {

    /**
     * Appends to sb in place and returns all of its content. For example, sb "a" with s "b" and
     * ';' gives "ab;"; a null s appends "null".
     */
    public static String appendStringChar(StringBuilder sb, String s, char c) {
        return sb.append(s).append(c).toString();
    }
}
