/*
 * Presents the annotations of annotationOwner as a db.g_2 collection. Lookups and iteration
 * convert each owner annotation through the shared cache. Both also add whatever mb.c_2.a
 * produces, and null results are dropped.
 */
package ob

class d_2(
    private val c: g_2,
    private val annotationOwner: sb.d_2,
    private val includeInherited: Boolean = false
) : db.g_2 {
    // Memoized mapping from Java annotations to annotation descriptors
    private val annotationCache = c.a().u().h { annotation: sb.a_2 ->
        mb.c_2.e(
            annotation,
            c,
            includeInherited
        )
    }

    /**
     * If the owner has the annotation but conversion yields null, the lookup still falls back to
     * mb.c_2.a.
     */
    public override fun f(fqName: Bb.c_2): db.c_2? {
        val javaAnnotation = annotationOwner.f(fqName)
        if (javaAnnotation != null) {
            val invoke = annotationCache.invoke(javaAnnotation)
            if (invoke != null) return invoke
        }

        return mb.c_2.a(
            fqName,
            annotationOwner,
            c
        )
    }

    /**
     * This returns false whenever annotationOwner.l() is true, even if the owner lists no
     * annotations.
     */
    public override fun isEmpty(): Boolean {
        return annotationOwner.annotations
            .isEmpty() && !annotationOwner.l()
    }

    /**
     * The sequence is lazy, so annotations are converted only as they are iterated. The mb.c_2.a
     * result comes last.
     */
    public override fun iterator(): Iterator<db.c_2> {
        return (
            annotationOwner.annotations.asSequence().map(annotationCache) +
                mb.c_2.a(
                    Za.j_2.a_2.y,
                    annotationOwner,
                    c
                )
            ).filterNotNull().iterator()
    }
}
