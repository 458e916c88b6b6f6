/*
 * Three resting positions for a swipeable row, declared left to right.
 */
package app.swipe

/**
 * Anchors of a swipeable row: Left shows the end actions, Right the start actions, Center none.
 */
enum class SwipeAnchor {
    Left,
    Center,
    Right,
}
