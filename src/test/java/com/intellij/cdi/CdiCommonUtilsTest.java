/*
 * Checks CdiCommonUtils and CdiCustomizationManager against a shared fixture: f.module is on the
 * jakarta API and f.javaxModule on the javax API, both in f.project, with shop classes such as
 * dog, animal, zoo and cage. Tests add sources or register annotations providers on top of that,
 * and the AfterEach hook removes the providers. Unordered results go through List.copyOf or a Set,
 * so a List comparison fixes order and a Set one does not.
 */
package com.intellij.cdi;

import com.intellij.cdi.beans.CdiAnnotationsProvider;
import com.intellij.cdi.beans.CdiCustomizationManager;
import com.intellij.cdi.beans.CdiExtensionBeanDescriptor;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.intellij.cdi.CdiFixture.VOID;
import static com.intellij.cdi.CdiFixture.type;
import static com.intellij.cdi.utils.CdiCommonUtils.getQualifiedNames;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CdiCommonUtilsTest {
  /**
   * JUnit makes a new test instance per method by default, so each test starts from a fresh
   * fixture.
   */
  private final CdiFixture f = new CdiFixture();

  @AfterEach
  void unregister() {
    // Runs even after a failed test, so no registered provider reaches the next test.
    f.unregisterAll();
  }

  @Test
  void qualifiersOfAnElement() {
    assertEquals(List.of("shop.Fast"), names(CdiCommonUtils.getQualifierAnnotations(f.dogField)));
    // Passing null as the second argument gives the same answer as the one-argument form.
    assertEquals(List.of("shop.Fast"), names(CdiCommonUtils.getQualifierAnnotations(f.dogField, null)));
    // The UAST wrapper of the same field gives the same answer.
    assertEquals(List.of("shop.Fast"), names(CdiCommonUtils.getQualifierAnnotations(new UField(f.dogField))));
    // A declaration wrapping null yields an empty array rather than failing.
    assertEquals(0, CdiCommonUtils.getQualifierAnnotations(new UDeclaration(null)).length);
    // Only shop.Fast in f.module is a qualifier class.
    assertEquals(List.of(f.fast), List.copyOf(CdiCommonUtils.getQualifierClasses(f.module)));
    // A null module yields an empty collection.
    assertEquals(List.of(), List.copyOf(CdiCommonUtils.getQualifierClasses(null)));
    // Binding types come back as the qualifiers' names.
    assertEquals(List.of("shop.Fast"), CdiCommonUtils.getBindingTypesQualifiedNames(f.module));
  }

  @Test
  void customAndMappedQualifiers() {
    // Registers a provider with a custom qualifier that exists, one that doesn't, and a mapping
    // from shop.Fast to shop.Quick.
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public List<String> getCustomQualifiers() {
        return List.of("shop.Cached", "shop.Missing");
      }

      @Override
      public Map<String, String> getCustomQualifierMappings() {
        return Map.of("shop.Fast", "shop.Quick");
      }
    });
    final PsiClass cat = new PsiClass("shop.Cat", "@shop.Quick", "@shop.Fast", "@shop.Cached");
    f.module.addSources(cat);

    // shop.Missing has no class, so only the class of shop.Cached comes back.
    assertEquals(List.of(f.cached), CdiCustomizationManager.getCustomQualifiers(f.module));
    assertEquals(List.of(), CdiCustomizationManager.getCustomQualifiers(null));
    // Cat carries Quick, Fast and Cached; with Quick standing for Fast, Quick and Cached are
    // reported but Fast is not. Set.copyOf accepts duplicates, so this check does not fix how
    // often Quick appears.
    assertEquals(Set.of("shop.Quick", "shop.Cached"), Set.copyOf(names(CdiCommonUtils.getQualifierAnnotations(cat))));
  }

  @Test
  void interceptorBindingsAreFoundInTheHierarchy() {
    final PsiClass puppy = new PsiClass("shop.Puppy").extend(type(f.dog));
    f.module.addSources(puppy);

    assertEquals(List.of(f.cached), List.copyOf(CdiCommonUtils.getInterceptorBindingTypesClasses(f.module)));
    // Puppy declares nothing itself yet gets shop.Cached through dog, while zoo gets none.
    assertEquals(Set.of(f.cached), CdiCommonUtils.getInterceptorBindingTypesClasses(puppy, f.module));
    assertEquals(Set.of(), CdiCommonUtils.getInterceptorBindingTypesClasses(f.zoo, f.module));
    assertEquals(List.of(), List.copyOf(CdiCommonUtils.getInterceptorBindingTypesClasses(null)));
  }

  @Test
  void scopesInTheModulesNamespace() {
    // A custom annotation marked with the javax DeploymentType, in a module otherwise on jakarta
    // names.
    f.module.addSources(new PsiClass("shop.Staging", "@interface", "@javax.inject.DeploymentType"));

    // Each module gets the scope in its own namespace: jakarta here, javax for f.javaxModule.
    assertEquals(List.of("jakarta.enterprise.context.RequestScoped"), getQualifiedNames(CdiCommonUtils.getNormalScopeTypesClasses(f.module)));
    assertEquals(List.of("javax.enterprise.context.RequestScoped"), getQualifiedNames(CdiCommonUtils.getNormalScopeTypesClasses(f.javaxModule)));
    assertEquals(List.of("jakarta.enterprise.context.RequestScoped"), CdiCommonUtils.getNormalScopeQualifiedNames(f.module));
    // Without a module the fixed NORMAL_SCOPE_ANNOTATIONS list comes back.
    assertEquals(CdiCommonUtils.NORMAL_SCOPE_ANNOTATIONS, CdiCommonUtils.getNormalScopeQualifiedNames(null));
    // Only Dependent is listed; the normal scope RequestScoped is not.
    assertEquals(List.of("jakarta.enterprise.context.Dependent"), getQualifiedNames(CdiCommonUtils.getScopeTypesClasses(f.module)));
    // DeploymentType has no jakarta class, so the javax name is used
    assertEquals(List.of("shop.Staging"), getQualifiedNames(CdiCommonUtils.getDeploymentTypesClasses(f.module)));
  }

  @Test
  void stereotypes() {
    final String alternative = "jakarta.enterprise.inject.Alternative";
    // shop.Action is the module's only stereotype.
    assertEquals(List.of("shop.Action"), CdiCommonUtils.getStereotypeAnnotationNames(f.module));
    // Filtering by an annotation name keeps Action for Alternative and drops it for shop.Fast.
    assertEquals(List.of(f.action), List.copyOf(CdiCommonUtils.getStereotypeAnnotationClasses(f.module, alternative)));
    assertEquals(List.of(), List.copyOf(CdiCommonUtils.getStereotypeAnnotationClasses(f.module, "shop.Fast")));
    // An empty name array filters everything out rather than matching every stereotype.
    assertEquals(List.of(), List.copyOf(CdiCommonUtils.getStereotypeAnnotationClasses(f.module, new String[0])));
    // The multi-module form maps each stereotype to the modules it is found in; Action is found
    // only through f.module.
    assertEquals(List.of(f.module), List.copyOf(
      CdiCommonUtils.getStereotypeAnnotationClasses(List.of(f.module, f.javaxModule), alternative).get(f.action)));
    assertTrue(CdiCommonUtils.getStereotypeAnnotationClasses(List.of(f.module), new String[0]).isEmpty());
  }

  @Test
  void alternativesByAnnotationStereotypeCustomAnnotationOrProducer() {
    // Makes shop.Fast a custom alternative annotation.
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public String getCustomAlternativeAnnotation() {
        return "shop.Fast";
      }
    });
    final PsiClass direct = new PsiClass("shop.Direct", "@jakarta.enterprise.inject.Alternative");
    final PsiClass byStereotype = new PsiClass("shop.ByStereotype", "@shop.Action");
    final PsiClass custom = new PsiClass("shop.Custom", "@shop.Fast");
    // Backup itself is plain; only its producer method is an alternative.
    final PsiClass backup = new PsiClass("shop.Backup")
      .add(new PsiMethod("make", type(f.dog), "@jakarta.enterprise.inject.Produces", "@jakarta.enterprise.inject.Alternative"));
    f.module.addSources(direct, byStereotype, custom, backup);

    assertEquals(List.of("shop.Fast"), CdiCustomizationManager.getCustomAlternativeAnnotations(f.module));
    assertEquals(List.of(f.action), List.copyOf(CdiCommonUtils.getAlternativeStereotypeAnnotationClasses(f.module)));
    // Three ways to be annotated as an alternative: directly, through a stereotype, or through the
    // custom annotation.
    assertTrue(CdiCommonUtils.isAlternativeAnnotated(direct));
    assertTrue(CdiCommonUtils.isAlternativeAnnotated(byStereotype));
    assertTrue(CdiCommonUtils.isAlternativeAnnotated(custom));
    // An alternative producer does not make its class alternative-annotated, yet isAlternative
    // counts it.
    assertFalse(CdiCommonUtils.isAlternativeAnnotated(backup));
    assertTrue(CdiCommonUtils.hasAlternativeProducers(backup));
    assertTrue(CdiCommonUtils.isAlternative(backup));
    assertFalse(CdiCommonUtils.isAlternative(f.dog));
  }

  @Test
  void vetoedPackagesLeaveTestSourcesOut() {
    // The Vetoed package sits in test sources.
    f.module.addTestSources(new PsiPackage("shop.tests", "@jakarta.enterprise.inject.Vetoed"));

    // Only the fixture's f.vetoed package comes back, so the test-source package is left out.
    assertEquals(List.of(f.vetoed), List.copyOf(CdiCommonUtils.getVetoedPackages(f.module)));
    assertEquals(List.of(), List.copyOf(CdiCommonUtils.getVetoedPackages(f.javaxModule)));
  }

  @Test
  void beanKinds() {
    final PsiClass decorator = new PsiClass("shop.Wrapper", "abstract", "@jakarta.decorator.Decorator");
    final PsiClass inner = new PsiClass("shop.Park.Keeper");
    final PsiClass nested = new PsiClass("shop.Park.Gate", "static");
    final PsiClass vetoed = new PsiClass("shop.Old", "@jakarta.enterprise.inject.Vetoed");
    final PsiClass interceptor = new PsiClass("shop.Timer", "@jakarta.interceptor.Interceptor");
    f.module.addSources(decorator, vetoed, interceptor, new PsiClass("shop.Park").add(inner, nested));

    assertTrue(CdiCommonUtils.isManagedBean(f.dog));
    // The abstract decorator passes, like the static nested class; the non-static inner one fails.
    assertTrue(CdiCommonUtils.isManagedBean(decorator));
    assertTrue(CdiCommonUtils.isManagedBean(nested));
    assertFalse(CdiCommonUtils.isManagedBean(inner));
    assertFalse(CdiCommonUtils.isManagedBean(f.animal));
    assertFalse(CdiCommonUtils.isManagedBean(f.cage));
    // Vetoed rules out an otherwise plain class.
    assertFalse(CdiCommonUtils.isManagedBean(vetoed));
    assertTrue(CdiCommonUtils.isDecorator(decorator));
    assertFalse(CdiCommonUtils.isDecorator(f.dog));
    assertTrue(CdiCommonUtils.isInterceptor(interceptor));
    assertFalse(CdiCommonUtils.isInterceptor(f.dog));
  }

  @Test
  void beanCandidateIsConcreteOrCustomAnnotated() {
    // shop.Fast doubles as a custom bean annotation here.
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public List<String> getCustomBeanAnnotations() {
        return List.of("shop.Fast");
      }
    });
    final PsiClass customInterface = new PsiClass("shop.Repository", "interface", "@shop.Fast");
    f.module.addSources(customInterface);

    assertTrue(CdiCommonUtils.isAppropriateBeanCandidate(f.dog));
    // An interface passes once it carries a custom bean annotation; animal, without one, does not.
    assertTrue(CdiCommonUtils.isAppropriateBeanCandidate(customInterface));
    assertFalse(CdiCommonUtils.isAppropriateBeanCandidate(f.animal));
  }

  @Test
  void cdiOnTheClassPath() {
    // plain has no libraries or dependencies; disposed depends on f.module but is disposed before
    // any check.
    final Module plain = new Module(f.project);
    final Module disposed = new Module(f.project).dependsOn(f.module);
    disposed.dispose();

    assertTrue(CdiCommonUtils.isInjectAvailable(f.module));
    // Inject counts through a dependency, and in the javax namespace too.
    assertTrue(CdiCommonUtils.isInjectAvailable(new Module(f.project).dependsOn(f.javaxModule)));
    assertFalse(CdiCommonUtils.isInjectAvailable(plain));
    // A disposed module fails every check below, although its dependency has CDI.
    assertFalse(CdiCommonUtils.isInjectAvailable(disposed));
    assertFalse(CdiCommonUtils.isInjectAvailable(null));
    assertTrue(CdiCommonUtils.isCdiInstalled(f.javaxModule));
    assertFalse(CdiCommonUtils.isCdiInstalled(plain));
    assertFalse(CdiCommonUtils.isCdiInstalled(disposed));
    assertTrue(CdiCommonUtils.hasCdiApiLibrary(f.module));
    assertFalse(CdiCommonUtils.hasCdiApiLibrary(plain));
    assertFalse(CdiCommonUtils.hasCdiApiLibrary(disposed));
    // f.project holds CDI modules; a new empty project does not.
    assertTrue(CdiCommonUtils.isCdiAvailable(f.project));
    assertFalse(CdiCommonUtils.isCdiAvailable(new Project()));
  }

  @Test
  void cdiVersionsByTheirMarkerClasses() {
    // Versions are checked by their own marker classes, not cumulatively: f.module has 4.0 but
    // neither 4.1 nor 3.0.
    assertTrue(CdiCommonUtils.isCdiInstalled(f.module, CdiVersion.CDI_4_0));
    assertFalse(CdiCommonUtils.isCdiInstalled(f.module, CdiVersion.CDI_4_1));
    assertFalse(CdiCommonUtils.isCdiInstalled(f.module, CdiVersion.CDI_3_0));
    // The javax module reaches 1.1 but not 2.0.
    assertTrue(CdiCommonUtils.isCdiInstalled(f.javaxModule, CdiVersion.CDI_1_0));
    assertTrue(CdiCommonUtils.isCdiInstalled(f.javaxModule, CdiVersion.CDI_1_1));
    assertFalse(CdiCommonUtils.isCdiInstalled(f.javaxModule, CdiVersion.CDI_2_0));

    // Adding the Invoker class, marked Since CDI 4.1 in CdiClassesConstants, turns the 4.1 check
    // true.
    f.module.addLibrary("jakarta.enterprise:cdi-4.1", new PsiClass("jakarta.enterprise.invoke.Invoker", "interface"));
    assertTrue(CdiCommonUtils.isCdiInstalled(f.module, CdiVersion.CDI_4_1));
  }

  @Test
  void cdiAnnotationsOfAModuleAndClassesThatUseThem() {
    // plain has a method without annotations, and observer is built around the fixture's observer
    // method.
    final PsiClass plain = new PsiClass("shop.Plain").add(new PsiMethod("run", VOID));
    final PsiClass observer = new PsiClass("shop.Observer").add(f.observer);
    f.module.addSources(plain, observer);

    // Names follow the module's namespace: jakarta Inject is listed, javax Inject is not.
    final List<String> cdiAnnotations = CdiCommonUtils.getCdiAnnotations(f.module);
    assertTrue(cdiAnnotations.contains("jakarta.inject.Inject"));
    assertFalse(cdiAnnotations.contains("javax.inject.Inject"));
    assertFalse(cdiAnnotations.contains("jakarta.inject.Singleton"));
    // Also includes the module's own qualifier and stereotype.
    assertTrue(CdiCommonUtils.collectCdiBeansAnnotations(f.module).containsAll(List.of("shop.Fast", "shop.Action")));
    assertTrue(CdiCommonUtils.isClassContainsCdiAnnotations(f.dog, f.module));
    // The observer class counts although its own declaration carries no annotation.
    assertTrue(CdiCommonUtils.isClassContainsCdiAnnotations(observer, f.module));
    assertFalse(CdiCommonUtils.isClassContainsCdiAnnotations(plain, f.module));
    // The UClass form gives the same answers as the PsiClass form.
    assertTrue(CdiCommonUtils.isClassContainsCdiAnnotations(new UClass(f.zoo), f.module));
    assertTrue(CdiCommonUtils.isClassContainsCdiAnnotations(new UClass(observer), f.module));
    assertFalse(CdiCommonUtils.isClassContainsCdiAnnotations(new UClass(plain), f.module));
  }

  @Test
  void originalClassBehindAnInjectedType() {
    final PsiClass provider = f.findClass("jakarta.inject.Provider");
    // DogProvider extends Provider<Dog> rather than naming it directly.
    final PsiClass dogProvider = new PsiClass("shop.DogProvider").extend(type(provider, type(f.dog)));
    f.module.addSources(dogProvider);

    // Provider<Dog> and a subclass of it both unwrap to dog; raw Provider, with no argument, stays
    // Provider.
    assertSame(f.dog, CdiCommonUtils.getOriginalPsiClass(type(provider, type(f.dog)), f.module));
    assertSame(f.dog, CdiCommonUtils.getOriginalPsiClass(type(dogProvider), f.module));
    assertSame(provider, CdiCommonUtils.getOriginalPsiClass(type(provider), f.module));
    assertSame(f.dog, CdiCommonUtils.getOriginalPsiClass(type(f.dog), f.module));
    // A primitive maps to its wrapper class, int to Integer.
    assertSame(f.findClass("java.lang.Integer"), CdiCommonUtils.getOriginalPsiClass(new PsiPrimitiveType(int.class), f.module));
    assertNull(CdiCommonUtils.getOriginalPsiClass(null, f.module));
    // resolveGenerics lists the type arguments, here just Dog.
    assertEquals(List.of(type(f.dog)), CdiCommonUtils.resolveGenerics(type(provider, type(f.dog))));
  }

  @Test
  void proxyableTypes() {
    final PsiClass finalClass = new PsiClass("shop.Sealed", "final");
    final PsiClass privateClass = new PsiClass("shop.Hidden", "private");
    final PsiClass finalMethod = new PsiClass("shop.Fixed").add(new PsiMethod("get", VOID, "final"));

    assertTrue(CdiCommonUtils.canBeProxied(type(f.dog)));
    assertTrue(CdiCommonUtils.canBeProxied(type(f.animal)));
    // Primitives and arrays, final or private classes, classes with a final method, cage, and null
    // all fail.
    assertFalse(CdiCommonUtils.canBeProxied(new PsiPrimitiveType(int.class)));
    assertFalse(CdiCommonUtils.canBeProxied(new PsiArrayType(type(f.dog))));
    assertFalse(CdiCommonUtils.canBeProxied(finalClass));
    assertFalse(CdiCommonUtils.canBeProxied(privateClass));
    assertFalse(CdiCommonUtils.canBeProxied(finalMethod));
    assertFalse(CdiCommonUtils.canBeProxied(f.cage));
    assertFalse(CdiCommonUtils.canBeProxied((PsiClass)null));
  }

  @Test
  void producersServeTheTypesTheirProductsAreAssignableTo() {
    // Zoo's producer methods in this order, and its producer field separately.
    assertEquals(List.of(f.dogProducer, f.objectProducer), CdiCommonUtils.getProducerMethods(f.zoo));
    assertEquals(List.of(f.portProducer), CdiCommonUtils.getProducerFields(f.zoo));
    // For animal only dogProducer qualifies; objectProducer's product is not assignable to animal,
    // while a primitive request matches the port field.
    assertEquals(List.of(f.dogProducer), CdiCommonUtils.getPsiTypeProducers(f.module, type(f.animal)));
    assertEquals(List.of(f.portProducer), CdiCommonUtils.getPsiTypeProducers(f.module, new PsiPrimitiveType(int.class)));
    // f.javaxModule finds no producer for animal.
    assertEquals(List.of(), CdiCommonUtils.getPsiTypeProducers(f.javaxModule, type(f.animal)));
  }

  @Test
  void disposerAndObserverMethods() {
    // Disposers come back as a set, observers as a list.
    assertEquals(Set.of(f.disposer), CdiCommonUtils.getDisposerMethods(f.zoo));
    assertEquals(List.of(f.observer), CdiCommonUtils.getObservesMethods(f.zoo));
    assertEquals(Set.of(), CdiCommonUtils.getDisposerMethods(f.dog));
  }

  @Test
  void beanArchives() {
    // A module whose only source class is an EJB on the javax API.
    final Module ejbModule = new Module(f.project)
      .addLibrary("javax:javaee-api", new PsiClass("javax.ejb.Stateless", "@interface"))
      .addSources(new PsiClass("shop.Billing", "@javax.ejb.Stateless"));
    final JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(f.project);

    assertTrue(CdiCommonUtils.hasImplicitArchive(f.module));
    assertFalse(CdiCommonUtils.hasImplicitArchive(f.javaxModule));
    // A Stateless class is enough for bean-defined classes.
    assertTrue(CdiCommonUtils.hasBeanDefinedClasses(ejbModule));
    assertTrue(CdiCommonUtils.hasAnnotatedMembers(javaPsi, GlobalSearchScope.allScope(f.project), "jakarta.enterprise.inject.Produces"));
    // A name with no class finds no members.
    assertFalse(CdiCommonUtils.hasAnnotatedMembers(javaPsi, GlobalSearchScope.allScope(f.project), "shop.Missing"));
    // Singleton has no jakarta class in the model, so its javax name stands and does not resolve
    assertEquals(List.of("jakarta.enterprise.context.RequestScoped", "javax.inject.Singleton", "jakarta.decorator.Decorator",
                         "jakarta.interceptor.Interceptor", "shop.Action", "jakarta.enterprise.context.Dependent"),
                 List.copyOf(CdiCommonUtils.getBeanDefiningAnnotations(f.module)));
    // The collecting form resolves each name to a class, so the same order comes back without the
    // unresolved Singleton.
    assertEquals(List.of("jakarta.enterprise.context.RequestScoped", "jakarta.decorator.Decorator", "jakarta.interceptor.Interceptor",
                         "shop.Action", "jakarta.enterprise.context.Dependent"),
                 getQualifiedNames(CdiCommonUtils.collectBeanDefiningAnnotations(f.module)));
  }

  @Test
  void beansAddedByExtensions() {
    // Instance serves here only as a different event type for a second observer, which also calls
    // f.addBean.
    final PsiClass otherEvent = f.findClass("jakarta.enterprise.inject.Instance");
    f.module.addSources(new PsiClass("shop.Other").add(
      new PsiMethod("other", VOID).params(new PsiParameter(type(otherEvent), "@jakarta.enterprise.event.Observes")).calls(f.addBean)));

    // Only one descriptor is found, and its call sits in f.observer, so the observer of Instance
    // adds none.
    final Set<CdiExtensionBeanDescriptor> descriptors = CdiCommonUtils.collectExtensionBeanDescriptors(f.project);
    assertEquals(1, descriptors.size());
    assertSame(f.observer, parent(descriptors.iterator().next()));
    // The module form agrees with the project form; the javax module has none.
    assertEquals(descriptors, CdiCommonUtils.collectExtensionBeanDescriptors(f.module));
    assertEquals(Set.of(), CdiCommonUtils.collectExtensionBeanDescriptors(f.javaxModule));
  }

  @Test
  void beanNames() {
    // A single leading capital is lowered; in a longer run of capitals all but the last are
    // lowered when a lowercase letter follows it, so UKWarehouseImpl gives ukWarehouseImpl and ABc
    // gives aBc.
    assertEquals("ukWarehouseImpl", CdiCommonUtils.decapitalizeBeanName("UKWarehouseImpl"));
    assertEquals("aBc", CdiCommonUtils.decapitalizeBeanName("ABc"));
    assertEquals("foo", CdiCommonUtils.decapitalizeBeanName("Foo"));
    // An all-capital name is lowered whole, unlike java.beans.Introspector.decapitalize, which
    // keeps URL as is.
    assertEquals("url", CdiCommonUtils.decapitalizeBeanName("URL"));
    assertEquals("", CdiCommonUtils.decapitalizeBeanName(""));
  }

  private static PsiElement parent(CdiExtensionBeanDescriptor descriptor) {
    // The call's direct parent, compared against the observer method.
    return descriptor.addBeanCall().getParent();
  }

  private static List<String> names(PsiAnnotation[] annotations) {
    // Keeps order, so a list comparison checks it.
    return Arrays.stream(annotations).map(PsiAnnotation::getQualifiedName).toList();
  }
}
