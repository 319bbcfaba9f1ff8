/*
 * Collects producer fields and methods for one module. getModel returns a new model each time and
 * getProduces searches afresh on every call, so nothing is cached and results follow the current
 * code.
 */
package com.intellij.cdi.jam;

import com.intellij.cdi.jam.producers.CdiProduces;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import static com.intellij.javaee.constants.CdiAnnoConstants.PRODUCES_ANNOTATION;

public final class CdiJamModel {
  private final Module module;

  private CdiJamModel(@NotNull Module module) {
    this.module = module;
  }

  public static @NotNull CdiJamModel getModel(@NotNull Module module) {
    return new CdiJamModel(module);
  }

  /**
   * Every field and method carrying Produces, in either namespace, in the module with its dependencies and libraries.
   */
  public @NotNull List<CdiProduces<?>> getProduces() {
    // Libraries and dependencies are searched too, so producers declared in a library jar count.
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    final JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(module.getProject());
    final List<CdiProduces<?>> produces = new ArrayList<>();
    // Both namespace forms are tried; a module that has both gets producers of each.
    for (String annotationFqn : PRODUCES_ANNOTATION.all()) {
      final PsiClass annotationClass = javaPsi.findClass(annotationFqn, scope);
      // A form absent from the classpath is skipped.
      if (annotationClass == null) continue;
      for (PsiMember member : AnnotatedMembersSearch.search(annotationClass, scope).findAll()) {
        // Other member kinds the search may return are dropped.
        if (member instanceof PsiField || member instanceof PsiMethod) {
          produces.add(new CdiProduces<>(member));
        }
      }
    }
    return produces;
  }
}
