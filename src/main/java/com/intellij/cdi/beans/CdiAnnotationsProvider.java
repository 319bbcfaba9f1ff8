package com.intellij.cdi.beans;

import com.intellij.psi.PsiClass;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension point com.intellij.cdi.annotationsProvider: annotations that another plug-in adds to CDI. Every method
 * answers "nothing custom" by default, so an implementer writes only what it customizes.
 */
public interface CdiAnnotationsProvider {
  default @NotNull List<String> getCustomBeanAnnotations() {
    return List.of();
  }

  default @Nullable String getCustomAlternativeAnnotation() {
    return null;
  }

  /**
   * Qualifier names mapped to the annotation names that beans carry for them.
   */
  default @NotNull Map<String, String> getCustomQualifierMappings() {
    return Map.of();
  }

  default @Nullable String getDefaultAnnotation() {
    return null;
  }

  default @Nullable String getMockAnnotation() {
    return null;
  }

  default @NotNull List<String> getExtendedInjectionQualifiers() {
    return List.of();
  }

  default @NotNull List<String> getExternalListenerAnnotations() {
    return List.of();
  }

  default @NotNull List<String> getCustomQualifiers() {
    return List.of();
  }

  default boolean isNonInjectableBean(@NotNull PsiClass psiClass) {
    return false;
  }
}
