/*
 * Wraps a producer field or method and reads the type it produces; T keeps the member's own type
 * for getPsiElement.
 */
package com.intellij.cdi.jam.producers;

import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A producer field or method.
 */
public final class CdiProduces<T extends PsiMember> {
  private final T member;

  public CdiProduces(@NotNull T member) {
    this.member = member;
  }

  public @NotNull T getPsiElement() {
    return member;
  }

  /**
   * The field's type or the method's return type.
   */
  public @Nullable PsiType getProductType() {
    if (member instanceof PsiField) return ((PsiField)member).getType();
    // Constructors have a null return type, so they yield null, as does any member that is neither
    // field nor method.
    return member instanceof PsiMethod ? ((PsiMethod)member).getReturnType() : null;
  }
}
