/*
 * Maps a game title to an age label ("16+", "12+", "0+" or "6+") by looking for known lowercase
 * name fragments inside the title. The three lists are checked in a fixed order, strictest first,
 * and the first list with a match decides the label. A title that matches none of the lists gets
 * "6+".
 */
package com.example.dendysegaemu

/** Возрастные ограничения (0+, 6+, 12+, 16+). */
object AgeRating {

    /**
     * Returns the label for a title; GameCatalog calls this once per bundled ROM when it builds
     * each entry.
     */
    fun forTitle(title: String): String {
        // All fragments are written in lowercase, so the title is lowercased once to make matching
        // case-insensitive.
        val t = title.lowercase()
        return when {
            // Checked first, so a title that matches both this list and a milder one is still
            // rated 16+. For example, "Dracula, Bram Stoker" contains "dracula, bram stoker" and
            // gets 16+, while a title containing only "dracula" falls through to 12+.
            containsAny(
                t,
                "princesstual orgy", "mortal kombat", "ultimate mortal", "doom", "wolfenstein",
                "clock tower", "spawn", "weaponlord", "metal morph", "demon's crest", "musya",
                "psycho dream", "undercover cops", "nosferatu", "bastard!!", "blackthorne",
                "chiller", "narc", "friday the 13th", "nightmare on elm street", "splatter",
                "zombie nation", "bloody warriors", "dr jekyll", "dracula, bram stoker",
                "fist of the north star", "immortal", "monster party",
            ) -> "16+"
            // Matching is by substring, not whole word, so short fragments such as "t2" or "ninja"
            // match any title containing them. "Street Racer" is rated 12+ here before the 0+ list
            // could match its "race".
            containsAny(
                t,
                "alien", "predator", "batman", "castlevania", "contra", "final fight",
                "dracula", "death", "demon", "strike", "gunforce", "hagane", "mechwarrior",
                "ninjawarriors", "operation thunderbolt", "prince of persia", "robocop",
                "shadowrun", "spider-man", "stargate", "sunset riders", "syndicate",
                "terminator", "timecop", "warlock", "wild guns", "wolverine", "x-men",
                "super metroid", "super ghouls", "super turrican", "raiden", "r-type",
                "axelay", "biometal", "front mission", "assault suits", "battletoads",
                "brawl brothers", "combatribes", "king of dragons", "magic sword",
                "marvel super heroes", "power rangers", "street racer", "t2", "tin star",
                "u.n. squadron", "akira", "amagon", "astyanax", "bionic commando",
                "blaster master", "blue shadow", "burai fighter", "cabal", "captain america",
                "clash at demonhead", "commando", "conan", "cybernoid", "darkman",
                "deadly towers", "deathbots", "demon sword", "die hard", "dirty harry",
                "double dragon", "dragon fighter", "dragon ninja", "dynowarz", "firehawk",
                "flying warriors", "frankenstein", "freedom force", "g.i. joe", "gauntlet",
                "ghosts", "godzilla", "golgo 13", "guerrilla war", "gun-dec", "gun-nac",
                "heavy barrel", "holy diver", "ikari", "image fight", "iron tank",
                "isolated warrior", "jackal", "journey to silius", "karate kid",
                "kickmaster", "laser invasion", "lethal weapon", "mad max", "mechanized attack",
                "mega man", "metal gear", "metroid", "ninja", "platoon", "power blade",
                "punisher", "rambo", "rush'n attack", "shatterhand", "shinobi", "silkworm",
                "snake's revenge", "star wars", "street fighter", "strider", "sword master",
                "target - renegade", "thundercade", "toxic crusaders", "trojan", "twin cobra",
                "twin eagle", "uncanny x-men", "untouchables", "valis", "wrath of the black manta",
                "wurm", "xexyz", "zoids",
            ) -> "12+"
            // Reached only when neither stricter list matched. For example, "Super Mario Bros"
            // contains "mario bros" and gets 0+.
            containsAny(
                t,
                "football", "tennis", "hockey", "soccer", "baseball", "basket", "nba",
                "nhl", "racing", "race", "f-1", "indy", "grand prix", "superbike",
                "top gear", "olympic", "ski", "volleyball", "pool", "golf", "bingo",
                "bass", "fishing", "wrestling", "boxing", "karate", "kendo", "formula",
                "championship", "off road", "theme park", "carmen sandiego", "captain novolin",
                "balloon fight", "barbie", "billiard", "bowling", "casino kid", "chess",
                "circus", "city connection", "dodgeball", "donkey kong", "duck hunt",
                "excitebike", "family feud", "fisher-price", "hello kitty", "ice climber",
                "ice hockey", "joust", "mappy", "mario bros", "micro machines", "pac-man",
                "paperboy", "pinball", "pooyan", "rad racer", "rally", "rampage",
                "rc pro-am", "slalom", "super mario bros", "tennis", "track & field",
                "wacky races", "zippy race",
            ) -> "0+"
            else -> "6+"
        }
    }

    /**
     * True when any term is a substring of the text; with no terms it returns false.
     */
    private fun containsAny(text: String, vararg terms: String): Boolean =
        terms.any { text.contains(it) }
}
