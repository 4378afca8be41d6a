/*
 * Robolectric tests of FollowReadUtils' static scoring, its static statistics listener and the
 * colour spans it puts on a TextView.
 */
package com.tormevex.readfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow-read scoring and the colouring of the words read. */
@RunWith(RobolectricTestRunner.class)
public class FollowReadUtilsTest {

    @Test
    public void scoreIsTheShareOfLettersReadRight() {
        // Case and punctuation are ignored: both strings reduce to the same 10 letters, so the
        // score is 100.
        assertEquals(100, FollowReadUtils.markReadScores("Hello world", "hello, world."));
        // Reading only "hello" of "hello world" gets 5 of 10 letters, so 50.
        assertEquals(50, FollowReadUtils.markReadScores("hello", "hello world"));
        // a wrong word counts against the score: 5 right of 10 + 5 wrong
        assertEquals(33, FollowReadUtils.markReadScores("hello there", "hello world"));
        // With no word in common the score is 0.
        assertEquals(0, FollowReadUtils.markReadScores("good", "hello world"));
    }

    @Test
    public void statisticsListenerHearsOnlyGoodScoresOfItsType() {
        int[] heard = {0};
        // The listener is static, so the test sets it back to null at the end to keep other tests
        // from being counted.
        FollowReadUtils.setOnFollowReadNeedStatisticsListener(() -> heard[0]++);
        // An empty reading under the statistics type returns -1 instead of a score.
        assertEquals(-1, FollowReadUtils.markReadScores(FollowReadUtils.TYPE_FOLLOW_READ_STATISTICS, "", "hello"));
        FollowReadUtils.markReadScores(FollowReadUtils.TYPE_FOLLOW_READ_STATISTICS, "good", "hello world");
        FollowReadUtils.markReadScores(FollowReadUtils.TYPE_FOLLOW_READ_OTHER, "hello world", "hello world");
        // Neither a score of 0 under the statistics type nor 100 under the other type reaches the
        // listener.
        assertEquals(0, heard[0]);
        FollowReadUtils.markReadScores(FollowReadUtils.TYPE_FOLLOW_READ_STATISTICS, "hello world", "hello world");
        assertEquals(1, heard[0]);
        FollowReadUtils.setOnFollowReadNeedStatisticsListener(null);
    }

    @Test
    public void wordsReadRightAreColouredInTheTranslation() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        FollowReadUtils.populateTranslateReads(tv, "I like apples", "you like apples too");
        Spanned text = (Spanned) tv.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the words the two strings share, "like" and "apples", get a span; "I", "you" and
        // "too" get none.
        assertEquals(2, spans.length);
        int colour = tv.getResources().getColor(R.color.main_color);
        for (ForegroundColorSpan span : spans) {
            assertEquals(colour, span.getForegroundColor());
            String word = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertTrue(word, word.equals("like") || word.equals("apples"));
        }
    }
}
