/*
 * Drives Typist under a manually stepped compose clock and checks typing pace, restarts on new
 * text, end callbacks, and cursor visibility and blinking. texts gathers every Text semantics node
 * in tree order, which is how typed text and cursor symbols are read.
 */
package com.ralvoto.typistcmp

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

class TypistTest {
    @get:Rule
    val rule = createComposeRule()

    private fun show(content: @Composable () -> Unit) {
        // Turned off before setContent so the clock moves only when step advances it.
        rule.mainClock.autoAdvance = false
        rule.setContent(content)
    }

    /**
     * ignoreFrameDuration advances exactly ms instead of rounding to whole frames, so 100 ms steps
     * line up with the typing pause.
     */
    private fun step(ms: Long) = rule.mainClock.advanceTimeBy(ms, ignoreFrameDuration = true)

    private fun texts() = rule.onAllNodes(keyIsDefined(Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.config[Text].map { it.text } }

    @Test
    fun typesOneCharacterPer100MsThenEndsOnce() {
        var ends = 0
        show { Typist("Hello", onAnimationEnd = { ends++ }) }
        // The first character shows before any time passes, so each 100 ms step adds one more:
        // "He" after 100 ms and "Hello" after 400 ms, with no end yet.
        for (shown in 2..5) {
            step(100)
            assertEquals("Hello".take(shown) to 0, texts().first() to ends)
        }
        // A long extra step checks that the end callback fires once and not repeatedly.
        step(1000)
        assertEquals(1, ends)
    }

    @Test
    fun newTextRestartsFromItsFirstCharacterWithoutEndingTheCutRun() {
        val text = mutableStateOf("Hello")
        var starts = 0
        var ends = 0
        show { Typist(text.value, onAnimationStart = { starts++ }, onAnimationEnd = { ends++ }) }
        // At 150 ms "Hello" is cut mid-run; each new text must restart from its first character
        // and raise the start count by one.
        step(150)
        val startsBefore = starts
        text.value = "World"
        step(50)
        assertEquals("W" to startsBefore + 1, texts().first() to starts)
        step(100)
        text.value = "Hello"
        step(50)
        assertEquals("H" to startsBefore + 2, texts().first() to starts)
        assertEquals(0, ends)
        step(1000)
        // Only the last, uncut run ends, and its cursor stays afterwards.
        assertEquals(listOf("Hello", "|") to 1, texts() to ends)
    }

    @Test
    fun emptyTextEndsAtOnce() {
        var ends = 0
        show { Typist("", onAnimationEnd = { ends++ }) }
        // Empty text ends without any clock step and still shows an empty text node followed by
        // the cursor.
        assertEquals(listOf("", "|") to true, texts() to (ends > 0))
    }

    @Test
    fun cursorShowsWhileTypingAndAfterOnlyWhenInfinite() {
        show {
            Column {
                Typist("Hey", cursorSymbol = "_", isInfiniteCursor = false)
                Typist("Hey", cursorSymbol = "#")
                Typist("Hey", cursorSymbol = "*", isCursorVisible = false)
            }
        }
        // At 50 ms each Typist shows two characters; the third has no cursor node at all.
        step(50)
        assertEquals(listOf("He", "_", "He", "#", "He"), texts())
        // After typing ends, only the default infinite cursor remains.
        step(1000)
        assertEquals(listOf("Hey", "Hey", "#", "Hey"), texts())
    }

    @Test
    fun cursorBlinksEvery500MsOnlyWhenBlinking() {
        show {
            Column {
                Typist("Hi", Modifier.testTag("blinking"))
                Typist("Hi", Modifier.testTag("steady"), isBlinkingCursor = false)
            }
        }
        step(1250)
        // Captures are 500 ms apart, so the blinking cursor matches in frames 0 and 2 and differs
        // in frame 1, while the steady one never changes.
        val frames = List(3) {
            listOf("blinking", "steady").map {
                rule.onNodeWithTag(it).captureToImage().toPixelMap().buffer.toList()
            }.also { step(500) }
        }
        assertNotEquals(frames[0][0], frames[1][0])
        assertEquals(frames[0][0], frames[2][0])
        assertEquals(frames[0][1], frames[1][1])
        assertEquals(frames[0][1], frames[2][1])
    }
}
