package testsupport;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Media files for the video SDK stand-in, which reads only their headers: a PNG of a size and a
 * WAV of a length.
 */
public final class MediaFiles {
    private MediaFiles() {
    }

    public static String png(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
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
        int dataLength = (int) (durationUs * 8000 / 1_000_000);
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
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
}
