package com.intellij.javaee.utils;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One Java EE class under both the javax and the jakarta namespace.
 */
public final class JavaeeClass {
  private final String name;

  private JavaeeClass(@NotNull String name) {
    this.name = name;
  }

  /**
   * @param name the class name after the namespace prefix, e.g. {@code inject.Inject}
   */
  public static @NotNull JavaeeClass create(@NotNull String name) {
    return new JavaeeClass(name);
  }

  public @NotNull String javax() {
    return "javax." + name;
  }

  public @NotNull String jakarta() {
    return "jakarta." + name;
  }

  public @NotNull List<String> all() {
    return List.of(javax(), jakarta());
  }

  public @NotNull String fqn(@NotNull JavaeeType type) {
    return type == JavaeeType.JAKARTA ? jakarta() : javax();
  }

  /**
   * The name in the namespace that the module uses.
   */
  public @NotNull String fqn(@Nullable Module module) {
    return fqn(JavaeeType.discover(module, this));
  }

  public @NotNull String fqn(@NotNull PsiElement element) {
    return fqn(ModuleUtilCore.findModuleForPsiElement(element));
  }

  public boolean isFqn(@Nullable String fqn) {
    return javax().equals(fqn) || jakarta().equals(fqn);
  }

  public boolean isAnnotated(@NotNull PsiModifierListOwner owner, int flags) {
    return AnnotationUtil.isAnnotated(owner, all(), flags);
  }
}
