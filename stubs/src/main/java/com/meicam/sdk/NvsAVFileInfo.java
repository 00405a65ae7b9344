package com.meicam.sdk;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the video SDK: what the engine knows about a media file. It is read from the file
 * itself: the type from its content (or, when the content is not recognised, from its name), an
 * image's size from its header (PNG, JPEG, GIF, BMP, WebP), a video's or audio's duration, size
 * and rotation from its MP4 header, a WAV's duration from its chunks, an MP3's from its first
 * frame (constant bit rate), and the size and duration of a file this stand-in compiled from
 * the description it wrote. Durations are in microseconds.
 */
public class NvsAVFileInfo {
    public static final int AV_FILE_TYPE_AUDIOVIDEO = 0;
    public static final int AV_FILE_TYPE_AUDIO = 1;
    public static final int AV_FILE_TYPE_IMAGE = 2;

    private static final List<String> IMAGE_NAMES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final List<String> AUDIO_NAMES = Arrays.asList("mp3", "aac", "m4a", "wav", "flac", "ogg", "amr", "opus", "wma");
    private static final List<String> VIDEO_NAMES = Arrays.asList("mp4", "mov", "m4v", "3gp", "mkv", "avi", "webm", "flv", "ts", "mpg", "mpeg", "wmv");
    private static final List<String> MP4_BOXES = Arrays.asList("ftyp", "moov", "mdat", "free", "wide", "skip");
    /** Kbit/s by bit rate index: MPEG-1 layers I, II, III, then MPEG-2/2.5 layer I, layers II and III. */
    private static final int[][] MP3_BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    private int mType = -1;
    private long mDuration;
    private int mWidth;
    private int mHeight;
    private int mRotation;
    private boolean mHasVideo;
    private boolean mHasAudio;

    NvsAVFileInfo() {
    }

    public int getAVFileType() {
        return mType;
    }

    public long getDuration() {
        return mDuration;
    }

    /** The stored (unrotated) size of the video stream, or of the picture for an image. */
    public NvsSize getVideoStreamDimension(int streamIndex) {
        return streamIndex == 0 ? new NvsSize(mWidth, mHeight) : null;
    }

