/*
 * Checks two helpers: newJoiner builds a StringJoiner from a delimiter, prefix and suffix, and
 * lookupCachedCtor answers the value a ClassValue computes for the given class.
 */
package kotlin.time.jdk8;

import org.junit.Test;

import java.util.StringJoiner;

import static org.junit.Assert.assertEquals;

public class DurationConversionsJDK8KtExternalSyntheticApiModelOutline2Test {

    @Test
    public void newJoinerJoinsWithItsDelimiterPrefixAndSuffix() {
        StringJoiner joiner = DurationConversionsJDK8KtExternalSyntheticApiModelOutline2.newJoiner(", ", "[", "]");
        joiner.add("Libreville").add("Port-Gentil");
        // The prefix and suffix wrap the whole result, and the delimiter goes only between items.
        assertEquals("[Libreville, Port-Gentil]", joiner.toString());
    }

    @Test
    public void lookupCachedCtorAnswersTheCachedValue() {
        ClassValue<String> cache = new ClassValue<String>() {
            @Override
            protected String computeValue(Class<?> type) {
                // The computed value is the class's simple name, so String.class gives "String".
                return type.getSimpleName();
            }
        };
        assertEquals("String", DurationConversionsJDK8KtExternalSyntheticApiModelOutline2.lookupCachedCtor(cache, String.class));
    }
}
