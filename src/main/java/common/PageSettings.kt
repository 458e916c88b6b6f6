package common

/** Paging of the plan list. */
object PageSettings {
    /** Number of plans loaded per page. */
    fun defaultValue(): Int = 10
}
