/*
 * Compresses a buffer of palette indices with variable-width LZW and writes it in the GIF
 * image-data layout: one minimum-code-size byte, length-prefixed sub-blocks of packed codes, and a
 * zero terminator. writeHeader is the entry point; it resets the pixel cursor and calls encode.
 * encode pulls pixels through readPixel, looks up prefix-plus-pixel pairs in an open-addressed
 * hash table, and emits codes through writeCode. writeCode packs codes into a bit accumulator,
 * widens the codes as the dictionary grows, and passes whole bytes to storePacketByte, which
 * buffers them into sub-blocks that flushPacket writes out.
 */
package com.jalrinia.screenrecorder.videogallery;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {
    private int imageWidth;
    private int imageHeight;
    private byte[] pixelData;
    private int minCodeSize;
    int codeSize;
    /**
     * Codes never grow past 12 bits; the same value is the shift that packs a pixel above a prefix
     * code in a hash key.
     */
    int maxBits = 12;
    int maxCode;
    /**
     * 4096 is 1 << 12 codes. Once nextCode reaches it, no more entries are added and the table is
     * reset.
     */
    int maxTableSize = 4096;
    /**
     * hashTable holds packed (pixel << 12) + prefix keys, with -1 marking an empty slot. codeTable
     * holds the code stored at the same slot, so a lookup needs both arrays.
     */
    int[] hashTable = new int[5003];
    int[] codeTable = new int[5003];
    int tableSize = 5003;
    int nextCode = 0;
    /**
     * Set by resetTable so that the next writeCode drops back to initCodeSize after the clear code
     * has gone out at the old width.
     */
    boolean clearFlag = false;
    int initCodeSize;
    int clearCode;
    int eofCode;
    /**
     * curAccum holds the bitCount bits that are not yet written as a byte.
     */
    int curAccum = 0;
    int bitCount = 0;
    /**
     * masks[n] is (1 << n) - 1, which keeps the low n bits.
     */
    int[] masks = new int[]{ 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535 };
    int packetLength;
    /**
     * Flushed at 254 bytes, so each sub-block stays below the 255 that a single length byte can
     * express.
     */
    byte[] packetBuffer = new byte[256];
    private int remainingPixels;
    private int pixelIndex;

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.pixelData = pixels;
        // The minimum code size is never below 2, so a 1-bit image still starts at 2.
        this.minCodeSize = Math.max(2, colorDepth);
    }

    /**
     * Returns the next pixel as an unsigned 0..255 value, or -1 once width*height pixels have been
     * read.
     */
    private int readPixel() {
        if(this.remainingPixels == 0) {
            return -1;
        }
        --this.remainingPixels;
        return this.pixelData[this.pixelIndex++] & 255;
    }

    void storePacketByte(byte value, OutputStream outs) throws IOException {
        this.packetBuffer[this.packetLength++] = value;
        if(this.packetLength >= 254) {
            this.flushPacket(outs);
        }

    }

    void clearHashTable(int size) {
        for(int i = 0; i < size; ++i) {
            this.hashTable[i] = -1;
        }

    }

    void encode(int initialBits, OutputStream outs) throws IOException {
        this.initCodeSize = initialBits;
        this.clearFlag = false;
        this.codeSize = this.initCodeSize;
        this.maxCode = this.maxCodeValue(this.codeSize);
        // Shift binds looser than minus, so this is 1 << (initialBits - 1). For initialBits 9:
        // clear code 256, end code 257, first new code 258, and codes start at 9 bits with maxCode
        // 511.
        this.clearCode = 1 << initialBits - 1;
        this.eofCode = this.clearCode + 1;
        this.nextCode = this.clearCode + 2;
        this.packetLength = 0;
        int ent = this.readPixel();
        int hshift = 0;

        int i;
        // 5003 doubles four times before reaching 65536, so hshift ends at 8 - 4 = 4. The slot
        // index (c << 4) ^ ent is then at most 4095 and fits the table.
        for(i = this.tableSize; i < 65536; i *= 2) {
            ++hshift;
        }

        hshift = 8 - hshift;
        i = this.tableSize;
        // The table is emptied and a clear code is sent before any data, so the decoder starts
        // from a fresh dictionary.
        this.clearHashTable(i);
        this.writeCode(this.clearCode, outs);

        label51:
        while(true) {
            while(true) {
                int c;
                if((c = this.readPixel()) == -1) {
                    this.writeCode(ent, outs);
                    this.writeCode(this.eofCode, outs);
                    return;
                }

                // Packs the pixel above the prefix code into one key. For example, c = 7 and ent =
                // 300 give 7*4096 + 300 = 28972.
                int fcode = (c << this.maxBits) + ent;
                int idx = c << hshift ^ ent;
                if(this.hashTable[idx] == fcode) {
                    ent = this.codeTable[idx];
                } else {
                    // On a collision, the loop probes backwards by disp = tableSize - idx,
                    // wrapping at the start. It stops at the key (the string is extended and the
                    // outer loop goes on) or at an empty slot (a miss).
                    if(this.hashTable[idx] >= 0) {
                        int disp = i - idx;
                        if(idx == 0) {
                            disp = 1;
                        }

                        do {
                            if((idx -= disp) < 0) {
                                idx += i;
                            }

                            if(this.hashTable[idx] == fcode) {
                                ent = this.codeTable[idx];
                                continue label51;
                            }
                        } while(this.hashTable[idx] >= 0);
                    }

                    // On a miss, the code for the current prefix is emitted and a new string
                    // starts at c. The pair gets the next code while there is room; otherwise the
                    // whole table is reset.
                    this.writeCode(ent, outs);
                    ent = c;
                    if(this.nextCode < this.maxTableSize) {
                        this.codeTable[idx] = this.nextCode++;
                        this.hashTable[idx] = fcode;
                    } else {
                        this.resetTable(outs);
                    }
                }
            }
        }
    }

    /**
     * The clear code is written at the current width. clearFlag then makes writeCode restore the
     * initial width after it.
     */
    void resetTable(OutputStream outs) throws IOException {
        this.clearHashTable(this.tableSize);
        this.nextCode = this.clearCode + 2;
        this.clearFlag = true;
        this.writeCode(this.clearCode, outs);
    }

    final int maxCodeValue(int numBits) {
        return (1 << numBits) - 1;
    }

    void writeCode(int bits, OutputStream outs) throws IOException {
        // Keeps only the bitCount pending bits, so the new code is ORed in directly above them.
        this.curAccum &= this.masks[this.bitCount];
        if(this.bitCount > 0) {
            this.curAccum |= bits << this.bitCount;
        } else {
            this.curAccum = bits;
        }

        // Emits whole bytes from the low end. Fewer than 8 leftover bits stay in curAccum for the
        // next code.
        for(this.bitCount += this.codeSize; this.bitCount >= 8; this.bitCount -= 8) {
            this.storePacketByte((byte)(this.curAccum & 255), outs);
            this.curAccum >>= 8;
        }

        // The width grows after a code is written once nextCode passes maxCode. At 9 bits,
        // nextCode reaching 512 makes the next code 10 bits. At 12 bits maxCode becomes 4096,
        // which nextCode never exceeds, so the width stays 12 until a clear.
        if(this.nextCode > this.maxCode || this.clearFlag) {
            if(this.clearFlag) {
                this.maxCode = this.maxCodeValue(this.codeSize = this.initCodeSize);
                this.clearFlag = false;
            } else {
                ++this.codeSize;
                if(this.codeSize == this.maxBits) {
                    this.maxCode = this.maxTableSize;
                } else {
                    this.maxCode = this.maxCodeValue(this.codeSize);
                }
            }
        }

        // After the end code, any partial byte is written out and the last sub-block is flushed.
        if(bits == this.eofCode) {
            while(this.bitCount > 0) {
                this.storePacketByte((byte)(this.curAccum & 255), outs);
                this.curAccum >>= 8;
                this.bitCount -= 8;
            }

            this.flushPacket(outs);
        }

    }

    void writeHeader(OutputStream output) throws IOException {
        output.write(this.minCodeSize);
        this.remainingPixels = this.imageWidth * this.imageHeight;
        this.pixelIndex = 0;
        // Starts one bit above the minimum code size, because the clear and end codes take the two
        // values just past the palette.
        this.encode(this.minCodeSize + 1, output);
        // A zero-length sub-block ends the image data.
        output.write(0);
    }

    void flushPacket(OutputStream os) throws IOException {
        if(this.packetLength > 0) {
            os.write(this.packetLength);
            os.write(this.packetBuffer, 0, this.packetLength);
            this.packetLength = 0;
        }

    }
}
