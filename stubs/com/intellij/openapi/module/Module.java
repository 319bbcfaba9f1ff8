// Stand-in for the host platform's Module: its dependencies, and roots holding sources, test sources and libraries.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Module {
  private final Project project;
  private final List<Module> dependencies = new ArrayList<>();
  private final List<Root> roots = new ArrayList<>();
  private boolean disposed;

  /**
   * Registers itself in the project on creation, while the platform creates modules through the
   * project's module manager.
   */
  public Module(@NotNull Project project) {
    this.project = project;
    project.getModules().add(this);
  }

  public @NotNull Project getProject() {
    return project;
  }

  public boolean isDisposed() {
    return disposed;
  }

  public void dispose() {
    disposed = true;
  }

  /**
   * dependsOn, addSources, addTestSources, addLibrary and getRoots exist only in this stub, for
   * building a model by hand.
   */
  public @NotNull Module dependsOn(@NotNull Module... modules) {
    dependencies.addAll(List.of(modules));
    return this;
  }

  public @NotNull Module addSources(@NotNull PsiElement... elements) {
    roots.add(new Root(this, null, false, elements));
    return this;
  }

  public @NotNull Module addTestSources(@NotNull PsiElement... elements) {
    roots.add(new Root(this, null, true, elements));
    return this;
  }

  public @NotNull Module addLibrary(@NotNull String mavenCoordinate, @NotNull PsiElement... elements) {
    roots.add(new Root(this, mavenCoordinate, false, elements));
    return this;
  }

  public @NotNull List<Root> getRoots() {
    return roots;
  }

  public @NotNull Set<Module> getModulesWithDependencies() {
    final Set<Module> modules = new LinkedHashSet<>(List.of(this));
    for (Module dependency : dependencies) {
      modules.addAll(dependency.getModulesWithDependencies());
    }
    return modules;
  }

  public static final class Root extends PsiElement {
    public final Module module;
    public final @Nullable String library;
    public final boolean test;

    Root(Module module, @Nullable String library, boolean test, PsiElement[] elements) {
      this.module = module;
      this.library = library;
      this.test = test;
      for (PsiElement element : elements) {
        addChild(element);
      }
    }

    @Override
    public @NotNull Project getProject() {
      return module.getProject();
    }
  }
}
