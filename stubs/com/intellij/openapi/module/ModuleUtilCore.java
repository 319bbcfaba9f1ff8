// Stand-in for the host platform's ModuleUtilCore.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  public static @Nullable Module findModuleForPsiElement(@NotNull PsiElement element) {
    // Walks up to the enclosing root, where the platform consults its file index.
    final Module.Root root = PsiTreeUtil.getParentOfType(element, Module.Root.class);
    return root == null ? null : root.module;
  }
}
