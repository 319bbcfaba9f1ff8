// Stand-in for the host platform's ConcurrentFactoryMap: a map that computes the value of a missing key.
package com.intellij.util.containers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class ConcurrentFactoryMap {
  public static <K, V> @NotNull Map<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return new ConcurrentHashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        return computeIfAbsent((K)key, computeValue);
      }
    };
  }
}
