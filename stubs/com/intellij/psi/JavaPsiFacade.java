// Stand-in for the host platform's JavaPsiFacade.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaPsiFacade {
  /**
   * Each call returns a new facade, while the platform returns the project's single service.
   */
  public static @NotNull JavaPsiFacade getInstance(@NotNull Project project) {
    return new JavaPsiFacade();
  }

  public @Nullable PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    return scope.elements(PsiClass.class).filter(psiClass -> qualifiedName.equals(psiClass.getQualifiedName())).findFirst().orElse(null);
  }
}
