package com.intellij.cdi.beans;

import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

/**
 * Extension point com.intellij.cdi.customizationProvider: a CDI implementation that another plug-in supports.
 */
public interface CdiCustomizationProvider {
  boolean isInstalled(@NotNull Module module);

  @NotNull JvmModifier getFieldInjectionAccessModifier();
}
