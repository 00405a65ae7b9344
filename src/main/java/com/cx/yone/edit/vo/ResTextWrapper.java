/*
 * Holds a text response: request and task ids, task status, result choices, a result code and
 * token usage counts.
 */
package com.cx.yone.edit.vo;

import java.util.List;

public class ResTextWrapper {
    public String request_id;
    public List<ResTextTemp.AIContentChoice> choices;
    public String task_id;
    public String task_status;
    public ResTextWrapperUsage usage;
    public String resultCode;

    public class ResTextWrapperUsage {
        public int completion_tokens;
        public int prompt_tokens;
        public int total_tokens;
    }
}
