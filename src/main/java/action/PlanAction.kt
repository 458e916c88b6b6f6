/*
 * Lists four plan requests; whatever handles the swipe or tap decides what each one does.
 */
package action

/** What a swipe action or a tap on a plan in the plan list asks for. */
enum class PlanAction {
    Delete,
    Edit,
    Copy,
    Check,
}
