package com.veltatix.myvideo.bean;

/**
 * The data of a successful cloud login, handed on to LoginUploadPop's listener as it came.
 */
public class LoginResponse {
}
