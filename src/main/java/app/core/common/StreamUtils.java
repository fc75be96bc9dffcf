/*
 * Skips up to count bytes, returning early once skip makes no progress, such as at end of stream.
 */
package app.core.common;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static void skip(InputStream stream, int count) throws IOException {
        while (count > 0) {
            long n = stream.skip(count);
            if (n <= 0) return;
            count -= n;
        }
    }
}
