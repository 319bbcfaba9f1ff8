/*
 * Gathers CDI facts about modules, classes and members from the IDE's program model. It finds
 * which annotation types act as qualifiers, scopes, stereotypes, interceptor bindings or
 * bean-defining markers, and which members produce, dispose or observe. It also decides whether a
 * class is a managed bean, an alternative or proxyable, and finds which beans extensions register
 * through AfterBeanDiscovery.addBean(). Annotation names are resolved per module, class or
 * namespace through the fqn lookups on the shared annotation constants, and many results are
 * cached with CachedValuesManager on the module, class or project, dropped when the library,
 * outer-model, UAST or dumb-mode trackers change. The name collectors feed
 * isClassContainsCdiAnnotations, the bean-defining list feeds the implicit archive check, and the
 * extension search runs from JAM observer parameters down to method reference searches.
 */
package com.intellij.cdi.utils;

import com.intellij.cdi.beans.CdiCustomizationManager;
import com.intellij.cdi.beans.CdiExtensionBeanDescriptor;
import com.intellij.cdi.constants.CdiClassesConstants;
import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.events.CdiObserves;
import com.intellij.cdi.jam.producers.CdiProduces;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.MetaAnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.java.analysis.OuterModelsModificationTrackerManager;
import com.intellij.java.library.JavaLibraryModificationTracker;
import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.javaee.constants.CdiAnnoConstants;
import com.intellij.javaee.ejb.model.EjbAnnotationConstants;
import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.javaee.utils.JavaeeType;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.AnnotatedPackagesSearch;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.uast.UastModificationTracker;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;

import static com.intellij.cdi.constants.CdiClassesConstants.AFTER_BEAN_DISCOVERY;
import static com.intellij.cdi.constants.CdiClassesConstants.BEAN_INFO;
import static com.intellij.cdi.constants.CdiClassesConstants.ENTERPRISE_INJECT_INSTANCE;
import static com.intellij.cdi.constants.CdiClassesConstants.INJECT_PROVIDER;
import static com.intellij.cdi.constants.CdiClassesConstants.INVOKER;
import static com.intellij.cdi.constants.CdiClassesConstants.REQUEST_CONTEXT_CONTROLLER;
import static com.intellij.cdi.utils.CdiManagedBeanValidationUtils.hasAppropriateConstructor;
import static com.intellij.codeInsight.AnnotationUtil.findAnnotation;
import static com.intellij.javaee.constants.CdiAnnoConstants.ALTERNATIVE_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.APPLICATION_SCOPED_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.DECORATOR_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.DEPENDENT_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.DEPLOYMENT_TYPE_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.DISPOSES_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.INJECT_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.INTERCEPTOR_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.INTERCEPTOR_BINDING_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.NORMAL_SCOPE_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.OBSERVES_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.OBSERVES_ASYNC_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.PRODUCES_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.QUALIFIER_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.REQUEST_SCOPED_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.SCOPE_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.SESSION_SCOPED_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.SINGLETON_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.STEREOTYPE_ANNOTATION;
import static com.intellij.javaee.constants.CdiAnnoConstants.VETOED_ANNOTATION;
import static com.intellij.psi.PsiModifier.FINAL;
import static com.intellij.util.containers.ContainerUtil.addAll;
import static com.intellij.util.containers.ContainerUtil.addAllNotNull;
import static com.intellij.util.containers.ContainerUtil.newHashSet;

public final class CdiCommonUtils {

  /**
   * Private, so this holder of static helpers is never instantiated.
   */
  private CdiCommonUtils() {
  }

  /**
   * Fixed javax and jakarta names of the request, application and session scopes.
   * getNormalScopeQualifiedNames returns this list when no module is known, instead of searching
   * for types carrying the normal scope meta-annotation; List.of makes it immutable.
   */
  public static final List<String> NORMAL_SCOPE_ANNOTATIONS = List.of(REQUEST_SCOPED_ANNOTATION.javax(),
                                                                      REQUEST_SCOPED_ANNOTATION.jakarta(),
                                                                      APPLICATION_SCOPED_ANNOTATION.javax(),
                                                                      APPLICATION_SCOPED_ANNOTATION.jakarta(),
                                                                      SESSION_SCOPED_ANNOTATION.javax(),
                                                                      SESSION_SCOPED_ANNOTATION.jakarta()

  );

  /**
   * Both namespace forms of the qualifier meta-annotation, used by detectQualifierClasses because
   * with no module at hand one form cannot be picked.
   */
  private static final List<String> QUALIFIER_ANNOTATIONS = List.of(QUALIFIER_ANNOTATION.javax(),
                                                                    QUALIFIER_ANNOTATION.jakarta());

  /**
   * Maven group:artifact coordinates checked by hasCdiApiLibrary; a module counts as having the
   * CDI API when any one of these jars is among its dependencies.
   */
  private static final List<String> CDI_API_LIBRARY_COORDINATES = List.of(
    "javax:javaee-api",
    "javax:javaee-web-api",
    "javax.enterprise:cdi-api",
    "jakarta.enterprise:jakarta.enterprise.cdi-api",
    "jakarta.platform:jakarta.jakartaee-api",
    "jakarta.platform:jakarta.jakartaee-core-api",
    "jakarta.platform:jakarta.jakartaee-web-api"
  );

  @NotNull
  public static PsiAnnotation[] getQualifierAnnotations(@Nullable final PsiModifierListOwner psiModifierListOwner,
                                                        @Nullable final Module module) {
    // Needed before the cache lookup, since the cache is stored on the owner itself.
    if (psiModifierListOwner == null) return PsiAnnotation.EMPTY_ARRAY;
    // The cache on the owner holds one result per module, each computed from that module's
    // qualifier set, and is invalidated by the library and outer-model trackers. Each qualifier
    // contributes at most the first matching annotation, and qualifiers the owner does not carry
    // are dropped. The match uses the name returned by getQualifierBeanAnnotation,
    // so a mapped qualifier is found by its mapped annotation name.
    return CachedValuesManager.getCachedValue(psiModifierListOwner,
                                              () ->
                                                CachedValueProvider.Result.create(ConcurrentFactoryMap.<Module, PsiAnnotation[]>createMap(
                                                  m -> ContainerUtil.mapNotNull(getAllQualifierPsiClasses(psiModifierListOwner, m),
                                                                                                           qualifier ->
                                                                                                             ContainerUtil
                                                                                                               .find(psiModifierListOwner
                                                                                                                       .getAnnotations(),
                                                                                                                     it -> Objects
                                                                                                                       .equals(
                                                                                                                         getQualifierBeanAnnotation(
                                                                                                                           psiModifierListOwner
                                                                                                                             .getProject(),
                                                                                                                           qualifier.getQualifiedName()),
                                                                                                                         it.getQualifiedName())))
                                                                                  .toArray(PsiAnnotation.EMPTY_ARRAY)),
                                                                                JavaLibraryModificationTracker
                                                                                  .getInstance(psiModifierListOwner.getProject()),
                                                                                OuterModelsModificationTrackerManager
                                                                                  .getTracker(psiModifierListOwner.getProject()))).get(module);
  }

