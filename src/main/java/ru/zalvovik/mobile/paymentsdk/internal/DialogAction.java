/*
 * The action an error dialog takes: leave the SDK, close the dialog, or send a request.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public enum DialogAction {

    EXIT_FROM_SDK,
    DISMISS_DIALOG,
    SEND_REQUEST;

    DialogAction() {
    }
}
