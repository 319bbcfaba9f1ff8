// Stand-in for the host platform's MetaAnnotationUtil: annotation types annotated with one, directly or through another.
package com.intellij.codeInsight;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class MetaAnnotationUtil {
  public static @NotNull Collection<PsiClass> getAnnotatedTypes(@NotNull Module module, @NotNull String annotationFqn) {
    return getAnnotationTypesWithChildren(module, annotationFqn, true);
  }

  public static @NotNull Collection<PsiClass> getAnnotationTypesWithChildren(@NotNull Module module,
                                                                             @NotNull String annotationFqn,
                                                                             boolean includeTests) {
    // Every call scans all classes in scope again, whereas the platform caches this result.
    final List<PsiClass> annotationTypes = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, includeTests)
      .elements(PsiClass.class).filter(PsiClass::isAnnotationType).collect(Collectors.toList());
    final Set<String> names = new HashSet<>(List.of(annotationFqn));
    final Set<PsiClass> result = new LinkedHashSet<>();
    boolean found = true;
    while (found) {
      found = false;
      for (PsiClass annotationType : annotationTypes) {
        if (!result.contains(annotationType) && AnnotationUtil.isAnnotated(annotationType, names, 0)) {
          result.add(annotationType);
          names.add(annotationType.getQualifiedName());
          found = true;
        }
      }
    }
    return result;
  }
}
