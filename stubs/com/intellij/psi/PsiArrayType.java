// Stand-in for the host platform's PsiArrayType.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public final class PsiArrayType extends PsiType {
  private final PsiType componentType;

  public PsiArrayType(@NotNull PsiType componentType) {
    this.componentType = componentType;
  }

  @Override
  public boolean isAssignableFrom(@NotNull PsiType type) {
    return type instanceof PsiArrayType && componentType.isAssignableFrom(((PsiArrayType)type).componentType);
  }
}
