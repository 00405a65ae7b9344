/*
 * Writes header-only media files: a PNG signature and IHDR chunk, a 44-byte WAV header and a bare
 * MP4 box tree. No pixels, samples or media data follow, so the files stay tiny whatever size or
 * length they declare.
 */
package testsupport;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Media files for the video SDK stand-in, which reads only their headers: a PNG of a size, a WAV
 * of a length and an MP4 video of a size and length.
 */
public final class MediaFiles {
    private MediaFiles() {
    }

    public static String png(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            // 13 is the length of the IHDR chunk data: width, height and the five bytes below. The
            // final int fills the chunk's CRC slot with zero.
            out.writeInt(13);
            out.writeBytes("IHDR");
            out.writeInt(width);
            out.writeInt(height);
            out.write(new byte[]{8, 6, 0, 0, 0});
            out.writeInt(0);
        }
        return file.getAbsolutePath();
    }

    /** 8 kHz mono 8-bit: 8000 bytes a second. */
    public static String wav(File dir, String name, long durationUs) throws IOException {
        // Example: 2_000_000 µs gives 16000 data bytes. That length is declared but never written.
        int dataLength = (int) (durationUs * 8000 / 1_000_000);
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // The chunk sizes are little-endian, so each value goes through reverseBytes, since
            // DataOutputStream writes big-endian. The RIFF size counts the 36 header bytes after
            // it plus the data.
            out.writeInt(Integer.reverseBytes(36 + dataLength));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataLength));
        }
        return file.getAbsolutePath();
    }

    /** An MP4 header: one video track of the size, the movie of the length (timescale 1000). */
    public static String mp4(File dir, String name, int width, int height, long durationUs) throws IOException {
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            box(out, "ftyp", 8);
            out.writeBytes("isom");
            out.writeInt(0);
            // Box sizes are worked inside out. hdlr is 25 bytes, so mdia holds 8 + 25 = 33 and
            // trak holds 8 + 84 + 8 + 33 = 133. moov then holds 8 + 100 + 8 + 133 = 249.
            int hdlr = 25;
            int mdia = 8 + hdlr;
            int tkhd = 84;
            int trak = 8 + tkhd + 8 + mdia;
            int mvhd = 100;
            box(out, "moov", 8 + mvhd + 8 + trak);
            box(out, "mvhd", mvhd);
            out.writeInt(0);
            out.write(new byte[8]);
            out.writeInt(1000);
            // With timescale 1000 the duration is in milliseconds: 10_000_000 µs becomes 10000.
            out.writeInt((int) (durationUs / 1000));
            out.write(new byte[80]);
            box(out, "trak", trak);
            box(out, "tkhd", tkhd);
            out.write(new byte[40]);
            int[] identity = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            for (int value : identity) {
                out.writeInt(value);
            }
            // Width and height are 16.16 fixed point, so each must stay below 32768 to fit in an
            // int.
            out.writeInt(width << 16);
            out.writeInt(height << 16);
            box(out, "mdia", mdia);
            box(out, "hdlr", hdlr);
            out.write(new byte[8]);
            out.writeBytes("vide");
            out.write(new byte[13]);
        }
        return file.getAbsolutePath();
    }

    private static void box(DataOutputStream out, String type, int bodyLength) throws IOException {
        // The size written includes the 8-byte header of size and type, so callers pass only the
        // body length.
        out.writeInt(bodyLength + 8);
        out.writeBytes(type);
    }
}
