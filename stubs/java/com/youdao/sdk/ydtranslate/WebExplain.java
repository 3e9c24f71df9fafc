// Stands in for the Youdao translation SDK (not served): one web explanation of a word.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public final class WebExplain {
    private final String key;
    private final List<String> means;

    WebExplain(String key, List<String> means) {
        this.key = key;
        this.means = means;
    }

    public String getKey() { return key; }

    public List<String> getMeans() { return means; }
}
