// Stand-in for the host platform's MultiMap.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MultiMap<K, V> {
  private final Map<K, List<V>> map = new LinkedHashMap<>();

  public static <K, V> @NotNull MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  /**
   * Gives a new map that accepts putValue, while the platform's empty() is one shared map that
   * can't change.
   */
  public static <K, V> @NotNull MultiMap<K, V> empty() {
    return new MultiMap<>();
  }

  public void putValue(K key, V value) {
    map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  public boolean isEmpty() {
    return map.isEmpty();
  }

  public @NotNull Collection<V> get(K key) {
    return map.getOrDefault(key, List.of());
  }
}
