// Stand-in for the host platform's PsiTreeUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiTreeUtil {
  /**
   * Climbs to the tree root, whereas the platform's version returns null on reaching a file.
   */
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    PsiElement parent = element == null ? null : element.getParent();
    while (parent != null && !aClass.isInstance(parent)) {
      parent = parent.getParent();
    }
    return aClass.cast(parent);
  }
}
