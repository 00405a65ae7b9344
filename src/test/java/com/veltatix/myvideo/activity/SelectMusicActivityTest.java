/*
 * Walks the music pick from the editing screen. addAudio saves a wav into the device's media
 * store, and the file is registered with Robolectric's shadow player. The music menu then opens
 * SelectMusicActivity, where the song is played, its start trimmed with the cut view, and used.
 * The result is read from the engine's timeline. playerOf reaches AudioPlayer's private player by
 * reflection, so the test can ask its shadow whether it really plays.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import testsupport.DeviceMedia;
import testsupport.EditingScreen;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {

    /** A song of the device picked, played and its start trimmed: it is a clip of the timeline's audio, trimmed. */
    @Test
    public void aMusicPickAddsAnAudioClip() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.install();
        String song = addAudio(app, MediaFiles.wav(app.getCacheDir(), "song.wav", 60_000_000L), "Song", "Band", 60_000);
        // Gives the shadow player a 60 s length and no preparation delay for this file, so play
        // can start without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        SelectMusicActivity activity = EditingScreen.tap(editor, R.id.menu_music, SelectMusicActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_music_list);
        // The list must hold exactly the one song saved here.
        ServerStandIn.await(() -> list.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        // The play button both plays the song and opens the selected-music panel checked below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibt_play).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_selected_music_parent).getVisibility());
        assertTrue(Shadow.<ShadowMediaPlayer>extract(playerOf(AudioPlayer.getInstance())).isReallyPlaying());
        // the in handle dragged a quarter of the bar: the music starts 15 s in
        View cut = activity.findViewById(R.id.select_music_cut_view);
        // 12 dp in pixels. The drag starts just inside the in handle and moves it a quarter of the
        // track between the two handles: 60 s / 4 = 15 s.
        float handle = 12 * app.getResources().getDisplayMetrics().density;
        ClipCuttingActivityTest.drag(cut, handle - 1, 10, handle - 1 + (cut.getWidth() - 2 * handle) / 4, 10);
        activity.findViewById(R.id.bt_use_music).performClick();
        EditingScreen.back(editor, activity);

        MeicamAudioClip music = EditorEngine.getInstance().getCurrentTimeline().getAudioTrack(0).getAudioClip(0);
        assertEquals(song, music.getFilePath());
        // The music is laid at the timeline's start.
        assertEquals(0, music.getInPoint());
        // The 300_000 µs tolerance allows for the drag landing on whole pixels.
        assertEquals(15_000_000L, music.getTrimIn(), 300_000);
        // The out point stays at the song's full 60 s length.
        assertEquals(60_000_000L, music.getTrimOut());
    }

    /** Saves the file as a song of the device, with what the media scanner records of it; its path. */
    private static String addAudio(Application app, String file, String title, String artist, long durationMs) throws Exception {
        // Inserting with a name and MIME type makes the row. The bytes go in through its output
        // stream, then title, artist and duration are written as the scanner would.
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(file).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        Uri item = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(item)) {
            Files.copy(new File(file).toPath(), out);
        }
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.Audio.AudioColumns.TITLE, title);
        scanned.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        scanned.put(MediaStore.Audio.AudioColumns.DURATION, durationMs);
        resolver.update(item, scanned, null, null);
        // The DATA column gives the file path that the picker lists and the clip keeps. The item's
        // own uri matches one row, read after moveToFirst.
        try (Cursor cursor = resolver.query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private static android.media.MediaPlayer playerOf(AudioPlayer player) throws Exception {
        // Reads the field by its name as it stands; renaming it in AudioPlayer breaks this lookup.
        java.lang.reflect.Field field = AudioPlayer.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (android.media.MediaPlayer) field.get(player);
    }
}
