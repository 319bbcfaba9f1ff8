// Stand-in for the host platform's PsiField.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiField extends PsiMember {
  private final PsiType type;

  public PsiField(@NotNull PsiType type, @NotNull String... modifiers) {
    super(modifiers);
    this.type = type;
  }

  public @NotNull PsiType getType() {
    return type;
  }
}
