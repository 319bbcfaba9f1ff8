// Stand-in for the host platform's AnnotatedPackagesSearch.
package com.intellij.psi.search.searches;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;

public final class AnnotatedPackagesSearch {
  public static @NotNull Query<PsiPackage> search(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    return new Query<>(scope.elements(PsiPackage.class)
                         .filter(psiPackage -> AnnotationUtil.isAnnotated(psiPackage, annotationClass.getQualifiedName(), 0)));
  }
}
