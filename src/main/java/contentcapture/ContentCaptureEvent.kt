/*
 * Holds one captured content event with its id, time, type and optional structure.
 */
package contentcapture

import structure.ContentCaptureStructure

internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: ContentCaptureStructure?
)
