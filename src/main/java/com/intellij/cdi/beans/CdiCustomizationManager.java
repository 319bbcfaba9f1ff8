/*
 * Collects CDI settings from two extension points: one customization provider chosen per module,
 * and any number of annotation providers whose annotation names are merged, reduced to names that
 * resolve to a class in a search scope, and cached. Most lookups go through CachedValuesManager,
 * keyed on an element, module or project, with JavaLibraryModificationTracker as the dependency,
 * so results are recomputed after library changes. Several entry points return an empty list
 * during dumb mode. Some of them cache that empty list against DumbService, so the real list is
 * built once indexing ends. The public has-annotation checks read private cached lists of
 * annotation names that exist.
 */
package com.intellij.cdi.beans;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.java.library.JavaLibraryModificationTracker;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UDeclaration;

public final class CdiCustomizationManager {
  /**
   * Only one extension of this point is ever used per module: the first whose isInstalled accepts
   * it.
   */
  private static final ExtensionPointName<CdiCustomizationProvider> CUSTOMIZATION_EP_NAME =
    ExtensionPointName.create("com.intellij.cdi.customizationProvider");

  /**
   * Results from every extension of this point are merged; no provider overrides another, except
   * in the qualifier mapping map.
   */
  private static final ExtensionPointName<CdiAnnotationsProvider> ANNOTATIONS_EP_NAME =
    ExtensionPointName.create("com.intellij.cdi.annotationsProvider");

  /**
   * Adds a per-element cache on top of the per-module cache. It returns null when the element has
   * no module, because the module overload then returns null.
   */
  public static @Nullable CdiCustomizationProvider getCustomization(@NotNull PsiElement psiElement) {
    return CachedValuesManager.getCachedValue(psiElement, () -> {
      final Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
      return CachedValueProvider.Result.create(getCustomization(module), JavaLibraryModificationTracker.getInstance(psiElement.getProject()));
    });
  }

