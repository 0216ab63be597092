/*
 * Builds and caches the list of playable games from bundled SNES and NES ROM assets, followed by
 * imported games. Bundled entries get their titles, age labels and matching cover assets here. The
 * cache lasts until invalidateCache is called, and the next call to games rebuilds everything.
 */
package com.example.dendysegaemu

import android.content.Context
import android.content.res.AssetManager

object GameCatalog {

    @Volatile
    private var cachedGames: List<GameCatalogEntry>? = null

    /**
     * Clears the cached list, so the next games call scans the assets and imported games again.
     */
    fun invalidateCache() {
        cachedGames = null
    }

    /**
     * Returns the cached list if one exists. Otherwise it builds a list with SNES entries first,
     * then NES, then imported entries, and caches it.
     */
    fun games(context: Context): List<GameCatalogEntry> {
        cachedGames?.let { return it }
        val assets = context.applicationContext.assets
        val built = buildCatalog(
            assets = assets,
            system = EmuSystem.SUPER_NINTENDO,
            romDirectory = "roms/snes",
            coverDirectory = "covers/snes",
            extensions = setOf("sfc", "smc"),
            idPrefix = "snes",
            category = "Super Nintendo",
            description = descriptionFor(EmuSystem.SUPER_NINTENDO),
        ) + buildCatalog(
            assets = assets,
            system = EmuSystem.NES_DENDY,
            romDirectory = "roms/nes",
            coverDirectory = "covers/nes",
            extensions = setOf("nes"),
            idPrefix = "nes",
            category = "NES",
            description = descriptionFor(EmuSystem.NES_DENDY),
        ) + ImportedGameLibrary.entries(context)
        cachedGames = built
        return built
    }

    /**
     * A ROM file's title and its system's description, the same for bundled and imported games.
     */
    internal fun titleFor(rom: String) = rom.substringBeforeLast('.').replace('_', ' ').trim()

    /**
     * The when covers both EmuSystem values, so every system gets a description.
     */
    internal fun descriptionFor(system: EmuSystem) = when (system) {
        EmuSystem.SUPER_NINTENDO -> "Игра для Super Nintendo Entertainment System"
        EmuSystem.NES_DENDY -> "Игра для Nintendo Entertainment System"
    }

    private fun buildCatalog(
        assets: AssetManager,
        system: EmuSystem,
        romDirectory: String,
        coverDirectory: String,
        extensions: Set<String>,
        idPrefix: String,
        category: String,
        description: String,
    ): List<GameCatalogEntry> {
        // AssetManager.list can return null, and orEmpty turns that into an empty array.
        val coverFiles = assets.list(coverDirectory).orEmpty()
        // The extension check and the sort both ignore case, so "Game.SMC" still passes the "smc"
        // filter.
        val romFiles = assets.list(romDirectory).orEmpty()
            .filter { it.substringAfterLast('.', "").lowercase() in extensions }
            .sortedBy { it.lowercase() }

        return romFiles.map { rom ->
            val title = titleFor(rom)
            val romBase = rom.substringBeforeLast('.')
            // A cover matches when its name without extension equals the ROM's, ignoring case,
            // either as is or after trimming spaces, or when it is one of two fixed name pairs.
            // The first match wins.
            val coverFile = coverFiles.find { cover ->
                val coverBase = cover.substringBeforeLast('.')
                coverBase.equals(romBase, ignoreCase = true) ||
                    coverBase.trim().equals(romBase.trim(), ignoreCase = true) ||
                    (romBase == "Darkwing Duck" && coverBase == "Darkwing Duckюозп") ||
                    (romBase == "NHL Stanley Cup" && coverBase == "NHL Stanley")
            }
            // The id combines the system prefix with the hash of the file name, for example
            // "snes_" followed by that hash. Different names with the same hash would get the same
            // id.
            GameCatalogEntry(
                id = "${idPrefix}_${rom.hashCode()}",
                title = title,
                category = category,
                ageRating = AgeRating.forTitle(title),
                system = system,
                coverAssetPath = coverFile?.let { "$coverDirectory/$it" },
                description = description,
                romAssetPath = "$romDirectory/$rom",
            )
        }
    }
}
