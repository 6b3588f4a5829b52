package troubleshoot

/** Flags the outage check shares across screens: isClickDiff is set once the user picks "difficulties". */
object TroubleshootFlags {
    var isClickDiff: Boolean = false
}
