// Stand-in for the host platform's OuterModelsModificationTrackerManager: a plain object, as nothing is cached.
package com.intellij.java.analysis;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class OuterModelsModificationTrackerManager {
  public static @NotNull OuterModelsModificationTrackerManager getTracker(@NotNull Project project) {
    return new OuterModelsModificationTrackerManager();
  }
}
