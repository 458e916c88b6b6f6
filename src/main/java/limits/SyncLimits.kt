package limits

/**
 * Limits of one sync request.
 */
object SyncLimits {
    /**
     * Characters of serialized JSON in one push, the same bound the per-table pusher keeps
     * (1.8 million).
     */
    fun maxPayloadLength(): Int = 1_800_000
}
