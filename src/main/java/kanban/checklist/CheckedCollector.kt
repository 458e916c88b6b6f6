package kanban.checklist

import app.database.migration.KbCard
import kotlinx.coroutines.flow.FlowCollector

// Writes each emitted flag to the card, then hands it to the caller's state
class CheckedCollector(
    private val card: KbCard,
    private val checkedStores: (Boolean)->Unit
) : FlowCollector<Boolean> {
    /**
     * The card is updated before the callback so the card flag already holds the new value when
     * the caller's state changes.
     */
    override suspend fun emit(value: Boolean) {
        card.hidden = value
        checkedStores(value)
    }
}
