// Stand-in for the host platform's UastModificationTracker: a plain object, as nothing is cached.
package com.intellij.uast;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class UastModificationTracker {
  public static @NotNull UastModificationTracker getInstance(@NotNull Project project) {
    return new UastModificationTracker();
  }
}
