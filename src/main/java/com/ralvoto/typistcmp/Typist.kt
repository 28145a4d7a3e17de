package com.ralvoto.typistcmp

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * A composable function that displays text in the UI with a typewriter effect.
 *
 * @param text The text to be displayed.
 * @param modifier The modifier for styling the UI.
 * @param textStyle The text style for the displayed text.
 * @param cursorColor The color of the cursor.
 * @param typistSpeed The speed of the typist effect.
 * @param isInfiniteCursor Whether to display an infinite cursor.
 * @param isBlinkingCursor Whether the cursor should blink.
 * @param isCursorVisible Whether the cursor should be visible.
 * @param cursorSymbol The character used as the cursor symbol.
 * @param onAnimationEnd Callback to be invoked when the typist effect ends.
 * @param onAnimationStart Callback to be invoked when the typist effect starts.
 */
@Composable
fun Typist(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(),
    cursorColor: Color = Color.Black,
    typistSpeed: TypistSpeed = TypistSpeed.NORMAL,
    isInfiniteCursor: Boolean = true,
    isBlinkingCursor: Boolean = true,
    isCursorVisible: Boolean = true,
    cursorSymbol: String = "|",
    onAnimationEnd: (() -> Unit)? = null,
    onAnimationStart: (() -> Unit)? = null
) {
    val currentText = remember { mutableStateOf("") }
    val nTextChanges = remember { mutableStateOf(1) }
    val effectText = remember { mutableStateOf(text) }

    LaunchedEffect(text) {
        currentText.value = ""
        effectText.value = text
        // Changing this counter is what restarts the typing effect below.
        nTextChanges.value += 1
    }

    // Keyed on the counter, so each bump cancels the running loop at its next delay and types the
    // new text from the start; text changes always restart the animation, including back to an
    // earlier value.
    LaunchedEffect(nTextChanges.value) {
        onAnimationStart?.invoke()

        // Moves one character per step from the untyped remainder to the shown text; empty text
        // ends at once.
        while (effectText.value.isNotEmpty()) {
            currentText.value += effectText.value.first()
            effectText.value = effectText.value.removePrefix(
                effectText.value.first().toString()
            )
            // Pause after each character, in milliseconds; five characters at 100 take about 500
            // ms.
            delay(typistSpeed.value)
        }

        // Only reached when the loop finishes, so onAnimationEnd never fires for a run cancelled
        // by a new text.
        if (effectText.value.isEmpty()) {
            onAnimationEnd?.invoke()
        }
    }

    // Display the text
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .animateContentSize() // This makes the container animate its size when content changes
            .padding(end = 5.dp)
    ) {
        Text(
            text = currentText.value,
            style = textStyle
        )
        Spacer(Modifier.width(2.dp))
        if (isCursorVisible) {
            // The cursor shows while typing; once done, only if isInfiniteCursor.
            val inLiveStage = effectText.value.isNotEmpty() || isInfiniteCursor
            if (isBlinkingCursor && inLiveStage) BlinkingCursor(
                textStyle.copy(color = cursorColor),
                cursorSymbol
            )
            else if (inLiveStage) {
                Text(
                    text = cursorSymbol,
                    style = textStyle.copy(color = cursorColor)
                )
            }
        }
    }
}
