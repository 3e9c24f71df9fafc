// Stands in for the Youdao translation SDK (not served): the sound and voice options.
package com.youdao.sdk.common;

public final class Constants {
    public static final String SOUND_OUTPUT_MP3 = "mp3";
    public static final String VOICE_NEW = "new";
}
