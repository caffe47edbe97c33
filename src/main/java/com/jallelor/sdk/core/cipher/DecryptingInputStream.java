/*
 * Decrypts a source laid out in 16-byte blocks and serves the plaintext byte by byte. fillBuffer
 * pulls the next full block from a 4096-byte buffered source, decryptBlock runs the inverse rounds
 * with the schedule from AesTables.expandKey, and the read, skip and available methods hand out
 * bytes from outputBlock until bufferPos reaches bufferLimit. A one-byte look-ahead in nextByte
 * reveals the last block, which is then trimmed by its final byte.
 */
package com.jallelor.sdk.core.cipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    private static final byte[] invSbox = AesTables.invSbox;
    private static final int[] te0 = AesTables.te0;
    private static final int[] te1 = AesTables.te1;
    private static final int[] te2 = AesTables.te2;
    private static final int[] te3 = AesTables.te3;
    private int bufferLimit;
    private int bufferPos;
    private final byte[][] inverseTables;
    private final int[] roundKeys;
    private final int rounds;
    private final int[] state;
    private int blockCounter = 1;
    /**
     * Integer.MAX_VALUE means no look-ahead byte has been read yet; -1 means the source has ended.
     */
    private int nextByte = Integer.MAX_VALUE;
    private final byte[] inputBlock = new byte[16];
    private final byte[] outputBlock = new byte[16];
    private final int resetPeriod;
    private final int cycleLength;

    /**
     * permutations needs at least four rows holding the values 0 to 3, since decryptBlock reads
     * inverseTables[0..3][0..3]; key must be 16 bytes and rounds 1 to 10, as expandKey requires.
     */
    public DecryptingInputStream(InputStream inputStream, int rounds, byte[] key, byte[][] permutations) {
        this(inputStream, rounds, key, permutations, (byte) 0);
    }

    private DecryptingInputStream(InputStream inputStream, int rounds, byte[] key, byte[][] permutations, byte unused) {
        super(new BufferedInputStream(inputStream, 4096));
        this.state = new int[4];
        // Starting at 16 marks the current block as used up, so the first read loads and decrypts
        // a block.
        this.bufferPos = 16;
        this.bufferLimit = 16;
        this.rounds = rounds;
        this.roundKeys = AesTables.expandKey(key, rounds);
        // Each permutation is inverted so state words can be looked up by target position
        byte[][] inverted = new byte[permutations.length][];
        for (int i = 0; i < permutations.length; i++) {
            inverted[i] = new byte[permutations[i].length];
            for (int j = 0; j < permutations[i].length; j++) {
                // Inverts each row: {1, 2, 3, 0} becomes {3, 0, 1, 2}; a value outside the row's
                // bounds throws ArrayIndexOutOfBoundsException.
                inverted[i][permutations[i][j]] = (byte) j;
            }
        }
        this.inverseTables = inverted;
        this.resetPeriod = 100;
        this.cycleLength = 100;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        fillBuffer();
        int pos = this.bufferPos;
        if (pos >= this.bufferLimit) {
            return -1;
        }
        this.bufferPos = pos + 1;
        return this.outputBlock[pos] & 255;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Refills between blocks as it copies; stopping early returns i - offset, e.g. 6 for
        // offset 0, length 10 and six bytes left, or -1 if nothing was copied, while length 0
        // returns 0 without touching the source.
        int end = length + offset;
        for (int i = offset; i < end; i++) {
            fillBuffer();
            int pos = this.bufferPos;
            if (pos >= this.bufferLimit) {
                return i == offset ? -1 : length - (end - i);
            }
            this.bufferPos = pos + 1;
            buffer[i] = this.outputBlock[pos];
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
        // May load and decrypt the next block, so it can block on the source; it counts only bytes
        // left in the current block.
        fillBuffer();
        return this.bufferLimit - this.bufferPos;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        super.close();
    }

    /**
     * mark and reset do nothing and markSupported reports false, so the stream cannot be rewound.
     */
    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int readLimit) {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
    }

    /**
     * Loads a new block only when bufferPos has reached 16; otherwise it just returns bufferLimit.
     */
    private int fillBuffer() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        if (this.bufferPos == 16) {
            byte[] block = this.inputBlock;
            int first = this.nextByte;
            block[0] = (byte) first;
            // The source must end on a block boundary: a missing first byte, including an empty
            // source, throws here, as does a partial block below. Reading past a last block whose
            // final byte is 0 also lands here, since its bufferLimit stays 16.
            if (first < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            do {
                // One read may return fewer bytes than asked, so it loops; a return of 0 or -1
                // ends the loop.
                int read = this.in.read(this.inputBlock, filled, 16 - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < 16);
            if (filled < 16) {
                throw new IllegalStateException("unexpected block size");
            }
            // With equal periods, as the constructor sets, every block is decrypted; otherwise the
            // first resetPeriod blocks of each cycleLength-block cycle are decrypted, the rest
            // copied through unchanged, and blockCounter wraps from cycleLength back to 1.
            if (this.resetPeriod == this.cycleLength) {
                decryptBlock(this.inputBlock, this.outputBlock);
            } else {
                if (this.blockCounter <= this.resetPeriod) {
                    decryptBlock(this.inputBlock, this.outputBlock);
                } else {
                    byte[] input = this.inputBlock;
                    System.arraycopy(input, 0, this.outputBlock, 0, input.length);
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
            // At end of source the final byte says how many bytes to drop: a last byte of 4 leaves
            // 12, 16 leaves none, and a value over 16 makes bufferLimit negative, so reads report
            // end.
            this.bufferLimit = next < 0 ? 16 - (this.outputBlock[15] & 255) : 16;
        }
        return this.bufferLimit;
    }

    /**
     * Initial key addition, rounds - 1 table rounds, then a final round with only the inverse
     * S-box and the last four key words; the state array is reused across calls.
     */
    private void decryptBlock(byte[] input, byte[] output) {
        int[] words = this.state;
        words[0] = (input[0] << 24) | ((input[1] & 255) << 16) | ((input[2] & 255) << 8) | (input[3] & 255);
        words[1] = (input[4] << 24) | ((input[5] & 255) << 16) | ((input[6] & 255) << 8) | (input[7] & 255);
        words[2] = (input[8] << 24) | ((input[9] & 255) << 16) | ((input[10] & 255) << 8) | (input[11] & 255);
        words[3] = (input[12] << 24) | ((input[13] & 255) << 16) | ((input[14] & 255) << 8) | (input[15] & 255);
        int[] keys = this.roundKeys;
        words[0] = words[0] ^ keys[0];
        words[1] = words[1] ^ keys[1];
        words[2] = words[2] ^ keys[2];
        words[3] = words[3] ^ keys[3];
        int i = 4;
        for (int round = 1; round < this.rounds; round++) {
            // inverseTables[r][c] names the state word whose row-r byte feeds column c, taking the
            // place of InvShiftRows; with inverseTables[1] = {3, 0, 1, 2}, column 0 takes its
            // row-1 byte from word 3.
            byte[] order0 = this.inverseTables[0];
            byte[] order1 = this.inverseTables[1];
            byte[] order2 = this.inverseTables[2];
            byte[] order3 = this.inverseTables[3];
            // Each te lookup carries one row byte through the inverse S-box and InvMixColumns, so
            // four lookups XORed with the round key give a whole new column.
            int next0 = te0[words[order0[0]] >>> 24] ^ te1[words[order1[0]] >>> 16 & 255]
                    ^ te2[words[order2[0]] >>> 8 & 255] ^ te3[words[order3[0]] & 255] ^ this.roundKeys[i];
            int next1 = te0[words[order0[1]] >>> 24] ^ te1[words[order1[1]] >>> 16 & 255]
                    ^ te2[words[order2[1]] >>> 8 & 255] ^ te3[words[order3[1]] & 255] ^ this.roundKeys[i + 1];
            int next2 = te0[words[order0[2]] >>> 24] ^ te1[words[order1[2]] >>> 16 & 255]
                    ^ te2[words[order2[2]] >>> 8 & 255] ^ te3[words[order3[2]] & 255] ^ this.roundKeys[i + 2];
            int next3 = te0[words[order0[3]] >>> 24] ^ te1[words[order1[3]] >>> 16 & 255]
                    ^ te2[words[order2[3]] >>> 8 & 255] ^ te3[words[order3[3]] & 255] ^ this.roundKeys[i + 3];
            words[0] = next0;
            words[1] = next1;
            words[2] = next2;
            words[3] = next3;
            i += 4;
        }
        // i now points at the last four key words; each output byte is the inverse S-box of the
        // chosen state byte XORed with the matching key byte, without mixing.
        output[0] = (byte) (((this.roundKeys[i] >>> 24) & 255) ^ invSbox[this.state[this.inverseTables[0][0]] >>> 24]);
        output[1] = (byte) (((this.roundKeys[i] >>> 16) & 255) ^ invSbox[this.state[this.inverseTables[1][0]] >>> 16 & 255]);
        output[2] = (byte) (((this.roundKeys[i] >>> 8) & 255) ^ invSbox[this.state[this.inverseTables[2][0]] >>> 8 & 255]);
        output[3] = (byte) ((this.roundKeys[i] & 255) ^ invSbox[this.state[this.inverseTables[3][0]] & 255]);
        output[4] = (byte) (((this.roundKeys[i + 1] >>> 24) & 255) ^ invSbox[this.state[this.inverseTables[0][1]] >>> 24]);
        output[5] = (byte) (((this.roundKeys[i + 1] >>> 16) & 255) ^ invSbox[this.state[this.inverseTables[1][1]] >>> 16 & 255]);
        output[6] = (byte) (((this.roundKeys[i + 1] >>> 8) & 255) ^ invSbox[this.state[this.inverseTables[2][1]] >>> 8 & 255]);
        output[7] = (byte) ((this.roundKeys[i + 1] & 255) ^ invSbox[this.state[this.inverseTables[3][1]] & 255]);
        output[8] = (byte) (((this.roundKeys[i + 2] >>> 24) & 255) ^ invSbox[this.state[this.inverseTables[0][2]] >>> 24]);
        output[9] = (byte) (((this.roundKeys[i + 2] >>> 16) & 255) ^ invSbox[this.state[this.inverseTables[1][2]] >>> 16 & 255]);
        output[10] = (byte) (((this.roundKeys[i + 2] >>> 8) & 255) ^ invSbox[this.state[this.inverseTables[2][2]] >>> 8 & 255]);
        output[11] = (byte) ((this.roundKeys[i + 2] & 255) ^ invSbox[this.state[this.inverseTables[3][2]] & 255]);
        output[12] = (byte) (((this.roundKeys[i + 3] >>> 24) & 255) ^ invSbox[this.state[this.inverseTables[0][3]] >>> 24]);
        output[13] = (byte) (((this.roundKeys[i + 3] >>> 16) & 255) ^ invSbox[this.state[this.inverseTables[1][3]] >>> 16 & 255]);
        output[14] = (byte) (((this.roundKeys[i + 3] >>> 8) & 255) ^ invSbox[this.state[this.inverseTables[2][3]] >>> 8 & 255]);
        output[15] = (byte) ((this.roundKeys[i + 3] & 255) ^ invSbox[this.state[this.inverseTables[3][3]] & 255]);
    }
}
