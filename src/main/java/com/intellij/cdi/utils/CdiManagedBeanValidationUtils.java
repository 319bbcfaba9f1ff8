/*
 * Checks a class against the managed-bean rules: isManagedBean joins the inner-class,
 * concreteness, constructor and Vetoed checks, letting an abstract decorator through.
 * isAnnotatedAsCustomBean stands apart, matching the class against the custom bean annotations
 * registered for its module.
 */
package com.intellij.cdi.utils;

import com.intellij.cdi.beans.CdiCustomizationManager;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;

import org.jetbrains.annotations.NotNull;

import static com.intellij.javaee.constants.CdiAnnoConstants.INJECT_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.VETOED_ANNOTATION;

/**
 * The CDI specification's rules for managed beans.
 */
public final class CdiManagedBeanValidationUtils {
  private CdiManagedBeanValidationUtils() {
  }

  public static boolean isConcreteClass(@NotNull PsiClass psiClass) {
    // Interfaces, annotation types among them, and abstract classes fail.
    return !psiClass.isInterface() && !psiClass.hasModifierProperty(PsiModifier.ABSTRACT);
  }

  public static boolean isAnnotatedAsCustomBean(@NotNull PsiClass psiClass) {
    // A class outside any module is never a custom bean.
    final Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    return module != null && AnnotationUtil.isAnnotated(psiClass, CdiCustomizationManager.getCustomBeanAnnotations(module), 0);
  }

  /**
   * No constructor is declared, or one without parameters, or one carrying Inject.
   */
  public static boolean hasAppropriateConstructor(@NotNull PsiClass psiClass) {
    // Returns at the first acceptable constructor; otherwise true only if none was declared, since
    // the default constructor then applies. Example: constructors (int) and () give true, (int)
    // alone gives false.
    boolean hasConstructor = false;
    for (PsiMethod method : psiClass.getMethods()) {
      if (!method.isConstructor()) continue;
      if (method.getParameterList().getParametersCount() == 0 || INJECT_ANNOTATION.isAnnotated(method, 0)) return true;
      hasConstructor = true;
    }
    return !hasConstructor;
  }

  public static boolean isNonStaticInner(@NotNull PsiClass psiClass) {
    // A static nested class passes.
    return psiClass.getParent() instanceof PsiClass && !psiClass.hasModifierProperty(PsiModifier.STATIC);
  }

  public static boolean isManagedBean(@NotNull PsiClass psiClass) {
    // Example: an abstract class carrying Decorator fails isConcreteClass but passes the second
    // test through isDecorator.
    return !isNonStaticInner(psiClass)
           && (isConcreteClass(psiClass) || CdiCommonUtils.isDecorator(psiClass))
           && hasAppropriateConstructor(psiClass)
           && !VETOED_ANNOTATION.isAnnotated(psiClass, 0);
  }
}
