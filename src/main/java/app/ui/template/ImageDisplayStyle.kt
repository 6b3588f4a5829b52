package app.ui.template

/**
 * How a template shows its middle or header image: clipped to a circle, as a full-width rectangle, or full width
 * with rounded corners.
 */
enum class ImageDisplayStyle {
    CIRCLE,
    RECTANGLE,
    ROUNDED_RECTANGLE,
}
