/*
 * Keeps the editing data shared by several modules: a YOneTransferBean built from the remote path,
 * an effect config and a map of cached video paths. Callers read the bean's sections through
 * getters, and emitter finds a handler for an event type and passes it with the bean to the
 * attached info channel, so a channel must be attached before a mapped event is emitted.
 * parseToLocalData writes this state to shared preferences as JSON, while recoveryData takes it
 * back from an EditorEngine.
 */
package com.cx.yone.logic.ctx;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.handle.ILogicHandle;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.veltatix.base.utils.SpUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.util.gson.GsonContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 多个模块共有的数据携带，在本地进行缓存
 */
public class YOneEditContext extends YOneEditLifeViewModel {

    /**
     * 中心数据，所有的操作都离不开此
     */
    YOneTransferBean coreBean;

    YOneEmitterDispatch emitterDispatch = new YOneEmitterDispatch();
    private IYOneInfoChannel mInfoChannel;

    /**
     * App 的角度，而不是单个模块的角度
     */
    public interface IYOneInfoChannel{
        /**
         * Receives the handler chosen for an event together with the shared bean and the event's
         * bundle.
         */
        void doYoneChannel(ILogicHandle logicHandle, YOneTransferBean coreBean, Bundle bundle);
    }

    public YOneEditContext(String mRemotePath,String mRootPath) {
        super(mRemotePath,mRootPath);
        YOneLogger.e("YoneTag", "-------path:" + mRemotePath);
        coreBean = new YOneTransferBean(mRemotePath);
    }

    public void attachInfoChannel(IYOneInfoChannel channel){
        this.mInfoChannel = channel;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Dropping the channel on destroy stops this context from holding on to whatever
        // implemented it.
        this.mInfoChannel = null;
    }

    public YOneTransferBean.YOneSliceSign getSLiceSign(){
        return coreBean.getSliceSign();
    }

    public YOneTransferBean.YOneAITextVG getAITextVG(){
        return coreBean.getAITextVG();
    }

    public YOneTransferBean.YOneAISpeaker getAISpeaker(){
        return coreBean.getAISpeaker();
    }

    public YOneTransferBean.YOneAICaption getAICaption() {
        return coreBean.getAICaption();
    }

    public YOneTransferBean.YOneAICut getAICut() {
        return coreBean.getAICut();
    }

    public YOneTransferBean.YOneMusicBg getAIMusicBg() {
        return coreBean.getAIMusicBg();
    }

    public void emitter(YOneEmitTEnum tEnum, Bundle bundle) {
        // A null bundle becomes an empty one, so the channel always gets a bundle; event types
        // with no handler end here and never reach the channel.
        if (bundle == null) bundle = new Bundle();
        ILogicHandle handle = emitterDispatch.dispatch(tEnum);
        if (handle != null) {
            mInfoChannel.doYoneChannel(handle, coreBean, bundle);
        }

    }

    private ResYoneEffectCofig effectConfig;

    /**
     * 配置特效，特效的效果
     */
    public void configEffect(ResYoneEffectCofig coreBean){
        this.effectConfig = coreBean;
    }

    public ResYoneEffectCofig getEffectConfig() {
        return effectConfig;
    }

    /**
     * 保存本地数据，作为缓存
     */
    public void parseToLocalData(String filepath){
        try {
            File file = new File(filepath);
            // The preferences file is named from the last path segment, so /a/b/demo.mp4 gives
            // yone_core-demo.mp4 and files with the same name share one cache.
            SpUtils instance = new SpUtils(Utils.getApp(),"yone_core-"+file.getName());
            instance.putString("coreBean", GsonContext.getInstance().toJson(coreBean));
            instance.putString("effectBean", GsonContext.getInstance().toJson(effectConfig));
            if (!TextUtils.isEmpty(mRemoteMainPath)) {
                // The path is stored in its JSON form, a quoted string, not as raw text.
                instance.putString("remoteMainPath",GsonContext.getInstance().toJson(mRemoteMainPath));
            }
            // The path map is written only after at least one path has been cached.
            if (pathMaps.size() != 0){
                instance.putString("pathMaps",GsonContext.getInstance().toJson(pathMaps));
            }
        }catch (Exception e){}

    }

    public void recoveryData(EditorEngine engine){
        Object yoneContextCore = engine.getYoneContextCore();
        // Each value is replaced only when the engine has one, so missing pieces keep their
        // current values; the casts expect the engine to hold exactly these types.
        if (null != yoneContextCore) {
            coreBean = (YOneTransferBean)yoneContextCore;
        }
        Object yoneEffectCore = engine.getYoneEffectCore();
        if (null != yoneEffectCore) {
            effectConfig = (ResYoneEffectCofig)yoneEffectCore;
        }
        String currentYonedRemotePath = engine.getCurrentYonedRemotePath();
        if (!TextUtils.isEmpty(currentYonedRemotePath)) {
            mRemoteMainPath = currentYonedRemotePath;
        }
    }

    /**
     * Filled by the setters below under fixed keys; setting a key again overwrites the earlier
     * path.
     */
    private Map<String,String> pathMaps = new HashMap<>();

    public void setCacheVideoPath(String videoSourcePath,String videoTarPath) {
        pathMaps.put("videoSourcePath",videoSourcePath);
        pathMaps.put("videoTarPath",videoTarPath);
    }

    public void setCacheOutputTmpPath(String outputTmpPath) {
        pathMaps.put("videoOutputTmpPath",outputTmpPath);
    }

}
