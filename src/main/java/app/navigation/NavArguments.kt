/*
 * Keeps result argument maps in memory, keyed by the SavedStateHandle they belong to;
 * popWithResult writes them, and consumeResult reads and then removes them.
 */
package app.navigation

import androidx.lifecycle.SavedStateHandle
import app.util.Logger

/**
 * Stores navigation result arguments per saved state handle.
 */
internal data object NavArguments {
  internal fun get(key: SavedStateHandle): Map<String, Any?>? {
    Logger.log("NavArguments", "get() - # of arguments = ${argumentsByHandle.size}")
    return argumentsByHandle[key]
  }

  internal fun remove(key: SavedStateHandle) {
    argumentsByHandle.remove(key)
    Logger.log("NavArguments", "remove() - # of arguments = ${argumentsByHandle.size}")
  }

  internal fun set(key: SavedStateHandle, args: Map<String, Any?>) {
    argumentsByHandle[key] = args
    Logger.log("NavArguments", "set() - # of arguments = ${argumentsByHandle.size}")
  }

  /**
   * Lives only in process memory, so its entries are not written into the saved state.
   */
  private var argumentsByHandle = mutableMapOf<SavedStateHandle, Map<String, Any?>>()
}
