/*
 * Maps steps 1 to 4 to names; step 4 gives an empty string, and other values throw
 * NullPointerException.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class ScreenStepNames {
    public static String stepNameOf(int step) {
        switch (step) {
            case 1:
                return "initial";
            case 2:
                return "smsCode";
            case 3:
                return "emailCode";
            case 4:
                return "";
        }
        throw null;
    }
}
