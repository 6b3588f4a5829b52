/*
 * Wraps an owner in d_2 using this g_2, leaving includeInherited false.
 */
package ob

public fun g_2.a(annotationsOwner: sb.d_2): db.g_2 {
    return d_2(this, annotationsOwner)
}
