// Stand-in for the host platform's PsiAnnotation.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAnnotation extends PsiElement {
  public static final PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

  private final String qualifiedName;

  PsiAnnotation(@NotNull String qualifiedName) {
    this.qualifiedName = qualifiedName;
  }

  public @Nullable String getQualifiedName() {
    return qualifiedName;
  }

  public @Nullable PsiClass resolveAnnotationType() {
    final PsiClass psiClass = JavaPsiFacade.getInstance(getProject()).findClass(qualifiedName, getResolveScope());
    return psiClass != null && psiClass.isAnnotationType() ? psiClass : null;
  }
}
