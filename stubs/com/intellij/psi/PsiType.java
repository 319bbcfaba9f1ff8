// Stand-in for the host platform's PsiType.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiType {
  public abstract boolean isAssignableFrom(@NotNull PsiType type);
}
