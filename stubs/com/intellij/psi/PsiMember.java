// Stand-in for the host platform's PsiMember.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiMember extends PsiModifierListOwner {
  public PsiMember(@NotNull String... modifiers) {
    super(modifiers);
  }
}
