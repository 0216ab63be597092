package com.example.dendysegaemu

import android.content.Context
import java.io.File

/**
 * ROMs the user put in the folder "imported" under the app's files directory, each with an image
 * of the same base name as its cover. GameCatalog lists them after the bundled games.
 */
object ImportedGameLibrary {
    private val systems = mapOf(
        "nes" to EmuSystem.NES_DENDY,
        "sfc" to EmuSystem.SUPER_NINTENDO,
        "smc" to EmuSystem.SUPER_NINTENDO,
    )
    private val imageExtensions = setOf("png", "jpg", "jpeg", "webp", "gif", "bmp")

    fun entries(context: Context): List<GameCatalogEntry> {
        val files = File(context.filesDir, "imported").listFiles().orEmpty()
        return files.filter { it.extension.lowercase() in systems }
            .sortedBy { it.name.lowercase() }
            .map { rom ->
                val system = systems.getValue(rom.extension.lowercase())
                val title = GameCatalog.titleFor(rom.name)
                val cover = files.find {
                    it.extension.lowercase() in imageExtensions &&
                        it.nameWithoutExtension.equals(rom.nameWithoutExtension, ignoreCase = true)
                }
                // Bundled ids start with "snes_" or "nes_", so this prefix never meets one.
                GameCatalogEntry(
                    id = "imported_${rom.name}",
                    title = title,
                    category = system.displayName,
                    ageRating = AgeRating.forTitle(title),
                    system = system,
                    coverAssetPath = null,
                    description = GameCatalog.descriptionFor(system),
                    coverFilePath = cover?.path,
                )
            }
    }
}
