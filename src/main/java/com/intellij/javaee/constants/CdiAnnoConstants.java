/*
 * Each CDI annotation is named once without its namespace; JavaeeClass then supplies the javax
 * form, the jakarta form, both, or the one a module uses.
 */
package com.intellij.javaee.constants;

import com.intellij.javaee.utils.JavaeeClass;

/**
 * The CDI annotations. CdiCommonUtils.getCdiAnnotations reads every public field.
 */
public interface CdiAnnoConstants {
  /**
   * hasAppropriateConstructor accepts a constructor carrying either form.
   */
  JavaeeClass INJECT_ANNOTATION = JavaeeClass.create("inject.Inject");
  JavaeeClass QUALIFIER_ANNOTATION = JavaeeClass.create("inject.Qualifier");
  JavaeeClass SCOPE_ANNOTATION = JavaeeClass.create("inject.Scope");
  JavaeeClass SINGLETON_ANNOTATION = JavaeeClass.create("inject.Singleton");
  /**
   * Its jakarta form does not resolve in the test module, so JavaeeType.discover yields the javax
   * name there.
   */
  JavaeeClass DEPLOYMENT_TYPE_ANNOTATION = JavaeeClass.create("inject.DeploymentType");
  JavaeeClass ALTERNATIVE_ANNOTATION = JavaeeClass.create("enterprise.inject.Alternative");
  /**
   * CdiJamModel.getProduces searches both forms.
   */
  JavaeeClass PRODUCES_ANNOTATION = JavaeeClass.create("enterprise.inject.Produces");
  JavaeeClass DISPOSES_ANNOTATION = JavaeeClass.create("enterprise.inject.Disposes");
  JavaeeClass STEREOTYPE_ANNOTATION = JavaeeClass.create("enterprise.inject.Stereotype");
  /**
   * isManagedBean rejects a class carrying either form.
   */
  JavaeeClass VETOED_ANNOTATION = JavaeeClass.create("enterprise.inject.Vetoed");
  JavaeeClass APPLICATION_SCOPED_ANNOTATION = JavaeeClass.create("enterprise.context.ApplicationScoped");
  JavaeeClass REQUEST_SCOPED_ANNOTATION = JavaeeClass.create("enterprise.context.RequestScoped");
  JavaeeClass SESSION_SCOPED_ANNOTATION = JavaeeClass.create("enterprise.context.SessionScoped");
  JavaeeClass DEPENDENT_ANNOTATION = JavaeeClass.create("enterprise.context.Dependent");
  /**
   * The example marks RequestScoped with it to make a normal scope.
   */
  JavaeeClass NORMAL_SCOPE_ANNOTATION = JavaeeClass.create("enterprise.context.NormalScope");
  JavaeeClass OBSERVES_ANNOTATION = JavaeeClass.create("enterprise.event.Observes");
  JavaeeClass OBSERVES_ASYNC_ANNOTATION = JavaeeClass.create("enterprise.event.ObservesAsync");
  /**
   * Lets an abstract class count as a managed bean, as the bean-kinds test checks.
   */
  JavaeeClass DECORATOR_ANNOTATION = JavaeeClass.create("decorator.Decorator");
  JavaeeClass INTERCEPTOR_ANNOTATION = JavaeeClass.create("interceptor.Interceptor");
  JavaeeClass INTERCEPTOR_BINDING_ANNOTATION = JavaeeClass.create("interceptor.InterceptorBinding");
}
