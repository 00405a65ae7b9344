/*
 * Holds the answer to a caption request. It has getters only, so the fields are set from outside
 * the class, and resp wraps the task description.
 */
package com.cx.yone.edit.vo;

import java.util.List;

/**
 * The result of a slice's speech recognition task: its id, the whole text and the utterances
 * with their times (ms from the start of the slice).
 */
public class ResQueryConvertBean {
    private TaskQueryDesc resp;

    public TaskQueryDesc getResp() {
        return resp;
    }

    public static class TaskQueryDesc {
        private String id;
        private String text;
        /**
         * getUtterances returns this list itself, not a copy, so a caller's changes show here; it
         * is null when the answer had none.
         */
        private List<AIUtterances> utterances;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public List<AIUtterances> getUtterances() {
            return utterances;
        }

        public static class AIUtterances {
            private String text;
            private long start_time;
            private long end_time;

            public String getText() {
                return text;
            }

            public long getStart_time() {
                return start_time;
            }

            public long getEnd_time() {
                return end_time;
            }
        }
    }
}
