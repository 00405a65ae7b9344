/*
 * Queries MediaStore's external files table on the IO pool, keeping only images and/or videos. It
 * turns the rows, newest first, into a flat list with a header section whenever the day changes,
 * then commits that list and a cleared selection on the UI thread. dealSelected keeps mSelected in
 * pick order and writes each item's 1-based number into MediaData, telling the view which section
 * indexes to redraw. notifyItem finds those indexes by scanning mSections, so it depends on the
 * last committed list.
 */
package com.veltatix.myvideo.fragment.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.bean.MediaSection;
import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.myvideo.fragment.iview.MediaView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The media of the device for one page of the picker, read from MediaStore: all of them, the
 * videos or the pictures, the newest first, under a header for each day they were added. It also
 * keeps the page's selection, numbered in the order the items were picked.
 */
public class MediaPresenter extends Presenter<MediaView> {
    /**
     * Type codes for the page filter and MediaData.getType; getMediaList treats any code other
     * than TYPE_VIDEO or TYPE_IMAGE as TYPE_ALL.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * query reads these columns by index: 0 path, 1 display name, 2 media type, 3 duration, 4 date
     * added.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Video.VideoColumns.DURATION, MediaStore.Files.FileColumns.DATE_ADDED};

    /**
     * Replaced whole by each new result; notifyItem scans it for positions.
     */
    private List<MediaSection> mSections = new ArrayList<>();
    /**
     * Picked items in pick order; each one's position is its index here plus one.
     */
    private final List<MediaData> mSelected = new ArrayList<>();

    /**
     * Reads the media of the type (TYPE_ALL, TYPE_VIDEO, TYPE_IMAGE) off the main thread and hands
     * them to the view as sections.
     */
    public void getMediaList(int type) {
        // The cursor work stays off the UI thread, and the new list and cleared selection are
        // committed together on it.
        ThreadUtils.getIoPool().execute(() -> {
            List<MediaSection> sections = query(type);
            ThreadUtils.runOnUiThread(() -> {
                mSections = sections;
                // A new list drops the old selection; the old MediaData objects keep their state
                // but are no longer shown.
                mSelected.clear();
                if (getView() != null) {
                    getView().onMediaBack(sections);
                }
            });
        });
    }

    private static List<MediaSection> query(int type) {
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args;
        if (type == TYPE_VIDEO) {
            args = new String[]{video};
        } else if (type == TYPE_IMAGE) {
            args = new String[]{image};
        } else {
            // For any type other than video or image, the clause becomes "media_type=? OR
            // media_type=?", bound to image and then video, so other media types stay out.
            selection += " OR " + selection;
            args = new String[]{image, video};
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<MediaSection> sections = new ArrayList<>();
        String day = null;
        try (Cursor cursor = Utils.getApp().getContentResolver().query(uri, PROJECTION, selection, args,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // MediaStore's DATE_ADDED is in seconds, so it is scaled to milliseconds for Date
                // and formatted in the default time zone.
                String added = dayFormat.format(new Date(cursor.getLong(4) * 1000));
                // Rows come newest first, so items from the same day are adjacent and one header
                // per day is enough; three items from one day give one header and then three
                // cells.
                if (!added.equals(day)) {
                    day = added;
                    sections.add(new MediaSection(true, day));
                }
                MediaData media = new MediaData();
                media.setPath(cursor.getString(0));
                // The file path also serves as the thumbnail path.
                media.setThumbPath(cursor.getString(0));
                media.setDisplayName(cursor.getString(1));
                boolean isVideo = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                media.setType(isVideo ? TYPE_VIDEO : TYPE_IMAGE);
                // milliseconds
                media.setDuration(isVideo ? cursor.getLong(3) : 0);
                sections.add(new MediaSection(media));
            }
        }
        return sections;
    }

    /**
     * Selects the item at this place of the page's list, or takes it out of the selection; the
     * items picked after it move up a number. The view redraws every item whose number changed.
     */
    public void dealSelected(MediaData media, int position) {
        if (media == null) {
            return;
        }
        if (media.isState()) {
            // The index is taken before removal, so renumbering starts at the first item that
            // moved up: with A1 B2 C3, removing B makes C 2, and C's row is redrawn.
            int index = mSelected.indexOf(media);
            mSelected.remove(media);
            media.setState(false);
            media.setPosition(0);
            // If the item was marked but not in the list (index -1), every selected item is
            // renumbered.
            for (int i = Math.max(index, 0); i < mSelected.size(); i++) {
                mSelected.get(i).setPosition(i + 1);
                notifyItem(mSelected.get(i));
            }
        } else {
            mSelected.add(media);
            media.setState(true);
            // New picks go last, so the number is the new list size.
            media.setPosition(mSelected.size());
        }
        if (getView() != null) {
            getView().onItemChange(position);
        }
    }

    /**
     * Compares by identity with each section's item and reports the index of every match in the
     * section list; headers never match.
     */
    private void notifyItem(MediaData media) {
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.get(i).t == media && getView() != null) {
                getView().onItemChange(i);
            }
        }
    }
}
