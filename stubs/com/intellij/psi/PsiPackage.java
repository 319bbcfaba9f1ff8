// Stand-in for the host platform's PsiPackage: a package-info, carrying the package's annotations.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiPackage extends PsiModifierListOwner {
  private final String qualifiedName;

  public PsiPackage(@NotNull String qualifiedName, @NotNull String... annotations) {
    super(annotations);
    this.qualifiedName = qualifiedName;
  }

  public @NotNull String getQualifiedName() {
    return qualifiedName;
  }
}
