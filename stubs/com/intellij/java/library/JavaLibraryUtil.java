// Stand-in for the host platform's JavaLibraryUtil: looks in the libraries of the module and its dependencies.
package com.intellij.java.library;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaLibraryUtil {
  public static boolean hasLibraryClass(@Nullable Module module, @NotNull String classFqn) {
    return module != null && hasLibraryClass(module.getModulesWithDependencies(), classFqn);
  }

  public static boolean hasLibraryClass(@Nullable Project project, @NotNull String classFqn) {
    return project != null && hasLibraryClass(project.getModules(), classFqn);
  }

  public static boolean hasAnyLibraryJar(@Nullable Module module, @NotNull Collection<String> mavenCoordinates) {
    return module != null && libraries(module.getModulesWithDependencies()).anyMatch(root -> mavenCoordinates.contains(root.library));
  }

  /**
   * Walks every library root's tree on each call, whereas the platform answers from a cached
   * index.
   */
  private static boolean hasLibraryClass(Collection<Module> modules, String classFqn) {
    return libraries(modules).flatMap(PsiElement::walk)
      .anyMatch(element -> element instanceof PsiClass && classFqn.equals(((PsiClass)element).getQualifiedName()));
  }

  private static Stream<Module.Root> libraries(Collection<Module> modules) {
    return modules.stream().flatMap(module -> module.getRoots().stream()).filter(root -> root.library != null);
  }
}
