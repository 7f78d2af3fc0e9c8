/*
 * Returns true only when the announcement response exists and its text is non-null and not blank.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.text.StringsKt;

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse;

/**
 * Проверка, что в ответе есть непустой текст объявления.
 */
public final class AnnouncementChecks {

    public static final boolean hasAnnouncementText(AnnouncementsResponse announcement) {
        String text = announcement != null ? announcement.getText() : null;
        // Text made only of whitespace counts as absent, so "  " yields false.
        return !(text == null || StringsKt.isBlank(text));
    }
}
