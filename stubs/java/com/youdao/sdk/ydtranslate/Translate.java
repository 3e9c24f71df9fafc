// Stands in for the Youdao translation SDK (not served): a lookup result, built from the small English/Chinese
// word list below (the stand-in's whole dictionary).
package com.youdao.sdk.ydtranslate;

import android.net.Uri;
import com.youdao.sdk.app.Language;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Translate {
    // en | zh | pinyin | uk | us | explains of en | explains of zh | web means of en | web means of zh | has audio
    private static final String[] WORDS = {
        "apple|苹果|píng guǒ|ˈæpl|ˈæpl|n. 苹果;n. 苹果树|apple;apple tree|苹果;苹果公司|apple;Apple Inc.|1",
        "book|书|shū|bʊk|bʊk|n. 书;v. 预订|book|书;书籍|book;books|1",
        "cat|猫|māo|kæt|kæt|n. 猫|cat|猫;猫科动物|cat;kitty|1",
        "dog|狗|gǒu|dɒɡ|dɔːɡ|n. 狗|dog|狗;犬|dog;canine|0",
        "school|学校|xué xiào|skuːl|skuːl|n. 学校;v. 教育|school|学校;学派|school;academy|1",
        "teacher|老师|lǎo shī|ˈtiːtʃə(r)|ˈtiːtʃər|n. 教师;n. 老师|teacher|老师;教师|teacher;instructor|0",
        "water|水|shuǐ|ˈwɔːtə(r)|ˈwɔːtər|n. 水;v. 浇水|water|水;水域|water;waters|1",
        "hello|你好|nǐ hǎo|həˈləʊ|həˈloʊ|int. 你好;int. 喂|hello;hi|你好;您好|hello;how do you do|1",
        "friend|朋友|péng you|frend|frend|n. 朋友|friend|朋友;友人|friend;pal|1",
        "study|学习|xué xí|ˈstʌdi|ˈstʌdi|v. 学习;n. 研究|study;learn|学习;研习|study;learning|1",
        "good morning|早上好|zǎo shang hǎo|||早上好|good morning|||0",
        "thank you|谢谢|xiè xie|||谢谢你|thanks;thank you|谢谢;感谢|thanks|0",
    };
    private static final String VOICE = "https://voice.example/";

    private String from, to, query, phonetic, ukPhonetic, usPhonetic, deeplink, dictDeeplink;
    private String speakUrl, resultSpeakUrl, ukSpeakUrl, usSpeakUrl, le;
    private List<String> translations, explains;
    private List<WebExplain> webExplains;

    /** The entry for input in the direction from → to, or null when the list has none. */
    public static Translate find(String input, Language from, Language to) {
        if (input == null || from == null || to == null || from.getCode().equals(to.getCode())) return null;
        boolean en = from.getCode().equals("en");
        for (String row : WORDS) {
            String[] c = row.split("\\|", -1);
            if (en ? !c[0].equalsIgnoreCase(input.trim()) : !c[1].equals(input.trim())) continue;
            Translate t = new Translate();
            t.from = from.getCode();
            t.to = to.getCode();
            t.query = input;
            t.le = "en";
            t.translations = Collections.singletonList(en ? c[1] : c[0]);
            t.phonetic = en ? empty(c[4]) : c[2];
            t.ukPhonetic = empty(c[3]);
            t.usPhonetic = empty(c[4]);
            t.explains = list(en ? c[5] : c[6]);
            List<String> web = list(en ? c[7] : c[8]);
            t.webExplains = web.isEmpty() ? new ArrayList<>() : Collections.singletonList(new WebExplain(input, web));
            t.deeplink = "https://dict.example/search?q=" + enc(input);
            t.dictDeeplink = "dict://search?q=" + enc(input);
            if (c[9].equals("1")) {
                t.speakUrl = voice(t.from, input);
                t.resultSpeakUrl = voice(t.to, t.translations.get(0));
                t.ukSpeakUrl = voice("en-GB", c[0]);
                t.usSpeakUrl = voice("en-US", c[0]);
            }
            return t;
        }
        return null;
    }

    private static String empty(String s) { return s.isEmpty() ? null : s; }

    private static List<String> list(String s) { return s.isEmpty() ? new ArrayList<>() : Arrays.asList(s.split(";")); }

    private static String enc(String s) { return Uri.encode(s); }

    private static String voice(String lang, String word) { return VOICE + lang + "/" + enc(word) + ".mp3"; }

    public String getFrom() { return from; }
    public String getTo() { return to; }
    public String getQuery() { return query; }
    public String getPhonetic() { return phonetic; }
    public String getUkPhonetic() { return ukPhonetic; }
    public String getUsPhonetic() { return usPhonetic; }
    public String getDeeplink() { return deeplink; }
    public String getDictDeeplink() { return dictDeeplink; }
    public String getSpeakUrl() { return speakUrl; }
    public String getResultSpeakUrl() { return resultSpeakUrl; }
    public String getUkSpeakUrl() { return ukSpeakUrl; }
    public String getUsSpeakUrl() { return usSpeakUrl; }
    public String getLe() { return le; }
    public List<String> getTranslations() { return translations; }
    public List<String> getExplains() { return explains; }
    public List<WebExplain> getWebExplains() { return webExplains; }

    @Override
    public String toString() {
        return "Translate{" + from + "→" + to + ", query=" + query + ", translations=" + translations
                + ", explains=" + explains + ", speakUrl=" + speakUrl + "}";
    }
}
