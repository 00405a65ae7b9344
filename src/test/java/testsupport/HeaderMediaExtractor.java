/*
 * Gives Robolectric's MediaExtractor tracks for the files the app opens. It reads each path's
 * header through NvsStreamingContext.getAVFileInfo and registers one track of matching format. The
 * set of registered paths is static, so reset clears it along with ShadowMediaExtractor's own
 * state between tests.
 */
package testsupport;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric's MediaExtractor knows only the sources a test registers. With
 * {@code @Config(shadows = HeaderMediaExtractor.class)} a file path opened by the app is registered
 * from its header as the video SDK stand-in reads it: a video track (size and duration) for a
 * video, an audio track (duration) for an audio file. The tracks hold no samples.
 */
@Implements(MediaExtractor.class)
public class HeaderMediaExtractor extends ShadowMediaExtractor {
    /**
     * Paths that already have a track. add returns false for a path seen before, so opening a file
     * again does not add a second track.
     */
    private static final Set<String> sRegistered = ConcurrentHashMap.newKeySet();

    @Resetter
    public static void reset() {
        sRegistered.clear();
        ShadowMediaExtractor.reset();
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(path);
        // A path the SDK does not know (null info), or an image, gets no track. The extractor then
        // sees it as any unregistered source.
        if (info != null && info.getAVFileType() != NvsAVFileInfo.AV_FILE_TYPE_IMAGE && sRegistered.add(path)) {
            MediaFormat format;
            if (info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
                // Every audio file gets the same raw format of 16000 Hz and one channel. Only its
                // duration comes from the file.
                format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 16000, 1);
            } else {
                NvsSize size = info.getVideoStreamDimension(0);
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.width, size.height);
            }
            format.setLong(MediaFormat.KEY_DURATION, info.getDuration());
            // The empty sample array means the track has no samples to read.
            addTrack(DataSource.toDataSource(path), format, new byte[0]);
        }
        // This runs in every case, after any track has been registered, so the base shadow
        // resolves the path against what was added.
        super.setDataSource(path);
    }
}
