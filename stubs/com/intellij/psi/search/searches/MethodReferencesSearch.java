// Stand-in for the host platform's MethodReferencesSearch: references to the method from the calls in the scope.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;

public final class MethodReferencesSearch {
  public static @NotNull Query<PsiReference> search(@NotNull PsiMethod method, @NotNull SearchScope scope, boolean strictSignatureSearch) {
    return new Query<>(scope.elements(PsiReference.class).filter(reference -> reference.resolve() == method));
  }
}
