// Stand-in for Paper's Book (io.paperdb:paperdb), which Maven Central does not serve: one named
// store of key-value entries, kept in memory.
package io.paperdb;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Book {
  private final String name;
  private final Map<String, Object> entries = new ConcurrentHashMap<>();

  Book(String name) {
    this.name = name;
  }

  public <T> Book write(String key, T value) {
    if (value == null) {
      throw new IllegalArgumentException("Paper doesn't support writing null to " + name + "/" + key);
    }
    entries.put(key, value);
    return this;
  }

  @SuppressWarnings("unchecked")
  public <T> T read(String key) {
    return (T) entries.get(key);
  }

  public void delete(String key) {
    entries.remove(key);
  }
}
