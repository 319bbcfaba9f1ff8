// Stand-in for the host platform's StringUtil.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.Nullable;

public final class StringUtil {
  public static boolean isEmptyOrSpaces(@Nullable String s) {
    return s == null || s.isBlank();
  }
}
