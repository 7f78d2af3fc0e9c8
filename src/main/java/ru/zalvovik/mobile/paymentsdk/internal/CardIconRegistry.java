/*
 * Static lookup tables tie card systems to drawable icons and to card-number prefixes, each in a
 * light and a dark variant, and getSbpIcon picks the SBP icon for the SDK's current icon theme.
 * The name-to-icon maps and the icon-to-prefix maps are linked through the drawable ids they
 * share. A light icon id is therefore found only in the light prefix map, and a dark one only in
 * the dark map.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import ru.zalvovik.mobile.paymentsdk.R;

public final class CardIconRegistry {

    // Card system name -> icon for the light theme
    public static final Map<String, Integer> cardIconsLight;

    // Card system name -> icon for the dark theme
    public static final Map<String, Integer> cardIconsDark;

    // Light icon -> card number prefixes of that card system
    public static final Map<Integer, Set<String>> cardPrefixesLight;

    // Dark icon -> card number prefixes of that card system
    public static final Map<Integer, Set<String>> cardPrefixesDark;

    static {
        // mirMaestro reuses the mir drawable, so both names resolve to the same icon id.
        cardIconsLight = MapsKt.mapOf(
          TuplesKt.to("visa", Integer.valueOf(R.drawable.cp_visa)),
          TuplesKt.to("masterCard", Integer.valueOf(R.drawable.cp_mastercard)),
          TuplesKt.to("maestro", Integer.valueOf(R.drawable.cp_maestro)),
          TuplesKt.to("mir", Integer.valueOf(R.drawable.cp_mir)),
          TuplesKt.to("americanExpress", Integer.valueOf(R.drawable.cp_americanexpress)),
          TuplesKt.to("dinersClub", Integer.valueOf(R.drawable.cp_diners)),
          TuplesKt.to("mirMaestro", Integer.valueOf(R.drawable.cp_mir))
        );
        // Same keys as the light map, each pointing at the dark drawable.
        cardIconsDark = MapsKt.mapOf(
          TuplesKt.to("visa", Integer.valueOf(R.drawable.cp_visa_dark)),
          TuplesKt.to("masterCard", Integer.valueOf(R.drawable.cp_mastercard_dark)),
          TuplesKt.to("maestro", Integer.valueOf(R.drawable.cp_maestro_dark)),
          TuplesKt.to("mir", Integer.valueOf(R.drawable.cp_mir_dark)),
          TuplesKt.to("americanExpress", Integer.valueOf(R.drawable.cp_americanexpress_dark)),
          TuplesKt.to("dinersClub", Integer.valueOf(R.drawable.cp_diners_dark)),
          TuplesKt.to("mirMaestro", Integer.valueOf(R.drawable.cp_mir_dark))
        );
        // Keyed by icon, so the shared mir icon carries one prefix set for both mir and
        // mirMaestro. No prefix here is the start of another set's prefix, so a number matches at
        // most one system. For example, 5412... matches "54" under mastercard only, while 5018...
        // matches maestro's "5018" and none of 51 to 55.
        cardPrefixesLight = MapsKt.mapOf(
          TuplesKt.to(Integer.valueOf(R.drawable.cp_visa), SetsKt.setOf("4")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_mir), SetsKt.setOf("2")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_mastercard), SetsKt.setOf("51", "52", "53", "54", "55")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_maestro), SetsKt.setOf("5018", "5020", "5038", "5893", "6304", "6759", "6761", "6762", "6763")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_americanexpress), SetsKt.setOf("34", "37")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_diners), SetsKt.setOf("36", "38"))
        );
        // Mirrors the light prefix map entry for entry, keyed by the dark drawables instead.
        cardPrefixesDark = MapsKt.mapOf(
          TuplesKt.to(Integer.valueOf(R.drawable.cp_visa_dark), SetsKt.setOf("4")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_mir_dark), SetsKt.setOf("2")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_mastercard_dark), SetsKt.setOf("51", "52", "53", "54", "55")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_maestro_dark), SetsKt.setOf("5018", "5020", "5038", "5893", "6304", "6759", "6761", "6762", "6763")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_americanexpress_dark), SetsKt.setOf("34", "37")),
          TuplesKt.to(Integer.valueOf(R.drawable.cp_diners_dark), SetsKt.setOf("36", "38"))
        );
    }

    public static final int getSbpIcon() {
        // Reads the SDK-wide icon theme on every call, so a theme change takes effect on the next
        // call; a theme value other than LIGHT or DARK throws NoWhenBranchMatchedException.
        switch (InternalZalvovikPaymentSdk.INSTANCE.getIconTheme$mobile_sdk_android_v0_113_0_release()) {
            case LIGHT: return R.drawable.cp_ic_sbp;
            case DARK:  return R.drawable.cp_ic_sbp_dark;
            default: throw new NoWhenBranchMatchedException();
        }
    }
}
