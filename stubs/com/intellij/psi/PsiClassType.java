// Stand-in for the host platform's PsiClassType: a class, or a type parameter, with type arguments.
package com.intellij.psi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiClassType extends PsiType {
  private final PsiClass psiClass;
  private final PsiType[] parameters;

  public PsiClassType(@NotNull PsiClass psiClass, @NotNull PsiType... parameters) {
    this.psiClass = psiClass;
    this.parameters = parameters;
  }

  public @Nullable PsiClass resolve() {
    return psiClass;
  }

  public PsiType @NotNull [] getParameters() {
    return parameters;
  }

  public @NotNull ClassResolveResult resolveGenerics() {
    final Map<PsiTypeParameter, PsiType> substitution = new HashMap<>();
    final PsiTypeParameter[] typeParameters = psiClass.getTypeParameters();
    for (int i = 0; i < Math.min(typeParameters.length, parameters.length); i++) {
      substitution.put(typeParameters[i], parameters[i]);
    }
    return new ClassResolveResult(psiClass, new PsiSubstitutor(substitution));
  }

  public PsiType @NotNull [] getSuperTypes() {
    final PsiSubstitutor substitutor = resolveGenerics().getSubstitutor();
    return Arrays.stream(psiClass.getSuperTypes()).map(substitutor::substitute).toArray(PsiType[]::new);
  }

  @Override
  public boolean isAssignableFrom(@NotNull PsiType type) {
    if ("java.lang.Object".equals(psiClass.getQualifiedName())) return !(type instanceof PsiPrimitiveType);
    // A primitive type is never assignable here, while the platform allows boxing, so Integer or
    // Object accepts int.
    if (!(type instanceof PsiClassType)) return false;
    final PsiClassType other = (PsiClassType)type;
    if (other.psiClass == psiClass) {
      // a raw type on either side is assignable without a check of the arguments
      return parameters.length == 0 || other.parameters.length == 0 || Arrays.equals(parameters, other.parameters);
    }
    return Arrays.stream(other.getSuperTypes()).anyMatch(this::isAssignableFrom);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiClassType && ((PsiClassType)o).psiClass == psiClass && Arrays.equals(((PsiClassType)o).parameters, parameters);
  }

  @Override
  public int hashCode() {
    return Objects.hash(psiClass, Arrays.hashCode(parameters));
  }

  public static final class ClassResolveResult {
    private final PsiClass element;
    private final PsiSubstitutor substitutor;

    ClassResolveResult(PsiClass element, PsiSubstitutor substitutor) {
      this.element = element;
      this.substitutor = substitutor;
    }

    public @Nullable PsiClass getElement() {
      return element;
    }

    public @NotNull PsiSubstitutor getSubstitutor() {
      return substitutor;
    }
  }
}
