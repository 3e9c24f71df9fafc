// Stands in for the Youdao translation SDK (not served): the lookup callbacks, delivered on the main thread.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public interface TranslateListener {
    void onError(TranslateErrorCode error, String message);

    void onResult(Translate result, String input, String requestId);

    void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId);
}
