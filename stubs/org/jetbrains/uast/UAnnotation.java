// Stand-in for the host platform's UAnnotation.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UAnnotation {
  private final PsiAnnotation psi;

  public UAnnotation(@NotNull PsiAnnotation psi) {
    this.psi = psi;
  }

  public @Nullable String getQualifiedName() {
    return psi.getQualifiedName();
  }
}