  /**
   * Merges the qualifier types for the owner with the custom qualifiers registered for the module;
   * the module passed to CdiCustomizationManager may be null.
   */
  @NotNull
  private static Set<PsiClass> getAllQualifierPsiClasses(final PsiModifierListOwner modifierListOwner, @Nullable Module module) {
    // With no module, only the owner's own annotations are examined; that is enough because
    // getQualifierAnnotations keeps only qualifiers the owner actually carries.
    Iterable<PsiClass> concat = ContainerUtil.concat(module == null ? detectQualifierClasses(modifierListOwner) :
                                                     getQualifierClasses(module),
                                                     CdiCustomizationManager.getCustomQualifiers(module));
    // The HashSet removes a class that is both a meta-annotated qualifier and a custom qualifier,
    // so the caller maps it once; iteration order is not kept.
    HashSet<PsiClass> result = new HashSet<>();
    for (PsiClass psiClass : concat) {
      result.add(psiClass);
    }
    return result;
  }

  /**
   * Resolves the module of the element itself; an element that belongs to no module gets the
   * null-module path that inspects its own annotations.
   */
  public static PsiAnnotation @NotNull [] getQualifierAnnotations(@NotNull final PsiModifierListOwner psiModifierListOwner) {
    return getQualifierAnnotations(psiModifierListOwner, ModuleUtilCore.findModuleForPsiElement(psiModifierListOwner));
  }

  /**
   * Works only when the declaration's source PSI is a PsiModifierListOwner; any other source,
   * including none, yields an empty array.
   */
  @NotNull
  public static PsiAnnotation[] getQualifierAnnotations(UDeclaration uDeclaration) {
    PsiElement sourcePsi = uDeclaration.getSourcePsi();
    if (sourcePsi instanceof PsiModifierListOwner) {
      return getQualifierAnnotations((PsiModifierListOwner)sourcePsi);
    }
    return PsiAnnotation.EMPTY_ARRAY;
  }

  /**
   * Tests each interceptor binding type known to the module against the owner with
   * CHECK_HIERARCHY, so bindings reached through the owner's hierarchy also count. A null module
   * gives an empty set because the list of binding types is empty.
   */
  @NotNull
  public static Set<PsiClass> getInterceptorBindingTypesClasses(final PsiModifierListOwner modifierListOwner, @Nullable Module module) {
    Set<PsiClass> bindingTypes = new HashSet<>();
    for (PsiClass anno : getInterceptorBindingTypesClasses(module)) {
      // Binding types without a qualified name cannot be matched by name and are skipped.
      String annoQualifiedName = anno.getQualifiedName();
      if (annoQualifiedName != null && AnnotationUtil.isAnnotated(modifierListOwner, annoQualifiedName, AnnotationUtil.CHECK_HIERARCHY)) {
        bindingTypes.add(anno);
      }
    }
    return bindingTypes;
  }

  /**
   * Asks MetaAnnotationUtil for the annotation types carrying the qualifier meta-annotation in the
   * module's namespace; a null module short-cuts to an empty list without any search.
   */
  @NotNull
  public static Collection<PsiClass> getQualifierClasses(@Nullable final Module module) {
    return module == null ? Collections.emptyList() :
           MetaAnnotationUtil.getAnnotationTypesWithChildren(module, QUALIFIER_ANNOTATION.fqn(module), false);
  }

  /**
   * Same search as getQualifierClasses, keyed on the interceptor binding meta-annotation instead
   * of the qualifier one.
   */
  @NotNull
  public static Collection<PsiClass> getInterceptorBindingTypesClasses(@Nullable final Module module) {
    return module == null ? Collections.emptyList() : MetaAnnotationUtil.getAnnotationTypesWithChildren(module,
                                                                                     INTERCEPTOR_BINDING_ANNOTATION.fqn(module),
                                                                                     false);
  }


  /**
   * Maps the module's qualifier types, as found by getQualifierClasses, to their qualified names.
   */
  @NotNull
  public static Collection<String> getBindingTypesQualifiedNames(@NotNull Module module) {
    return getQualifiedNames(getQualifierClasses(module));
  }


  /**
   * Annotation types in the module that carry the normal scope meta-annotation; used for the
   * cached normal scope names and for the module's full CDI annotation list.
   */
  @NotNull
  public static Collection<PsiClass> getNormalScopeTypesClasses(@NotNull Module module) {
    return MetaAnnotationUtil.getAnnotatedTypes(module, NORMAL_SCOPE_ANNOTATION.fqn(module));
  }

