// Stand-in for the host platform's PsiSubstitutor: type arguments for type parameters.
package com.intellij.psi;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiSubstitutor {
  private final Map<PsiTypeParameter, PsiType> substitution;

  PsiSubstitutor(@NotNull Map<PsiTypeParameter, PsiType> substitution) {
    this.substitution = substitution;
  }

  public @Nullable PsiType substitute(@NotNull PsiTypeParameter typeParameter) {
    // An unmapped parameter gives null here, while the platform gives the parameter's own type.
    return substitution.get(typeParameter);
  }

  public @Nullable PsiType substitute(@Nullable PsiType type) {
    if (!(type instanceof PsiClassType)) return type;
    final PsiClassType classType = (PsiClassType)type;
    if (substitution.containsKey(classType.resolve())) return substitution.get(classType.resolve());
    return new PsiClassType(classType.resolve(), Arrays.stream(classType.getParameters()).map(this::substitute).toArray(PsiType[]::new));
  }
}
