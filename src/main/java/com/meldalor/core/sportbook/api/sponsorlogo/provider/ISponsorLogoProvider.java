package com.meldalor.core.sportbook.api.sponsorlogo.provider;

import androidx.annotation.Nullable;

import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo;

/** The sponsor logo the loading placeholders show: the current one, or the next one in the rotation. */
public interface ISponsorLogoProvider {
    @Nullable
    SponsorLogo getCurrentLogo();

    @Nullable
    SponsorLogo getNextLogo();
}
