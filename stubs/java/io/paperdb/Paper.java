// Stand-in for Paper (io.paperdb:paperdb), which Maven Central does not serve: named books of
// key-value entries, kept in memory for the life of the process.
package io.paperdb;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Paper {
  private static final Map<String, Book> BOOKS = new ConcurrentHashMap<>();

  private Paper() {
  }

  public static void init(Context context) {
  }

  public static Book book(String name) {
    return BOOKS.computeIfAbsent(name, Book::new);
  }
}
