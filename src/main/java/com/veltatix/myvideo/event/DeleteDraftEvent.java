package com.veltatix.myvideo.event;

/**
 * Posted by the home screen's delete bar: delete the drafts chosen in manage mode.
 */
public class DeleteDraftEvent {
}
