// Stand-in for the host platform's ConcurrentFactoryMap: a map that computes the value of a missing key, null included.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class ConcurrentFactoryMap {
  public static <K, V> @NotNull Map<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return new HashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public synchronized V get(Object key) {
        return computeIfAbsent((K)key, computeValue);
      }
    };
  }
}
