// Stand-in for the host platform's PsiMethod: a constructor has no return type; the body holds its method calls.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiMethod extends PsiMember {
  private final String name;
  private final PsiType returnType;
  private final PsiParameterList parameterList = addChild(new PsiParameterList());

  public PsiMethod(@NotNull String name, @Nullable PsiType returnType, @NotNull String... modifiers) {
    super(modifiers);
    this.name = name;
    this.returnType = returnType;
  }

  /**
   * params and calls are builders that exist only in this stub; the platform's PsiMethod has
   * neither.
   */
  public @NotNull PsiMethod params(@NotNull PsiParameter... parameters) {
    for (PsiParameter parameter : parameters) {
      parameterList.addChild(parameter);
    }
    return this;
  }

  public @NotNull PsiMethod calls(@NotNull PsiMethod... methods) {
    for (PsiMethod method : methods) {
      addChild(new PsiMethodCallExpression(method));
    }
    return this;
  }

  public @NotNull String getName() {
    return name;
  }

  public @Nullable PsiType getReturnType() {
    return returnType;
  }

  public boolean isConstructor() {
    return returnType == null;
  }

  public @NotNull PsiParameterList getParameterList() {
    return parameterList;
  }
}
