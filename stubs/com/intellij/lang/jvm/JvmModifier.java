// Stand-in for the host platform's JvmModifier.
package com.intellij.lang.jvm;

public enum JvmModifier {
  PRIVATE, PROTECTED, STATIC, ABSTRACT
}
