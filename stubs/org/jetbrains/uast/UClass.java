// Stand-in for the host platform's UClass.
package org.jetbrains.uast;

import com.intellij.psi.PsiClass;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Concrete here; the real UClass is an interface extending PsiClass.
 */
public class UClass extends UDeclaration {
  private final PsiClass psi;

  public UClass(@NotNull PsiClass psi) {
    super(psi);
    this.psi = psi;
  }

  public UField @NotNull [] getFields() {
    return Arrays.stream(psi.getFields()).map(UField::new).toArray(UField[]::new);
  }

  public UMethod @NotNull [] getMethods() {
    return Arrays.stream(psi.getMethods()).map(UMethod::new).toArray(UMethod[]::new);
  }
}
