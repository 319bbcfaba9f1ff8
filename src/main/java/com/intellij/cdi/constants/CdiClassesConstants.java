/*
 * Non-annotation CDI API types, each a JavaeeClass giving its javax or jakarta name; a type marked
 * Since exists only from that release on, so finding it signals that release.
 */
package com.intellij.cdi.constants;

import com.intellij.javaee.utils.JavaeeClass;

public interface CdiClassesConstants {
  JavaeeClass AFTER_BEAN_DISCOVERY = JavaeeClass.create("enterprise.inject.spi.AfterBeanDiscovery");
  JavaeeClass ENTERPRISE_INJECT_INSTANCE = JavaeeClass.create("enterprise.inject.Instance");
  JavaeeClass INJECT_PROVIDER = JavaeeClass.create("inject.Provider");
  /** Since CDI 2.0. */
  JavaeeClass REQUEST_CONTEXT_CONTROLLER = JavaeeClass.create("enterprise.context.control.RequestContextController");
  /** Since CDI 4.0. */
  JavaeeClass BEAN_INFO = JavaeeClass.create("enterprise.inject.build.compatible.spi.BeanInfo");
  /** Since CDI 4.1. */
  JavaeeClass INVOKER = JavaeeClass.create("enterprise.invoke.Invoker");
}
