/*
 * Both paging numbers are 20, so the threshold equals one page.
 */
package config

/**
 * Paging of the habit list: how many habits one load fetches, and how far the list must be
 * scrolled before the next page is loaded.
 */
object AppConstants {
    const val listLoadThreshold = 20

    fun defaultPageSize(): Int = 20
}
