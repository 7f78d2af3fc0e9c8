package com.meldalor.core.self.api.domain;

import androidx.annotation.Nullable;

/** The client's scope settings; the scope market goes with the line requests (null: not sent). */
public interface IScopeSettingsRepository {
  @Nullable
  Integer getScopeMarket();
}
