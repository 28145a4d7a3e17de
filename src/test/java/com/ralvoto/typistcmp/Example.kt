/*
 * Opens a desktop window that types out one sentence and exits when closed.
 */
package com.ralvoto.typistcmp

import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

fun main() = application {
    Window(onCloseRequest = ::exitApplication) {
        Typist("Hello, world! This text is typed out.")
    }
}
