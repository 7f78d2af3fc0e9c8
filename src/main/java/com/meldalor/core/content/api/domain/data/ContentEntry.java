package com.meldalor.core.content.api.domain.data;

import androidx.annotation.Nullable;

import com.solrerix.ui.core.common.vo.IStringVO;

import java.util.Map;

/**
 * One CMS entry: its fields as they come from the server (id, alias, the value and any other
 * field of the entry's class). The single-value getters read the entry's "value" field.
 */
public class ContentEntry extends java.util.HashMap<String, Object> {

  private static final String KEY_ID = "id";
  private static final String KEY_ALIAS = "alias";
  private static final String KEY_VALUE = "value";

  public ContentEntry() {
  }

  /** An entry built from a plain field map, under the given alias. */
  public ContentEntry(String alias, Map<String, Object> fields) {
    super(fields);
    put(KEY_ALIAS, alias);
  }

  public String getId() {
    return getString(KEY_ID);
  }

  @Nullable
  public String getAlias() {
    return getOptionalString(KEY_ALIAS);
  }

  /** An entry is valid unless it is unpublished or no longer actual. */
  public boolean isValid() {
    return !Boolean.FALSE.equals(getOptionalBoolean("published"))
        && !Boolean.FALSE.equals(getOptionalBoolean("actual"));
  }

  public String getString() {
    return getString(KEY_VALUE);
  }

  public String getString(String key) {
    String value = getOptionalString(key);
    return value == null ? "" : value;
  }

  @Nullable
  public String getOptionalString() {
    return getOptionalString(KEY_VALUE);
  }

  @Nullable
  public String getOptionalString(String key) {
    Object value = get(key);
    if (value == null) return null;
    if (value instanceof Number) {
      double number = ((Number) value).doubleValue();
      // JSON numbers arrive as doubles; whole ones read back as they were written.
      if (number == Math.rint(number) && !Double.isInfinite(number)) {
        return String.valueOf((long) number);
      }
    }
    return String.valueOf(value);
  }

  /** The entry's value as a text for the UI, or null when it has none. */
  @Nullable
  public IStringVO getOptionalIStringVO() {
    return getOptionalIStringVO(KEY_VALUE);
  }

  @Nullable
  public IStringVO getOptionalIStringVO(String key) {
    String value = getOptionalString(key);
    return value == null ? null : IStringVO.Companion.Plain(value);
  }

  @Nullable
  public Boolean getOptionalBoolean(String key) {
    Object value = get(key);
    if (value == null) return null;
    if (value instanceof Boolean) return (Boolean) value;
    return Boolean.parseBoolean(String.valueOf(value));
  }

  public boolean getBoolean(String key) {
    return Boolean.TRUE.equals(getOptionalBoolean(key));
  }

  @Nullable
  public Long getOptionalLong(String key) {
    Object value = get(key);
    if (value instanceof Number) return ((Number) value).longValue();
    if (value == null) return null;
    try {
      return (long) Double.parseDouble(String.valueOf(value));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public double getDouble(String key) {
    Object value = get(key);
    if (value instanceof Number) return ((Number) value).doubleValue();
    if (value == null) return 0.0;
    try {
      return Double.parseDouble(String.valueOf(value));
    } catch (NumberFormatException e) {
      return 0.0;
    }
  }
}
