// Stand-in for the host platform's AnnotationUtil: annotations matched by qualified name.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotationUtil {
  public static final int CHECK_HIERARCHY = 0x01;

  public static boolean isAnnotated(@NotNull PsiModifierListOwner owner, @Nullable String annotationFqn, int flags) {
    return isAnnotated(owner, Collections.singleton(annotationFqn), flags);
  }

  public static boolean isAnnotated(@NotNull PsiModifierListOwner owner, @NotNull Collection<String> annotationFqns, int flags) {
    if (findAnnotation(owner, annotationFqns) != null) return true;
    return (flags & CHECK_HIERARCHY) != 0 && ContainerUtil.exists(getSupers(owner), s -> findAnnotation(s, annotationFqns) != null);
  }

  public static @Nullable PsiAnnotation findAnnotation(@Nullable PsiModifierListOwner owner, @NotNull Collection<String> annotationFqns) {
    return owner == null ? null : ContainerUtil.find(owner.getAnnotations(), a -> annotationFqns.contains(a.getQualifiedName()));
  }

  // The supertypes of a class, or the methods of supertypes that a method overrides.
  private static List<? extends PsiModifierListOwner> getSupers(PsiModifierListOwner owner) {
    if (owner instanceof PsiClass) return List.copyOf(InheritanceUtil.getSuperClasses((PsiClass)owner));
    if (!(owner instanceof PsiMethod) || !(owner.getParent() instanceof PsiClass)) return List.of();
    final PsiMethod method = (PsiMethod)owner;
    // Overridden methods are matched by name and parameter count only, unlike the platform's
    // hierarchy check, which also compares parameter types.
    return InheritanceUtil.getSuperClasses((PsiClass)owner.getParent()).stream()
      .flatMap(superClass -> Arrays.stream(superClass.findMethodsByName(method.getName(), false)))
      .filter(m -> m.getParameterList().getParametersCount() == method.getParameterList().getParametersCount())
      .collect(Collectors.toList());
  }
}
