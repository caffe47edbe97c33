/*
 * Removes a keystream XOR from a source read in blocks of 4 to 8 bytes. The constructor seeds two
 * four-word states through SeedExpander. refillBuffer reads each full block, and advanceKeystream
 * steps the states and XORs the block in place. The read methods then hand out bytes until
 * bufferLimit, and a one-byte look-ahead in nextByte lets the last block be trimmed by its final
 * byte. The keystream depends on how many blocks came before, so blocks must be taken in order
 * from the start.
 */
package com.jallelor.sdk.core.cipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class XorStreamInputStream extends FilterInputStream {
    private int blockCounter;
    private final int blockSize;
    private byte[] buffer;
    private int bufferLimit;
    private int bufferPos;
    private final int cycleLength;
    private short index;
    private int nextByte;
    private final int resetPeriod;
    private long[] stateA;
    private long[] stateB;

    private XorStreamInputStream(InputStream inputStream, int seedA, int seedB, short requestedBlockSize, int seedBLow, int mask, byte unused) throws IOException {
        super(new BufferedInputStream(inputStream, 4096));
        this.blockCounter = 1;
        this.nextByte = Integer.MAX_VALUE;
        // Clamped to 4..8: a request of 2 gives 4, 16 gives 8, and 6 stays 6.
        this.blockSize = Math.min(Math.max((int) requestedBlockSize, 4), 8);
        this.buffer = new byte[this.blockSize];
        this.stateA = new long[4];
        this.stateB = new long[4];
        this.bufferPos = this.blockSize;
        this.bufferLimit = this.blockSize;
        // mask is XORed into every seed part, and stateA takes the clamped block size as its low
        // half.
        this.stateA = SeedExpander.expandSeed(seedA ^ mask, this.blockSize ^ mask);
        this.stateB = SeedExpander.expandSeed(seedB ^ mask, seedBLow ^ mask);
        this.resetPeriod = 100;
        this.cycleLength = 100;
    }

    public XorStreamInputStream(InputStream inputStream, int seedA, int seedB, short requestedBlockSize, int seedBLow, int mask) throws IOException {
        this(inputStream, seedA, seedB, requestedBlockSize, seedBLow, mask, (byte) 0);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        refillBuffer();
        int pos = this.bufferPos;
        if (pos >= this.bufferLimit) {
            return -1;
        }
        this.bufferPos = pos + 1;
        return this.buffer[pos] & 255;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] target, int offset, int length) throws IOException {
        int end = length + offset;
        for (int i = offset; i < end; i++) {
            refillBuffer();
            int pos = this.bufferPos;
            if (pos >= this.bufferLimit) {
                return i == offset ? -1 : length - (end - i);
            }
            this.bufferPos = pos + 1;
            target[i] = this.buffer[pos];
        }
        return length;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long count) throws IOException {
        long skipped;
        for (skipped = 0; skipped < count && read() != -1; skipped++) {
        }
        return skipped;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        refillBuffer();
        return this.bufferLimit - this.bufferPos;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final boolean markSupported() {
        return false;
    }

    /**
     * index cycles 0 to 3. Slot (index + 3) % 4 gets a new stateA word, (stateA[index] *
     * 2147483085 + carry) % 2147483647, and a new stateB word, the quotient of the same form built
     * from the old stateA[slot]; carry comes from stateB[(index + 2) % 4].
     */
    private void advanceKeystream() {
        long[] a = this.stateA;
        long[] b = this.stateB;
        int current = this.index;
        long carry = b[(current + 2) % 4];
        long next = ((a[current % 4] * 2147483085L) + carry) % 2147483647L;
        int slot = (current + 3) % 4;
        b[slot] = ((a[slot] * 2147483085L) + carry) / 2147483647L;
        a[slot] = next;
        // Byte i of the block is XORed with bits 8i to 8i+7 of stateA[index], lowest byte first.
        for (int i = 0; i < this.blockSize; i++) {
            byte[] data = this.buffer;
            data[i] = (byte) (data[i] ^ ((255 & (this.stateA[this.index] >> (i << 3))) & 255));
        }
        this.index = (short) ((this.index + 1) % 4);
    }

    private int refillBuffer() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        // A new block is read only once the current one is consumed. A missing or partial block
        // throws IllegalStateException, and so does reading past a last block whose final byte is
        // 0.
        if (this.bufferPos == this.blockSize) {
            byte[] data = this.buffer;
            int first = this.nextByte;
            data[0] = (byte) first;
            if (first < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            do {
                int read = this.in.read(this.buffer, filled, this.blockSize - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < this.blockSize);
            if (filled < this.blockSize) {
                throw new IllegalStateException("unexpected block size");
            }
            // Equal periods advance the keystream on every block; otherwise blocks after the first
            // resetPeriod in each cycle pass through unchanged.
            if (this.resetPeriod == this.cycleLength) {
                advanceKeystream();
            } else {
                if (this.blockCounter <= this.resetPeriod) {
                    advanceKeystream();
                }
                int counter = this.blockCounter;
                if (counter < this.cycleLength) {
                    this.blockCounter = counter + 1;
                } else {
                    this.blockCounter = 1;
                }
            }
            // One byte of look-ahead tells whether this was the last (padded) block
            int next = this.in.read();
            this.nextByte = next;
            this.bufferPos = 0;
            // With blockSize 8, a final byte of 3 leaves 5 bytes to read.
            this.bufferLimit = next < 0 ? this.blockSize - (this.buffer[this.blockSize - 1] & 255) : this.blockSize;
        }
        return this.bufferLimit;
    }
}
