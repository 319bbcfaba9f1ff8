// Stand-in for the host platform's PsiTypeParameter: a PsiClassType of it is a use of the parameter.
package com.intellij.psi;

public class PsiTypeParameter extends PsiClass {
  public PsiTypeParameter() {
    super(null);
  }
}
