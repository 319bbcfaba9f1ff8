/*
 * Wraps an observer method's event parameter; the constructor is private, so instances come only
 * from JAM through OBSERVES_JAM_KEY.
 */
package com.intellij.cdi.jam.events;

import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An observer method's event parameter.
 */
public final class CdiObserves {
  public static final JamParameterMeta<CdiObserves> OBSERVES_JAM_KEY = new JamParameterMeta<>(CdiObserves::new);

  private final PsiParameter parameter;

  private CdiObserves(@NotNull PsiParameter parameter) {
    this.parameter = parameter;
  }

  public @Nullable PsiMethod getPsiMethod() {
    // Walks up the PSI tree from the parameter; null if no method encloses it.
    return PsiTreeUtil.getParentOfType(parameter, PsiMethod.class);
  }

  /**
   * Declared type, generic arguments included.
   */
  public @NotNull PsiType getType() {
    return parameter.getType();
  }
}
