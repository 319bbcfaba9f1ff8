// Stand-in for the host platform's UParameter.
package org.jetbrains.uast;

import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

public class UParameter extends UDeclaration {
  public UParameter(@NotNull PsiParameter psi) {
    super(psi);
  }
}
