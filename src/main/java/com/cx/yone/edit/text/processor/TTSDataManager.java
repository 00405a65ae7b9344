/*
 * Stores and reads TTS artifacts in an output folder. Slice descriptions are written as JSON files
 * named by slice id, audio streams as .mp3 files, and request JSON is read back into ReqTextTemp
 * objects from one file or a whole directory tree. Audio writes and directory reads run on the
 * shared IO pool and return before they finish, and the directory read delivers its list through
 * ReqTextDatasListener. Errors are logged and swallowed, so callers see a missing file or a null
 * rather than an exception.
 */
package com.cx.yone.edit.text.processor;

import android.text.TextUtils;
import android.util.Log;

import com.cx.yone.edit.vo.ReqTextTemp;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.google.gson.Gson;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.util.gson.GsonContext;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TTSDataManager {
    public static final String TTS_AUDIO = ".mp3";
    public static final String TTS_REQTEXT = ".json";

    /**
     * 把提交的片文本写入文本当中
     *
     * @param outFileParent
     * @param text
     */
    public static void writeRealTextToFile(File outFileParent, YOneTransferBean.YOneAIText.SliceDesc text) {
        // The JSON overwrites any earlier file at <folder>/<sliceDescId>.json, because append is
        // false.
        String toJson = GsonContext.getInstance().toJson(text);
        FileIOUtils.writeFileFromString(getFilePathOfReq(outFileParent, text), toJson, false);
    }

    /**
     * 把tts语音写入文件
     *
     * @param outFileParent
     * @param is
     */
    public static void writeTTSAudioToFile(File outFileParent, InputStream is, String ttsAudioName) {

        //处理文件后缀
        if (!TextUtils.isEmpty(ttsAudioName) && !ttsAudioName.contains(TTS_AUDIO)) {
            ttsAudioName = ttsAudioName + TTS_AUDIO;
        }

        // The Runnable needs an effectively final copy because ttsAudioName was reassigned above.
        final String finalTtsAudioName = ttsAudioName;
        // The stream is read on the pool thread after this method returns, so the file may not
        // exist yet when the caller continues, and closing the stream early cuts the write short.
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileIOUtils.writeFileFromIS(getFilePathOftts(outFileParent, finalTtsAudioName), is);
                } catch (Exception e) {
                    Log.e("TTSDataManager", "文件异常");
                }
            }
        });
    }

    /**
     * 根据文件名读取真实文本
     *
     * @param realTextFileName
     * @return
     */
    public static ReqTextTemp readRealTextFromFile(String outFileParent, String realTextFileName) {
        ReqTextTemp req = null;
        try {
            //处理文件后缀
            if (!realTextFileName.contains(TTS_REQTEXT)) {
                realTextFileName = realTextFileName + TTS_REQTEXT;
            }

            String reqstrJson = FileIOUtils.readFile2String(outFileParent + File.separator + realTextFileName);
            // An empty or unreadable file, or JSON that fails to parse, leaves req null.
            if (!TextUtils.isEmpty(reqstrJson)) {
                Gson gson = new Gson();
                req = gson.fromJson(reqstrJson, ReqTextTemp.class);
            }
        } catch (Exception e) {
            Log.e("TTSDataManager", "文件异常");
        }
        return req;
    }


    /**
     * 根据文件夹读取真实文本集合
     */
    public static void readRealTextListFromDir(String outFileParent, ReqTextDatasListener reqTextDatasListener) {
        // Filled on the pool thread and handed to the listener on that same thread once the walk
        // ends.
        List<ReqTextTemp> reqTextTempList = new ArrayList<>();
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    traverseFolder(new File(outFileParent), new FileCallBack() {
                        @Override
                        public void callBack(File file) {
                            // Each file found is read by name from the top folder, so a .json in a
                            // subfolder is looked up at the top level. Unreadable files add null
                            // entries.
                            reqTextTempList.add(readRealTextFromFile(outFileParent, file.getName()));
                        }
                    });
                    if (reqTextDatasListener != null) {
                        reqTextDatasListener.backReqList(reqTextTempList);
                    }
                } catch (Exception e) {
                    Log.e("TTSDataManager", "文件异常");
                }
            }
        });
    }


    private static String getFilePathOfReq(File outFileParent, YOneTransferBean.YOneAIText.SliceDesc text) {
        return outFileParent.getAbsolutePath() + File.separator + text.sliceDescId + TTS_REQTEXT;
    }

    private static String getFilePathOftts(File outFileParent, String ttsAudioName) {
        return outFileParent.getAbsolutePath() + File.separator + ttsAudioName + (TextUtils.isEmpty(ttsAudioName) ? TTS_AUDIO : "");
    }

    public static void traverseFolder(File folder, FileCallBack fileCallBack) {
        // listFiles gives null for a non-directory or an I/O error, and then nothing is visited.
        // An exception ends the walk early without notice.
        File[] files = folder.listFiles();
        try {
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(TTS_REQTEXT)) {
                        // 处理文件
                        if (fileCallBack != null) {
                            fileCallBack.callBack(file);
                        }

                    } else if (file.isDirectory()) {
                        // 递归遍历文件夹
                        traverseFolder(file, fileCallBack);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    interface ReqTextDatasListener {
        void backReqList(List<ReqTextTemp> reqTextTempList);
    }

    interface FileCallBack {
        void callBack(File file);
    }

}
