package com.intellij.javaee.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum JavaeeType {
  JAVAX, JAKARTA;

  /**
   * JAKARTA when the class's jakarta name resolves for the module, with its dependencies and libraries; else JAVAX.
   */
  public static @NotNull JavaeeType discover(@Nullable Module module, @NotNull JavaeeClass javaeeClass) {
    if (module == null) return JAVAX;
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    return JavaPsiFacade.getInstance(module.getProject()).findClass(javaeeClass.jakarta(), scope) != null ? JAKARTA : JAVAX;
  }
}
