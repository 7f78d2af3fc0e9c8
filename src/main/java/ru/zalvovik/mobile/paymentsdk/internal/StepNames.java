/*
 * Names steps 1 to 3; step 3 gives an empty string and other values throw NullPointerException.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class StepNames {
    public static String stepNameOf(int step) {
        switch (step) {
            case 1:
                return "initial";
            case 2:
                return "emailCode";
            case 3:
                return "";
        }
        throw null;
    }
}
