// Stand-in for the host platform's ContainerUtil.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContainerUtil {
  public static <T> boolean exists(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return true;
    }
    return false;
  }

  public static <T> @Nullable T find(T @NotNull [] array, @NotNull Condition<? super T> condition) {
    for (T t : array) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  public static <T> @NotNull List<T> filter(T @NotNull [] array, @NotNull Condition<? super T> condition) {
    return filter(Arrays.asList(array), condition);
  }

  public static <T> @NotNull List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    final List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  public static <T, V> @NotNull List<V> mapNotNull(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    final List<V> result = new ArrayList<>();
    for (T t : iterable) {
      final V value = mapping.apply(t);
      if (value != null) result.add(value);
    }
    return result;
  }

  public static <T, V> @NotNull Set<V> map2SetNotNull(@NotNull Collection<? extends T> collection,
                                                       @NotNull Function<? super T, ? extends V> mapping) {
    return new HashSet<>(mapNotNull(collection, mapping));
  }

  public static <T, V> @NotNull List<V> flatMap(@NotNull Iterable<? extends T> iterable,
                                                @NotNull Function<? super T, ? extends Collection<? extends V>> mapping) {
    final List<V> result = new ArrayList<>();
    for (T t : iterable) {
      result.addAll(mapping.apply(t));
    }
    return result;
  }

  /**
   * Copies both now, so later changes to them don't show, while the platform returns a live view.
   */
  public static <T> @NotNull Iterable<T> concat(@NotNull Iterable<? extends T> first, @NotNull Iterable<? extends T> second) {
    final List<T> result = new ArrayList<>();
    addAll(result, first);
    addAll(result, second);
    return result;
  }

  public static <T> void addAll(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> elements) {
    for (T element : elements) {
      collection.add(element);
    }
  }

  public static <T> void addAllNotNull(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> elements) {
    for (T element : elements) {
      if (element != null) collection.add(element);
    }
  }

  public static <T> @NotNull HashSet<T> newHashSet(T @NotNull ... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }
}
