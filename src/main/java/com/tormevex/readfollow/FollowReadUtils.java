/*
 * Compares a spoken sentence with reference text word by word and shows the result. Texts are
 * lowercased, punctuation becomes spaces, and the words are gathered into sets. markReadScores
 * turns the overlap into a percentage. The populate methods color matching or missing words in a
 * TextView, using spans whose positions come from whole-word searches. A single static listener is
 * notified whenever a statistics-type score above 30 is computed.
 */
package com.tormevex.readfollow;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowReadUtils {
    public static final int TYPE_FOLLOW_READ_STATISTICS = 1;
    public static final int TYPE_FOLLOW_READ_OTHER = 2;
    /**
     * A single static slot, set by setOnFollowReadNeedStatisticsListener and read by the typed
     * markReadScores overloads. It stays reachable until it is replaced or set to null.
     */
    private static FollowReadUtils.onFollowReadNeedStatisticsListener mOnFollowReadNeedStatisticsListener = null;

    public static List<String> excludeReads(String source, String translate) {
        Set<String> sets = getWords(source.toLowerCase());
        Set<String> trans = getWords(translate.toLowerCase());
        List<String> reads = new ArrayList<>();
        for (String word : sets) {
            if (!trans.contains(word))
                reads.add(word);
        }
        return reads;
    }

    /**
     * Finds where the word ending at end begins by scanning back for an ASCII or ideographic
     * space. The search starts at end - 2, so the character just before end is never the boundary.
     * For example, "hello world" with end 11 finds the space at 5 and returns 6. With no space it
     * returns 0.
     */
    public static int getLastStart(int end, String text) {
        for (int i = end - 2; i >= 0; i--) {
            char tmp = text.charAt(i);
            if (tmp == ' ' || tmp == '\u3000') {
                return ++i;
            }
        }
        return 0;
    }

    /**
     * Returns a [start, end) range for each ((...)) marker, with the end including the closing
     * parentheses. For example, "a ((b)) c" gives [2, 7]. Scanning resumes after each "))" and
     * stops at the first missing pair. Empty content gives an empty array.
     */
    public static int[][] getMarkerNews(String content) {
        if (content.length() == 0)
            return new int[0][];
        int contentLength = content.length();
        List<int[]> list = new ArrayList<>();
        for (int i = 0; i < contentLength; i++) {
            int start = content.indexOf("((", i);
            int end = content.indexOf("))", i);
            if (start <= -1 || end <= 0)
                break;
            int[] wordPosition = new int[2];
            wordPosition[0] = start;
            wordPosition[1] = end + 2;
            list.add(wordPosition);
            i = end;
        }
        int[][] wordPositions = new int[list.size()][2];
        list.toArray(wordPositions);
        return wordPositions;
    }

    /**
     * Splits original into distinct words at isSplit characters, then returns every whole-word
     * occurrence of each word in read. A word followed by a split must be at least 2 characters,
     * but the last word may be 1: "a big cat" yields big and cat and drops a.
     */
    private static List<int[]> getQueryMarker(String original, String read) {
        String sourceRead = read;
        original = original.toLowerCase();
        int start = 0;
        int end = 0;
        List<String> words = new ArrayList<>();
        int lastStart = -1;
        for (int ii = 0; ii < original.length(); ii++) {
            char t = original.charAt(ii);
            if (isSplit(t)) {
                end = ii;
                // end > lastStart + 2 means the token between the two split positions is 2 or more
                // characters long. Consecutive splits give nothing.
                if (end > lastStart + 2) {
                    start = lastStart + 1;
                    String tmp = original.substring(start, end);
                    if (!words.contains(tmp)) {
                        words.add(tmp);
                    }
                }
                lastStart = end;
            }
        }
        end = original.length();
        if (end >= lastStart + 2) {
            start = lastStart + 1;
            String tmp = original.substring(start, end);
            if (!words.contains(tmp)) {
                words.add(tmp);
            }
        }
        List<int[]> markers = new ArrayList<>();
        for (String word : words) {
            markers.addAll(getQueryMarkerByWord(word, sourceRead));
        }
        return markers;
    }

    /**
     * Each marker runs from the match to the next split character in read, as found by getWordEnd.
     * For example, "go" in "i go." gives [2,4]. A match at position 0 needs no split character
     * before it.
     */
    private static List<int[]> getQueryMarkerByWord(String original, String read) {
        original = original.toLowerCase();
        read = read.toLowerCase();
        int start = 0;
        List<int[]> markers = new ArrayList<>();
        int position = start;
        int wordLength = original.length();
        while (true) {
            position = read.indexOf(original, position);
            if (position < 0)
                break;
            // A hit counts only as a whole word: at the start of read or after a split character,
            // and at the end of read or before a split. For "go" in "gone go", index 0 fails
            // because 'n' follows, and the next search from 1 finds 5, which passes.
            if ((position == 0 || isSplit(read.charAt(position - 1))) &&
                    (position + wordLength > read.length() - 1 || isSplit(read.charAt(position + wordLength)))) {
                start = position;
                int end = getWordEnd(read, start);
                int[] marker = new int[2];
                marker[0] = start;
                marker[1] = end;
                markers.add(marker);
                // Continues after the marker, so one place is not marked twice.
                position = end;
                continue;
            }
            position++;
        }
        return markers;
    }

    /**
     * Returns the index of the first whole-word, case-insensitive match of original in read, or -1
     * when there is none.
     */
    public static int getStartPos(String original, String read) {
        List<int[]> markers = getQueryMarkerByWord(original, read);
        if (markers.size() > 0) {
            int[] pos = markers.get(0);
            if (pos.length > 0) {
                return pos[0];
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first split character after end, skipping end itself, or
     * read.length() when none follows. The result serves as the exclusive end of a marker.
     */
    private static int getWordEnd(String read, int end) {
        while (true) {
            end++;
            if (end >= read.length())
                return read.length();
            char tmp = read.charAt(end);
            if (isSplit(tmp))
                return end;
        }
    }

    /**
     * Replaces ASCII and full-width punctuation with spaces, then splits on single spaces, so
     * adjacent separators produce an empty token: "a, b" gives a, an empty token and b. Empty
     * tokens add nothing to score lengths. Tabs and newlines are not replaced here, and duplicates
     * collapse in the set.
     */
    private static Set<String> getWords(String source) {
        Set<String> sets = new HashSet<>();
        source = source.replace(",", " ");
        source = source.replace(".", " ");
        source = source.replace("-", " ");
        source = source.replace("!", " ");
        source = source.replace("；", " ");
        source = source.replace("\'", " ");
        source = source.replace(";", " ");
        source = source.replace("?", " ");
        source = source.trim();
        String tmps[] = source.split(" ");
        for (String tmp : tmps)
            sets.add(tmp);
        return sets;
    }

    /**
     * Counterpart of excludeReads: returns the distinct lowercase words present in both texts.
     */
    public static List<String> includeReads(String source, String translate) {
        Set<String> sets = getWords(source.toLowerCase());
        Set<String> trans = getWords(translate.toLowerCase());
        List<String> reads = new ArrayList<>();
        for (String word : sets) {
            if (trans.contains(word))
                reads.add(word);
        }
        return reads;
    }

    /**
     * Word boundaries for marker searches: whitespace, brackets, quotes and sentence punctuation,
     * in ASCII and full-width forms. Hyphens are not boundaries here, unlike in getWords.
     */
    private static boolean isSplit(char t) {
        switch (t) {
            case ' ':
            case '(':
            case ')':
            case '（':
            case '）':
            case ',':
            case '\u3000':
            case '\t':
            case '\n':
            case '\'':
            case '‘':
            case '’':
            case '.':
            case '。':
            case '"':
            case '?':
            case '？':
            case '!':
            case '！':
            case ';':
            case '；':
                return true;
            default:
                return false;
        }
    }

    public static int markReadScores(String read, String original) {
        try {
            // Tabs and newlines are turned into spaces here because getWords splits only on
            // spaces.
            read = read.replace(",", " ");
            read = read.replace(".", " ");
            read = read.replace("!", " ");
            read = read.replace("?", " ");
            read = read.replace("；", " ");
            read = read.replace(";", " ");
            read = read.replace("-", " ");
            read = read.replace("\t", " ");
            read = read.replace("\n", " ");
            read = read.replace("'", " ");


            original = original.replace("'", " ");
            original = original.replace("；", " ");
            original = original.replace(";", " ");
            original = original.replace(",", " ");
            original = original.replace(".", " ");
            original = original.replace("!", " ");
            original = original.replace("?", " ");
            original = original.replace("-", " ");
            original = original.replace("\t", " ");
            original = original.replace("\n", " ");
        } catch (Exception e) {
        }

        Set<String> sets = getWords(read.toLowerCase());
        Set<String> trans = getWords(original.toLowerCase());
        int mismatch = 0;
        int match = 0;
        for (String word : sets) {
            if (trans.contains(word)) {
                match += word.length();
            } else {
                mismatch += word.length();
            }
        }
        int length = 0;
        for (String word : trans)
            length += word.length();
        length += mismatch;
        // Returns zero when neither text has any word characters, which also avoids a division by
        // zero. Integer division rounds the percentage down.
        if (length == 0)
            return 0;
        int percent = match * 100 / length;
        return percent;
    }

    /**
     * Works like the two-argument version, except that read words missing from original still
     * count as matches when listed in _acceptWord. A null list defers to the three-argument
     * overload, which also adds the empty-string check that this path lacks.
     */
    public static int markReadScores(int _type, String read, String original, List<String> _acceptWord) {
        if (_acceptWord == null) {
            return markReadScores(_type, read, original);
        }
        try {
            read = read.replace(",", " ");
            read = read.replace(".", " ");
            read = read.replace("!", " ");
            read = read.replace("?", " ");
            read = read.replace("；", " ");
            read = read.replace(";", " ");
            read = read.replace("-", " ");
            read = read.replace("\t", " ");
            read = read.replace("\n", " ");
            read = read.replace("'", " ");


            original = original.replace("'", " ");
            original = original.replace("；", " ");
            original = original.replace(";", " ");
            original = original.replace(",", " ");
            original = original.replace(".", " ");
            original = original.replace("!", " ");
            original = original.replace("?", " ");
            original = original.replace("-", " ");
            original = original.replace("\t", " ");
            original = original.replace("\n", " ");
        } catch (Exception e) {
        }

        Set<String> sets = getWords(read.toLowerCase());
        Set<String> trans = getWords(original.toLowerCase());
        int mismatch = 0;
        int match = 0;
        for (String word : sets) {
            if (trans.contains(word)) {
                match += word.length();
            } else {
                if (_acceptWord.contains(word)) {
                    match += word.length();
                } else {
                    mismatch += word.length();
                }
            }
        }
        int length = 0;
        for (String word : trans)
            length += word.length();
        length += mismatch;
        if (length == 0)
            return 0;
        int percent = match * 100 / length;

        // The listener fires synchronously, before the score is returned, and only for
        // TYPE_FOLLOW_READ_STATISTICS with a listener set. The score is returned either way.
        if (percent > 30) {
            if (_type == TYPE_FOLLOW_READ_STATISTICS) {
                if (mOnFollowReadNeedStatisticsListener != null) {
                    mOnFollowReadNeedStatisticsListener.onFollowReadNeedStatistics();
                }
            }
        }
        return percent;
    }

    /**
     * Returns -1 for an empty read or original, so callers can tell missing input from a score of
     * 0. Otherwise it scores like the two-argument version and may notify the statistics listener.
     */
    public static int markReadScores(int _type, String read, String original) {
        if (!"".equals(read) && !"".equals(original)) {
            try {
                read = read.replace(",", " ");
                read = read.replace(".", " ");
                read = read.replace("!", " ");
                read = read.replace("?", " ");
                read = read.replace("；", " ");
                read = read.replace(";", " ");
                read = read.replace("-", " ");
                read = read.replace("\t", " ");
                read = read.replace("\n", " ");
                read = read.replace("'", " ");


                original = original.replace("'", " ");
                original = original.replace("；", " ");
                original = original.replace(";", " ");
                original = original.replace(",", " ");
                original = original.replace(".", " ");
                original = original.replace("!", " ");
                original = original.replace("?", " ");
                original = original.replace("-", " ");
                original = original.replace("\t", " ");
                original = original.replace("\n", " ");
                original = original.replace("'", " ");
                // Only original also has the right single quote replaced, so a contraction written
                // with it splits like one written with an ASCII apostrophe.
                original = original.replace("’", " ");
            } catch (Exception e) {
            }

            Set<String> sets = getWords(read.toLowerCase());
            Set<String> trans = getWords(original.toLowerCase());

            int mismatch = 0;
            int match = 0;

            for (String word : sets) {
                if (trans.contains(word)) {
                    match += word.length();
                } else {
                    mismatch += word.length();
                }
            }

            int length = 0;
            for (String word : trans) {
                length += word.length();
            }

            length += mismatch;
            if (length == 0)
                return 0;

            int percent = match * 100 / length;

            if (percent > 30) {
                if (_type == TYPE_FOLLOW_READ_STATISTICS) {
                    if (mOnFollowReadNeedStatisticsListener != null) {
                        mOnFollowReadNeedStatisticsListener.onFollowReadNeedStatistics();
                    }
                }
            }
            return percent;
        }
        Log.e("FollowReadUtils", "String is null: ");
        return -1;
    }

    /**
     * @param tv       显示原文的控件
     * @param read     读的句子
     * @param original 英文原文
     */
    public static void populateRead(TextView tv, String read, String original) {
        List<int[]> positions = getQueryMarker(read, original);
        if (positions.size() < 1) {
            tv.setText(original);
            return;
        }

        Spannable span = new SpannableString(original);
        // Positions come from lowercased copies, so they index original correctly as long as
        // lowercasing keeps its length.
        int mainColor = tv.getContext().getResources().getColor(R.color.main_color);
        for (int[] pos : positions) {
            int start = pos[0];
            int end = pos[1];
            span.setSpan(new ForegroundColorSpan(mainColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }

    /**
     * @param tv          显示小句的控件
     * @param read        小句
     * @param translation 小句译文
     */
    public static void populateReads(TextView tv, String read, String translation) {
        // Colors each word in read that does not appear in translation. Each word is searched as
        // its own query, so it is found only as a whole word.
        List<String> words = excludeReads(read, translation);
        List<int[]> readsMarkers = new ArrayList<>();
        for (String word : words) {
            if (word != null) {
                List<int[]> positions = getQueryMarker(word, read);
                if (positions != null)
                    readsMarkers.addAll(positions);
            }
        }
        if (readsMarkers.size() < 1) {
            tv.setText(read);
            return;
        }
        Spannable span = new SpannableString(read);
        int mainColor = tv.getContext().getResources().getColor(R.color.main_color);
        for (int[] pos : readsMarkers) {
            int start = pos[0];
            int end = pos[1];
            span.setSpan(new ForegroundColorSpan(mainColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }

    /**
     * @param tv          显示译文的控件
     * @param read        小句
     * @param translation 小句译文
     */
    public static void populateTranslateReads(TextView tv, String read, String translation) {
        // Colors each word that translation shares with read.
        List<String> words = includeReads(read, translation);
        List<int[]> readsMarkers = new ArrayList<>();
        for (String word : words) {
            if (word != null) {
                List<int[]> positions = getQueryMarker(word, translation);
                if (positions != null)
                    readsMarkers.addAll(positions);
            }
        }
        // Plain text is set first, so the translation shows even when nothing is colored.
        tv.setText(translation);

        if (readsMarkers.size() < 1) {
            return;
        }
        Spannable span = new SpannableString(translation);
        int mainColor = tv.getResources().getColor(R.color.main_color);
        for (int[] pos : readsMarkers) {
            int start = pos[0];
            int end = pos[1];
            span.setSpan(new ForegroundColorSpan(mainColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }

    /**
     * Replaces any earlier listener. Pass null to stop notifications.
     */
    public static void setOnFollowReadNeedStatisticsListener(onFollowReadNeedStatisticsListener _listener) {
        mOnFollowReadNeedStatisticsListener = _listener;
    }

    public interface onFollowReadNeedStatisticsListener {
        void onFollowReadNeedStatistics();
    }

}
