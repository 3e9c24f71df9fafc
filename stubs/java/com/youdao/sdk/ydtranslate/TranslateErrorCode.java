// Stands in for the Youdao translation SDK (not served): why a lookup failed.
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode { NOT_FOUND }
