// Stand-in for the host platform's PsiModifierList.
package com.intellij.psi;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PsiModifierList extends PsiElement {
  private final Set<String> modifiers = new HashSet<>();

  PsiModifierList(String... modifiers) {
    for (String modifier : modifiers) {
      if (modifier.startsWith("@") && !modifier.equals("@interface")) {
        addChild(new PsiAnnotation(modifier.substring(1)));
      }
      else {
        this.modifiers.add(modifier);
      }
    }
  }

  /**
   * Only the listed modifiers count, while the platform also reports implied ones, such as static
   * on interface fields.
   */
  public boolean hasModifierProperty(@NotNull String name) {
    return modifiers.contains(name);
  }

  public PsiAnnotation @NotNull [] getAnnotations() {
    return getChildren(PsiAnnotation.class).toArray(PsiAnnotation.EMPTY_ARRAY);
  }
}
