/*
 * Holds one catalog game: its labels, system, cover source and ROM asset path.
 */
package com.example.dendysegaemu

data class GameCatalogEntry(
    val id: String,
    val title: String,
    val category: String,
    val ageRating: String,
    val system: EmuSystem,
    val coverAssetPath: String?,
    val description: String,
    val romAssetPath: String? = null,
    val coverFilePath: String? = null,
)
