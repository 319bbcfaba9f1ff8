// Stand-in for the host platform's PsiMethodCallExpression.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiMethodCallExpression extends PsiElement {
  PsiMethodCallExpression(@NotNull PsiMethod method) {
    addChild(new PsiReference(method));
  }
}
