// Stand-in for the host platform's InheritanceUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InheritanceUtil {
  public static boolean isInheritor(@Nullable PsiType type, @NotNull String baseClassName) {
    final PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    return psiClass != null && (baseClassName.equals(psiClass.getQualifiedName()) ||
                                getSuperClasses(psiClass).stream().anyMatch(s -> baseClassName.equals(s.getQualifiedName())));
  }

  /**
   * Collects only classes reached through extend, so java.lang.Object appears only when a class
   * lists it, unlike the platform.
   */
  public static @NotNull Set<PsiClass> getSuperClasses(@NotNull PsiClass psiClass) {
    final Set<PsiClass> superClasses = new LinkedHashSet<>();
    collectSuperClasses(psiClass, superClasses);
    return superClasses;
  }

  private static void collectSuperClasses(PsiClass psiClass, Set<PsiClass> superClasses) {
    for (PsiClassType superType : psiClass.getSuperTypes()) {
      final PsiClass superClass = superType.resolve();
      if (superClass != null && superClasses.add(superClass)) collectSuperClasses(superClass, superClasses);
    }
  }
}
