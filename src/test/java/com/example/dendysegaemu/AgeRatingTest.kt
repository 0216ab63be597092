/*
 * Pins the ratings AgeRating.forTitle gives for sample titles, including an empty title, which
 * gets 6+ just like Tetris.
 */
package com.example.dendysegaemu

import org.junit.Assert.assertEquals
import org.junit.Test

class AgeRatingTest {
    @Test
    fun theFirstMatchingListWins() {
        assertEquals("16+", AgeRating.forTitle("Dracula, Bram Stoker"))
        assertEquals("12+", AgeRating.forTitle("Ninja Golf"))
        assertEquals("0+", AgeRating.forTitle("NHL Hockey"))
        assertEquals("6+", AgeRating.forTitle("Tetris"))
        assertEquals("6+", AgeRating.forTitle(""))
    }
}
