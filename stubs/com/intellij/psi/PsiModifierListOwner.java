// Stand-in for the host platform's PsiModifierListOwner: modifiers and "@qualified.Name" annotations.
package com.intellij.psi;

import com.intellij.lang.jvm.JvmModifier;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PsiModifierListOwner extends PsiElement {
  private final PsiModifierList modifierList;

  public PsiModifierListOwner(@NotNull String... modifiers) {
    modifierList = addChild(new PsiModifierList(modifiers));
  }

  public PsiAnnotation @NotNull [] getAnnotations() {
    return modifierList.getAnnotations();
  }

  public @NotNull PsiModifierList getModifierList() {
    return modifierList;
  }

  public boolean hasModifierProperty(@NotNull String name) {
    return modifierList.hasModifierProperty(name);
  }

  /**
   * Lowercases the enum name, so PACKAGE_LOCAL asks for package_local, not the platform's
   * packageLocal.
   */
  public boolean hasModifier(@NotNull JvmModifier modifier) {
    return hasModifierProperty(modifier.name().toLowerCase(Locale.ROOT));
  }
}
