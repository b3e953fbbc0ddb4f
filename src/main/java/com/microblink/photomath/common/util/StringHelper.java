/*
 * Builds styled text in two ways: it makes glossary terms in step text clickable, and it builds
 * the subscription status line for the navigation menu. prepareKeywords runs once per process. It
 * reads every string resource whose name starts with term_, maps its text to the text of the
 * resource named without that prefix, and joins the terms into one whole-word alternation regex
 * held in a shared Matcher. underlineKeywords runs that matcher over the lowercased text and keeps
 * the longest match at each start index. It then gives each match a click span that opens a
 * StepsWebView dialog and a color span.
 */
package com.microblink.photomath.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.microblink.photomath.R;
import com.microblink.photomath.common.mush.MushParser;
import com.microblink.photomath.steps.view.util.StepsWebView;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringHelper {

    /**
     * Maps term text to the text of its resource name without term_. It stays null until
     * prepareKeywords runs and is never rebuilt afterwards.
     */
    private static Map<String, String> keyWords;
    /**
     * Reused for every call through reset, and left null when no term has a translation.
     */
    private static Matcher mMatcher;

    private static void prepareKeywords(Context context) {
        if (keyWords == null) {
            keyWords = new HashMap<>();
            List<String> keywordsRegExp = new ArrayList<String>();

            // Reflection over the generated R.string fields lists every string resource name at
            // run time.
            for (Field f : R.string.class.getFields()) {
                if (f.getName().startsWith("term_")) {
                    // Get the key word string
                    String key = getStringResourceByName(context, f.getName());

                    if (key.equals("")) {
                        // A term with no translation in this locale is not detected
                        continue;
                    }

                    // For term_x the value is the resource named x, because substring(5) drops the
                    // five-character prefix.
                    String value = getStringResourceByName(context, f.getName().substring(5));

                    keyWords.put(key, value);
                    // Escapes + and - so that they match literally inside the alternation.
                    keywordsRegExp.add(key.replace("+", "\\+").replace("-", "\\-"));
                }
            }

            // With no term translated there is nothing to detect, and mMatcher stays null.
            if (keywordsRegExp.isEmpty()) {
                return;
            }

            // This way Sqrt does not match with Square and Inverse but will match Inverse Square if both present
            Collections.sort(keywordsRegExp, LENGTH_COMPARATOR);

            StringBuilder allKeywords = new StringBuilder(1024);
            allKeywords.append("\\b(");

            for (String keyword : keywordsRegExp) {
                allKeywords.append(keyword).append('|');
            }

            // Drops the trailing | added after the last term; the list is known to be non-empty
            // here.
            allKeywords.setLength(allKeywords.length() - 1);

            // Word boundaries on both sides mean a term matches only as a whole word, so sqrt does
            // not match inside sqrtx.
            allKeywords.append(")\\b");

            // Compiled against empty input; underlineKeywords supplies the real text through
            // reset.
            mMatcher = Pattern.compile(allKeywords.toString()).matcher("");
        }
    }

    /**
     * Sorts longer strings first and breaks equal lengths alphabetically, ignoring case. Example:
     * lengths 14 and 7 give 7 - 14 = -7, so the 14-character term comes first.
     */
    private static Comparator<String> LENGTH_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            int result = rhs.length() - lhs.length();

            if (result == 0) {
                result = lhs.compareToIgnoreCase(rhs);
            }

            return result;
        }
    };

    /**
     * The map is filled only by prepareKeywords, which underlineKeywords triggers, so that must
     * run first. A term that is not in the map gives null.
     */
    public static String getKeyWord(Context context, String keyword) {
        if (keyWords == null) {
            Log.abort(context, "Invalid keyword state");
        }

        return keyWords.get(keyword);
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString then throws
     * Resources.NotFoundException, so every term_x needs a matching x resource.
     */
    public static String getStringResourceByName(Context context, String name) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", packageName);

        return context.getString(resId);
    }

    /**
     * Each emoji branch appends trailing spaces and places an ImageSpan over one of them. The
     * TRIAL and SUBSCRIPTION_EXPIRED texts show sCalendar in the default locale's short date
     * style.
     */
    public static Spannable getNavigationTextView(Context context, PhotomathPlusManager.SubscriptionState state) {

        Spannable result = null;
        SpannableString spannableText = null;

        Calendar calendar = PhotomathPlusManager.sCalendar;
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        String formattedDate = dateFormat.format(calendar.getTime());

        switch (state) {
            case UNSUBSCRIBED:
            case TRIAL_EXPIRED:
                String text = context.getResources().getString(R.string.navigation_trial_expired) + "   ";
                spannableText = new SpannableString(text);
                result = spannableText;

                Drawable muscleDrawable = context.getResources().getDrawable(R.drawable.emoji_muscle);
                muscleDrawable.setBounds(0, 0, muscleDrawable.getIntrinsicWidth(), muscleDrawable.getIntrinsicHeight());
                ImageSpan muscleImageSpan = new ImageSpan(muscleDrawable, ImageSpan.ALIGN_BASELINE);

                // Example: for a 7-character text plus three spaces (length 10), the span covers
                // index 8, the middle space, which leaves one space on each side of the image.
                spannableText.setSpan(muscleImageSpan, text.length() - 2, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case SUBSCRIPTION_EXPIRED:
                result = MushParser.parseMushText(context.getResources().getString(R.string.navigation_expired, formattedDate), MushParser.attributesHtml);

                break;
            case TRIAL:
                text = context.getResources().getString(R.string.navigation_trial, formattedDate) + "   ";
                spannableText = new SpannableString(text);
                result = spannableText;

                Drawable thumbDrawable = context.getResources().getDrawable(R.drawable.emoji_thumb_up);
                thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(thumbDrawable, ImageSpan.ALIGN_BASELINE);

                spannableText.setSpan(imageSpan, text.length() - 2, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case SUBSCRIBED:
                text = context.getResources().getString(R.string.navigation_subscribed) + "     ";
                spannableText = new SpannableString(text);
                result = spannableText;

                Drawable glassesDrawable = context.getResources().getDrawable(R.drawable.emoji_sunglasses);
                Drawable handsDrawable = context.getResources().getDrawable(R.drawable.emoji_clap_hands);

                glassesDrawable.setBounds(0, 0, glassesDrawable.getIntrinsicWidth(), glassesDrawable.getIntrinsicHeight());
                handsDrawable.setBounds(0, 0, handsDrawable.getIntrinsicWidth(), handsDrawable.getIntrinsicHeight());

                ImageSpan glassesImageSpan = new ImageSpan(glassesDrawable, ImageSpan.ALIGN_BASELINE);
                ImageSpan handsImageSpan = new ImageSpan(handsDrawable, ImageSpan.ALIGN_BASELINE);

                // With five trailing spaces, the spans cover the second and fourth, so one space
                // separates the two emojis and one space follows them.
                spannableText.setSpan(glassesImageSpan, text.length() - 4, text.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(handsImageSpan, text.length() - 2, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                break;
        }

        // Every enum value has a case, so the result is non-null for any state.
        return result;
    }

    private static class Match {
        private String matchWord;
        private int matchIndex;

        Match(String matchWord, int matchIndex) {
            this.matchWord = matchWord;
            this.matchIndex = matchIndex;
        }

        String getMatchWord() {
            return matchWord;
        }

        int getMatchIndex() {
            return matchIndex;
        }

        // A longer match at the same index replaces the saved one; otherwise the match is appended
        static void addToList(List<Match> list, Match match) {
            boolean added = false;
            for (Match m : list) {
                if (m.getMatchIndex() == match.getMatchIndex()) {
                    int matchWordLength = match.getMatchWord().length();
                    int savedMatchWordLength = m.getMatchWord().length();

                    if (matchWordLength > savedMatchWordLength) {
                        // Removing inside the for-each works only because break exits before the
                        // iterator advances again.
                        list.remove(m);
                        list.add(match);
                        added = true;
                        break;
                    }
                }
            }

            if (!added) {
                list.add(match);
            }
        }
    }

    /**
     * Adds spans to the given spannable, whose indices must line up with aTextToUnderline. Does
     * nothing when no term has a translation.
     */
    public static void underlineKeywords(final Context context, CharSequence aTextToUnderline, Spannable spannable) {
        List<Match> finds = new ArrayList<>();

        StringHelper.prepareKeywords(context);

        // Translate keywords to lowercase so they are case insensitive
        final String text = aTextToUnderline.toString().toLowerCase();

        Matcher m = mMatcher;
        if (m != null) {
            // Rebinds the shared matcher to this text, discarding state from any previous call.
            m.reset(text);

            // While we find a keyword
            while (m.find()) {
                // LOWER_CASED keyword found
                String word = m.group();
                // Save this match in the result
                Match.addToList(finds, new Match(word, m.start()));
            }

            // Process all finds one by one
            if (finds.size() > 0) {
                for (final Match match : finds) {
                    final String selectedWord = match.getMatchWord();
                    final int start = match.getMatchIndex();
                    // This is going to fill the spannable with reference to the link
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            final StepsWebView stepsWebView = new StepsWebView(context);
                            stepsWebView.openDialog(selectedWord.toLowerCase());
                        }
                    }, start, start + selectedWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan underlineSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.photomath_black));

                    // Color the keyword
                    spannable.setSpan(underlineSpan, start, start + selectedWord.length(), 0);
                }
            }
        }
    }
}