  public static @Nullable CdiCustomizationProvider getCustomization(@Nullable Module module) {
    if (module == null) return null;

    // Caching on the module means the extension scan in findCustomization runs once per library
    // modification, not on every call.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () ->
      CachedValueProvider.Result.create(findCustomization(module), JavaLibraryModificationTracker.getInstance(module.getProject())));
  }

  private static @Nullable CdiCustomizationProvider findCustomization(@Nullable Module module) {
    if (module == null) return null;
    // When several providers report themselves installed, extension registration order decides
    // which one wins.
    return CUSTOMIZATION_EP_NAME.findFirstSafe(e -> e.isInstalled(module));
  }

  public static @NotNull List<String> getCustomBeanAnnotations(@NotNull Project project) {
    // Keyed on the project and searched in allScope, so the list can name annotations that are not
    // reachable from a given module; the module overload below narrows this.
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      final DumbService dumbService = DumbService.getInstance(project);
      // Indexes cannot be queried while dumb, so an empty list is cached. DumbService is its
      // dependency, so the entry goes stale when dumb mode ends rather than only on a library
      // change.
      if (dumbService.isDumb()) {
        return CachedValueProvider.Result.create(Collections.emptyList(), dumbService);
      }
      List<String> availableAnnotations = getAvailableCustomAnnotations(project, GlobalSearchScope.allScope(project));
      return CachedValueProvider.Result.createSingleDependency(availableAnnotations, JavaLibraryModificationTracker.getInstance(project));
    });
  }

  public static @NotNull List<String> getCustomBeanAnnotations(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final DumbService dumbService = DumbService.getInstance(module.getProject());
      if (dumbService.isDumb()) {
        return CachedValueProvider.Result.createSingleDependency(Collections.emptyList(), dumbService);
      }
      // moduleWithDependenciesAndLibrariesScope keeps only annotations visible from this module,
      // its dependencies or its libraries.
      List<String> availableAnnotations = getAvailableCustomAnnotations(module.getProject(), GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      return CachedValueProvider.Result.createSingleDependency(availableAnnotations, JavaLibraryModificationTracker.getInstance(module.getProject()));
    });
  }

  /**
   * Uncached and index-bound, so callers here invoke it only outside dumb mode. For example, if
   * providers contribute "a.B" and "c.D" and only a.B resolves in scope, the result is ["a.B"].
   * Duplicates from different providers are kept because the result is a list.
   */
  public static @NotNull List<String> getAvailableCustomAnnotations(Project project, GlobalSearchScope scope) {
    final JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(project);
    return ANNOTATIONS_EP_NAME
      .getExtensionList()
      .stream()
      .flatMap(extension -> extension.getCustomBeanAnnotations().stream())
      .filter(annotation -> javaPsi.findClass(annotation, scope) != null)
      .collect(Collectors.toList());
  }

  public static @NotNull List<String> getCustomAlternativeAnnotations(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final DumbService dumbService = DumbService.getInstance(module.getProject());
      if (dumbService.isDumb()) {
        return CachedValueProvider.Result.create(Collections.emptyList(), dumbService);
      }
      final JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(module.getProject());
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      final List<String> availableAnnotations = ANNOTATIONS_EP_NAME
        .getExtensionList()
        .stream()
        .flatMap(extension -> Stream.ofNullable(extension.getCustomAlternativeAnnotation()))
        .filter(annotation -> javaPsi.findClass(annotation, scope) != null)
        .collect(Collectors.toList());

      return CachedValueProvider.Result.createSingleDependency(availableAnnotations, JavaLibraryModificationTracker.getInstance(module.getProject()));
    });
  }

  public static @Nullable Pair<String, String> getQualifierAnnotationMapping(@NotNull Project project, String qualifierAnnotation) {
    // The merged map is cached per project and is not filtered by class existence. When two
    // providers map the same key, the one later in the extension list overwrites the earlier one.
    final Map<String, String> customMappings = CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      final Map<String, String> mappings = new HashMap<>();
      for (final CdiAnnotationsProvider provider : ANNOTATIONS_EP_NAME.getExtensionList()) {
        mappings.putAll(provider.getCustomQualifierMappings());
      }
      return CachedValueProvider.Result.createSingleDependency(mappings, JavaLibraryModificationTracker.getInstance(project));
    });
    final String mapping = customMappings.get(qualifierAnnotation);
    // Returns the pair (requested qualifier, mapped name). For example, a mapping "x.Q" to
    // "y.Named" yields ("x.Q", "y.Named"); an unknown qualifier yields null.
    return mapping != null ? Pair.create(qualifierAnnotation, mapping) : null;
  }

  public static boolean hasDefaultBeanAnnotation(@NotNull PsiModifierListOwner element) {
    // A flags value of 0 asks AnnotationUtil for none of its hierarchy or inferred checks, so only
    // annotations written on the element itself count.
    return AnnotationUtil.isAnnotated(element, getDefaultAnnotations(element.getProject()), 0);
  }

  public static boolean hasDefaultBeanAnnotation(@NotNull UDeclaration uDeclaration) {
    final PsiElement psi = uDeclaration.getJavaPsi();
    // A UAST declaration with no Java PSI has no project to resolve annotations against, so it is
    // treated as unannotated.
    if (psi == null) return false;
    // Compares qualified names directly. An annotation whose qualified name is null never matches,
    // because the default list holds only non-null names.
    return ContainerUtil.exists(uDeclaration.getUAnnotations(), uAnnotation ->
      ContainerUtil.exists(getDefaultAnnotations(psi.getProject()), annotation -> Objects.equals(annotation, uAnnotation.getQualifiedName())));
  }

  public static boolean hasMockAnnotation(@NotNull PsiModifierListOwner element) {
    return AnnotationUtil.isAnnotated(element, getMockAnnotations(element.getProject()), 0);
  }

  public static boolean hasExtendedInjectionAnnotation(@NotNull PsiModifierListOwner element) {
    return AnnotationUtil.isAnnotated(element, getExtendedInjectionQualifiers(element.getProject()), 0);
  }

  public static List<String> getExternalListenerAnnotations(@NotNull Project project) {
    // Unlike the other list getters, this one checks dumb mode before the cache and caches nothing
    // while dumb. Its names are also not checked for existence.
    if (DumbService.isDumb(project)) return Collections.emptyList();

    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      final List<String> availableAnnotations = ANNOTATIONS_EP_NAME.getExtensionList().stream()
        .flatMap(p -> p.getExternalListenerAnnotations().stream())
        .collect(Collectors.toList());
      return CachedValueProvider.Result.createSingleDependency(availableAnnotations, JavaLibraryModificationTracker.getInstance(project));
    });
  }

  public static List<PsiClass> getCustomQualifiers(@Nullable Module module) {
    // A null module gets an empty list instead of null, so callers can iterate without a check.
    if (module == null) return Collections.emptyList();

    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final List<String> qualifierFqns = ContainerUtil.flatMap(ANNOTATIONS_EP_NAME.getExtensionList(), CdiAnnotationsProvider::getCustomQualifiers);
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      final JavaPsiFacade javaPsiFacade = JavaPsiFacade.getInstance(module.getProject());
      // mapNotNull drops names that do not resolve in this module's scope, so the list holds only
      // classes that actually exist.
      final List<PsiClass> customQualifiers = ContainerUtil.mapNotNull(qualifierFqns, fqn -> javaPsiFacade.findClass(fqn, scope));

      return CachedValueProvider.Result.createSingleDependency(customQualifiers, JavaLibraryModificationTracker.getInstance(module.getProject()));
    });
  }

  public static @NotNull JvmModifier getFieldInjectionAccessModifier(@NotNull Module module) {
    final CdiCustomizationProvider customization = getCustomization(module);
    // Without an installed customization, injected fields are expected to be private.
    return customization == null ? JvmModifier.PRIVATE : customization.getFieldInjectionAccessModifier();
  }

  private static List<String> getDefaultAnnotations(Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      // map2SetNotNull skips providers with no default annotation and removes duplicate names
      // before the existence filter.
      final Set<String> defaultAnnotations = ContainerUtil.map2SetNotNull(ANNOTATIONS_EP_NAME.getExtensionList(), CdiAnnotationsProvider::getDefaultAnnotation);
      return CachedValueProvider.Result.createSingleDependency(filterExistingAnnotations(project, defaultAnnotations), JavaLibraryModificationTracker.getInstance(project));
    });
  }

  private static List<String> getMockAnnotations(Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      final Set<String> mockAnnotations = ContainerUtil.map2SetNotNull(ANNOTATIONS_EP_NAME.getExtensionList(), CdiAnnotationsProvider::getMockAnnotation);
      return CachedValueProvider.Result.createSingleDependency(filterExistingAnnotations(project, mockAnnotations), JavaLibraryModificationTracker.getInstance(project));
    });
  }

  private static List<String> getExtendedInjectionQualifiers(Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      final Set<String> customAnnotations = ANNOTATIONS_EP_NAME
        .getExtensionList()
        .stream()
        .flatMap(ext -> ext.getExtendedInjectionQualifiers().stream())
        .collect(Collectors.toSet());

      return CachedValueProvider.Result.createSingleDependency(filterExistingAnnotations(project, customAnnotations), JavaLibraryModificationTracker.getInstance(project));
    });
  }

  /**
   * Always searches allScope, so the three private lists are project-wide even when the element
   * being tested belongs to a narrower module. The result order follows the set's iteration order.
   */
  private static @Unmodifiable List<String> filterExistingAnnotations(@NotNull Project project,
                                                                      @NotNull @Unmodifiable Set<String> annotationFqns) {
    final JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(project);
    final GlobalSearchScope scope = GlobalSearchScope.allScope(project);
    return ContainerUtil.filter(annotationFqns, annotation -> javaPsi.findClass(annotation, scope) != null);
  }

  public static boolean isNonInjectableBean(@NotNull PsiClass psiClass) {
    // Not cached: every provider is asked on every call, and a single provider answering true is
    // enough.
    return ContainerUtil.exists(ANNOTATIONS_EP_NAME.getExtensionList(), provider -> provider.isNonInjectableBean(psiClass));
  }
}
