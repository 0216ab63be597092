/*
 * Checks what GameCatalog.games returns: the five bundled games, their systems and cover assets,
 * imported ROMs appended in order, and the caching. The cache is cleared before each test so every
 * test reads the folder afresh.
 */
package com.example.dendysegaemu

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GameCatalogTest {
    private val context = RuntimeEnvironment.getApplication()
    private val imported = File(context.filesDir, "imported")

    @Before
    fun clearCache() = GameCatalog.invalidateCache()

    private fun import(vararg names: String) {
        // Empty files are enough, because only names and extensions decide what is listed.
        imported.mkdirs()
        names.forEach { File(imported, it).createNewFile() }
    }

    @Test
    fun bundledGamesFollowTheCatalogRules() {
        val games = GameCatalog.games(context)
        assertEquals(
            listOf("aladdin", "Super Mario World", "contra", "Darkwing Duck", "NHL Stanley Cup"),
            games.map { it.title },
        )
        assertEquals(List(2) { EmuSystem.SUPER_NINTENDO } + List(3) { EmuSystem.NES_DENDY }, games.map { it.system })
        assertEquals(
            listOf("covers/snes/ALADDIN.png", null, null, null, "covers/nes/NHL Stanley.png"),
            games.map { it.coverAssetPath },
        )
    }

    @Test
    fun importedGamesEndTheCatalog() {
        import("Zelda.sfc", "ZELDA.png", "battletoads.NES", "notes.txt")
        // drop(5) skips the bundled games. Of the four files, notes.txt is ignored and ZELDA.png
        // becomes Zelda's cover, matched regardless of case. battletoads.NES is accepted despite
        // its upper-case extension and sorts first by lower-cased name.
        val games = GameCatalog.games(context).drop(5)
        assertEquals(listOf("battletoads", "Zelda"), games.map { it.title })
        assertEquals(listOf(EmuSystem.NES_DENDY, EmuSystem.SUPER_NINTENDO), games.map { it.system })
        assertEquals(listOf(null, File(imported, "ZELDA.png").path), games.map { it.coverFilePath })
    }

    @Test
    fun theListIsCachedUntilInvalidated() {
        // The first call fills the cache; the same list instance comes back after the import until
        // invalidateCache is called.
        val first = GameCatalog.games(context)
        import("Tetris.nes")
        assertSame(first, GameCatalog.games(context))
        GameCatalog.invalidateCache()
        assertNotSame(first, GameCatalog.games(context))
        assertEquals("Tetris", GameCatalog.games(context).last().title)
    }
}
