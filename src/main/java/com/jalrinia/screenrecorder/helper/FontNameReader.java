/*
 * Reads a font's full name directly from its TrueType tables. It checks the header version, walks
 * the table directory to the name table, loads that table into memory and returns the first
 * Macintosh full-name record. All reads are big-endian through the shared file field, so one
 * instance handles one file at a time. Any I/O failure, an unknown version or a missing record
 * gives null.
 */
package com.jalrinia.screenrecorder.helper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader {
    private RandomAccessFile file = null;

    private int readByte() throws IOException {
        // At end of file read() returns -1, which the mask turns into 0xff, so reading past the
        // end gives 0xff bytes instead of throwing.
        return file.read() & 0xff;
    }

    private int readUnsignedShortAt(byte[] buf, int offset) {
        // Big-endian: bytes 0x01 and 0x02 at the offset give 258.
        return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
    }

    private void readFully(byte[] buf) throws IOException {
        // Uses a single read call, so any short read counts as a failure.
        if (file.read(buf) != buf.length) {
            throw new IOException();
        }
    }

    private int readUnsignedShort() throws IOException {
        return (readByte() << 8) | readByte();
    }

    private int readInt() throws IOException {
        // A first byte of 0x80 or more gives a negative int, so tags and versions are compared as
        // signed values.
        return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
    }

    /**
     * Extracts the real font name from a ttf font file.
     *
     * @param path the path of the file.
     * @return the real font name or null if one wasn't found.
     */
    public String readFontName(String path) {
        try {
            file = new RandomAccessFile(path, "r");

            // Only these two version values are accepted; any other file falls through to null.
            int version = readInt();
            if ((version == 0x74727565) || (version == 0x00010000)) {
                // The four header shorts are read to move the pointer to the table directory, and
                // only nTables is used.
                int nTables = readUnsignedShort();
                int searchRange = readUnsignedShort();
                int entrySelector = readUnsignedShort();
                int rangeShift = readUnsignedShort();

                for (int i = 0; i < nTables; i++) {
                    // Each directory entry is 16 bytes: tag, checksum, offset and length, all read
                    // in that order.
                    int tag = readInt();
                    int checkSum = readInt();
                    int offset = readInt();
                    int length = readInt();

                    // "name" table
                    if (tag == 1851878757) {
                        byte[] buf = new byte[length];
                        // The offset counts from the start of the file, so the pointer jumps
                        // straight to the table.
                        file.seek(offset);
                        readFully(buf);

                        // The name table holds the record count at byte 2 and the string storage
                        // offset at byte 4, followed by 12-byte records that start at byte 6.
                        int numRecords = readUnsignedShortAt(buf, 2);
                        int contentOffset = readUnsignedShortAt(buf, 4);

                        for (int j = 0; j < numRecords; j++) {
                            // Record j starts at 6 + 12j; for j = 2 the platform ID is at 30, the
                            // name ID at 36, the length at 38 and the string offset at 44.
                            int record = j * 12;
                            int platformID = readUnsignedShortAt(buf, 6 + record);
                            int nameId = readUnsignedShortAt(buf, 6 + record + 6);

                            // Name ID 4 is the full font name and platform 1 is Macintosh; every
                            // other record is skipped.
                            if ((nameId == 4) && (platformID == 1)) {
                                int len = readUnsignedShortAt(buf, 6 + record + 8);
                                int off = readUnsignedShortAt(buf, 6 + record + 10);
                                offset = off + contentOffset;
                                // Entries that fall outside the table are skipped.
                                if (offset < 0 || offset + len > buf.length) {
                                    continue;
                                }
                                // Decoded with the platform default charset.
                                return new String(buf, offset, len);
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }
}
