/*
 * Holds the fixed web addresses of the privacy policy and service agreement pages, with separate
 * constants for the English pages.
 */
package com.dranero.yijianji.yone.util;

public class NetConstants {
    public static final String PRIVACY_POLICY_URL = "https://vsapi.example/app/privacy/my/privacy-policy.html";
    public static final String USER_AGREEMENTS = "https://vsapi.example/app/privacy/my/service-agreement.html";
    public static final String PRIVACY_POLICY_URL_EN = "https://vsapi.example/app/privacy/my/en/privacy-policy.html";
    public static final String USER_AGREEMENTS_EN = "https://vsapi.example/app/privacy/my/en/service-agreement.html";
}
