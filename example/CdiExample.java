/*
 * Sets up a module the way a host would, registers one annotations provider, then prints several
 * CDI queries over it. The library holds only jakarta-named API classes and the sources hold a
 * small shop, so namespace lookups of the listed classes pick jakarta. The prints run last, so
 * each query sees both the classes and the registered provider.
 */
import com.intellij.cdi.beans.CdiAnnotationsProvider;
import com.intellij.cdi.beans.CdiCustomizationManager;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;

import java.util.Arrays;
import java.util.List;

/**
 * Does the host's part: builds a small code model with the stand-in in stubs/, registers one annotations provider as
 * the host does for another plug-in, and prints what a few of the CDI calls return.
 */
public final class CdiExample {
  public static void main(String[] args) {
    // RequestScoped is meta-annotated with NormalScope, so the normal-scope print has one entry to
    // find; Instance is an interface, not an annotation.
    final Module module = new Module(new Project()).addLibrary(
      "jakarta.enterprise:jakarta.enterprise.cdi-api",
      new PsiClass("jakarta.inject.Inject", "@interface"),
      new PsiClass("jakarta.inject.Qualifier", "@interface"),
      new PsiClass("jakarta.enterprise.context.NormalScope", "@interface"),
      new PsiClass("jakarta.enterprise.context.RequestScoped", "@interface", "@jakarta.enterprise.context.NormalScope"),
      new PsiClass("jakarta.enterprise.inject.Produces", "@interface"),
      new PsiClass("jakarta.enterprise.inject.Instance", "interface"));

    final PsiClass service = new PsiClass("shop.Service", "interface");
    // Cart is public and concrete, with a parameterless Inject method named after the class, so it
    // meets each managed-bean check; its one field is injected and qualified with shop.Fast.
    final PsiClass cart = new PsiClass("shop.Cart", "public", "@jakarta.enterprise.context.RequestScoped")
      .extend(new PsiClassType(service))
      .add(new PsiField(new PsiClassType(service), "@jakarta.inject.Inject", "@shop.Fast"),
           new PsiMethod("Cart", null, "public", "@jakarta.inject.Inject"));
    // createCart returns Cart, which extends Service, so it is the producer the last print finds
    // for Service.
    final PsiClass factory = new PsiClass("shop.Factory")
      .add(new PsiMethod("createCart", new PsiClassType(cart), "@jakarta.enterprise.inject.Produces"));
    // shop.Fast becomes a qualifier only through its Qualifier meta-annotation; shop.ShopBean is a
    // plain annotation named by the provider below.
    module.addSources(service, cart, factory,
                      new PsiClass("shop.Fast", "@interface", "@jakarta.inject.Qualifier"),
                      new PsiClass("shop.ShopBean", "@interface"));

    ExtensionPointName.<CdiAnnotationsProvider>create("com.intellij.cdi.annotationsProvider").registerExtension(
      new CdiAnnotationsProvider() {
        @Override
        public List<String> getCustomBeanAnnotations() {
          // shop.Missing has no class in the module, unlike shop.ShopBean.
          return List.of("shop.ShopBean", "shop.Missing");
        }
      });

    System.out.println("CDI installed: " + CdiCommonUtils.isCdiInstalled(module));
    System.out.println("normal scopes: " + CdiCommonUtils.getNormalScopeQualifiedNames(module));
    System.out.println("qualifiers: " + CdiCommonUtils.getQualifiedNames(CdiCommonUtils.getQualifierClasses(module)));
    System.out.println("custom bean annotations: " + CdiCustomizationManager.getCustomBeanAnnotations(module));
    System.out.println("Cart is a managed bean: " + CdiCommonUtils.isManagedBean(cart) +
                       ", can be proxied: " + CdiCommonUtils.canBeProxied(cart) +
                       ", bean name: " + CdiCommonUtils.decapitalizeBeanName("Cart"));
    // getFields()[0] is Cart's only field, the injected one.
    System.out.println("qualifiers of Cart's injected field: " +
                       Arrays.stream(CdiCommonUtils.getQualifierAnnotations(cart.getFields()[0])).map(a -> a.getQualifiedName()).toList());
    System.out.println("producers of Service: " + CdiCommonUtils.getPsiTypeProducers(module, new PsiClassType(service)).stream()
      .map(producer -> ((PsiMethod)producer).getName()).toList());
  }
}
