import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * java tools/Unaar.java AAR_DIR EXTRACT_DIR CLASSES_DIR
 *
 * For every *.aar under AAR_DIR (as laid out by dependency:copy-dependencies): extracts
 * classes.jar, libs/*.jar, R.txt, AndroidManifest.xml, res/**, assets/** into EXTRACT_DIR/<aar name>/,
 * and merges the entries of classes.jar and libs/*.jar into CLASSES_DIR (the module's
 * target/classes, which the reactor puts on the app's class path). Prints entries (other than
 * META-INF noise) that two AARs both contain. Runs in Java's single-file source mode (no build).
 */
public class Unaar {
  public static void main(String[] args) throws IOException {
    Path aarDir = Paths.get(args[0]), out = Paths.get(args[1]), classes = Paths.get(args[2]);
    List<Path> aars = new ArrayList<>();
    if (Files.isDirectory(aarDir)) {
      try (var s = Files.walk(aarDir)) {
        s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
      }
    }
    Files.createDirectories(classes);
    Map<String, String> owner = new HashMap<>();
    List<String> dups = new ArrayList<>();
    int n = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dest = out.resolve(name);
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String en = e.getName();
          if (e.isDirectory()) continue;
          boolean keep = en.equals("classes.jar") || en.equals("R.txt") || en.equals("AndroidManifest.xml")
              || en.startsWith("res/") || en.startsWith("assets/") || (en.startsWith("libs/") && en.endsWith(".jar"));
          if (!keep) continue;
          Path t = dest.resolve(en).normalize();
          if (!t.startsWith(dest)) throw new IOException("bad entry " + en);
          Files.createDirectories(t.getParent());
          try (InputStream in = zf.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
          if (en.endsWith(".jar")) {
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(t))) {
              for (ZipEntry ce; (ce = zin.getNextEntry()) != null; ) {
                String cn = ce.getName();
                if (ce.isDirectory() || cn.equals("META-INF/MANIFEST.MF")) continue;
                Path ct = classes.resolve(cn).normalize();
                if (!ct.startsWith(classes)) throw new IOException("bad entry " + cn);
                String prev = owner.put(cn, name);
                if (prev != null && !prev.equals(name) && !cn.startsWith("META-INF/")) dups.add(cn + " in " + prev + " and " + name);
                Files.createDirectories(ct.getParent());
                Files.copy(zin, ct, StandardCopyOption.REPLACE_EXISTING);
              }
            }
          }
        }
      }
      n++;
    }
    System.out.println("Unaar: " + n + " AARs -> " + out + ", " + owner.size() + " class-path entries -> " + classes);
    Map<String, Integer> pairs = new TreeMap<>();
    for (String d : dups) pairs.merge(d.substring(d.indexOf(" in ") + 4), 1, Integer::sum);
    pairs.forEach((k, v) -> System.out.println("Unaar: WARNING " + v + " duplicate class files in " + k));
  }
}
