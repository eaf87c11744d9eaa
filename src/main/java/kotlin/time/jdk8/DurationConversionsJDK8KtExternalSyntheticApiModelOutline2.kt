package kotlin.time.jdk8

import java.util.StringJoiner

// Outlined calls to APIs that are not present on every platform level.
object DurationConversionsJDK8KtExternalSyntheticApiModelOutline2 {
    /**
     * ClassValue.get throws NullPointerException when clazz is null.
     */
    @JvmStatic
    fun lookupCachedCtor(cache: ClassValue<*>, clazz: Class<*>?): Any? {
        return cache.get(clazz)
    }

    /**
     * StringJoiner throws NullPointerException on any null argument, so this never returns null.
     */
    @JvmStatic
    fun newJoiner(delimiter: CharSequence?, prefix: CharSequence?, suffix: CharSequence?): StringJoiner? {
        return StringJoiner(delimiter, prefix, suffix)
    }
}
