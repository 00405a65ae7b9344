/*
 * Maps each supported event type to one handler, built in the constructor, and returns it on
 * lookup; YOneEditContext uses it to pick the handler it sends to the info channel.
 */
package com.cx.yone.logic.ctx;

import com.cx.yone.logic.handle.BackgroudMusicLogicHandle;
import com.cx.yone.logic.handle.ChooseWaterLogicHandle;
import com.cx.yone.logic.handle.ILogicHandle;
import com.cx.yone.logic.handle.YOneMenuCaptionLogicHandle;
import com.cx.yone.logic.handle.YOneMenuCutLogicHandle;
import com.cx.yone.logic.handle.YOneMenuPartLogicHandle;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行分发
 */
public class YOneEmitterDispatch {
    private Map<YOneEditLifeViewModel.YOneEmitTEnum, ILogicHandle> mEmitterHandle = new HashMap<>();

    /**
     * Five event types are registered, and each handler instance is shared by every emit of its
     * type.
     */
    public YOneEmitterDispatch() {
        mEmitterHandle.put(YOneEditLifeViewModel.YOneEmitTEnum.YONE_MUSIC, new BackgroudMusicLogicHandle());
        mEmitterHandle.put(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CHOOSE_WATERMARKER, new ChooseWaterLogicHandle());
        mEmitterHandle.put(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CAPTION, new YOneMenuCaptionLogicHandle());
        mEmitterHandle.put(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, new YOneMenuPartLogicHandle());
        mEmitterHandle.put(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CUT, new YOneMenuCutLogicHandle());
    }

    public ILogicHandle dispatch(YOneEditLifeViewModel.YOneEmitTEnum enumKey){
        // A type with no entry, or null, gives null, which the caller treats as having no handler.
        return mEmitterHandle.get(enumKey);
    }

}
