// Stand-in for the host platform's CachedValueProvider.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface CachedValueProvider<T> {
  @Nullable Result<T> compute();

  final class Result<T> {
    private final T value;

    /**
     * Dependencies are dropped, while the platform keeps them to tell when a cached value is
     * stale.
     */
    public Result(@Nullable T value, @NotNull Object... dependencies) {
      this.value = value;
    }

    public static <T> @NotNull Result<T> create(@Nullable T value, @NotNull Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public static <T> @NotNull Result<T> createSingleDependency(@Nullable T value, @NotNull Object dependency) {
      return new Result<>(value, dependency);
    }

    public @Nullable T getValue() {
      return value;
    }
  }
}
