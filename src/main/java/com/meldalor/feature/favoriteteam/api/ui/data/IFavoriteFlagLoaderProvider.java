package com.meldalor.feature.favoriteteam.api.ui.data;

import androidx.annotation.Nullable;

/** Gives the loading placeholders the next favourite-team flag to show (null: none is chosen). */
public interface IFavoriteFlagLoaderProvider {
    @Nullable
    FavoriteFlagLoaderVO getNextFlagLoaderVO();
}
