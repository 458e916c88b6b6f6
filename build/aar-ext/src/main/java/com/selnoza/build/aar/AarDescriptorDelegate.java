/*
 * Fills the descriptor result as usual, then retypes an artifact that was requested as a plain jar
 * without a classifier when its own POM says packaging aar. Such an artifact gets type and
 * extension aar, and stays off the build path. Each dependency's exact version range is also
 * turned into a plain version.
 */
package com.selnoza.build.aar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.aether.artifact.ArtifactProperties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.maven.model.Model;
import org.apache.maven.repository.internal.ArtifactDescriptorReaderDelegate;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.graph.Dependency;
import org.eclipse.aether.resolution.ArtifactDescriptorResult;

class AarDescriptorDelegate extends ArtifactDescriptorReaderDelegate {
  /**
   * Matches "[1.2.0]" and "[1.2.0, 1.2.0]", capturing 1.2.0. "[1.0,2.0]" fails because the second
   * bound must repeat the first.
   */
  private static final Pattern EXACT = Pattern.compile("^\\[([^,\\[\\]()]+)(?:,\\s*\\1)?\\]$");

  @Override
  public void populateResult(RepositorySystemSession session, ArtifactDescriptorResult result, Model model) {
    super.populateResult(session, result, model);
    Artifact a = result.getArtifact();
    if ("aar".equals(model.getPackaging()) && "jar".equals(a.getExtension()) && a.getClassifier().isEmpty()) {
      Map<String, String> props = new HashMap<>(a.getProperties());
      props.put(ArtifactProperties.TYPE, "aar");
      props.put(ArtifactProperties.LANGUAGE, "java");
      props.put(ArtifactProperties.CONSTITUTES_BUILD_PATH, "false"); // AarClasspathSpy puts classes.jar there
      result.setArtifact(new DefaultArtifact(a.getGroupId(), a.getArtifactId(), "", "aar", a.getVersion(),
          props, a.getFile()));
    }
    List<Dependency> deps = new ArrayList<>();
    for (Dependency dep : result.getDependencies()) {
      Matcher m = EXACT.matcher(dep.getArtifact().getVersion());
      // The setters return new objects, so the rewritten dependency is the one that goes into the
      // list.
      deps.add(m.matches() ? dep.setArtifact(dep.getArtifact().setVersion(m.group(1))) : dep);
    }
    result.setDependencies(deps);
  }
}
