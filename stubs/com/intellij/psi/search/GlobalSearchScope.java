// Stand-in for the host platform's GlobalSearchScope: a choice among the roots of the project's modules.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class GlobalSearchScope extends SearchScope {
  private final Project project;
  private final Predicate<Module.Root> filter;

  private GlobalSearchScope(Project project, Predicate<Module.Root> filter) {
    this.project = project;
    this.filter = filter;
  }

  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope(project, root -> true);
  }

  public static @NotNull GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module) {
    return moduleWithDependenciesAndLibrariesScope(module, true);
  }

  public static @NotNull GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module, boolean includeTests) {
    final Set<Module> modules = module.getModulesWithDependencies();
    return new GlobalSearchScope(module.getProject(), root -> modules.contains(root.module) && (includeTests || !root.test));
  }

  public static @NotNull GlobalSearchScope moduleWithDependentsScope(@NotNull Module module) {
    return new GlobalSearchScope(module.getProject(), root -> root.library == null && root.module.getModulesWithDependencies().contains(module));
  }

  public @NotNull GlobalSearchScope union(@NotNull SearchScope scope) {
    // The cast makes a LocalSearchScope argument throw ClassCastException, while the platform can
    // unite with any scope.
    return new GlobalSearchScope(project, filter.or(((GlobalSearchScope)scope).filter));
  }

  @Override
  protected @NotNull Stream<? extends PsiElement> roots() {
    return project.getModules().stream().flatMap(module -> module.getRoots().stream()).filter(filter);
  }
}
