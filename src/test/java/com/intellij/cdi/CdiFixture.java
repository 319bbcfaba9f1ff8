/*
 * Builds one in-memory code model per instance for the CDI tests: a project with a javax module
 * that holds only the javax CDI API, and a jakarta module with the jakarta API, a cdi-4.0 library,
 * a small jdk library and, added by the constructor, shop sources covering a qualifier, an
 * interceptor binding, a stereotype, beans, producers, a disposer, an observer and a vetoed
 * package. Field initializers run in declaration order before the constructor body, so the lookups
 * by name in them can only reach library classes. register records an undo action for each
 * extension, which unregisterAll replays to empty the shared static registry.
 */
package com.intellij.cdi;

import com.intellij.cdi.beans.CdiAnnotationsProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared code model: a jakarta module with a few beans, a javax module, and the extensions a test registers.
 */
final class CdiFixture {
  static final PsiType VOID = new PsiPrimitiveType(void.class);

  final Project project = new Project();
  /**
   * Neither module depends on the other, so each sees only its own copy of the API, in its own
   * namespace.
   */
  final Module javaxModule = new Module(project).addLibrary("javax.enterprise:cdi-api", cdiApi("javax"));
  /**
   * Besides the jakarta API, this module gets BeanInfo alone from the cdi-4.0 library, and the jdk
   * library supplies Object and a final Integer.
   */
  final Module module = new Module(project)
    .addLibrary("jakarta.enterprise:jakarta.enterprise.cdi-api", cdiApi("jakarta"))
    .addLibrary("jakarta.enterprise:cdi-4.0", new PsiClass("jakarta.enterprise.inject.build.compatible.spi.BeanInfo", "interface"))
    .addLibrary("jdk", new PsiClass("java.lang.Object"), new PsiClass("java.lang.Integer", "final"));

  /**
   * The modules above are already built at this point, so the jakarta AfterBeanDiscovery from
   * cdiApi is found.
   */
  final PsiClass afterBeanDiscovery = findClass("jakarta.enterprise.inject.spi.AfterBeanDiscovery");
  /**
   * Index 0 is enough because cdiApi gives AfterBeanDiscovery exactly one addBean method.
   */
  final PsiMethod addBean = afterBeanDiscovery.findMethodsByName("addBean", false)[0];
  final PsiClass fast = new PsiClass("shop.Fast", "@interface", "@jakarta.inject.Qualifier");
  final PsiClass cached = new PsiClass("shop.Cached", "@interface", "@jakarta.interceptor.InterceptorBinding");
  /**
   * A stereotype that is also an alternative.
   */
  final PsiClass action = new PsiClass("shop.Action", "@interface", "@jakarta.enterprise.inject.Stereotype", "@jakarta.enterprise.inject.Alternative");
  final PsiClass animal = new PsiClass("shop.Animal", "interface");
  final PsiField dogField = new PsiField(type(animal), "private", "@jakarta.inject.Inject", "@shop.Fast");
  final PsiClass dog = new PsiClass("shop.Dog", "@jakarta.enterprise.context.RequestScoped", "@shop.Cached")
    .extend(type(animal))
    .add(dogField, new PsiMethod("Dog", null, "@jakarta.inject.Inject").params(new PsiParameter(type(animal))));
  final PsiMethod dogProducer = new PsiMethod("dog", type(dog), "@jakarta.enterprise.inject.Produces");
  final PsiMethod objectProducer = new PsiMethod("any", type(findClass("java.lang.Object")), "@jakarta.enterprise.inject.Produces");
  final PsiField portProducer = new PsiField(new PsiPrimitiveType(int.class), "@jakarta.enterprise.inject.Produces");
  /**
   * The disposer's parameter is a Dog, so it pairs with dogProducer.
   */
  final PsiMethod disposer = new PsiMethod("release", VOID)
    .params(new PsiParameter(type(dog), "@jakarta.enterprise.inject.Disposes"));
  /**
   * Observes the AfterBeanDiscovery event and calls addBean on it.
   */
  final PsiMethod observer = new PsiMethod("register", VOID)
    .params(new PsiParameter(type(afterBeanDiscovery), "@jakarta.enterprise.event.Observes"))
    .calls(addBean);
  final PsiClass zoo = new PsiClass("shop.Zoo").add(dogProducer, objectProducer, portProducer, disposer, observer);
  final PsiClass cage = new PsiClass("shop.Cage").add(new PsiMethod("Cage", null).params(new PsiParameter(type(dog))));
  final PsiPackage vetoed = new PsiPackage("shop.internal", "@jakarta.enterprise.inject.Vetoed");

  private final List<Runnable> unregistrations = new ArrayList<>();

  CdiFixture() {
    // All in one source root of the jakarta module, so none of these resolve from the javax
    // module.
    module.addSources(fast, cached, action, animal, dog, zoo, cage, vetoed);
  }

  static PsiClassType type(PsiClass psiClass, PsiType... parameters) {
    return new PsiClassType(psiClass, parameters);
  }

  PsiClass findClass(String qualifiedName) {
    // Searches every module of the project, sources and libraries alike, not one module's scope.
    return JavaPsiFacade.getInstance(project).findClass(qualifiedName, GlobalSearchScope.allScope(project));
  }

  /** Registers the extension as the host does for another plug-in, until {@link #unregisterAll()}. */
  <T> void register(String extensionPoint, T extension) {
    final ExtensionPointName<T> name = ExtensionPointName.create(extensionPoint);
    // Throws for a point not declared in a plugin.xml or an extension not implementing its
    // interface, and in that case no undo is recorded below.
    name.registerExtension(extension);
    unregistrations.add(() -> name.unregisterExtension(extension));
  }

  void registerAnnotations(CdiAnnotationsProvider provider) {
    register("com.intellij.cdi.annotationsProvider", provider);
  }

  void unregisterAll() {
    // Runs every undo in registration order.
    unregistrations.forEach(Runnable::run);
  }

  /**
   * Makes the CDI API annotation types for one namespace, plus the types that need more than a
   * bare annotation type: the two scopes with their meta-annotations, Provider with one type
   * parameter, Instance, and AfterBeanDiscovery with a no-argument addBean.
   */
  private static PsiClass[] cdiApi(String namespace) {
    final List<PsiClass> api = new ArrayList<>();
    for (String name : List.of("inject.Inject", "inject.Qualifier", "inject.Scope", "enterprise.context.NormalScope",
                               "enterprise.inject.Alternative", "enterprise.inject.Produces", "enterprise.inject.Disposes",
                               "enterprise.inject.Stereotype", "enterprise.inject.Vetoed", "enterprise.event.Observes",
                               "decorator.Decorator", "interceptor.Interceptor", "interceptor.InterceptorBinding")) {
      // For example, namespace jakarta and inject.Inject give jakarta.inject.Inject.
      api.add(new PsiClass(namespace + "." + name, "@interface"));
    }
    api.add(new PsiClass(namespace + ".enterprise.context.RequestScoped", "@interface", "@" + namespace + ".enterprise.context.NormalScope"));
    api.add(new PsiClass(namespace + ".enterprise.context.Dependent", "@interface", "@" + namespace + ".inject.Scope"));
    api.add(new PsiClass(namespace + ".inject.Provider", "interface").add(new PsiTypeParameter()));
    api.add(new PsiClass(namespace + ".enterprise.inject.Instance", "interface"));
    api.add(new PsiClass(namespace + ".enterprise.inject.spi.AfterBeanDiscovery", "interface").add(new PsiMethod("addBean", VOID)));
    return api.toArray(new PsiClass[0]);
  }
}
