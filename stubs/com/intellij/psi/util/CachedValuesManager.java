// Stand-in for the host platform's CachedValuesManager: computes the provider's value each time, with no caching.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class CachedValuesManager {
  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return new CachedValuesManager();
  }

  public static <T> T getCachedValue(@NotNull PsiElement element, @NotNull CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }

  public <T> T getCachedValue(@NotNull Object holder, @NotNull CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }
}
