package com.microblink.photomath.common.mush;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's light mark-up ("mush") in string resources: text between a pair of marks is styled by
 * the attribute set, which maps each mark to an HTML tag, e.g. *bold* and _italic_.
 */
public final class MushParser {

    public static final Map<Character, String> attributesHtml = new HashMap<>();

    static {
        attributesHtml.put('*', "b");
        attributesHtml.put('_', "i");
    }

    private MushParser() {
    }

    /**
     * Styles the text: a mark opens its tag and the next same mark closes it. Other characters
     * are kept as written.
     */
    public static Spannable parseMushText(String text, Map<Character, String> attributes) {
        StringBuilder html = new StringBuilder(text.length() + 16);
        Set<Character> open = new HashSet<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String tag = attributes.get(c);
            if (tag == null) {
                html.append(TextUtils.htmlEncode(String.valueOf(c)));
            } else if (open.remove(c)) {
                html.append("</").append(tag).append('>');
            } else {
                open.add(c);
                html.append('<').append(tag).append('>');
            }
        }
        return new SpannableString(Html.fromHtml(html.toString()));
    }

    public static void setMushHtml(TextView textView, String text) {
        textView.setText(parseMushText(text, attributesHtml));
    }
}
