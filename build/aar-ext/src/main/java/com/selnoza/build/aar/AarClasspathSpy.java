package com.selnoza.build.aar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.eventspy.AbstractEventSpy;
import org.apache.maven.execution.ExecutionEvent;
import org.apache.maven.project.MavenProject;

/**
 * Before every mojo runs (dependencies are resolved by then, the mojo is not yet configured):
 * each resolved .aar is unpacked to target/aars/groupId_artifactId/, and the artifact's file is
 * switched to its classes.jar (libs/*.jar are added as extra artifacts), so compile, Kotlin and
 * Surefire class paths get them. target/aars/aars.txt lists the unpacked dirs in resolution order.
 */
@Named("aar-classpath")
@Singleton
public class AarClasspathSpy extends AbstractEventSpy {
  /**
   * Keeps type aar but sets extension jar, language java and the class-path flag, so class path
   * building takes the switched file.
   */
  private static final DefaultArtifactHandler JAR_ON_CP = new DefaultArtifactHandler("aar");
  static {
    JAR_ON_CP.setExtension("jar");
    JAR_ON_CP.setLanguage("java");
    JAR_ON_CP.setAddedToClasspath(true);
  }

  @Override
  public void onEvent(Object event) throws Exception {
    if (!(event instanceof ExecutionEvent)) return;
    ExecutionEvent e = (ExecutionEvent) event;
    if (e.getType() != ExecutionEvent.Type.MojoStarted || e.getProject() == null) return;
    // Setting the project property aar.classpath to false turns the spy off for that project.
    if ("false".equals(e.getProject().getProperties().getProperty("aar.classpath"))) return;
    // An event without a mojo execution gives a null scope, so it never writes the index.
    String scope = e.getMojoExecution() == null ? null
        : e.getMojoExecution().getMojoDescriptor().getDependencyResolutionRequired();
    process(e.getProject(), "test".equals(scope));
  }

  private synchronized void process(MavenProject project, boolean writeIndex) throws IOException {
    Set<Artifact> artifacts = project.getArtifacts();
    if (artifacts == null || artifacts.isEmpty()) return;
    File root = new File(project.getBuild().getDirectory(), "aars");
    List<Artifact> extra = new ArrayList<>();
    List<String> index = new ArrayList<>();
    // Each aar artifact gets an index line even when an earlier mojo has already pointed its file
    // at classes.jar, in which case unpacking is skipped.
    for (Artifact a : artifacts) {
      if (!"aar".equals(a.getType()) || a.getFile() == null) continue;
      File dir = new File(root, a.getGroupId() + "_" + a.getArtifactId());
      File aar = a.getFile();
      if (aar.getName().endsWith(".aar")) {
        unpackIfStale(aar, dir, a.getVersion());
      }
      // Each index line holds the dir, groupId:artifactId:version and the scope, separated by
      // tabs. Res2 reads only the first column.
      index.add(dir.getPath() + "\t" + a.getGroupId() + ":" + a.getArtifactId() + ":" + a.getVersion() + "\t" + a.getScope());
      File classes = new File(dir, "classes.jar");
      if (!classes.isFile()) continue;             // e.g. empty KMP root stubs
      a.setFile(classes);
      a.setArtifactHandler(JAR_ON_CP);
      File[] libs = new File(dir, "libs").listFiles((d, n) -> n.endsWith(".jar"));
      if (libs != null) {
        for (File lib : libs) {
          // artifactId core with libs/foo.jar gives core__foo. An artifact of that name already in
          // the set, e.g. from an earlier mojo, is not added twice.
          String id = a.getArtifactId() + "__" + lib.getName().replace(".jar", "");
          if (hasArtifact(artifacts, a.getGroupId(), id)) continue;
          DefaultArtifact x = new DefaultArtifact(a.getGroupId(), id, a.getVersion(), a.getScope(), "jar", null, JAR_ON_CP);
          x.setFile(lib);
          x.setResolved(true);
          extra.add(x);
        }
      }
    }
    // Added after the loop, because adding to the set while iterating it would fail.
    artifacts.addAll(extra);
    if (writeIndex && !index.isEmpty()) {   // only for test-scope resolution, so the list is stable
      root.mkdirs();
      Path idx = new File(root, "aars.txt").toPath();
      String text = String.join("\n", index) + "\n";
      // The file is rewritten only when its text differs, so its timestamp, which the resource
      // step's up-to-date check compares, changes only when the list does.
      if (!Files.exists(idx) || !text.equals(Files.readString(idx))) Files.writeString(idx, text);
    }
  }

  private static boolean hasArtifact(Set<Artifact> s, String g, String a) {
    for (Artifact x : s) if (x.getGroupId().equals(g) && x.getArtifactId().equals(a)) return true;
    return false;
  }

  private static void unpackIfStale(File aar, File dir, String version) throws IOException {
    File stamp = new File(dir, ".unpacked");
    // The stamp text is the aar's path, size and modification time; a change to any of them
    // re-unpacks.
    String want = aar.getAbsolutePath() + " " + aar.length() + " " + aar.lastModified();
    if (stamp.isFile() && want.equals(Files.readString(stamp.toPath()))) return;
    // The old tree is removed first, so files no longer in the aar do not linger.
    deleteTree(dir.toPath());
    dir.mkdirs();
    try (ZipFile z = new ZipFile(aar)) {
      Enumeration<? extends ZipEntry> en = z.entries();
      while (en.hasMoreElements()) {
        ZipEntry ze = en.nextElement();
        Path out = dir.toPath().resolve(ze.getName()).normalize();
        // Entries whose normalized path falls outside dir are skipped.
        if (!out.startsWith(dir.toPath())) continue;
        if (ze.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        try (InputStream in = z.getInputStream(ze)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
      }
    }
    // The stamp is written only after every entry is extracted, so an interrupted unpack is redone
    // on the next run.
    try (PrintWriter w = new PrintWriter(stamp, StandardCharsets.UTF_8)) { w.print(want); }
  }

  private static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      s.sorted(java.util.Comparator.reverseOrder()).forEach(q -> q.toFile().delete());
    }
  }
}
