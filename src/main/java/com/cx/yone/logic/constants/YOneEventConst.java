/*
 * Holds string event keys passed between the editing menus and the app, grouped into one nested
 * holder for menu-to-app events and one for YOne handling keys. Each value is the lowercase form
 * of its constant name, so a new key should follow that pattern to stay distinct from the others.
 */
package com.cx.yone.logic.constants;

public class YOneEventConst {
/**
 * Menu 传递给APP 内容，如果需要数据粘性，使用LiveData
 */
    public class YOneMenuConst{
        /**
         * 返回
         */
        public static final String MENU_EVENT_AITEXT_DISMISS = "menu_event_aitext_dismiss";

        /**
         * 视频字幕选择
         */
        public static final String MENU_EVENT_CAPTION_PREVIEW = "menu_event_caption_preview";

        /**
         * 字幕选择
         */
        public static final String MENU_EVENT_CAPTION_PREVIEW_TXT_COLOR = "menu_event_caption_preview_txt_color";
        /**
         * Caption style keys for text colour and size, stroke colour and size, and the bold,
         * italic and underline toggles, each a separate event so a listener can react to one
         * property at a time.
         */
        public static final String MENU_EVENT_CAPTION_PREVIEW_TXT_SIZE = "menu_event_caption_preview_txt_size";
        public static final String MENU_EVENT_CAPTION_PREVIEW_STROKE_COLOR = "menu_event_caption_preview_stroke_color";
        public static final String MENU_EVENT_CAPTION_PREVIEW_STROKE_SIZE = "menu_event_caption_preview_stroke_size";
        public static final String MENU_EVENT_CAPTION_PREVIEW_STROKE_STYLE_BOLD = "menu_event_caption_preview_stroke_style_bold";
        public static final String MENU_EVENT_CAPTION_PREVIEW_STROKE_STYLE_ITALICS = "menu_event_caption_preview_stroke_style_italics";
        public static final String MENU_EVENT_CAPTION_PREVIEW_STROKE_STYLE_UNDERLINE = "menu_event_caption_preview_stroke_style_underline";

        /**
         * Cut menu keys for inserting a picture and for adding or creating text.
         */
        public static final String MENU_EVENT_CUT_INNER_PIC = "menu_event_cut_inner_pic";
        public static final String MENU_EVENT_CUT_ADD_TXT = "menu_event_cut_add_txt";
        public static final String MENU_EVENT_CUT_CREATE_TXT = "menu_event_cut_create_txt";

        /**
         * The _VO key is distinct from the plain float marker key, so a listener must subscribe to
         * each one it needs.
         */
        public static final String MENU_EVENT_CUT_FLOAT_MARKER = "menu_event_cut_float_marker";
        public static final String MENU_EVENT_CUT_FLOAT_MARKER_VO = "menu_event_cut_float_marker_vo";

        /**
         * 视频分段预览
         */
        public static final String MENU_EVENT_PART_PREVIEW_SLICE = "menu_event_part_preview_slice";
        /**
         * Slice keys for the part menu: create, delete and focus each go out as their own event.
         */
        public static final String MENU_EVENT_PART_CREATE_SLICE = "menu_event_part_create_slice";
        public static final String MENU_EVENT_PART_DELETE_SLICE = "menu_event_part_delete_slice";
        public static final String MENU_EVENT_PART_FOCUS_SLICE = "menu_event_part_focus_slice";
        //分段编辑模式点击(ai划分/手动划分)
        public static final String MENU_EVENT_PART_MODE = "menu_event_part_mode";

        /**
         * The misspelt value matches its constant name, so any listener must use this exact
         * string.
         */
        public static final String MENU_EVENT_PART_CODE_REFERSH = "menu_event_part_code_refersh";

        public static final String MENU_EVENT_REFRESH_TRACK = "menu_event_refresh_track";
        public static final String MENU_EVENT_TEXT_MODE = "menu_event_text_mode";

        /**
         * 编辑水印
         */
        public static final String MENU_EVENT_WATER_MARKER_EDIT = "menu_event_water_marker_edit";
    }

    /**
     * YOne 处理
     */
    public class YOneHandleConst{
        /**
         * 水印
         */
        public static final String EVENTKEY_WATERMARKER = "eventkey_watermarker";
    }



}
