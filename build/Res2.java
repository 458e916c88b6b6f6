// Resource step with Debian's aapt2 (10.0.0), run by exec-maven-plugin as a single-file Java program:
//   java build/Res2.java <basedir> <app.package> <this file> [agp|pins] [extra:packages]
// Inputs: src/main/res, src/main/AndroidManifest.xml, src/main/stable-ids.txt (raw ids the code relies on),
//         target/aars/aars.txt (written by the aar-maven-extension: unpacked AAR dirs in resolution order).
// 1. copies each library res/ dir to target/res-libs/<n>/, dropping what aapt2 10 + the API-29 framework-res.apk
//    cannot take: -v30+ qualified dirs, android: attrs/refs unknown to framework-res.apk, <macro> (expanded);
// 2. aapt2 compile (one process per res dir, in parallel) -> target/res-flat/*.zip;
// 3. aapt2 link: libraries as overlays (lowest priority first), app res last; ids pinned with --stable-ids.
//    mode "pins": one link with the pins only (unpinned types fill the free type bytes);
//    mode "agp" (default): a first link learns every name (--emit-ids), then a second link gets a --stable-ids file
//    for EVERY resource, with each type at its AGP type byte (TYPE_BYTES, pins win) and the entry ids of pass 1;
// 4. writes R.java for the app (all symbols) and for each library package (only the symbols its R.txt lists),
//    from aapt2's --output-text-symbols R.txt; the extra packages (in-tree modules) get the app's whole R; target/resources.ap_; com/android/tools/test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Runs the four resource steps from main in a fixed order. The static maps MISSING, RTXT and
 * MACROS are filled while libraries are scanned and copied. They are read later, when linking and
 * writing R classes, so they must be filled before those steps run.
 */
public class Res2 {
  /**
   * This framework package is passed to aapt2 link with -I and dumped by frameworkNames. Every
   * android: name a library uses is checked against its public names.
   */
  static final String FW = "/usr/share/android-framework-res/framework-res.apk";
  /** Type bytes of an AGP/aapt2 (build-tools 30+) app that has all these types: aapt2 numbers the types it finds in
   *  this order, from 0x01. Pins in stable-ids.txt override; types not listed here are left to aapt2 (free bytes). */
  static final String[] AGP_TYPES = {"anim", "animator", "array", "attr", "bool", "color", "dimen", "drawable", "font",
      "id", "integer", "interpolator", "layout", "menu", "mipmap", "navigation", "plurals", "raw", "string", "style", "xml"};
  /**
   * Start time for log, which prints the seconds elapsed since the class loaded, e.g. "[res2
   * 3.2s] done".
   */
  static long t0 = System.nanoTime();
  static void log(String s) { System.out.printf("[res2 %5.1fs] %s%n", (System.nanoTime() - t0) / 1e9, s); }

