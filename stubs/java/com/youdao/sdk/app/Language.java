// Stands in for the Youdao translation SDK (not served): a language by its display name and code.
package com.youdao.sdk.app;

public final class Language {
    private final String name;
    private final String code;

    Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() { return name; }

    public String getCode() { return code; }
}
