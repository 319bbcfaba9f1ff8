// Stand-in for the host platform's UMethod.
package org.jetbrains.uast;

import com.intellij.psi.PsiMethod;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Concrete here; real UMethod is an interface extending PsiMethod.
 */
public class UMethod extends UDeclaration {
  private final PsiMethod psi;

  public UMethod(@NotNull PsiMethod psi) {
    super(psi);
    this.psi = psi;
  }

  public @NotNull List<UParameter> getUastParameters() {
    return Arrays.stream(psi.getParameterList().getParameters()).map(UParameter::new).toList();
  }
}
