/*
 * Lists the supported consoles, each with its display name, core library file name and ROM
 * extension.
 */
package com.example.dendysegaemu

enum class EmuSystem(
    val displayName: String,
    val coreFileName: String,
    val romExtension: String,
) {
    NES_DENDY(
        displayName = "NES",
        coreFileName = "libcore_fceumm.so",
        romExtension = "nes",
    ),
    SUPER_NINTENDO(
        displayName = "Super Nintendo",
        coreFileName = "libcore_snes9x2005.so",
        romExtension = "sfc",
    ),
}
