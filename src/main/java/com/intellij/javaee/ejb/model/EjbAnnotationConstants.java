/*
 * Stateful and Stateless session bean annotations, each as a JavaeeClass.
 */
package com.intellij.javaee.ejb.model;

import com.intellij.javaee.utils.JavaeeClass;

public interface EjbAnnotationConstants {
  JavaeeClass STATEFUL_ANNO = JavaeeClass.create("ejb.Stateful");
  JavaeeClass STATELESS_ANNO = JavaeeClass.create("ejb.Stateless");
}
