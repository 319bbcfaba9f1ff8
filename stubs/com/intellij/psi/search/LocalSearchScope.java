// Stand-in for the host platform's LocalSearchScope: the element and what is inside it.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class LocalSearchScope extends SearchScope {
  private final PsiElement element;

  public LocalSearchScope(@NotNull PsiElement element) {
    this.element = element;
  }

  @Override
  protected @NotNull Stream<? extends PsiElement> roots() {
    return Stream.of(element);
  }
}
