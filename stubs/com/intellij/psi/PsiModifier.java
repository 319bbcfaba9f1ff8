// Stand-in for the host platform's PsiModifier.
package com.intellij.psi;

public interface PsiModifier {
  String PRIVATE = "private";
  String STATIC = "static";
  String ABSTRACT = "abstract";
  String FINAL = "final";
}
