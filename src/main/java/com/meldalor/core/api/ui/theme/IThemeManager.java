package com.meldalor.core.api.ui.theme;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

/**
 * Holds the chosen theme and applies it to activities.
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IThemeManager {
  Observable<String> getRxThemeId();

  String getThemeId();

  @Nullable
  IAppTheme getThemeById(String themeId);

  void setActivityContentView(FragmentActivity activity, @LayoutRes int layoutId);

  void setTheme(FragmentActivity activity, String themeId);

  void setTheme(String themeId);

  void setThemeIsNotDefault();

  boolean checkIfThemeIsDefault();
}
