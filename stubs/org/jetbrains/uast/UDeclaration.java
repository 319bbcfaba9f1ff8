// Stand-in for the host platform's UDeclaration: a plain wrapper over a Java PSI declaration.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UDeclaration {
  private final PsiModifierListOwner psi;

  public UDeclaration(@Nullable PsiModifierListOwner psi) {
    this.psi = psi;
  }

  public @Nullable PsiModifierListOwner getJavaPsi() {
    return psi;
  }

  /**
   * Same as getJavaPsi here; real UAST may return a distinct source element.
   */
  public @Nullable PsiElement getSourcePsi() {
    return psi;
  }

  public @NotNull List<UAnnotation> getUAnnotations() {
    return Arrays.stream(psi.getAnnotations()).map(UAnnotation::new).toList();
  }
}
