// Stand-in for the host platform's Project: the modules of one code model.
package com.intellij.openapi.project;

import com.intellij.openapi.module.Module;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Project {
  final DumbService dumbService = new DumbService();
  private final List<Module> modules = new ArrayList<>();

  public @NotNull List<Module> getModules() {
    return modules;
  }
}
