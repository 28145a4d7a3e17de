/*
 * Sets how long the typist pauses after each typed character.
 */
package com.ralvoto.typistcmp

/**
 * The speed of the typist effect.
 *
 * @param value The pause after each typed character, in milliseconds.
 */
enum class TypistSpeed(val value: Long) {
    NORMAL(100)
}