  /**
   * With a module, the names of its normal scope types, cached on the module until outer models or
   * libraries change; with a null module, the fixed six-name list instead.
   */
  @NotNull
  public static Collection<String> getNormalScopeQualifiedNames(@Nullable Module module) {
    if (module == null)  return NORMAL_SCOPE_ANNOTATIONS;
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module, () -> Result.create(getQualifiedNames(getNormalScopeTypesClasses(module)),
                                  OuterModelsModificationTrackerManager.getTracker(module.getProject()),
                                  JavaLibraryModificationTracker.getInstance(module.getProject())
                                 ));
  }

  /**
   * Annotation types carrying the general scope meta-annotation, which also covers pseudo-scopes,
   * unlike getNormalScopeTypesClasses.
   */
  @NotNull
  public static Collection<PsiClass> getScopeTypesClasses(@NotNull Module module) {
    return MetaAnnotationUtil.getAnnotatedTypes(module, SCOPE_ANNOTATION.fqn(module));
  }

  /**
   * Annotation types carrying the deployment type meta-annotation, collected only as extra names
   * in collectCdiBeansAnnotations.
   */
  @NotNull
  public static Collection<PsiClass> getDeploymentTypesClasses(@NotNull Module module) {
    return MetaAnnotationUtil.getAnnotatedTypes(module, DEPLOYMENT_TYPE_ANNOTATION.fqn(module));
  }

  /**
   * Names of the stereotype types; classes without a qualified name are dropped.
   */
  @NotNull
  public static Collection<String> getStereotypeAnnotationNames(@NotNull final Module module) {
    return getQualifiedNames(getStereotypeAnnotationClasses(module));
  }

  /**
   * Every annotation type carrying the stereotype meta-annotation in the module's namespace.
   */
  @NotNull
  public static Collection<PsiClass> getStereotypeAnnotationClasses(@NotNull final Module module) {
    return MetaAnnotationUtil.getAnnotatedTypes(module, STEREOTYPE_ANNOTATION.fqn(module));
  }

  /**
   * Finds packages annotated with Vetoed. The annotation class is looked up in the module, its
   * dependencies and libraries, with the false flag leaving test sources out; when it is not on
   * the classpath the result is an empty set. Cached on the module and recomputed on any UAST
   * change, so editing a package annotation is picked up.
   */
  @NotNull
  public static Collection<PsiPackage> getVetoedPackages(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
        GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, false);
        PsiClass vetoedAnno = JavaPsiFacade.getInstance(module.getProject()).findClass(VETOED_ANNOTATION.fqn(module), scope);
        Collection<PsiPackage> packages;
        if (vetoedAnno != null) {
          packages = AnnotatedPackagesSearch.search(vetoedAnno, scope).findAll();
        } else {
          packages = Collections.emptySet();
        }
        return Result.createSingleDependency(packages, UastModificationTracker.getInstance(module.getProject()));
      });
  }

  @NotNull
  public static Collection<PsiClass> getAlternativeStereotypeAnnotationClasses(@NotNull final Module module) {
    final Set<PsiClass> alternativeStereotypeAnnotations = new HashSet<>();
    final String alternativeAnnotationFqn = ALTERNATIVE_ANNOTATION.fqn(module);
    // Starts from every stereotype and keeps those that also carry Alternative, checked with
    // CHECK_HIERARCHY.
    for (PsiClass psiClass : MetaAnnotationUtil.getAnnotatedTypes(module, STEREOTYPE_ANNOTATION.fqn(module))) {
      if (AnnotationUtil.isAnnotated(psiClass, alternativeAnnotationFqn, AnnotationUtil.CHECK_HIERARCHY)) {
        alternativeStereotypeAnnotations.add(psiClass);
      }
    }
    // With no match a shared empty set is returned, so callers must not add to the result.
    return alternativeStereotypeAnnotations.isEmpty() ? Collections.emptySet() : alternativeStereotypeAnnotations;
  }

  @NotNull
  public static Collection<PsiClass> getStereotypeAnnotationClasses(@NotNull final Module module,
                                                                    @NotNull final String... encapsulatedClasses) {
    if (encapsulatedClasses.length == 0) return Collections.emptyList();

    final List<PsiClass> stereotypes = new ArrayList<>();
    final Collection<PsiClass> stereotypeAnnoPsiClasses = getStereotypeAnnotationClasses(module);
    for (PsiClass aClass : stereotypeAnnoPsiClasses) {
      // isAnnotationType drops any non-annotation class the stereotype search returns.
      if (aClass.isAnnotationType() && AnnotationUtil.isAnnotated(aClass, Arrays.asList(encapsulatedClasses), 0)) {
        stereotypes.add(aClass);
      }
    }
    return stereotypes.isEmpty() ? Collections.emptyList() : stereotypes;
  }

  /**
   * Runs the single-module stereotype search in each module and records, for every stereotype
   * found, all modules it was found in; a stereotype visible from two modules maps to both.
   */
  @NotNull
  public static MultiMap<PsiClass, Module> getStereotypeAnnotationClasses(@NotNull final Collection<Module> modules,
                                                                          @NotNull final String... encapsulatedClasses) {
    if (encapsulatedClasses.length == 0) return MultiMap.empty();

    final MultiMap<PsiClass, Module> stereotypes = MultiMap.create();

    for (Module module : modules) {
      final Collection<PsiClass> classes = getStereotypeAnnotationClasses(module, encapsulatedClasses);
      for (PsiClass aClass : classes) {
        stereotypes.putValue(aClass, module);
      }
    }
    // No names or no matches give the shared empty MultiMap rather than the freshly built one.
    return stereotypes.isEmpty() ? MultiMap.empty() : stereotypes;
  }

  /**
   * Keeps the input order and drops classes whose qualified name is null, such as local or
   * anonymous classes.
   */
  @NotNull
  public static Collection<String> getQualifiedNames(final Iterable<? extends PsiClass> annotations) {
    return ContainerUtil.mapNotNull(annotations, PsiClass::getQualifiedName);
  }

  /**
   * Caches the result of CdiManagedBeanValidationUtils.isManagedBean on the class until outer
   * models or libraries change, so repeated checks during analysis skip the validation.
   */
  public static boolean isManagedBean(@NotNull PsiClass psiClass) {
    return CachedValuesManager.getCachedValue(psiClass, () -> {
      Project project = psiClass.getProject();
      return CachedValueProvider.Result
        .create(CdiManagedBeanValidationUtils.isManagedBean(psiClass),
                OuterModelsModificationTrackerManager.getTracker(project),
                JavaLibraryModificationTracker.getInstance(project));
    });
  }

  /**
   * Checks that Inject annotations are in classpath.
   */
  public static boolean isInjectAvailable(@Nullable Module module) {
    // A missing or disposed module answers false before any library lookup runs on it.
    if (module == null || module.isDisposed()) return false;
    return JavaLibraryUtil.hasLibraryClass(module, INJECT_ANNOTATION.javax())
           || JavaLibraryUtil.hasLibraryClass(module, INJECT_ANNOTATION.jakarta());
  }

  /**
   * Checks that the javax or jakarta Instance interface from cdi-api is in dependencies.
   */
  public static boolean isCdiInstalled(@Nullable Module module) {
    // Takes the Instance interface as the marker of the CDI API, a stronger test than
    // isInjectAvailable, which only needs the Inject annotation.
    if (module == null || module.isDisposed()) return false;
    return JavaLibraryUtil.hasLibraryClass(module, ENTERPRISE_INJECT_INSTANCE.javax())
           || JavaLibraryUtil.hasLibraryClass(module, ENTERPRISE_INJECT_INSTANCE.jakarta());
  }

  /**
   * Checks that one of the known CDI API library jars is in module dependencies.
   */
  public static boolean hasCdiApiLibrary(@Nullable Module module) {
    if (module == null || module.isDisposed()) return false;
    // Checks jar coordinates rather than classes, so the CDI API classes packaged under another
    // artifact do not count here.
    return JavaLibraryUtil.hasAnyLibraryJar(module, CDI_API_LIBRARY_COORDINATES);
  }

  /**
   * Checks whether the CDI Instance class is available in project libraries.
   *
   * @param project a project to perform the check
   * @return true if CDI is enabled in the project
   */
  public static boolean isCdiAvailable(@Nullable Project project) {
    // Tries every name form of Instance and stops at the first one found in the project's
    // libraries.
    for (String candidate : ENTERPRISE_INJECT_INSTANCE.all()) {
      if (JavaLibraryUtil.hasLibraryClass(project, candidate)) {
        return true;
      }
    }
    return false;
  }


  public static boolean isCdiInstalled(@Nullable final Module module, @NotNull CdiVersion version) {
    // Each version is detected by probing for one marker class that the version brought.
    if (version == CdiVersion.CDI_4_1) {
      // Each branch returns false when its marker class is absent, without falling through to the
      // other versions.
      return JavaLibraryUtil.hasLibraryClass(module, INVOKER.jakarta());
    } else if (version == CdiVersion.CDI_4_0) {
      return JavaLibraryUtil.hasLibraryClass(module, BEAN_INFO.jakarta());
    } else if (version == CdiVersion.CDI_3_0) {
      // CDI 3.0 and 2.0 share the RequestContextController marker; only the namespace tells them
      // apart, jakarta for 3.0 and javax for 2.0.
      return JavaLibraryUtil.hasLibraryClass(module, REQUEST_CONTEXT_CONTROLLER.jakarta());
    } else if (version == CdiVersion.CDI_2_0) {
      return JavaLibraryUtil.hasLibraryClass(module, REQUEST_CONTEXT_CONTROLLER.javax());
    } else if (version == CdiVersion.CDI_1_1) {
      return JavaLibraryUtil.hasLibraryClass(module, VETOED_ANNOTATION.javax());
    } else if (version == CdiVersion.CDI_1_0) {
      return JavaLibraryUtil.hasLibraryClass(module, ENTERPRISE_INJECT_INSTANCE.javax());
    }

    // A version not named in the branches above is reported as not installed.
    return false;
  }

  /**
   * Returns the names from CdiAnnoConstants whose classes resolve for the module, cached on the
   * module.
   */
  public static List<String> getCdiAnnotations(Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      DumbService dumbService = DumbService.getInstance(module.getProject());
      // While indexes are being built, an empty list is cached with the dumb service as its only
      // dependency, so it is recomputed once dumb mode ends and no class lookup runs meanwhile.
      if (dumbService.isDumb()) {
        return Result.createSingleDependency(Collections.emptyList(), dumbService);
      }
      return Result.createSingleDependency(findCdiAnnotationsFromCdiAnnoConstants(module),
                                           JavaLibraryModificationTracker.getInstance(module.getProject()));
    });
  }

  /**
   * Reads every public field of CdiAnnoConstants by reflection and then keeps only the names whose
   * class resolves in the module, its dependencies and libraries, keeping the fields' order.
   */
  private static @Unmodifiable List<String> findCdiAnnotationsFromCdiAnnoConstants(Module module) {
    List<String> annotations = new ArrayList<>();
    try {
      for (Field field : CdiAnnoConstants.class.getFields()) {
        Object value = field.get(null);
        // Plain string constants are taken as they are, JavaeeClass constants expand to all their
        // name forms, and fields of any other type are ignored.
        if (value instanceof String) {
          annotations.add((String)value);
        } else if (value instanceof JavaeeClass) {
          addAll(annotations, ((JavaeeClass)value).all());
        }
      }
    }
    catch (IllegalAccessException e) {
      // The fields come from getFields and are therefore public, so an access failure is treated
      // as impossible rather than handled.
      throw new AssertionError(e);
    }

    JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(module.getProject());
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    return ContainerUtil
      .filter(annotations, (String annoFqn) -> javaPsi.findClass(annoFqn, scope) != null);
  }

  public static boolean isDecorator(@NotNull final PsiClass psiClass) {
    // Direct annotation only (flag 0); the Decorator name is resolved in the namespace chosen for
    // this class.
    return AnnotationUtil.isAnnotated(psiClass, DECORATOR_ANNOTATION.fqn(psiClass), 0);
  }

  public static boolean isInterceptor(@NotNull final PsiClass psiClass) {
    // Direct annotation only, like isDecorator, using the Interceptor name for this class's
    // namespace.
    return AnnotationUtil.isAnnotated(psiClass, INTERCEPTOR_ANNOTATION.fqn(psiClass), 0);
  }

  /**
   * A member is an alternative when it is alternative-annotated; a class also counts when any of
   * its producer fields or methods, inherited ones included, is alternative-annotated. Fields and
   * methods get only the annotation test.
   */
  public static boolean isAlternative(@NotNull PsiMember psiMember) {
    if (isAlternativeAnnotated(psiMember)) {
      return true;
    }

    if (psiMember instanceof PsiClass) {
      if (hasAlternativeProducers((PsiClass)psiMember)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Checks three sources in order: the Alternative annotation itself, stereotypes of the member's
   * module that carry Alternative, and the custom alternative annotations configured for that
   * module. The last two are skipped when the member belongs to no module, so only the plain
   * annotation counts there.
   */
  public static boolean isAlternativeAnnotated(@NotNull PsiMember psiMember) {
    if (AnnotationUtil.isAnnotated(psiMember, ALTERNATIVE_ANNOTATION.fqn(psiMember), 0)) {
      return true;
    }

    final Module module = ModuleUtilCore.findModuleForPsiElement(psiMember);
    if (module != null) {
      if (AnnotationUtil.isAnnotated(psiMember, getQualifiedNames(getAlternativeStereotypeAnnotationClasses(module)), 0)) {
        return true;
      }

      final List<String> alternativeAnnotations = CdiCustomizationManager.getCustomAlternativeAnnotations(module);
      if (AnnotationUtil.isAnnotated(psiMember, alternativeAnnotations, 0)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Uses getProducerFields and getProducerMethods, which include inherited members, so an
   * alternative producer declared in a superclass also makes the class count.
   */
  public static boolean hasAlternativeProducers(@NotNull final PsiClass psiClass) {
    for (PsiField field : getProducerFields(psiClass)) {
      if (isAlternativeAnnotated(field)) {
        return true;
      }
    }
    for (PsiMethod method : getProducerMethods(psiClass)) {
      if (isAlternativeAnnotated(method)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the class a bean type stands for. A Provider<Foo>, or a type whose super type is
   * Provider<Foo>, yields Foo; other class types resolve to themselves; a primitive yields its
   * boxed class, e.g. int gives java.lang.Integer found in the module's scope. Any other type,
   * such as an array, gives null.
   */
  @Nullable
  public static PsiClass getOriginalPsiClass(@Nullable PsiType psiType, @NotNull Module module) {
    if (psiType instanceof PsiClassType) {
      PsiClassType psiClassType = (PsiClassType)psiType;
      // getProviderClass returns the Provider form of the type with its type argument, or null
      // when neither the type nor its super types are Provider.
      PsiClassType provider = getProviderClass(psiClassType);
      if (provider != null) {
        List<PsiType> psiTypes = resolveGenerics(provider);
        // Provider has a single type parameter; when its argument is not a class type, e.g. a
        // wildcard, the Provider type itself is resolved below instead.
        if (psiTypes.size() == 1) {
          PsiType genericPsiType = psiTypes.get(0);
          if (genericPsiType instanceof PsiClassType) return ((PsiClassType)genericPsiType).resolve();
        }
      }
      return psiClassType.resolve();
    }
    else if (psiType instanceof PsiPrimitiveType) {
      // getBoxedTypeName is checked for blank text before the lookup, so a primitive with no boxed
      // name falls through to null.
      String name = ((PsiPrimitiveType)psiType).getBoxedTypeName();
      if (!StringUtil.isEmptyOrSpaces(name)) {
        return JavaPsiFacade.getInstance(module.getProject()).findClass(name, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(
          module));
      }
    }
    return null;
  }


  /**
   * Returns the type itself when it is Provider, otherwise the first super type from getSuperTypes
   * that resolves to Provider, carrying its type arguments. Types whose class is unresolved or
   * belongs to no module give null.
   */
  @Nullable
  private static PsiClassType getProviderClass(@NotNull final PsiClassType psiClassType) {
    PsiClass psiClass = psiClassType.resolve();
    if (psiClass == null) return null;
    Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    if (module == null) return null;
    final String qualifiedName = psiClass.getQualifiedName();

    if (INJECT_PROVIDER.isFqn(qualifiedName)) {
      return psiClassType;
    }

    for (PsiType type : getSuperTypes(psiClassType, module)) {
      if (type instanceof PsiClassType) {
        final PsiClass superPsiClass = ((PsiClassType)type).resolve();
        if (superPsiClass != null && INJECT_PROVIDER.isFqn(superPsiClass.getQualifiedName())) {
          return (PsiClassType)type;
        }
      }
    }

    return null;
  }

  /**
   * Keeps one lazily filled map per module from a class type to its super types, all dropped
   * together when outer models or libraries change, so repeated Provider checks on the same type
   * skip recomputing them.
   */
  private static Set<PsiType> getSuperTypes(@NotNull final PsiClassType psiClassType, @NotNull final Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final Map<PsiClassType, Set<PsiType>> map = ConcurrentFactoryMap.createMap(key -> newHashSet(key.getSuperTypes()));
      return Result
        .create(map, OuterModelsModificationTrackerManager.getTracker(module.getProject()),
                JavaLibraryModificationTracker.getInstance(module.getProject()));
    }).get(psiClassType);
  }

  /**
   * Lists what the type substitutes for each type parameter of its resolved class, in declaration
   * order. Example: Map<String, Integer> gives [String, Integer]. An unresolved class gives an
   * empty list.
   */
  public static List<PsiType> resolveGenerics(PsiClassType aType) {
    List<PsiType> generics = new SmartList<>();
    PsiClassType.ClassResolveResult resolved = aType.resolveGenerics();
    PsiClass element = resolved.getElement();
    PsiSubstitutor substitutor = resolved.getSubstitutor();
    if (element != null) {
      for (PsiTypeParameter parameter : element.getTypeParameters()) {
        generics.add(substitutor.substitute(parameter));
      }
    }
    return generics;
  }

  /**
   * Primitives and arrays are never proxyable; a class type defers to the class check, which
   * returns false when it is unresolved; any other kind of type also gives false.
   */
  public static boolean canBeProxied(@NotNull PsiType psiType) {
    if (psiType instanceof PsiPrimitiveType) {
      return false;
    }
    if (psiType instanceof PsiArrayType) {
      return false;
    }
    if (psiType instanceof PsiClassType) {
      return canBeProxied(((PsiClassType)psiType).resolve());
    }
    return false;
  }

  // A class can be proxied if it is an interface, or if it has an appropriate constructor,
  // is neither private nor final, and declares no final methods.
  public static boolean canBeProxied(@Nullable final PsiClass psiClass) {
    if (psiClass == null) {
      return false;
    }

    if (psiClass.isInterface()) {
      return true;
    }

    // The constructor requirement comes from
    // CdiManagedBeanValidationUtils.hasAppropriateConstructor; a class failing it is rejected
    // before its modifiers are looked at.
    if (!hasAppropriateConstructor(psiClass)) {
      return false;
    }

    PsiModifierList modifierList = psiClass.getModifierList();
    if (modifierList != null && (modifierList.hasModifierProperty(PsiModifier.PRIVATE) || modifierList.hasModifierProperty(FINAL))) {
      return false;
    }
    // getMethods lists only methods declared in this class, so final methods inherited from a
    // superclass are not checked here.
    for (PsiMethod clsMethod : psiClass.getMethods()) {
      if (clsMethod.getModifierList().hasModifierProperty(FINAL)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Covers all methods, inherited ones included, directly annotated as producers.
   */
  @NotNull
  public static List<PsiMethod> getProducerMethods(@NotNull final PsiClass psiClass) {
    return filterProducers(psiClass.getAllMethods());
  }

  /**
   * Covers all fields, inherited ones included, directly annotated as producers.
   */
  @NotNull
  public static List<PsiField> getProducerFields(@NotNull final PsiClass psiClass) {
    return filterProducers(psiClass.getAllFields());
  }

  private static <T extends PsiMember> @Unmodifiable List<T> filterProducers(T[] members) {
    // The produces annotation is checked with flag 0, so no hierarchy lookup is done; the returned
    // list is unmodifiable.
    return ContainerUtil.filter(members, m -> PRODUCES_ANNOTATION.isAnnotated(m, 0));
  }

  /**
   * Collects the fields and methods from the module's JAM model whose product type fits the
   * requested type. The reverse of the subtype case does not match: asking for Integer skips a
   * producer of Number. Producers whose product type is unknown are skipped.
   */
  public static List<PsiMember> getPsiTypeProducers(@NotNull Module module, @NotNull PsiType psiType) {
    final List<PsiMember> producers = new ArrayList<>();
    CdiJamModel model = CdiJamModel.getModel(module);

    for (CdiProduces<?> producer : model.getProduces()) {
      PsiType productType = producer.getProductType();
      // A producer matches when its product type can be assigned to the requested type, so a
      // producer of a subtype also matches. The element is cast to PsiMember, which means it is
      // expected to be a field or a method.
      if (productType != null && psiType.isAssignableFrom(productType)) {
        producers.add((PsiMember)producer.getPsiElement());
      }
    }
    return producers;
  }

  @NotNull
  public static Set<PsiMethod> getDisposerMethods(@NotNull final PsiClass psiClass) {
    // The Disposes name is resolved in the namespace chosen for the class, and getAllMethods
    // includes inherited methods.
    final String disposerAnno = DISPOSES_ANNOTATION.fqn(psiClass);
    final PsiMethod[] methods = psiClass.getAllMethods();
    final Set<PsiMethod> disposerMethods = new HashSet<>();

    // detect disposer methods looking at @Disposes annotation presence
    for (PsiMethod method : methods) {
      for (PsiParameter parameter : method.getParameterList().getParameters()) {
        if (AnnotationUtil.isAnnotated(parameter, disposerAnno, 0)) {
          disposerMethods.add(method);
          // One annotated parameter is enough; break moves on to the next method.
          break;
        }
      }
    }
    return disposerMethods;
  }

  @NotNull
  public static List<PsiMethod> getObservesMethods(@NotNull final PsiClass psiClass) {
    // Scans all methods, inherited ones included, for parameters carrying Observes or
    // ObservesAsync.
    final PsiMethod[] methods = psiClass.getAllMethods();
    final List<PsiMethod> observesMethods = new SmartList<>();
    // Both the synchronous and the asynchronous observer annotation are matched, each in the
    // namespace chosen for the class.
    final List<String> annotations = Arrays.asList(OBSERVES_ANNOTATION.fqn(psiClass),
                                                   OBSERVES_ASYNC_ANNOTATION.fqn(psiClass));

    // detect observe methods looking at @Observes annotation presence
    for (PsiMethod method : methods) {
      for (PsiParameter parameter : method.getParameterList().getParameters()) {
        if (AnnotationUtil.isAnnotated(parameter, annotations, 0)) {
          observesMethods.add(method);
        }
      }
    }
    return observesMethods;
  }

  /**
   * Builds the module's full CDI annotation name list, cached in collectCdiBeansAnnotations, then
   * checks the class by name.
   */
  public static boolean isClassContainsCdiAnnotations(PsiClass psiClass, Module module) {
    List<String> allExistedNames = collectCdiBeansAnnotations(module);
    return CdiCommonUtils.isClassContainsCdiAnnotations(psiClass, allExistedNames);
  }

  /**
   * UAST counterpart of the PSI entry point, using the same cached name list.
   */
  public static boolean isClassContainsCdiAnnotations(UClass uClass, Module module) {
    List<String> allExistedNames = collectCdiBeansAnnotations(module);
    return isClassContainsCdiAnnotations(uClass, allExistedNames);
  }

  /**
   * Matches annotations by exact qualified name against the list; an annotation whose name cannot
   * be resolved gives null and never matches. Checks the class, then each field, then each method
   * followed by its parameters, and returns on the first hit.
   */
  private static boolean isClassContainsCdiAnnotations(@NotNull UClass uClass, @NotNull List<String> allExistedNames) {
    Condition<UAnnotation> condition = uAnno -> {
      String qualifiedName = uAnno.getQualifiedName();
      return qualifiedName != null && allExistedNames.contains(qualifiedName);
    };
    Predicate<UDeclaration> isCdiDeclaration = uAnnoOwner -> ContainerUtil.exists(uAnnoOwner.getUAnnotations(), condition);

    if (isCdiDeclaration.test(uClass)) {
      return true;
    }

    for (UField uField : uClass.getFields()) {
      if (isCdiDeclaration.test(uField)) {
        return true;
      }
    }
    for (UMethod method: uClass.getMethods()) {
      if (isCdiDeclaration.test(method)) {
        return true;
      }

      for (UParameter parameter : method.getUastParameters()) {
        if (isCdiDeclaration.test(parameter)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * findAnnotation returns the first annotation whose name is in the list. Only the class and its
   * own fields, methods and method parameters are checked; getFields and getMethods leave out
   * inherited members.
   */
  public static boolean isClassContainsCdiAnnotations(@NotNull PsiClass psiClass, @NotNull List<String> allExistedNames) {
    if (findAnnotation(psiClass, allExistedNames) != null) {
      return true;
    }
    PsiField[] fields = psiClass.getFields();
    for (PsiField psiField : fields) {
      if (findAnnotation(psiField, allExistedNames) != null) {
        return true;
      }
    }
    PsiMethod[] methods = psiClass.getMethods();
    for (PsiMethod method : methods) {
      if (findAnnotation(method, allExistedNames) != null) {
        return true;
      }
      PsiParameterList parameterList = method.getParameterList();
      for (PsiParameter parameter : parameterList.getParameters()) {
        if (findAnnotation(parameter, allExistedNames) != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Concatenates the annotation constants present in the module, qualifier names, normal scope,
   * deployment type, stereotype and scope names, and custom bean annotations. Duplicates can
   * occur, e.g. a request scope annotation comes both from the constants and from the normal scope
   * search; that is harmless for the contains checks that use the list. The cached copy is
   * immutable.
   */
  @NotNull
  public static List<String> collectCdiBeansAnnotations(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      List<String> annotations = new ArrayList<>(getCdiAnnotations(module));
      annotations.addAll(getBindingTypesQualifiedNames(module));
      annotations.addAll(getQualifiedNames(getNormalScopeTypesClasses(module)));
      annotations.addAll(getQualifiedNames(getDeploymentTypesClasses(module)));
      annotations.addAll(getQualifiedNames(getStereotypeAnnotationClasses(module)));
      annotations.addAll(getQualifiedNames(getScopeTypesClasses(module)));
      annotations.addAll(CdiCustomizationManager.getCustomBeanAnnotations(module));
      return Result
        .create(List.copyOf(annotations), OuterModelsModificationTrackerManager.getTracker(module.getProject()),
                JavaLibraryModificationTracker.getInstance(module.getProject()));
    });
  }

  /**
   * Caches hasBeanDefinedClasses on the module and recomputes it on any UAST change, since adding
   * or removing an annotation anywhere can change the answer.
   */
  public static boolean hasImplicitArchive(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      return new Result<>(hasBeanDefinedClasses(module), UastModificationTracker.getInstance(module.getProject()));
    });
  }

  /**
   * Check module for classes annotated with some bean defining annotations.
   *
   * @param module module to check in.
   * @return true if at least one class annotated with bean defining annotation is found.
   */
  public static boolean hasBeanDefinedClasses(@NotNull Module module) {
    // The scope includes dependencies and libraries, so a bean-defining annotation used only in a
    // library class also counts.
    final JavaPsiFacade javaPsiFacade = JavaPsiFacade.getInstance(module.getProject());
    final GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);

    // Tries each bean-defining name in the set's order and returns on the first one that has an
    // annotated member.
    for (String candidateAnnotation : getBeanDefiningAnnotations(module)) {
      if (hasAnnotatedMembers(javaPsiFacade, searchScope, candidateAnnotation)) return true;
    }

    // EJB Stateful and Stateless classes also make the module count, checked after the CDI
    // annotations.
    if (hasAnnotatedMembers(javaPsiFacade, searchScope, EjbAnnotationConstants.STATEFUL_ANNO.fqn(module))) return true;
    if (hasAnnotatedMembers(javaPsiFacade, searchScope, EjbAnnotationConstants.STATELESS_ANNO.fqn(module))) return true;

    return false;

  }

  /**
   * Names that do not resolve to a class in the scope give false without a search; otherwise
   * findFirst stops at the first annotated member instead of collecting them all.
   */
  public static boolean hasAnnotatedMembers(@NotNull final JavaPsiFacade javaPsiFacade,
                                            @NotNull final GlobalSearchScope searchScope,
                                            @NotNull final String anno) {
    final PsiClass annoClass = javaPsiFacade.findClass(anno, searchScope);
    return annoClass != null && AnnotatedMembersSearch.search(annoClass, searchScope).findFirst() != null;
  }

  /**
   * Resolves each bean-defining name to its class in the module's scope, in the set's order,
   * cached on the module until outer models or libraries change.
   */
  @NotNull
  public static List<PsiClass> collectBeanDefiningAnnotations(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final Set<String> candidates = getBeanDefiningAnnotations(module);
      if (candidates.isEmpty()) return Result.create(Collections.emptyList(),
                                                     OuterModelsModificationTrackerManager.getTracker(module.getProject()),
                                                     JavaLibraryModificationTracker.getInstance(module.getProject()));

      JavaPsiFacade javaPsiFacade = JavaPsiFacade.getInstance(module.getProject());
      // mapNotNull drops names with no class on the module's classpath, e.g. a javax name in a
      // module that only has the jakarta API.
      List<PsiClass> candidatesPsi = ContainerUtil.mapNotNull(candidates, it -> javaPsiFacade
        .findClass(it, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)));
      return Result.create(candidatesPsi, OuterModelsModificationTrackerManager.getTracker(module.getProject()),
                           JavaLibraryModificationTracker.getInstance(module.getProject()));
    });
  }

  /**
   * Collect annotations defining bean for current module.
   * Note that it doesn't mean that module contains classes, annotated with this annotations.
   *
   * @param module current module
   * @return Set with fqns of annotations defining bean.
   */
  @NotNull
  public static Set<String> getBeanDefiningAnnotations(@NotNull Module module) {
    Set<String> candidates = new LinkedHashSet<>(getNormalScopeQualifiedNames(module));
    candidates.add(SINGLETON_ANNOTATION.fqn(module));
    candidates.add(DECORATOR_ANNOTATION.fqn(module));
    candidates.add(INTERCEPTOR_ANNOTATION.fqn(module));
    candidates.addAll(getStereotypeAnnotationNames(module));
    candidates.add(DEPENDENT_ANNOTATION.fqn(module));
    candidates.addAll(CdiCustomizationManager.getCustomBeanAnnotations(module));
    return candidates;
  }

  /**
   * Project-wide variant: searches everything with allScope in both namespaces, javax and jakarta,
   * and caches the union on the project.
   */
  @NotNull
  public static Set<CdiExtensionBeanDescriptor> collectExtensionBeanDescriptors(@NotNull Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      Set<CdiExtensionBeanDescriptor> beanDescriptors = new HashSet<>();
      GlobalSearchScope scope = GlobalSearchScope.allScope(project);
      beanDescriptors.addAll(findJavaeeDescriptors(project, JavaeeType.JAVAX, scope));
      beanDescriptors.addAll(findJavaeeDescriptors(project, JavaeeType.JAKARTA, scope));
      // An empty result is replaced by the shared empty set, so callers must not add to it.
      return CachedValueProvider.Result.create(beanDescriptors.isEmpty() ? Collections.emptySet() : beanDescriptors,
                                               OuterModelsModificationTrackerManager.getTracker(project),
                                               JavaLibraryModificationTracker.getInstance(project)
      );
    });
  }

  /**
   * Module variant: the scope covers the module, its dependencies and libraries, and the modules
   * depending on it; only the one namespace that JavaeeType.discover picks for the Inject
   * annotation is searched, unlike the project variant.
   */
  @NotNull
  public static Set<CdiExtensionBeanDescriptor> collectExtensionBeanDescriptors(@NotNull final Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true)
        .union(GlobalSearchScope.moduleWithDependentsScope(module));

      Set<CdiExtensionBeanDescriptor> beanDescriptors = new HashSet<>(
        findJavaeeDescriptors(module.getProject(),
                              JavaeeType.discover(module, INJECT_ANNOTATION),
                              scope));

      return CachedValueProvider.Result.create(beanDescriptors.isEmpty() ? Collections.emptySet() : beanDescriptors,
                                               OuterModelsModificationTrackerManager.getTracker(module.getProject()),
                                               JavaLibraryModificationTracker.getInstance(module.getProject())
      );
    });
  }

  /**
   * For each observer of AfterBeanDiscovery in the given namespace and scope, adds the descriptors
   * built from addBean() calls inside that observer method.
   */
  @NotNull
  private static List<CdiExtensionBeanDescriptor> findJavaeeDescriptors(@NotNull Project project,
                                                                        @NotNull JavaeeType javaeeType,
                                                                        @NotNull GlobalSearchScope searchScope) {
    List<CdiExtensionBeanDescriptor> descriptors = new ArrayList<>();

    final Collection<CdiObserves> observes = getAfterBeanDiscoveryObserves(project, javaeeType, searchScope);
    if (!observes.isEmpty()) {
      for (CdiObserves observe : observes) {
        addAllNotNull(descriptors, collectBeanDescriptors(observe, javaeeType));
      }
    }

    return descriptors;
  }

  /**
   * Searches usages of the no-argument addBean() method of AfterBeanDiscovery inside an observer method of that event.
   * It looks like:
   * "public void observesMethod(@Observes AfterBeanDiscovery discovery) {
   *   discovery.addBean().passivationCapable(..);
   * }"
   *
   * @param observe  observer method JAM element
   * @param javaeeType javaee or jakarta ee specification
   */
  @NotNull
  private static Set<CdiExtensionBeanDescriptor> collectBeanDescriptors(@NotNull CdiObserves observe, @NotNull JavaeeType javaeeType) {
    final PsiMethod method = observe.getPsiMethod();
    if (method != null) {
      PsiClass afterBeanDiscoveryType = JavaPsiFacade.getInstance(method.getProject())
        .findClass(AFTER_BEAN_DISCOVERY.fqn(javaeeType), method.getResolveScope());
      if (afterBeanDiscoveryType != null) {
        final PsiMethod[] psiMethods = afterBeanDiscoveryType.findMethodsByName("addBean", true);
        for (PsiMethod psiMethod : psiMethods) {
          if (psiMethod.getParameterList().getParametersCount() == 0) {
            // The search is limited to the observer method's own body, so addBean calls elsewhere
            // are not attributed to this observer.
            return searchAddBeanExpressions(psiMethod, new LocalSearchScope(method));
          }
        }
      }
    }

    return Collections.emptySet();
  }

  /**
   * Builds a descriptor from each call that encloses a reference to addBean; the LinkedHashSet
   * keeps the order in which references are found.
   */
  @NotNull
  private static Set<CdiExtensionBeanDescriptor> searchAddBeanExpressions(@NotNull PsiMethod addBeanMethod,
                                                                          @NotNull SearchScope searchScope) {
    final @NotNull Set<CdiExtensionBeanDescriptor> descriptors = new LinkedHashSet<>();
    MethodReferencesSearch.search(addBeanMethod, searchScope, true).forEach(reference -> {
      // For discovery.addBean().passivationCapable(..) the nearest call enclosing the reference is
      // the addBean() call itself, not the outer passivationCapable call.
      final PsiMethodCallExpression methodCallExpression =
        PsiTreeUtil.getParentOfType(reference.getElement(), PsiMethodCallExpression.class);

      if (methodCallExpression != null) {
        descriptors.add(CdiExtensionBeanDescriptor.create(methodCallExpression));
      }

      // Returning true keeps the search going through every reference.
      return true;
    });

    return descriptors;
  }

  /**
   * Takes JAM parameter elements annotated with Observes in the given namespace and keeps those
   * whose type is AfterBeanDiscovery or inherits it; collecting into a Set removes duplicates but
   * loses order.
   */
  @NotNull
  private static Collection<CdiObserves> getAfterBeanDiscoveryObserves(@NotNull Project project, @NotNull JavaeeType javaeeType,
                                                                       @NotNull GlobalSearchScope searchScope) {
    List<CdiObserves> afterBeanDiscoveryObservers = JamService.getJamService(project).getJamParameterElements(
      CdiObserves.OBSERVES_JAM_KEY, OBSERVES_ANNOTATION.fqn(javaeeType), searchScope
    );
    return afterBeanDiscoveryObservers
      .stream()
      .filter((it) -> InheritanceUtil.isInheritor(it.getType(), AFTER_BEAN_DISCOVERY.fqn(javaeeType)))
      .collect(Collectors.toSet());
  }

  /**
   * When a customization maps this qualifier name, the mapped annotation name is returned;
   * otherwise the name itself. A null name gives null.
   */
  @Nullable
  public static String getQualifierBeanAnnotation(@NotNull Project project, @Nullable String beanQualifier) {
    if (beanQualifier == null) return null;
    final Pair<String, String> beanAnnotation = CdiCustomizationManager.getQualifierAnnotationMapping(project, beanQualifier);
    if (beanAnnotation != null) return beanAnnotation.second;
    return beanQualifier;
  }

  /**
   * A candidate must be concrete or annotated as a custom bean, must have an appropriate
   * constructor, and must not be a non-static inner class.
   */
  public static boolean isAppropriateBeanCandidate(@NotNull PsiClass candidate) {
    return (CdiManagedBeanValidationUtils.isConcreteClass(candidate) || CdiManagedBeanValidationUtils.isAnnotatedAsCustomBean(candidate))
           && CdiManagedBeanValidationUtils.hasAppropriateConstructor(candidate) &&
           !CdiManagedBeanValidationUtils.isNonStaticInner(candidate);
  }

  /**
   * Scans all methods, inherited ones included, and returns true on the first one that is a
   * listener candidate and directly carries one of the external listener annotations configured
   * for the project.
   */
  public static boolean hasExternalListenerMethods(@NotNull PsiClass psiClass) {
    final List<String> listenerAnnotations = CdiCustomizationManager.getExternalListenerAnnotations(psiClass.getProject());
    for (PsiMethod method : psiClass.getAllMethods()) {
      if (isExternalListenerCandidate(method)) {
        if (AnnotationUtil.isAnnotated(method, listenerAnnotations, 0)) return true;
      }
    }
    return false;
  }

  /**
   * Constructors, abstract methods and static methods are never listener candidates.
   */
  public static boolean isExternalListenerCandidate(final PsiMethod psiMethod) {
    return !psiMethod.isConstructor() &&
           !psiMethod.hasModifier(JvmModifier.ABSTRACT) &&
           !psiMethod.hasModifier(JvmModifier.STATIC);
  }

  /**
   * Resolves each annotation on the owner to its annotation type and keeps those directly
   * meta-annotated with either Qualifier form; annotations that do not resolve are dropped.
   */
  @NotNull
  private static Collection<PsiClass> detectQualifierClasses(PsiModifierListOwner modifierListOwner) {
    if (modifierListOwner == null) return Collections.emptyList();
    return Arrays.stream(modifierListOwner.getAnnotations())
                 .map(PsiAnnotation::resolveAnnotationType)
                 .filter(ac -> ac != null && AnnotationUtil.isAnnotated(ac, QUALIFIER_ANNOTATIONS, 0))
                 .collect(Collectors.toList());
  }

  /**
   * Turns a class name into a bean name by lowering its leading upper-case run, with the run's
   * boundary character kept upper case.
   */
  @NotNull
  public static String decapitalizeBeanName(@NotNull String beanName) {
    if (beanName.isEmpty()) {
      return beanName;
    }

    char[] chars = beanName.toCharArray();

    // Lowers the leading run of upper-case characters. When a later character ends the run, the
    // last character of a run of two or more is restored to upper case: "UKWarehouseImpl"
    // becomes "ukWarehouseImpl", "URL2Foo" becomes "urL2Foo", "ABc" becomes "aBc", and "Foo"
    // becomes "foo". A string made only of upper-case characters is fully lowered, and an empty
    // string is returned unchanged.
    for (int i = 0; i < chars.length; i++) {
      // stop when first character is found that's not upper-case
      if (Character.isUpperCase(chars[i])) {
        chars[i] = Character.toLowerCase(chars[i]);
      }
      else {
        // The original string is read here because chars[i - 1] has already been lowered; i > 1
        // means the run had at least two upper-case characters.
        if (i > 1 && Character.isUpperCase(beanName.charAt(i - 1))) {
          // Example : UKWarehouseImpl should become ukWarehouseImpl, NOT uKWarehouseImpl
          chars[i - 1] = Character.toUpperCase(chars[i - 1]);
        }
        break;
      }
    }

    return new String(chars);
  }
}
