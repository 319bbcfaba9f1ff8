// Stand-in for the host platform's SearchScope.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public abstract class SearchScope {
  protected abstract @NotNull Stream<? extends PsiElement> roots();

  /**
   * This exists only here, because the platform's SearchScope lists no elements.
   */
  public <T> @NotNull Stream<T> elements(@NotNull Class<T> type) {
    return roots().flatMap(PsiElement::walk).filter(type::isInstance).map(type::cast);
  }
}
