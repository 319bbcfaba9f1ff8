// Stand-in for the host platform's PsiParameterList.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiParameterList extends PsiElement {
  public PsiParameter @NotNull [] getParameters() {
    return getChildren(PsiParameter.class).toArray(new PsiParameter[0]);
  }

  public int getParametersCount() {
    return getParameters().length;
  }
}
