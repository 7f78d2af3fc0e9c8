package com.meldalor.operations.api.domain.usecase;

import com.meldalor.operations.api.network.data.OperationBetType;

import io.reactivex.Single;

import java.util.Map;

/**
 * The operations' bet type dictionary (kind name to bet type), as the tickets screens read it.
 */
public interface IBetTypeUC {
  /** The dictionary in the device's current language. */
  Single<Map<String, OperationBetType>> requestBetTypes();

  Single<Map<String, OperationBetType>> getBetTypeDictionary(String lang);
}
