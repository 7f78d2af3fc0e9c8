// Stand-in for Paper (io.paperdb:paperdb), which Maven Central does not serve: named books of
// key-value entries, kept in memory for the life of the process, one set per app files folder
// (where Paper keeps its books), chosen by init.
package io.paperdb;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Paper {
  private static final Map<String, Map<String, Book>> FOLDERS = new ConcurrentHashMap<>();
  private static volatile Map<String, Book> books = new ConcurrentHashMap<>();

  private Paper() {
  }

  public static void init(Context context) {
    books = FOLDERS.computeIfAbsent(context.getFilesDir().getPath(), folder -> new ConcurrentHashMap<>());
  }

  public static Book book(String name) {
    return books.computeIfAbsent(name, Book::new);
  }
}
