/*
 * Reads little-endian ints, shorts, bytes and four-byte colour records from a stream, counting
 * consumed bytes in a public position field. Each read adds its nominal width to position before
 * reading, so position reflects intended offsets even at end of stream.
 */
package app.core.common.format.binary.reader;

import java.io.IOException;
import java.io.InputStream;

import app.core.common.RgbColor;
import app.core.common.StreamUtils;

public class BodyParam {
    public InputStream stream;
    public int position;

    public BodyParam(InputStream stream) {
        this.stream = stream;
    }

    public int readInt() throws IOException {
        position += 4;

        int val = stream.read();
        // When the stream is already exhausted this returns 0, though position has still advanced
        // by 4.
        if (val < 0) {
            return 0;
        }

        val += stream.read() << 8;
        val += stream.read() << 16;
        val += stream.read() << 24;

        return val;
    }

    public int readUnsignedShort() throws IOException {
        position += 2;
        int val = stream.read();
        if (val < 0)
            return 0;
        val += stream.read() << 8;
        val &= 0xFFFF;
        return val;
    }

    public int readUnsignedByte() throws IOException {
        position += 1;
        // At end of stream, -1 masked with 0xFF yields 255.
        return stream.read() & 0xFF;
    }

    public int getPosition() {
        return position;
    }

    public void skip(int count) throws IOException {
        position += count;
        StreamUtils.skip(stream, count);
    }

    public int readShort() throws IOException {
        int a = readUnsignedShort();
        // Two's-complement conversion, e.g. 0xFFFF = 65535 becomes 65535 - 65536 = -1.
        if (a > Short.MAX_VALUE)
            return a - (1 << 16);
        return a;
    }

    public RgbColor readTriple() throws IOException {
        int i0 = readUnsignedByte();
        int i1 = readUnsignedByte();
        int i2 = readUnsignedByte();
        // the fourth byte is consumed but not used
        readUnsignedByte();
        return new RgbColor(i0, i1, i2);
    }
}
