// Stand-in for the host platform's DumbService: the project's indexing flag, switched by the host part.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public final class DumbService {
  private boolean dumb;

  public static @NotNull DumbService getInstance(@NotNull Project project) {
    return project.dumbService;
  }

  public static boolean isDumb(@NotNull Project project) {
    return getInstance(project).isDumb();
  }

  public boolean isDumb() {
    return dumb;
  }

  public void setDumb(boolean dumb) {
    this.dumb = dumb;
  }
}