    /** 0, 1, 2, 3 for a stream shown turned by 0, 90, 180, 270 degrees clockwise. */
    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex == 0 ? mRotation : 0;
    }

    /** Null when the file cannot be opened or is not a media file by content or name. */
    static NvsAVFileInfo read(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (InputStream raw = NvsStreamingContext.openFile(path)) {
            long size = path.startsWith(NvsStreamingContext.ASSETS_PREFIX) ? raw.available() : new File(path).length();
            DataInputStream in = new DataInputStream(new BufferedInputStream(raw));
            byte[] head = new byte[32];
            in.mark(head.length);
            int count = in.readNBytes(head, 0, head.length);
            in.reset();
            NvsAVFileInfo info = new NvsAVFileInfo();
            try {
                info.probe(head, count, in, size);
            } catch (IOException | RuntimeException e) {
                // A cut or damaged header: what was read before the damage stands.
            }
            // A file recognised only by its name keeps a zero size and duration here, while the
            // SDK takes them from the decoded media.
            if (info.mType < 0) {
                info.mType = typeFromName(path);
            }
            return info.mType < 0 ? null : info;
        } catch (IOException e) {
            return null;
        }
    }

    private void probe(byte[] head, int count, DataInputStream in, long size) throws IOException {
        String ascii = new String(head, 0, count, StandardCharsets.ISO_8859_1);
        if (ascii.startsWith(NvsStreamingContext.COMPILED_MAGIC)) {
            // Only this stub writes and reads these text descriptions; the SDK's compileTimeline
            // writes real encoded video.
            readCompiled(in);
        } else if (ascii.startsWith("\u0089PNG") && count >= 24) {
            setImage(beInt(head, 16), beInt(head, 20));
        } else if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
            in.skipBytes(2);
            readJpeg(in);
        } else if (ascii.startsWith("GIF8") && count >= 10) {
            setImage(leShort(head, 6), leShort(head, 8));
        } else if (ascii.startsWith("BM") && count >= 26) {
            setImage(leInt(head, 18), Math.abs(leInt(head, 22)));
        } else if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8) && count >= 30) {
            readWebp(head, ascii.substring(12, 16));
        } else if (ascii.startsWith("RIFF") && ascii.startsWith("WAVE", 8)) {
            in.skipBytes(12);
            readWav(in);
        } else if (ascii.startsWith("ID3") || ((head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0)) {
            readMpegAudio(in, size);
        } else if (count >= 8 && MP4_BOXES.contains(ascii.substring(4, 8))) {
            try {
                readBoxes(in, size, new Mp4Track());
            } finally {
                mType = mHasVideo ? AV_FILE_TYPE_AUDIOVIDEO : mHasAudio ? AV_FILE_TYPE_AUDIO : -1;
            }
        }
    }

    private static int typeFromName(String path) {
        String name = new File(path).getName();
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (IMAGE_NAMES.contains(suffix)) {
            return AV_FILE_TYPE_IMAGE;
        } else if (AUDIO_NAMES.contains(suffix)) {
            return AV_FILE_TYPE_AUDIO;
        } else if (VIDEO_NAMES.contains(suffix)) {
            return AV_FILE_TYPE_AUDIOVIDEO;
        }
        return -1;
    }

    private void setImage(int width, int height) {
        mType = AV_FILE_TYPE_IMAGE;
        mWidth = width;
        mHeight = height;
    }

    /** The header lines NvsStreamingContext.compileTimeline writes: "size WxH" and "duration D". */
    private void readCompiled(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        reader.readLine();
        mType = AV_FILE_TYPE_AUDIOVIDEO;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("size ")) {
                String[] size = line.substring(5).split("x");
                mWidth = Integer.parseInt(size[0]);
                mHeight = Integer.parseInt(size[1]);
            } else if (line.startsWith("duration ")) {
                mDuration = Long.parseLong(line.substring(9));
            }
        }
    }

    private void readJpeg(DataInputStream in) throws IOException {
        while (true) {
            if (in.readUnsignedByte() != 0xFF) {
                continue;
            }
            int marker = in.readUnsignedByte();
            while (marker == 0xFF) {
                marker = in.readUnsignedByte();
            }
            if (marker == 0xD9 || marker == 0xDA) {
                return;
            }
            if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                continue;
            }
            int length = in.readUnsignedShort();
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                in.readUnsignedByte();
                int height = in.readUnsignedShort();
                setImage(in.readUnsignedShort(), height);
                return;
            }
            skip(in, length - 2);
        }
    }

    private void readWebp(byte[] head, String chunk) {
        if ("VP8X".equals(chunk)) {
            setImage(1 + le24(head, 24), 1 + le24(head, 27));
        } else if ("VP8L".equals(chunk)) {
            int b1 = head[22] & 0xFF;
            int b2 = head[23] & 0xFF;
            int b3 = head[24] & 0xFF;
            setImage(1 + ((head[21] & 0xFF) | (b1 & 0x3F) << 8), 1 + ((b1 >> 6) | b2 << 2 | (b3 & 0x0F) << 10));
        } else if ("VP8 ".equals(chunk)) {
            setImage(leShort(head, 26) & 0x3FFF, leShort(head, 28) & 0x3FFF);
        }
    }

    private void readWav(DataInputStream in) throws IOException {
        long byteRate = 0;
        while (true) {
            byte[] id = new byte[4];
            in.readFully(id);
            long length = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
            String name = new String(id, StandardCharsets.ISO_8859_1);
            if ("fmt ".equals(name) && length >= 12) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                skip(in, length - 12 + (length & 1));
            } else if ("data".equals(name)) {
                mType = AV_FILE_TYPE_AUDIO;
                mDuration = byteRate > 0 ? length * 1_000_000L / byteRate : 0;
                return;
            } else {
                skip(in, length + (length & 1));
            }
        }
    }

    private void readMpegAudio(DataInputStream in, long size) throws IOException {
        long tagSize = 0;
        byte[] header = new byte[10];
        in.mark(header.length);
        in.readFully(header);
        if (header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
            tagSize = 10 + ((header[6] & 0x7F) << 21 | (header[7] & 0x7F) << 14 | (header[8] & 0x7F) << 7 | (header[9] & 0x7F))
                    + ((header[5] & 0x10) != 0 ? 10 : 0);
            skip(in, tagSize - 10);
        } else {
            in.reset();
        }
        int previous = 0;
        for (int scanned = 0; scanned < 65536; scanned++) {
            int b = in.readUnsignedByte();
            if (previous == 0xFF && (b & 0xE0) == 0xE0) {
                int version = (b >> 3) & 3;
                int layer = (b >> 1) & 3;
                int bitrateIndex = in.readUnsignedByte() >> 4;
                mType = AV_FILE_TYPE_AUDIO;
                if (layer != 0 && bitrateIndex > 0 && bitrateIndex < 15) {
                    int table = version == 3 ? 3 - layer : layer == 3 ? 3 : 4;
                    int kbps = MP3_BITRATES[table][bitrateIndex];
                    mDuration = (size - tagSize) * 8_000L / kbps;
                }
                return;
            }
            previous = b;
        }
    }

    /** The boxes of an MP4 (ISO media) file: the movie header's duration, each track's handler and header. */
    private void readBoxes(DataInputStream in, long length, Mp4Track track) throws IOException {
        long position = 0;
        while (position + 8 <= length) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] typeBytes = new byte[4];
            in.readFully(typeBytes);
            String type = new String(typeBytes, StandardCharsets.ISO_8859_1);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = length - position;
            }
            if (size < header) {
                return;
            }
            long body = size - header;
            if ("moov".equals(type) || "mdia".equals(type)) {
                readBoxes(in, body, track);
            } else if ("trak".equals(type)) {
                Mp4Track trak = new Mp4Track();
                readBoxes(in, body, trak);
                if ("vide".equals(trak.handler) && !mHasVideo) {
                    mHasVideo = true;
                    mWidth = trak.width;
                    mHeight = trak.height;
                    mRotation = trak.rotation;
                } else if ("soun".equals(trak.handler)) {
                    mHasAudio = true;
                }
            } else if ("mvhd".equals(type)) {
                int version = in.readInt() >>> 24;
                skip(in, version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                mDuration = timescale > 0 ? duration * 1_000_000L / timescale : 0;
                skip(in, body - (version == 1 ? 32 : 20));
            } else if ("tkhd".equals(type)) {
                int version = in.readInt() >>> 24;
                skip(in, (version == 1 ? 32 : 20) + 16);
                int[] matrix = new int[9];
                for (int i = 0; i < matrix.length; i++) {
                    matrix[i] = in.readInt();
                }
                track.width = in.readInt() >>> 16;
                track.height = in.readInt() >>> 16;
                track.rotation = rotation(matrix[0], matrix[1], matrix[3], matrix[4]);
                skip(in, body - (version == 1 ? 96 : 84));
            } else if ("hdlr".equals(type)) {
                skip(in, 8);
                byte[] handler = new byte[4];
                in.readFully(handler);
                track.handler = new String(handler, StandardCharsets.ISO_8859_1);
                skip(in, body - 12);
            } else {
                skip(in, body);
            }
            position += size;
        }
    }

    /** The turn a track header's matrix (a b / c d) applies, as 0..3 quarter turns clockwise. */
    private static int rotation(int a, int b, int c, int d) {
        if (a == 0 && b > 0 && c < 0) {
            return 1;
        } else if (a < 0 && d < 0) {
            return 2;
        } else if (a == 0 && b < 0 && c > 0) {
            return 3;
        }
        return 0;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static int beInt(byte[] b, int at) {
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }

    private static int leShort(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static int le24(byte[] b, int at) {
        return leShort(b, at) | (b[at + 2] & 0xFF) << 16;
    }

    private static int leInt(byte[] b, int at) {
        return le24(b, at) | (b[at + 3] & 0xFF) << 24;
    }

    private static class Mp4Track {
        String handler;
        int width;
        int height;
        int rotation;
    }
}
