package com.intellij.cdi.beans;

import com.intellij.psi.PsiMethodCallExpression;

import org.jetbrains.annotations.NotNull;

/**
 * The bean that a CDI extension adds with an addBean() call.
 */
public record CdiExtensionBeanDescriptor(@NotNull PsiMethodCallExpression addBeanCall) {
  public static @NotNull CdiExtensionBeanDescriptor create(@NotNull PsiMethodCallExpression addBeanCall) {
    return new CdiExtensionBeanDescriptor(addBeanCall);
  }
}
