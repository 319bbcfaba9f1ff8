// Stand-in for the host platform's PsiClass: "interface" and "@interface" among its modifiers give its kind.
package com.intellij.psi;

import com.intellij.psi.util.InheritanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiClass extends PsiMember {
  private final String qualifiedName;
  private final List<PsiClassType> superTypes = new ArrayList<>();

  public PsiClass(@Nullable String qualifiedName, @NotNull String... modifiers) {
    super(modifiers);
    this.qualifiedName = qualifiedName;
  }

  public @NotNull PsiClass add(@NotNull PsiMember... members) {
    for (PsiMember member : members) {
      addChild(member);
    }
    return this;
  }

  public @NotNull PsiClass extend(@NotNull PsiClassType... types) {
    superTypes.addAll(List.of(types));
    return this;
  }

  public @Nullable String getQualifiedName() {
    return qualifiedName;
  }

  public boolean isInterface() {
    return hasModifierProperty("interface") || isAnnotationType();
  }

  public boolean isAnnotationType() {
    return hasModifierProperty("@interface");
  }

  /**
   * Holds only the types passed to extend, so a class that extends nothing gives an empty array,
   * where the platform gives java.lang.Object.
   */
  public PsiClassType @NotNull [] getSuperTypes() {
    return superTypes.toArray(new PsiClassType[0]);
  }

  public PsiTypeParameter @NotNull [] getTypeParameters() {
    return getChildren(PsiTypeParameter.class).toArray(new PsiTypeParameter[0]);
  }

  public PsiField @NotNull [] getFields() {
    return getChildren(PsiField.class).toArray(new PsiField[0]);
  }

  public PsiMethod @NotNull [] getMethods() {
    return getChildren(PsiMethod.class).toArray(new PsiMethod[0]);
  }

  public PsiField @NotNull [] getAllFields() {
    return withSupers(PsiClass::getFields).toArray(PsiField[]::new);
  }

  public PsiMethod @NotNull [] getAllMethods() {
    return withSupers(PsiClass::getMethods).toArray(PsiMethod[]::new);
  }

  public PsiMethod @NotNull [] findMethodsByName(@NotNull String name, boolean checkBases) {
    return Arrays.stream(checkBases ? getAllMethods() : getMethods()).filter(method -> name.equals(method.getName()))
      .toArray(PsiMethod[]::new);
  }

  private <T> Stream<T> withSupers(Function<PsiClass, T[]> members) {
    return Stream.concat(Stream.of(this), InheritanceUtil.getSuperClasses(this).stream()).flatMap(c -> Arrays.stream(members.apply(c)));
  }
}