  /**
   * a[0] is the project base dir and a[1] the app package. a[2] is this script's path, used only
   * as an up-to-date input. The optional a[3] is the mode and the optional a[4] lists extra
   * packages, separated by colons.
   */
  public static void main(String[] a) throws Exception {
    Path base = Paths.get(a[0]).toAbsolutePath(), target = base.resolve("target");
    String appPkg = a[1];
    String mode = a.length > 3 ? a[3] : "agp";
    Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res");
    Path pinsIn = base.resolve("src/main/stable-ids.txt");
    Path genR = target.resolve("generated-sources/r"), libsOut = target.resolve("res-libs"), flat = target.resolve("res-flat");
    Path apk = target.resolve("resources.ap_");
    Path idx = target.resolve("aars/aars.txt");
    Path tcOut = target.resolve("generated-test-resources/aapt/com/android/tools/test_config.properties");
    Path modeFile = target.resolve("res-mode.txt");
    // Everything is skipped when all outputs exist, the last run used the same mode, and no input
    // is newer than resources.ap_. The inputs are the manifest, the AAR index, the pins, this
    // script, and the app res and assets files.
    if (Files.exists(apk) && Files.exists(tcOut) && Files.isDirectory(genR) && Files.exists(modeFile)
        && Files.readString(modeFile).equals(mode)) {                                 // up-to-date check
      long built = Files.getLastModifiedTime(apk).toMillis();
      List<Path> inputs = new ArrayList<>(List.of(manifest, idx, pinsIn, Paths.get(a[2])));
      try (Stream<Path> s = Files.walk(appRes)) { s.forEach(inputs::add); }
      try (Stream<Path> s = Files.walk(base.resolve("src/main/assets"))) { s.forEach(inputs::add); }
      boolean stale = false;
      // Inputs that do not exist are ignored, so a missing pin file alone never makes the build
      // stale.
      for (Path in : inputs) if (Files.exists(in) && Files.getLastModifiedTime(in).toMillis() > built) stale = true;
      if (!stale) { System.out.println("[res2] up to date"); return; }
    }
    // The framework public names are needed before copying, because copyFiltered drops android:
    // attributes, names and references that are absent from this set.
    Set<String> fw = frameworkNames();
    log("framework names: " + fw.size());
    // Outputs of earlier runs are removed, so a library dropped from the index leaves no copy,
    // flat zip or R.java behind.
    deleteTree(libsOut); deleteTree(genR); deleteTree(flat);
    Files.createDirectories(genR); Files.createDirectories(flat);
    List<String> idxLines = Files.exists(idx) ? Files.readAllLines(idx) : List.of();
    // Macros from all libraries are collected before any copy, so a file can expand a macro
    // defined in another library. The unpacked AAR dir is the first tab-separated column of each
    // index line.
    for (String line : idxLines) collectMacros(Paths.get(line.split("\t")[0]).resolve("res"));
    // --- 1. library res copies (resolution order = priority order, highest first)
    List<String> pkgs = new ArrayList<>();
    List<Path> libDirs = new ArrayList<>();
    int n = 0;
    for (String line : idxLines) {
      Path dir = Paths.get(line.split("\t")[0]);
      Path m = dir.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // The package comes from the first package="..." attribute in the library manifest. A
      // manifest without one skips the library entirely.
      Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
      if (!pm.find()) continue;
      String pkg = pm.group(1);
      Path res = dir.resolve("res");
      boolean hasRes = Files.isDirectory(res) && Files.list(res).findAny().isPresent();
      Path rtxt = dir.resolve("R.txt");
      // A library with neither a non-empty res/ nor an R.txt contributes nothing. One with an
      // R.txt but no res still gets an R class, filtered to the symbols that R.txt lists.
      if (!hasRes && !Files.exists(rtxt)) continue;
      if (Files.exists(rtxt) && Files.size(rtxt) == 0 && !hasRes) continue;   // no resources, no R class
      // The app package is left out because its R class is written from the full table anyway. The
      // contains check keeps each package once, even when two AARs share it.
      if (!pkg.equals(appPkg) && !pkgs.contains(pkg)) pkgs.add(pkg);
      if (Files.exists(rtxt)) RTXT.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt);
      if (!hasRes) continue;
      // The three-digit counter keeps copy dir names unique and ordered; e.g. the third library
      // with resources, in dir core_x, gets 002-core_x. n counts only copied dirs.
      Path out = libsOut.resolve(String.format("%03d-%s", n++, dir.getFileName()));
      copyFiltered(res, out, fw);
      libDirs.add(out);
    }
    // Framework attrs that library styleables declare but the framework lacks are declared once
    // here as app attrs named missing_android_<name>. The dir is added last, so the reversed input
    // order passes it first, at the lowest overlay priority.
    if (!MISSING.isEmpty()) {
      Path mv = libsOut.resolve("zzz-missing-framework-attrs/values/attrs.xml");
      Files.createDirectories(mv.getParent());
      StringBuilder sb = new StringBuilder("<resources>\n");
      for (String m : new TreeSet<>(MISSING))
        sb.append("  <attr name=\"missing_android_").append(m).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
      Files.writeString(mv, sb.append("</resources>\n"));
      // The grandparent of mv is the zzz-missing-framework-attrs res root, the dir level that
      // aapt2 compile --dir takes.
      libDirs.add(mv.getParent().getParent());
    }
    log("copied " + n + " library res dirs (stand-ins for " + MISSING + ")");
    // --- 2. aapt2 compile, in parallel
    List<Path> compileDirs = new ArrayList<>(libDirs);
    compileDirs.add(appRes);
    Map<Path, Path> zips = new LinkedHashMap<>();
    // At least two threads even on one core. Each task mostly waits on its aapt2 process.
    ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    List<Future<?>> fs = new ArrayList<>();
    for (Path d : compileDirs) {
      // Flat zips are named after their res dir, or "app" for the app res. The numbered copy names
      // keep library zips from colliding.
      Path z = flat.resolve((d.equals(appRes) ? "app" : d.getFileName().toString()) + ".zip");
      zips.put(d, z);
      fs.add(pool.submit(() -> { run(List.of("aapt2", "compile", "--dir", d.toString(), "-o", z.toString()), null); return null; }));
    }
    // get rethrows the first failed compile, wrapped in an ExecutionException. The pool is shut
    // down either way.
    try { for (Future<?> f : fs) f.get(); } finally { pool.shutdown(); }
    log("aapt2 compile: " + compileDirs.size() + " dirs");
    // --- 3. aapt2 link
    Map<String, String> pins = readPins(pinsIn, appPkg);           // "type/name" -> "0x7fTTEEEE"
    Path pinsFile = target.resolve("stable-ids.pins.txt");
    writeIds(pinsFile, appPkg, pins);
    // These options are shared by both passes. --auto-add-overlay lets an overlay add resources
    // that earlier inputs do not define.
    List<String> link = new ArrayList<>(List.of("aapt2", "link", "--manifest", manifest.toString(), "-I", FW,
        "--auto-add-overlay", "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "29"));
    List<String> inputs = new ArrayList<>();
    // libDirs is ordered highest priority first, so walking it backwards puts the highest-priority
    // library just before the app, and the later -R inputs override the earlier ones.
    for (int i = libDirs.size() - 1; i >= 0; i--) { inputs.add("-R"); inputs.add(zips.get(libDirs.get(i)).toString()); }
    inputs.add("-R"); inputs.add(zips.get(appRes).toString());     // app last: it wins over every library
    Path emitted = target.resolve("stable-ids.emitted.txt"), rtxtOut = target.resolve("R.txt");
    Path stable = pinsFile;
    // Pass 1 links with the pins only, to get every resource name and id through --emit-ids. Its
    // apk is deleted right after.
    if (mode.equals("agp")) {                                        // pass 1: learn all names
      Path pass1 = target.resolve("res-pass1.ap_");
      List<String> l1 = new ArrayList<>(link);
      l1.addAll(List.of("-o", pass1.toString(), "--stable-ids", pinsFile.toString(), "--emit-ids", emitted.toString()));
      l1.addAll(inputs);
      run(l1, target.resolve("aapt2-link-pass1.txt"));
      Files.deleteIfExists(pass1);
      log("aapt2 link pass 1 (pins only, --emit-ids)");
      stable = target.resolve("stable-ids.all.txt");
      // The file for pass 2 holds an id for every resource of each type that has a byte, so for
      // those types pass 2 only follows given ids.
      writeIds(stable, appPkg, agpIds(emitted, appPkg, pins));
    }
    List<String> l2 = new ArrayList<>(link);
    // Pass 2 writes the real apk, adds the assets and writes the R.txt that checkIds and the R
    // writers read. In pins mode, stable is still the plain pins file.
    l2.addAll(List.of("-o", apk.toString(), "--stable-ids", stable.toString(), "--emit-ids", emitted.toString(),
        "--output-text-symbols", rtxtOut.toString(), "-A", base.resolve("src/main/assets").toString()));
    l2.addAll(inputs);
    run(l2, target.resolve("aapt2-link-command.txt"));
    log("aapt2 link (" + mode + ") -> " + apk.getFileName());
    // Aborts before any R.java is written if R.txt shows an ignored pin or a type split over two
    // bytes.
    checkIds(rtxtOut, appPkg, pins);
    // --- 4. R classes
    Map<String, List<String>> table = readSymbols(rtxtOut);         // type -> java declarations (app R = all)
    writeR(genR, appPkg, table, null);
    // Extra packages get exactly the app's R class, so code in those modules can use every symbol.
    if (a.length > 4) for (String extra : a[4].split(":")) writeR(genR, extra, table, null);   // in-tree modules
    int libR = 0;
    for (String pkg : pkgs) {
      List<Path> rs = RTXT.get(pkg);
      Set<String> keep = null;
      if (rs != null) {
        keep = new HashSet<>();
        // R.txt lines look like "int string app_name 0x7f130000" or "int[] styleable Foo { ... }".
        // Tokens two and three form the type/name key that writeR filters on.
        for (Path r : rs) for (String l : Files.readAllLines(r)) {
          String[] t = l.trim().split("\\s+");
          if (t.length >= 3) keep.add(t[1] + "/" + t[2]);
        }
      }
      // keep stays null for a package without an R.txt, which gives that package the full symbol
      // table.
      writeR(genR, pkg, table, keep);
      libR++;
    }
    log("R.java: " + appPkg + " + " + libR + " library packages");
    Files.createDirectories(tcOut.getParent());
    Path assets = base.resolve("src/main/assets");
    // Properties naming the manifest, the linked apk, the assets dir and the package, written as a
    // test resource.
    Files.writeString(tcOut, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
        + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=" + appPkg + "\n");
    // This file is written last, and the up-to-date check compares it, so switching mode forces a
    // full rebuild.
    Files.writeString(modeFile, mode);
    log("done");
  }

  // ---------------------------------------------------------------- ids
  static final Pattern ID_LINE = Pattern.compile("^\\s*([\\w.]+):([\\w^-]+)/([\\w.]+)\\s*=\\s*(0x[0-9a-fA-F]{8})\\s*$");
  /**
   * Parses pin lines of the form "pkg:type/name = 0xPPTTEEEE" into a map from type/name to the id,
   * in file order. Blank and # lines are skipped. A malformed line, a foreign package, an id
   * pinned twice or a type on two bytes aborts the build. A missing file gives no pins.
   */
  static Map<String, String> readPins(Path f, String appPkg) throws IOException {
    Map<String, String> pins = new LinkedHashMap<>();
    if (!Files.exists(f)) return pins;
    Map<Integer, String> byId = new HashMap<>();
    Map<String, Integer> typeByte = new HashMap<>();
    int ln = 0;
    for (String l : Files.readAllLines(f)) {
      ln++;
      if (l.trim().isEmpty() || l.trim().startsWith("#")) continue;
      Matcher m = ID_LINE.matcher(l);
      if (!m.matches()) throw new RuntimeException(f + ":" + ln + ": expected 'package:type/name = 0x7fTTEEEE'");
      if (!m.group(1).equals(appPkg)) throw new RuntimeException(f + ":" + ln + ": package must be " + appPkg);
      String key = m.group(2) + "/" + m.group(3);
      // Parsing as a long also accepts ids at or above 0x80000000, and the cast keeps their 32
      // bits.
      int id = (int) Long.parseLong(m.group(4).substring(2), 16);
      String prev = byId.put(id, key);
      if (prev != null) throw new RuntimeException(f + ":" + ln + ": " + m.group(4) + " pinned twice (" + prev + ", " + key + ")");
      // The type byte is bits 16-23, so 0x7f130005 gives 0x13. The first pin of a type fixes its
      // byte, and later pins of that type must match it.
      Integer tb = typeByte.putIfAbsent(m.group(2), (id >> 16) & 0xff);
      if (tb != null && tb != ((id >> 16) & 0xff)) throw new RuntimeException(f + ":" + ln + ": type " + m.group(2) + " pinned to two type bytes");
      // Reformatting normalizes case and width, e.g. 0x7F130005 becomes 0x7f130005, so checkIds
      // can compare strings.
      pins.put(key, String.format("0x%08x", id));
    }
    return pins;
  }
  /**
   * Writes the ids in the pkg:type/name = id form that ID_LINE parses, in the map's iteration
   * order. An empty map gives an empty file.
   */
  static void writeIds(Path f, String appPkg, Map<String, String> ids) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : ids.entrySet()) sb.append(appPkg).append(':').append(e.getKey()).append(" = ").append(e.getValue()).append('\n');
    Files.writeString(f, sb.toString());
  }
  /** Pass-1 ids with each type moved to its AGP type byte; entry ids unchanged; pinned ids kept as they are. */
  static Map<String, String> agpIds(Path emitted, String appPkg, Map<String, String> pins) throws IOException {
    Map<String, Integer> bytes = new HashMap<>();
    // The type byte is the array position plus 1: anim is 0x01, string 0x13, xml 0x15.
    for (int i = 0; i < AGP_TYPES.length; i++) bytes.put(AGP_TYPES[i], i + 1);
    Map<String, Integer> pinnedBytes = new HashMap<>();
    for (Map.Entry<String, String> e : pins.entrySet())
      pinnedBytes.put(e.getKey().split("/")[0], (int) (Long.parseLong(e.getValue().substring(2), 16) >> 16) & 0xff);
    bytes.putAll(pinnedBytes);                                      // pins win over the table
    Set<String> present = new HashSet<>();
    for (String l : Files.readAllLines(emitted)) { Matcher m = ID_LINE.matcher(l); if (m.matches()) present.add(m.group(2)); }
    // Only types that pass 1 emitted keep a byte, so an absent type neither claims a byte nor
    // causes a clash below.
    bytes.keySet().retainAll(present);                              // absent types leave their byte free
    Map<Integer, String> owner = new HashMap<>();
    // Two present types on one byte abort the build. For example, a pin moving color to 0x05
    // clashes with the table's bool byte whenever bool exists.
    for (Map.Entry<String, Integer> e : bytes.entrySet()) {
      String o = owner.put(e.getValue(), e.getKey());
      if (o != null)
        throw new RuntimeException("type byte 0x" + Integer.toHexString(e.getValue()) + " used by " + o + " and " + e.getKey()
            + ": change AGP_TYPES in Res2.java to match the pins");
    }
    Map<String, String> out = new TreeMap<>();
    for (String l : Files.readAllLines(emitted)) {
      Matcher m = ID_LINE.matcher(l);
      if (!m.matches()) continue;
      String type = m.group(2), key = type + "/" + m.group(3);
      Integer b = bytes.get(type);
      if (b == null) continue;                                      // styleable, ^attr-private, unknown: aapt2 decides
      int id = (int) Long.parseLong(m.group(4).substring(2), 16);
      // Keeps the package and entry bytes of the pass-1 id and swaps in the type byte: a string at
      // 0x7f050012 becomes 0x7f130012. Pinned names keep their pinned id.
      out.put(key, pins.containsKey(key) ? pins.get(key) : String.format("0x%08x", (id & 0xff00ffff) | (b << 16)));
    }
    return out;
  }
  /** Fails the build if a pin was not honoured, a pinned name does not exist, or a type is split over two type bytes.
   *  Reads aapt2's R.txt: --emit-ids also echoes --stable-ids entries whose resource does not exist. */
  static void checkIds(Path rtxt, String appPkg, Map<String, String> pins) throws IOException {
    // got maps type/name to the lowercased id from R.txt. typeBytes collects, per type, every
    // distinct type byte seen.
    Map<String, String> got = new HashMap<>();
    Map<String, Set<String>> typeBytes = new TreeMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      // The limit of 4 keeps the whole value in t[3]. int[] lines and styleable indexes are
      // skipped, since their values are not resource ids.
      String[] t = l.split(" ", 4);
      if (t.length < 4 || !t[0].equals("int") || t[1].equals("styleable")) continue;
      got.put(t[1] + "/" + t[2], t[3].trim().toLowerCase());
      // Characters 4-5 of "0x7f130005" are the type byte, here "13".
      typeBytes.computeIfAbsent(t[1], k -> new TreeSet<>()).add(t[3].trim().substring(4, 6));
    }
    List<String> bad = new ArrayList<>();
    for (Map.Entry<String, String> e : pins.entrySet()) {
      // Pin names may contain dots while R.txt uses underscores, so style/Theme.App is looked up
      // as style/Theme_App.
      String key = e.getKey().replace('.', '_'), v = got.get(key);
      if (v == null) bad.add(e.getKey() + " pinned " + e.getValue() + " but no such resource");
      else if (!e.getValue().equalsIgnoreCase(v)) bad.add(e.getKey() + " pinned " + e.getValue() + " got " + v);
    }
    // A type with more than one byte in R.txt is reported along with the pin errors.
    for (Map.Entry<String, Set<String>> e : typeBytes.entrySet()) if (e.getValue().size() > 1) bad.add(e.getKey() + " has type bytes " + e.getValue());
    if (!bad.isEmpty()) throw new RuntimeException("stable ids not honoured:\n  " + String.join("\n  ", bad));
    StringBuilder sb = new StringBuilder();
    // Every type now has exactly one byte, so the first element is the only one.
    for (Map.Entry<String, Set<String>> e : typeBytes.entrySet()) sb.append(' ').append(e.getKey()).append("=").append(e.getValue().iterator().next());
    log(pins.size() + " pins honoured; type bytes:" + sb);
  }

  // ---------------------------------------------------------------- R classes from aapt2's R.txt
  static final Pattern SYM = Pattern.compile("^(int(?:\\[\\])?) (\\w+) (\\w+) (.*)$");
  static final Set<String> MISSING = new HashSet<>();
  /** type -> (name -> java field declaration), in R.txt order (aapt2 sorts it). */
  static Map<String, List<String>> readSymbols(Path rtxt) throws IOException {
    // The TreeMap orders the nested classes by type name. Each entry is "name\tdeclaration", so
    // writeR can filter on the name.
    Map<String, List<String>> t = new TreeMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      Matcher m = SYM.matcher(l);
      if (!m.matches()) continue;
      String type = m.group(2), name = m.group(3), v = m.group(4).trim();
      // int[] values lose their spaces: "{ 0x01010034, 0x7f040000 }" becomes
      // "{0x01010034,0x7f040000}".
      String decl = m.group(1).equals("int") ? "public static final int " + name + "=" + v + ";"
          : "public static final int[] " + name + "=" + v.replace(" ", "") + ";";
      List<String> list = t.computeIfAbsent(type, k -> new ArrayList<>());
      list.add(name + "\t" + decl);
      // For a styleable index such as Foo_missing_android_lStar, an alias Foo_android_lStar with
      // the same value is also added.
      Matcher mm = Pattern.compile("(\\w+)_missing_android_(\\w+)").matcher(name);   // stand-in -> real styleable name
      if (type.equals("styleable") && mm.matches())
        list.add(mm.group(1) + "_android_" + mm.group(2) + "\tpublic static final int " + mm.group(1) + "_android_" + mm.group(2) + "=" + v + ";");
    }
    return t;
  }
  /**
   * Builds one R class for pkg, with a nested class per type. A non-null keep limits the fields to
   * the type/name keys it holds; a null keep writes everything.
   */
  static void writeR(Path genR, String pkg, Map<String, List<String>> table, Set<String> keep) throws IOException {
    StringBuilder sb = new StringBuilder("/* generated by build/Res2.java from aapt2 R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> e : table.entrySet()) {
      StringBuilder cls = new StringBuilder();
      for (String s : e.getValue()) {
        int tab = s.indexOf('\t');
        // Aliases match keep by their android_ name, so a library R keeps the alias while the
        // missing_android_ field is dropped unless its R.txt lists it.
        if (keep == null || keep.contains(e.getKey() + "/" + s.substring(0, tab))) cls.append("    ").append(s, tab + 1, s.length()).append('\n');
      }
      // A filtered R omits type classes with no kept field, while the full R writes every type.
      if (cls.length() > 0 || keep == null)
        sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n").append(cls).append("  }\n");
    }
    // The output path follows the package; e.g. com.example becomes com/example/R.java under genR.
    Path f = genR.resolve(pkg.replace('.', '/') + "/R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.append("}\n"));
  }

  // ---------------------------------------------------------------- library res rewriting (aapt2 10 + API 29 framework)
  static final Pattern VDIR = Pattern.compile(".*-v(\\d+)(-.*)?$");
  /**
   * The leading whitespace is part of the match, so removing an attribute leaves no gap.
   */
  static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z_]+)=\"[^\"]*\"");
  static final Pattern NAME_ANDROID = Pattern.compile("name=\"android:([A-Za-z_]+)\"");
  /**
   * The type is optional. ?android:colorAccent has no type and is treated as an attr, and dots in
   * names become underscores before lookup.
   */
  static final Pattern REF_ANDROID = Pattern.compile("[@?]android:(?:(\\w+)/)?([A-Za-z_0-9.]+)");
  /**
   * Maps a package to the R.txt files of every library with that package; these files filter that
   * package's R class.
   */
  static final Map<String, List<Path>> RTXT = new HashMap<>();

  /**
   * Copies a library res tree to out. It skips dirs qualified for API 30+, copies non-XML files as
   * they are, expands macros, and drops or rewrites, line by line, the android: names that fw
   * lacks.
   */
  static void copyFiltered(Path res, Path out, Set<String> fw) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String dirName = f.getParent().getFileName().toString();
        Matcher v = VDIR.matcher(dirName);
        // For example, values-v31 and values-night-v30 are skipped, while values-v29 is kept.
        if (v.matches() && Integer.parseInt(v.group(1)) > 29) continue;   // API 30+ only resources
        Path dst = out.resolve(res.relativize(f).toString());
        Files.createDirectories(dst.getParent());
        if (!f.toString().endsWith(".xml")) { Files.copy(f, dst); continue; }
        String text = Files.readString(f);
        // Macro definitions are cut out first, then @macro/ references are replaced with values
        // collected from all libraries.
        if (text.contains("<macro") || text.contains("@macro/"))   // aapt2 10 has no <macro> (aapt2 of Android 12+)
          text = expandMacros(text.replaceAll("(?s)<macro\\b.*?(/>|</macro>)", ""));
        if (!text.contains("android:")) { Files.writeString(dst, text); continue; }
        StringBuilder sb = new StringBuilder();
        // The limit of -1 keeps the trailing empty piece: "a\nb\n" gives a, b and "". Trimming the
        // last added newline then restores the original endings.
        for (String line : text.split("\n", -1)) {
          Matcher nm = NAME_ANDROID.matcher(line);
          // A name="android:X" whose attr the framework does not make public drops an item line,
          // but renames an attr line inside a styleable.
          if (nm.find() && !fw.contains("attr/" + nm.group(1))) {
            if (!line.contains("<attr")) continue;                               // <item name="android:lStar">: drop
            // <declare-styleable><attr name="android:lStar"/>: library code reads R.styleable.X_android_lStar, so keep
            // a never-set stand-in attr in its place; R.java gets an alias field (see readSymbols)
            MISSING.add(nm.group(1));
            line = line.replace("android:" + nm.group(1), "missing_android_" + nm.group(1)).replaceAll("\\s+format=\"[^\"]*\"", "");
          }
          boolean badRef = false;
          Matcher rm = REF_ANDROID.matcher(line);
          // References of these seven types must exist in the framework; references of other types
          // are not checked.
          while (rm.find()) {
            String type = rm.group(1) == null ? "attr" : rm.group(1);
            if (type.equals("attr") || type.equals("color") || type.equals("dimen") || type.equals("style")
                || type.equals("drawable") || type.equals("string") || type.equals("integer"))
              if (!fw.contains(type + "/" + rm.group(2).replace('.', '_'))) badRef = true;
          }
          // A line referencing an unknown framework resource is dropped whole.
          if (badRef) continue;
          Matcher am = ANDROID_ATTR.matcher(line);
          StringBuffer lb = new StringBuffer();
          while (am.find()) am.appendReplacement(lb, fw.contains("attr/" + am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
          am.appendTail(lb);
          sb.append(lb).append('\n');
        }
        // Trims the newline appended after the last piece.
        Files.writeString(dst, sb.substring(0, sb.length() - 1));
      }
    }
  }
  /**
   * Maps a macro name to its value, shared by all libraries. A later definition of the same name
   * replaces the earlier one.
   */
  static final Map<String, String> MACROS = new HashMap<>();
  /**
   * Only macro bodies that contain no < are captured.
   */
  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
  static void collectMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      // Only files under values* dirs are searched for macro definitions.
      for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = MACRO_DEF.matcher(Files.readString(f));
        while (m.find()) MACROS.put(m.group(1), m.group(2).trim());
      }
    }
  }
  static String expandMacros(String text) {
    // Up to ten passes, so macros whose values refer to other macros also resolve. Unknown names
    // stay in place, and their presence makes the loop run all ten passes.
    for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(text);
      StringBuffer sb = new StringBuffer();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(MACROS.getOrDefault(m.group(1), m.group())));
      m.appendTail(sb);
      text = sb.toString();
    }
    return text;
  }

  /** Public names of framework-res.apk (API 29), from aapt v1's dump (same Debian package); flag bit 0x40000000 = public. */
  static Set<String> frameworkNames() throws Exception {
    // aapt (not aapt2) dumps the resource table. stderr is merged so that only one stream needs
    // draining.
    Process p = new ProcessBuilder("aapt", "dump", "resources", FW).redirectErrorStream(true).start();
    Set<String> names = new HashSet<>();
    Pattern sp = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+): flags=0x(\\w+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      // Only entries with the public flag are added, with dots turned to underscores:
      // style/Theme.Material becomes style/Theme_Material.
      for (String l; (l = r.readLine()) != null; ) { Matcher m = sp.matcher(l); if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) names.add(m.group(1).replace('.', '_')); }
    }
    // Waiting only after the output is drained keeps the dump from blocking on a full pipe.
    p.waitFor();
    return names;
  }

  /** Runs a command; output goes to stdout except aapt2's "generated id ... for external package" warnings. */
  static void run(List<String> cmd, Path record) throws Exception {
    // The command line is saved to record first, so a failed link can be rerun by hand.
    if (record != null) Files.writeString(record, String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    StringBuilder out = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      // The output is read to its end before waitFor, so aapt2 never blocks on a full pipe.
      for (String l; (l = r.readLine()) != null; ) if (!l.contains("for external package 'android'")) out.append(l).append('\n');
    }
    int rc = p.waitFor();
    // Each parallel compile prints its whole output under one lock, so lines of different
    // processes do not interleave.
    synchronized (Res2.class) { System.out.print(out); }
    // A nonzero exit aborts the build, naming the subcommand and, if given, the record file.
    if (rc != 0) throw new RuntimeException(cmd.get(0) + " " + cmd.get(1) + " failed (" + rc + ")" + (record != null ? ", see " + record : ""));
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse path order deletes files before the dirs that contain them.
    try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(q -> q.toFile().delete()); }
  }
}
