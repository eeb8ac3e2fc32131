package com.jalrinia.screenrecorder.videogallery;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF89a stream: header and screen descriptor, the NETSCAPE2.0 loop extension,
 * then per frame a delay, a 256-colour local palette learnt by NeuralColorQuantizer and the
 * LzwEncoder image data, and the trailer. Each frame is scaled to the GIF's width and height.
 */
class GifEncoder {
    /** NeuralColorQuantizer sample factor: 1 is the best palette, higher is faster. */
    private final int quality;
    private final int width;
    private final int height;
    /** Times the animation repeats, 0 forever; below 0 no loop extension, so it plays once. */
    private final int loopCount;
    /** Frame delay in hundredths of a second. */
    private int delay = 0;
    private OutputStream out;

    GifEncoder(int quality, int width, int height, int loopCount) {
        this.quality = quality;
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
    }

    void setDelay(int ms) {
        // The delay is rounded to hundredths of a second: 40 ms gives 4, and 66 ms gives 7 (from
        // 6.6).
        delay = Math.round(ms / 10f);
    }

    void start(OutputStream os) throws IOException {
        out = os;
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        // no global colour table: every frame carries its own
        out.write(0);
        // These are the background colour index and the pixel aspect ratio, both 0.
        out.write(0);
        out.write(0);
        if (loopCount >= 0) {
            // Application extension: introducer 0x21, label 0xFF, then an 11-byte block.
            out.write(new byte[]{0x21, (byte) 0xff, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            // A 3-byte sub-block with id 1 follows, then the repeat count and the block
            // terminator.
            out.write(new byte[]{3, 1});
            writeShort(loopCount);
            out.write(0);
        }
    }

    void addFrame(Bitmap frame) throws IOException {
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        int[] argb = new int[width * height];
        scaled.getPixels(argb, 0, width, 0, 0, width, height);
        // the quantizer learns from blue, green, red byte triples
        byte[] bgr = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            // The casts keep the low byte: blue from bits 0-7, green from 8-15, red from 16-23.
            // Alpha is dropped.
            bgr[3 * i] = (byte) argb[i];
            bgr[3 * i + 1] = (byte) (argb[i] >> 8);
            bgr[3 * i + 2] = (byte) (argb[i] >> 16);
        }
        NeuralColorQuantizer quantizer = new NeuralColorQuantizer(bgr, bgr.length, quality);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // & 255 turns Java's signed bytes back into 0..255 before the lookup.
            indexed[i] = (byte) quantizer.findClosest(bgr[3 * i] & 255, bgr[3 * i + 1] & 255, bgr[3 * i + 2] & 255);
        }
        // Each triple is reversed, turning the blue-first order used for learning into GIF's red,
        // green, blue.
        for (int i = 0; i < palette.length; i += 3) {
            byte blue = palette[i];
            palette[i] = palette[i + 2];
            palette[i + 2] = blue;
        }
        // graphic control extension: no disposal, no transparency, the delay
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        writeShort(delay);
        // These are the transparent colour index (unused) and the block terminator.
        out.write(0);
        out.write(0);
        // image descriptor with a local colour table of 256 entries
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // 0x87 sets a local table, no interlace and size field 7: 2^(7+1) = 256 entries, so
        // palette must be 768 bytes.
        out.write(0x87);
        out.write(palette);
        // 8 is the LZW minimum code size, matching the 8-bit indices.
        new LzwEncoder(width, height, indexed, 8).writeHeader(out);
    }

    void finish() throws IOException {
        // 0x3B is the trailer. The stream is flushed but not closed, so closing it is left to the
        // caller.
        out.write(0x3b);
        out.flush();
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 255);
        out.write((value >> 8) & 255);
    }
}
