// Stands in for the Youdao translation SDK (not served): the two languages the stand-in translates between.
package com.youdao.sdk.app;

public final class LanguageUtils {
    private static final Language EN = new Language("英文", "en");
    private static final Language ZH = new Language("中文", "zh-CHS");

    public static Language getLangByName(String name) {
        return EN.getName().equals(name) ? EN : ZH.getName().equals(name) ? ZH : null;
    }
}
