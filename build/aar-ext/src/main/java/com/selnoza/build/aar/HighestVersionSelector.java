/*
 * Picks the winner among the conflicting versions of one dependency that Aether's ConflictResolver
 * collects. It walks the items once and keeps the best one seen so far.
 */
package com.selnoza.build.aar;

import org.eclipse.aether.RepositoryException;
import org.eclipse.aether.util.graph.transformer.ConflictResolver;

/** Gradle-like conflict resolution: highest version wins (ties: the nearer one). */
class HighestVersionSelector extends ConflictResolver.VersionSelector {
  @Override
  public void selectVersion(ConflictResolver.ConflictContext context) throws RepositoryException {
    ConflictResolver.ConflictItem winner = null;
    for (ConflictResolver.ConflictItem item : context.getItems()) {
      if (winner == null) { winner = item; continue; }
      // When two versions are equal, the shallower item wins; at equal depth the earlier item
      // stays. An empty item list sets a null winner.
      int c = item.getNode().getVersion().compareTo(winner.getNode().getVersion());
      if (c > 0 || (c == 0 && item.getDepth() < winner.getDepth())) winner = item;
    }
    context.setWinner(winner);
  }
}
