// Stand-in for the host platform's JavaLibraryModificationTracker: a plain object, as nothing is cached.
package com.intellij.java.library;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class JavaLibraryModificationTracker {
  public static @NotNull JavaLibraryModificationTracker getInstance(@NotNull Project project) {
    return new JavaLibraryModificationTracker();
  }
}
