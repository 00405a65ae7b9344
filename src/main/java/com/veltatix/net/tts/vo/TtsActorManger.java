/*
 * Keeps one process-wide catalogue of TTS voices in two groups, filled once by the private
 * constructor. Each voice is a TtsActor with a display name, a voice id, the zh-CN locale and a
 * flag that is true for every woMen entry and false for every men entry. Callers get the single
 * instance from getInstance, then fetch a group's actors or display names with the same integer
 * type selector.
 */
package com.veltatix.net.tts.vo;

import java.util.ArrayList;
import java.util.List;

public class TtsActorManger {
    private static final String TAG = "TtsActorManger";
    /**
     * volatile makes the double-checked locking below hand other threads a fully built instance.
     */
    private static volatile TtsActorManger instance;
    private final List<TtsActor> menActors = new ArrayList<>(10);
    private final List<TtsActor> woMenActors = new ArrayList<>(10);
    /**
     * Each name list is kept in the same order as its actor list, so name i labels actor i;
     * editing one list without the other breaks that pairing.
     */
    private final List<String> menActorsStr = new ArrayList<>(15);
    private final List<String> woMenActorsStr = new ArrayList<>(15);

    public static TtsActorManger getInstance() {
        if (instance == null) {
            synchronized (TtsActorManger.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new TtsActorManger();
                }
            }
        }
        return instance;
    }

    private TtsActorManger() {
        woMenActors.add(new TtsActor("通用女声", "BV001_streaming", "zh-CN", true));
        woMenActors.add(new TtsActor("活泼女声", "BV005_streaming", "zh-CN", true));
        woMenActors.add(new TtsActor("亲切女声", "BV007_streaming", "zh-CN", true));
        woMenActors.add(new TtsActor("甜宠少御", "BV113_streaming", "zh-CN", true));
        woMenActors.add(new TtsActor("古风少御", "BV115_streaming", "zh-CN", true));
        woMenActors.add(new TtsActor("灿灿", "BV700_streaming", "zh-CN", true));
        woMenActors.add(new TtsActor("奶气萌娃", "BV051_streaming", "zh-CN", true));

        menActors.add(new TtsActor("易青磁", "BV411_streaming", "zh-CN", false));
        menActors.add(new TtsActor("通用男声", "BV002_streaming", "zh-CN", false));
        menActors.add(new TtsActor("擎苍", "BV701_streaming", "zh-CN", false));
        menActors.add(new TtsActor("通用赘婿", "BV119_streaming", "zh-CN", false));
        menActors.add(new TtsActor("阳光男声", "BV056_streaming", "zh-CN", false));
        menActors.add(new TtsActor("炀炀", "BV705_streaming", "zh-CN", false));
        menActors.add(new TtsActor("广西表哥", "BV213_streaming", "zh-CN", false));
        menActors.add(new TtsActor("儒雅青年", "BV102_streaming", "zh-CN", false));
        menActors.add(new TtsActor("重庆小伙", "BV019_streaming", "zh-CN", false));
        menActors.add(new TtsActor("温柔小哥", "BV033_streaming", "zh-CN", false));
        menActors.add(new TtsActor("东北老铁", "BV021_streaming", "zh-CN", false));

        woMenActorsStr.add("通用女声");
        woMenActorsStr.add("活泼女声");
        woMenActorsStr.add("亲切女声");
        woMenActorsStr.add("甜宠少御");
        woMenActorsStr.add("古风少御");
        woMenActorsStr.add("灿灿");
        woMenActorsStr.add("奶气萌娃");

        menActorsStr.add("易青磁");
        menActorsStr.add("通用男声");
        menActorsStr.add("擎苍");
        menActorsStr.add("通用赘婿");
        menActorsStr.add("阳光男声");
        menActorsStr.add("炀炀");
        menActorsStr.add("广西表哥");
        menActorsStr.add("儒雅青年");
        menActorsStr.add("重庆小伙");
        menActorsStr.add("温柔小哥");
        menActorsStr.add("东北老铁");
    }


    /**
     * Type 0 selects men and any other value, such as 1 or -1, selects woMen. The internal list
     * itself is returned, so a change by any caller is seen by every later caller.
     */
    public  synchronized List<TtsActor> getActors( int type) {
        if (type == 0) {
            return menActors;
        } else {
            return woMenActors;
        }

    }

    /**
     * Uses the same selector as getActors, and position i here names position i there.
     */
    public  synchronized List<String> getActorStr( int type) {
        if (type == 0) {
            return menActorsStr;
        } else {
            return woMenActorsStr;
        }
    }

}
