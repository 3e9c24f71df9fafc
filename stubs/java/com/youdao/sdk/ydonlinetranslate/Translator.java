// Stands in for the Youdao translation SDK (not served): looks the input up in the stand-in's word list and
// answers on the main thread, as the real SDK answers asynchronously.
package com.youdao.sdk.ydonlinetranslate;

import android.os.Handler;
import android.os.Looper;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

public final class Translator {
    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    public void lookup(String input, String requestId, TranslateListener listener) {
        Translate result = Translate.find(input, parameters.getFrom(), parameters.getTo());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) listener.onError(TranslateErrorCode.NOT_FOUND, input);
            else listener.onResult(result, input, requestId);
        });
    }
}
