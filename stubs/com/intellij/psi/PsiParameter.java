// Stand-in for the host platform's PsiParameter.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiParameter extends PsiModifierListOwner {
  private final PsiType type;

  public PsiParameter(@NotNull PsiType type, @NotNull String... modifiers) {
    super(modifiers);
    this.type = type;
  }

  public @NotNull PsiType getType() {
    return type;
  }
}
