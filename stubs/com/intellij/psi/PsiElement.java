// Stand-in for the host platform's PsiElement: a node of the in-memory code model.
package com.intellij.psi;

import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElement {
  private final List<PsiElement> children = new ArrayList<>();
  private PsiElement parent;

  public @Nullable PsiElement getParent() {
    return parent;
  }

  /**
   * Asks the parent, so an element that was never added under another fails with
   * NullPointerException unless a subclass overrides this.
   */
  public @NotNull Project getProject() {
    return parent.getProject();
  }

  public @NotNull GlobalSearchScope getResolveScope() {
    return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(ModuleUtilCore.findModuleForPsiElement(this));
  }

  public @NotNull Stream<PsiElement> walk() {
    return Stream.concat(Stream.of(this), children.stream().flatMap(PsiElement::walk));
  }

  protected <T extends PsiElement> T addChild(T child) {
    ((PsiElement)child).parent = this;
    children.add(child);
    return child;
  }

  protected <T> @NotNull List<T> getChildren(@NotNull Class<T> type) {
    return children.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
  }
}
