/*
 * At session start, installs AarDescriptorDelegate on the repository session as its descriptor
 * reader delegate. Unless the system property aar.conflicts is "nearest", it also swaps the
 * dependency graph transformer for a conflict resolver built on HighestVersionSelector plus the
 * Java scope and optionality selectors, followed by the Java context refiner.
 */
package com.selnoza.build.aar;

import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.AbstractMavenLifecycleParticipant;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.repository.internal.ArtifactDescriptorReaderDelegate;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.util.graph.transformer.ChainedDependencyGraphTransformer;
import org.eclipse.aether.util.graph.transformer.ConflictResolver;
import org.eclipse.aether.util.graph.transformer.JavaDependencyContextRefiner;
import org.eclipse.aether.util.graph.transformer.JavaScopeDeriver;
import org.eclipse.aether.util.graph.transformer.JavaScopeSelector;
import org.eclipse.aether.util.graph.transformer.SimpleOptionalitySelector;

/**
 * Makes Maven resolve Google's AndroidX/Material POMs the way Gradle does:
 *  - a dependency whose own POM says packaging=aar is resolved as .aar even if the referring POM omits type aar;
 *  - exact ranges [x,x] written by Gradle for "strict" constraints become soft versions;
 *  - version conflicts pick the HIGHEST version (Gradle semantics) instead of Maven's nearest.
 *  Project dependencyManagement still overrides everything.
 */
@Named("aar")
@Singleton
public class AarLifecycleParticipant extends AbstractMavenLifecycleParticipant {
  @Override
  public void afterSessionStart(MavenSession session) {
    RepositorySystemSession rs = session.getRepositorySession();
    // Only a DefaultRepositorySystemSession offers the setters used below; any other session is
    // left unchanged.
    if (!(rs instanceof DefaultRepositorySystemSession)) return;
    DefaultRepositorySystemSession d = (DefaultRepositorySystemSession) rs;
    // The config property key is the delegate base class name, under which the descriptor reader
    // looks up its delegate.
    d.setConfigProperty(ArtifactDescriptorReaderDelegate.class.getName(), new AarDescriptorDelegate());
    // -Daar.conflicts=nearest keeps Maven's own graph transformer.
    if (!"nearest".equals(System.getProperty("aar.conflicts"))) {
      d.setDependencyGraphTransformer(new ChainedDependencyGraphTransformer(
          new ConflictResolver(new HighestVersionSelector(), new JavaScopeSelector(),
              new SimpleOptionalitySelector(), new JavaScopeDeriver()),
          new JavaDependencyContextRefiner()));
    }
  }
}
