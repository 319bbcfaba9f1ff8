// Stand-in for the host platform's JamParameterMeta: makes a JAM element from a parameter.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiParameter;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class JamParameterMeta<T> {
  private final Function<PsiParameter, T> factory;

  public JamParameterMeta(@NotNull Function<PsiParameter, T> factory) {
    this.factory = factory;
  }

  public @NotNull T createJamElement(@NotNull PsiParameter parameter) {
    return factory.apply(parameter);
  }
}
