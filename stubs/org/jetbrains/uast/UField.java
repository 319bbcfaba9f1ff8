// Stand-in for the host platform's UField.
package org.jetbrains.uast;

import com.intellij.psi.PsiField;

import org.jetbrains.annotations.NotNull;

public class UField extends UDeclaration {
  public UField(@NotNull PsiField psi) {
    super(psi);
  }
}
