/*
 * Draws a cursor symbol whose visibility flips every 500 ms. A coroutine toggles remembered state,
 * and each change recomposes the Text with alpha 1 or 0.
 */
package com.ralvoto.typistcmp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import kotlinx.coroutines.delay

/**
 * A composable function that displays a cursor that is shown and hidden in turn every 500 ms.
 *
 * @param textStyle The text style for the cursor.
 * @param cursorSymbol The character used as the cursor symbol.
 */
@Composable
fun BlinkingCursor(textStyle: TextStyle, cursorSymbol: String) {
    val isShown = remember { mutableStateOf(true) }

    // Keyed on Unit, so the loop starts once when the cursor enters composition and is cancelled
    // when it leaves; a new textStyle or cursorSymbol does not restart the blink rhythm.
    LaunchedEffect(Unit) {
        while (true) {
            delay(500)
            isShown.value = !isShown.value
        }
    }

    // Hidden keeps its width, so the text beside it does not move.
    Text(
        text = cursorSymbol,
        style = textStyle,
        modifier = Modifier.alpha(if (isShown.value) 1f else 0f)
    )
}
