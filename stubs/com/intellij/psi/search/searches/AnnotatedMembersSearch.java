// Stand-in for the host platform's AnnotatedMembersSearch: classes, methods and fields carrying the annotation.
package com.intellij.psi.search.searches;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;

public final class AnnotatedMembersSearch {
  public static @NotNull Query<PsiMember> search(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    return new Query<>(scope.elements(PsiMember.class)
                         .filter(member -> AnnotationUtil.isAnnotated(member, annotationClass.getQualifiedName(), 0)));
  }
}
