// Stand-in for the host platform's PsiPrimitiveType.
package com.intellij.psi;

import java.lang.invoke.MethodType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiPrimitiveType extends PsiType {
  private final Class<?> type;

  public PsiPrimitiveType(@NotNull Class<?> type) {
    this.type = type;
  }

  public @Nullable String getBoxedTypeName() {
    return MethodType.methodType(type).wrap().returnType().getName();
  }

  @Override
  public boolean isAssignableFrom(@NotNull PsiType type) {
    // Only the same primitive matches, while the platform also allows widening, so long accepts
    // int.
    return type instanceof PsiPrimitiveType && ((PsiPrimitiveType)type).type == this.type;
  }
}
