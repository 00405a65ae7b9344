/*
 * Plain data holder for the fields of a feedback submission; deviceModel defaults to Android.
 */
package com.dranero.yijianji.yone.bean;

public class FeedbackParams {
    //联系方式
    public String contact;
    //内容
    public String content;
    //反馈图片
    public String imageContent;
    //终端类型
    public String deviceModel = "Android";
    //工程版本号
    public String sdkVersion;

}
