// Stand-in for the host platform's Query: the results of a search.
package com.intellij.util;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Query<T> {
  private final List<T> results;

  /**
   * The search runs here, at once, whereas the platform's Query searches only when results are
   * asked for.
   */
  public Query(@NotNull Stream<T> results) {
    this.results = results.toList();
  }

  public @Nullable T findFirst() {
    return results.isEmpty() ? null : results.get(0);
  }

  public @NotNull Collection<T> findAll() {
    return results;
  }

  public boolean forEach(@NotNull Predicate<? super T> processor) {
    for (T result : results) {
      if (!processor.test(result)) return false;
    }
    return true;
  }
}
