/*
 * Checks the lookups of CdiCustomizationManager and a few CdiCommonUtils helpers against the code
 * model that CdiFixture builds. Each test registers anonymous providers on the plug-in's extension
 * points through the fixture, sometimes switches the project into dumb mode, and then asserts what
 * the lookups give for the jakarta module, its elements, the javax module, the project and null.
 * An anonymous provider keeps the interface's default for every method it does not override, so
 * each test overrides only what it exercises. Registrations go into a static registry shared by
 * all tests, which is why each one is undone after every test.
 */
package com.intellij.cdi;

import com.intellij.cdi.beans.CdiAnnotationsProvider;
import com.intellij.cdi.beans.CdiCustomizationManager;
import com.intellij.cdi.beans.CdiCustomizationProvider;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.List;
import java.util.Map;

import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.intellij.cdi.CdiFixture.VOID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CdiCustomizationManagerTest {
  /**
   * JUnit's default per-method lifecycle gives every test its own fixture and so its own project,
   * so a project left dumb by one test never reaches another.
   */
  private final CdiFixture f = new CdiFixture();

  @AfterEach
  void unregister() {
    // The extension registry in ExtensionPointName is static and outlives the fixture, so without
    // this step a provider from one test would still answer in the next.
    f.unregisterAll();
  }

  @Test
  void customizationIsTheFirstProviderInstalledForTheModule() {
    // Installed only in the fixture's jakarta module, and it answers PROTECTED, so the asserts
    // below can tell its answer apart from the PRIVATE expected when no provider is installed.
    final CdiCustomizationProvider provider = new CdiCustomizationProvider() {
      @Override
      public boolean isInstalled(Module module) {
        return module == f.module;
      }

      @Override
      public JvmModifier getFieldInjectionAccessModifier() {
        return JvmModifier.PROTECTED;
      }
    };
    f.register("com.intellij.cdi.customizationProvider", provider);

    // Passing the class rather than the module expects the manager to find the module itself; dog
    // is a source of the jakarta module, so the same provider should come back.
    assertSame(provider, CdiCustomizationManager.getCustomization(f.dog));
    // The javax module fails the provider's isInstalled check, so null is expected, just as for no
    // module at all.
    assertNull(CdiCustomizationManager.getCustomization(f.javaxModule));
    assertNull(CdiCustomizationManager.getCustomization((Module)null));
    assertEquals(JvmModifier.PROTECTED, CdiCustomizationManager.getFieldInjectionAccessModifier(f.module));
    assertEquals(JvmModifier.PRIVATE, CdiCustomizationManager.getFieldInjectionAccessModifier(f.javaxModule));
  }

  @Test
  void customBeanAnnotationsAreThoseThatResolveInTheScope() {
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public List<String> getCustomBeanAnnotations() {
        // shop.Missing has no class anywhere in the model, while shop.Fast is a source annotation
        // type of the jakarta module, so only shop.Fast is expected to survive the resolve check.
        return List.of("shop.Fast", "shop.Missing");
      }
    });

    assertEquals(List.of("shop.Fast"), CdiCustomizationManager.getCustomBeanAnnotations(f.project));
    assertEquals(List.of("shop.Fast"), CdiCustomizationManager.getCustomBeanAnnotations(f.module));
    // The javax module has no dependency on the jakarta module and holds only the javax API, so
    // shop.Fast does not resolve there and the list is expected empty.
    assertEquals(List.of(), CdiCustomizationManager.getCustomBeanAnnotations(f.javaxModule));
  }

  @Test
  void indexingGivesEmptyLists() {
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public List<String> getCustomBeanAnnotations() {
        return List.of("shop.Fast");
      }

      @Override
      public String getCustomAlternativeAnnotation() {
        return "shop.Fast";
      }

      @Override
      public List<String> getExternalListenerAnnotations() {
        return List.of("shop.Listen");
      }
    });
    // The flag lives on this test's project only; every lookup below is expected to give an empty
    // list even though all the names would resolve.
    DumbService.getInstance(f.project).setDumb(true);

    assertEquals(List.of(), CdiCustomizationManager.getCustomBeanAnnotations(f.project));
    assertEquals(List.of(), CdiCustomizationManager.getCustomBeanAnnotations(f.module));
    assertEquals(List.of(), CdiCustomizationManager.getCustomAlternativeAnnotations(f.module));
    assertEquals(List.of(), CdiCustomizationManager.getExternalListenerAnnotations(f.project));
    assertEquals(List.of(), CdiCommonUtils.getCdiAnnotations(f.module));
  }

  @Test
  void laterProviderWinsTheQualifierMapping() {
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public Map<String, String> getCustomQualifierMappings() {
        return Map.of("shop.Fast", "shop.First", "shop.Slow", "shop.Late");
      }
    });
    // Registered second, so it comes after the first provider in the extension list, and its
    // mapping for shop.Fast is expected to win.
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public Map<String, String> getCustomQualifierMappings() {
        return Map.of("shop.Fast", "shop.Second");
      }
    });

    // The pair carries the queried name as first and the mapped name as second: shop.Fast maps to
    // shop.Second, not the earlier shop.First.
    assertEquals("shop.Fast", CdiCustomizationManager.getQualifierAnnotationMapping(f.project, "shop.Fast").first);
    assertEquals("shop.Second", CdiCustomizationManager.getQualifierAnnotationMapping(f.project, "shop.Fast").second);
    // The manager gives null for a name no provider maps, while CdiCommonUtils hands the name back
    // unchanged: shop.Other gives shop.Other, and null gives null.
    assertNull(CdiCustomizationManager.getQualifierAnnotationMapping(f.project, "shop.Other"));
    assertEquals("shop.Late", CdiCommonUtils.getQualifierBeanAnnotation(f.project, "shop.Slow"));
    assertEquals("shop.Other", CdiCommonUtils.getQualifierBeanAnnotation(f.project, "shop.Other"));
    assertNull(CdiCommonUtils.getQualifierBeanAnnotation(f.project, null));
  }

  @Test
  void defaultMockAndExtendedInjectionAnnotationsOnAnElement() {
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public String getDefaultAnnotation() {
        return "shop.Cached";
      }

      @Override
      public String getMockAnnotation() {
        return "shop.Fast";
      }

      @Override
      public List<String> getExtendedInjectionQualifiers() {
        return List.of("shop.Fast");
      }
    });

    // dog carries @shop.Cached, the provider's default annotation, and zoo does not; the UClass
    // wrappers must give the same answers as the bare classes.
    assertTrue(CdiCustomizationManager.hasDefaultBeanAnnotation(f.dog));
    assertFalse(CdiCustomizationManager.hasDefaultBeanAnnotation(f.zoo));
    assertTrue(CdiCustomizationManager.hasDefaultBeanAnnotation(new UClass(f.dog)));
    assertFalse(CdiCustomizationManager.hasDefaultBeanAnnotation(new UClass(f.zoo)));
    // A declaration that wraps no element is expected to give false rather than throw.
    assertFalse(CdiCustomizationManager.hasDefaultBeanAnnotation(new UDeclaration(null)));
    // dogField carries @shop.Fast, which is both the mock annotation and an extended injection
    // qualifier; the dog class carries other annotations only.
    assertTrue(CdiCustomizationManager.hasMockAnnotation(f.dogField));
    assertFalse(CdiCustomizationManager.hasMockAnnotation(f.dog));
    assertTrue(CdiCustomizationManager.hasExtendedInjectionAnnotation(f.dogField));
    assertFalse(CdiCustomizationManager.hasExtendedInjectionAnnotation(f.dog));
  }

  @Test
  void externalListenersAreConcreteInstanceMethodsCarryingTheirAnnotations() {
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public List<String> getExternalListenerAnnotations() {
        return List.of("shop.Listen");
      }
    });
    final PsiMethod staticListener = new PsiMethod("tick", VOID, "static", "@shop.Listen");
    final PsiMethod abstractListener = new PsiMethod("tock", VOID, "abstract", "@shop.Listen");
    // Each of clock's three listener methods is ruled out: one is static, one abstract, and one
    // has no return type like the Dog and Cage methods named after their classes; jobs.run is the
    // one plain instance method.
    final PsiClass clock = new PsiClass("shop.Clock").add(staticListener, abstractListener, new PsiMethod("Clock", null, "@shop.Listen"));
    final PsiClass jobs = new PsiClass("shop.Jobs").add(new PsiMethod("run", VOID, "@shop.Listen"));
    f.module.addSources(clock, jobs);

    assertEquals(List.of("shop.Listen"), CdiCustomizationManager.getExternalListenerAnnotations(f.project));
    assertTrue(CdiCommonUtils.hasExternalListenerMethods(jobs));
    assertFalse(CdiCommonUtils.hasExternalListenerMethods(clock));
    // zoo has no method carrying @shop.Listen at all.
    assertFalse(CdiCommonUtils.hasExternalListenerMethods(f.zoo));
    assertTrue(CdiCommonUtils.isExternalListenerCandidate(jobs.getMethods()[0]));
    assertFalse(CdiCommonUtils.isExternalListenerCandidate(staticListener));
  }

  @Test
  void nonInjectableBeanIsMarkedByAnyProvider() {
    // Overrides nothing, so this provider keeps the interface default; the asserts expect a single
    // provider answering true to be enough for the manager.
    f.registerAnnotations(new CdiAnnotationsProvider() {
    });
    f.registerAnnotations(new CdiAnnotationsProvider() {
      @Override
      public boolean isNonInjectableBean(PsiClass psiClass) {
        return psiClass == f.dog;
      }
    });

    assertTrue(CdiCustomizationManager.isNonInjectableBean(f.dog));
    assertFalse(CdiCustomizationManager.isNonInjectableBean(f.zoo));
  }
}
