// Stand-in for the host platform's PsiReference: the reference of a method call to the called method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiReference extends PsiElement {
  private final PsiElement target;

  PsiReference(@NotNull PsiElement target) {
    this.target = target;
  }

  public @NotNull PsiElement getElement() {
    return this;
  }

  public @Nullable PsiElement resolve() {
    return target;
  }
}
