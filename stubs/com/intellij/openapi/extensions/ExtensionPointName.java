// Stand-in for the host platform's ExtensionPointName: extension points are those declared in META-INF/plugin.xml.
package com.intellij.openapi.extensions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ExtensionPointName<T> {
  private static final Map<String, String> DECLARED_INTERFACES = readDeclaredExtensionPoints();
  private static final Map<String, List<Object>> EXTENSIONS = new ConcurrentHashMap<>();

  private final String name;

  private ExtensionPointName(@NotNull String name) {
    this.name = name;
  }

  public static <T> @NotNull ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  @SuppressWarnings("unchecked")
  public @NotNull List<T> getExtensionList() {
    return (List<T>)List.copyOf(extensions());
  }

  public @Nullable T findFirstSafe(@NotNull Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      try {
        if (predicate.test(extension)) return extension;
      }
      catch (RuntimeException e) {
        // a failing extension is skipped
      }
    }
    return null;
  }

  public void registerExtension(@NotNull T extension) {
    final List<Object> extensions = extensions();
    try {
      if (!Class.forName(DECLARED_INTERFACES.get(name)).isInstance(extension)) {
        throw new IllegalArgumentException(extension + " does not implement " + DECLARED_INTERFACES.get(name));
      }
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    extensions.add(extension);
  }

  public void unregisterExtension(@NotNull T extension) {
    extensions().remove(extension);
  }

  private List<Object> extensions() {
    if (!DECLARED_INTERFACES.containsKey(name)) throw new IllegalArgumentException("Missing extension point: " + name);
    return EXTENSIONS.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>());
  }

  private static Map<String, String> readDeclaredExtensionPoints() {
    final Map<String, String> declared = new HashMap<>();
    try {
      for (URL descriptor : Collections.list(ExtensionPointName.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
        try (InputStream stream = descriptor.openStream()) {
          final NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
            .getElementsByTagName("extensionPoint");
          for (int i = 0; i < points.getLength(); i++) {
            final Element point = (Element)points.item(i);
            // Only qualifiedName and interface are read, so a point declared by name, which the
            // platform prefixes with the plug-in id, stays unknown, and a beanClass point leaves
            // an empty interface that makes registerExtension throw.
            declared.put(point.getAttribute("qualifiedName"), point.getAttribute("interface"));
          }
        }
      }
    }
    catch (IOException | ParserConfigurationException | SAXException e) {
      throw new IllegalStateException("Cannot read META-INF/plugin.xml", e);
    }
    return declared;
  }
}
