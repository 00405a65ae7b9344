/*
 * A single shared instance arbitrates between a message loading indicator and a custom one,
 * recording which is on screen and deciding whether a new request may show. While a message
 * loading is recorded, every request is refused. A message request made during a custom loading
 * takes over and posts CustomLoadingEvent(false) on the default EventBus. Callers must call
 * resetLoadingManager when an indicator closes, or the recorded type stays and later requests keep
 * being refused.
 */
package com.veltatix.myvideo.util;

import com.veltatix.myvideo.event.CustomLoadingEvent;

import org.greenrobot.eventbus.EventBus;

public class YOneLoadingManager {

    /**
     * True means the caller may show the requested indicator, and the type is then recorded. False
     * means another indicator already owns the screen.
     */
    public  boolean enableLoadingShow(LOADINGTYPE loadingType){
        if(mcurrentLoadingType==null){
            mcurrentLoadingType=loadingType;
            return true;
        }
        if(mcurrentLoadingType==LOADINGTYPE.MSG_LOADING){
            mcurrentLoadingType=LOADINGTYPE.MSG_LOADING;
            return false;
        }
        if(mcurrentLoadingType==LOADINGTYPE.CUSTOM_LOADING){
            if(loadingType==LOADINGTYPE.MSG_LOADING){
                mcurrentLoadingType=LOADINGTYPE.MSG_LOADING;
                EventBus.getDefault().post(new CustomLoadingEvent(false));
                return true;
            }else{
                mcurrentLoadingType=LOADINGTYPE.CUSTOM_LOADING;
                return false;
            }
        }
        return false;
    }

    public void resetLoadingManager(LOADINGTYPE loadingType){
        if(loadingType==LOADINGTYPE.MSG_LOADING){
            // Closing a custom loading clears the record only if the custom one is still recorded,
            // so it cannot drop a message loading that replaced it. Closing a message loading, or
            // CLOSEALL, always clears.
            mcurrentLoadingType=null;
        }else if(loadingType==LOADINGTYPE.CUSTOM_LOADING){
            if( mcurrentLoadingType==LOADINGTYPE.CUSTOM_LOADING){
                mcurrentLoadingType=null;
            }else{
                loadingType=LOADINGTYPE.MSG_LOADING;
            }
        }else if(loadingType==LOADINGTYPE.CLOSEALL){
            mcurrentLoadingType=null;
        }
    }

    public enum LOADINGTYPE{
        MSG_LOADING,CUSTOM_LOADING,CLOSEALL
    }

    /**
     * Null means no loading indicator is currently recorded.
     */
    private LOADINGTYPE mcurrentLoadingType;

    private YOneLoadingManager(){

    }

    static YOneLoadingManager instance;

    /**
     * The instance is created lazily on the first call, with no locking around the null check.
     */
    public static YOneLoadingManager getInstance(){
        if(instance==null){
            instance=new YOneLoadingManager();
        }
        return instance;
    }

}
