/*
 * Holds a raw speech-recognition result as a list of timed word entries, each carrying candidate
 * words, and regroups those entries into timed paragraphs. getText walks the entries in order and
 * reads only the first candidate of each. It starts a new Text when the speaker point changes,
 * when the pause after punctuation is long enough, when the length cap would be exceeded or when
 * the span grows too large. Paragraph start times are an entry's bg multiplied by 10, and each
 * paragraph's interval is measured from its own start and padded to at least 800.
 */
package com.veltatix.speaker.bean;

import android.text.TextUtils;

import com.veltatix.base.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 识别结果（原始）
 */
public class Speech implements Serializable {
    private int sn;
    private boolean ls;
    private int bg;
    private int ed;
    /**
     * Word entries in recognition order; getText reads them by index and looks one entry ahead, so
     * their order matters.
     */
    private List<Words> ws;

    /**
     * Cap on a paragraph's length in String chars: getText splits before an append would push the
     * text past 13, and a paragraph that already has 13 chars also ends.
     */
    private final int MAX_TEXT_NUM = 13;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public boolean isLs() {
        return ls;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getEd() {
        return ed;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public List<Words> getWs() {
        return ws;
    }

    public void setWs(List<Words> ws) {
        this.ws = ws;
    }

    /**
     * 将结果由式句转成段落
     *
     * @return 段落型结果
     */
    public List<Text> getText() {
        // A missing word list gives null rather than an empty list, while an empty list gives an
        // empty result.
        if (ws == null) {
            return null;
        }
        List<Text> texts = new ArrayList<>();
        // Speaker point of the paragraph last opened for a speaker change; it is updated only
        // there, not when a paragraph is split for a pause or for length.
        long lastSpeakerInP = 0L;
        Text text = null;
        String curText;
        for (int i = 0; i < ws.size(); i++) {
            Words words = this.ws.get(i);
            if (words.cw != null) {
                // Only the first candidate is read, so cw must hold at least one entry; an entry
                // with a null candidate list is skipped entirely.
                curText = words.cw.get(0).w;
                //第一个词语跳过标点符号
                if (i == 0 && isPunctuation(curText)) {
                    continue;
                }
                //跳过空词
                if (TextUtils.isEmpty(curText)) {
                    continue;
                }
                // A paragraph opens at the first usable word and again whenever this entry's
                // speaker point differs from the one recorded in lastSpeakerInP.
                if (text == null || words.getBelongInPoint() != lastSpeakerInP) {
                    text = createText(words);
                    texts.add(text);
                    lastSpeakerInP = words.getBelongInPoint();
                }
                text.appendText(curText);
                // The interval becomes the distance from the paragraph start to this word's scaled
                // start: a paragraph bg of 12000 and a word bg of 1350 give 13500 - 12000 = 1500.
                // A word bg of 0 leaves the interval as it was.
                if (words.bg > 0) {
                    text.interval = words.bg * 10 - text.bg;
                }
                //遭遇标点符号的时候，看后边一个字的状态
                if (isPunctuation(curText) && i < this.ws.size() - 1) {
                    //选取下一个字的开始时间
                    Words nextWords = this.ws.get(i + 1);
                    //下一个字的开始时间与当前段结束时间的差值如果大于0.8秒就是断开,否则就对标点符号的时长进行延展处理
                    if (nextWords != null && nextWords.bg * 10 - (text.getBg() + text.interval) >= 800) {
                        // A paragraph closed by a pause always keeps at least the minimum interval
                        // of 800.
                        if (text.interval < 800) {
                            text.interval = 800;
                        }
                        //创建下一段
                        text = createText(nextWords);
                        texts.add(text);
                    } else {
                        // This is the same test as interval >= 800. The new paragraph starts at
                        // the next word's time, the punctuation ending the previous one.
                        long duration = text.interval * 1000L;
                        if (duration >= 800 * 1000L) {
                            text = createText(nextWords);
                            texts.add(text);
                        }
                    }
                } else if (i == this.ws.size() - 1) {
                    //最后一个词，保证最短间隔
                    if (text.interval < 800) {
                        text.interval = 800;
                    }

                } else {
                    // From here the current word is neither punctuation nor the last entry, so
                    // entry i + 1 exists.
                    Words nextWords = this.ws.get(i + 1);
                    String nextWord = "";
                    // If the next entry is punctuation the paragraph stays open, so the mark is
                    // appended to it on the next pass before any length check.
                    if (nextWords != null && nextWords.getCw() != null) {
                        nextWord = nextWords.getCw().get(0).w;
                        if (isPunctuation(nextWord)) {
                            //不增加字数
                            continue;
                        }
                    }
                    if (nextWord != null) {
                        //换段
                        if (nextWords.belongInPoint != words.belongInPoint) {
                            // A speaker change ahead only pads this paragraph to 800 here; the
                            // split itself happens when the next entry is read.
                            if (text.interval < 800) {
                                text.interval = 800;
                            }
                        }
                    }
                    int texLen = text.text.length();
                    // Length is counted in String chars. The new paragraph starts at the next
                    // word's time, the current word being the previous one's last.
                    if (!TextUtils.isEmpty(nextWord) && (nextWord.length() + texLen) > MAX_TEXT_NUM) {
                        text = createText(nextWords);
                        texts.add(text);
                    } else if (texLen < MAX_TEXT_NUM && text.interval < 4 * 1000) {
                        continue;
                    } else {
                        //创建一段话
                        text = createText(nextWords);
                        texts.add(text);
                    }
                }
            }
        }
        return texts;
    }

    /**
     * Opens an empty paragraph that starts at the given entry's bg times 10, with the minimum
     * interval of 800. The entry's own word is not appended here; it is appended on its own pass.
     */
    private Text createText(Words nextWords) {
        Text text = new Text();
        text.bg = nextWords.bg * 10;
        text.interval = 800;
        return text;
    }

    /**
     * Which marks count depends on Utils.isZh(). When it is true, they are the full-width comma,
     * period and question mark plus the ASCII comma; otherwise the ASCII comma, period and
     * question mark. A null word matches none of them.
     */
    public boolean isPunctuation(String word) {
        return Utils.isZh() ? "，".equals(word) || ",".equals(word)
                || "。".equals(word) || "？".equals(word) :
                "," .equals(word) || ".".equals(word) || "?".equals(word);

    }

    public boolean isPunctuation(Word word) {
        if (word == null) {
            return false;
        }
        return isPunctuation(word.w);
    }

    /**
     * 某个具体的词汇
     */
    public static class Words implements Serializable {
        private int bg;
        private List<Word> cw;

        /**
         * Value compared by getText between entries; a change opens a new paragraph.
         */
        private long belongInPoint;

        public int getBg() {
            return bg;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public List<Word> getCw() {
            return cw;
        }

        public void setCw(List<Word> cw) {
            this.cw = cw;
        }

        /**
         * True when there is no first candidate text; cw must not be an empty list here because
         * get(0) is called.
         */
        public boolean isEmpty() {
            return cw == null || cw.get(0) == null || TextUtils.isEmpty(cw.get(0).w);
        }

        public long getBelongInPoint() {
            return belongInPoint;
        }

        public void setBelongInPoint(long belongInPoint) {
            this.belongInPoint = belongInPoint;
        }

        @Override
        public String toString() {
            return "Words(" +
                    "bg=" + bg +
                    ",cw1=" + (cw == null ? "" : cw.get(0).toString()) +
                    ",belongInPoint=" + belongInPoint +
                    ")";
        }
    }

    /**
     * 基准单元
     */
    public static class Word implements Serializable {
        private float sc;
        private String w;

        public float getSc() {
            return sc;
        }

        public void setSc(float sc) {
            this.sc = sc;
        }

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }

        @Override
        public String toString() {
            return "Word(" +
                    "sc=" + sc +
                    ",w=" + w +
                    ")";
        }
    }

    /**
     * 一段话/一个句子
     */
    public static class Text implements Serializable {
        private StringBuilder text = new StringBuilder();
        //开始时间
        private long bg;

        public String getText() {
            return text.toString();
        }

        /**
         * 添加部分文本
         */
        public void appendText(String partText) {
            text.append(partText);
        }

        public long getBg() {
            return bg;
        }

        public void setBg(long bg) {
            this.bg = bg;
        }

        public long getInterval() {
            return interval;
        }

        /**
         * Returns the end point, start plus interval, rather than a length.
         */
        public long getDuration() {
            return bg + interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        //间隔
        private long interval;

        @Override
        public String toString() {
            return "Text(" +
                    "bg=" + bg +
                    ",interval=" + interval +
                    ",w=" + text.toString() +
                    ")";
        }
    }
}
