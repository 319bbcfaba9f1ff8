// Stand-in for the host platform's JamService: JAM elements made from annotated parameters.
package com.intellij.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class JamService {
  public static @NotNull JamService getJamService(@NotNull Project project) {
    // A new instance on every call, unlike the platform, which returns the project's single
    // service.
    return new JamService();
  }

  public <T> @NotNull List<T> getJamParameterElements(@NotNull JamParameterMeta<T> meta,
                                                       @NotNull String annotationFqn,
                                                       @NotNull GlobalSearchScope scope) {
    return scope.elements(PsiParameter.class)
      .filter(parameter -> AnnotationUtil.isAnnotated(parameter, annotationFqn, 0))
      .map(meta::createJamElement)
      .collect(Collectors.toList());
  }
}
