package app.logging

import timber.log.Timber

/**
 * The app's logger, a thin front over Timber (which plants the trees). [tag] gives a
 * [TaggedLogger] that logs one call under that tag; the plain calls log untagged.
 * [tree], [instance] and [shared] are the same logger, for callers that reach it through them.
 */
object Logger {
    @JvmField val tree: Logger = this
    @JvmField val instance: Logger = this
    @JvmField val shared: Logger = this

    fun tag(tag: String): TaggedLogger = TaggedLogger(tag)
    fun withTag(tag: String): TaggedLogger = TaggedLogger(tag)

    fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun logWithArgs(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)
    fun e(t: Throwable?) = Timber.e(t)
    fun error(t: Throwable?) = Timber.e(t)
    fun logException(t: Throwable?) = Timber.e(t)

    class TaggedLogger(private val tag: String) {
        fun log(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun logFormat(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun logFormatted(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun print(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun logDetail(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun d(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun debug(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun i(message: String?, vararg args: Any?) = Timber.tag(tag).i(message, *args)
        fun info(message: String?, vararg args: Any?) = Timber.tag(tag).i(message, *args)
        fun w(message: String?, vararg args: Any?) = Timber.tag(tag).w(message, *args)
    }
}
