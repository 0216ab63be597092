/*
 * Maps Android gamepad key codes to the action bit flags for each EmuSystem, and keeps user
 * bindings in a private SharedPreferences file. Each binding is stored under "<system
 * name>_<flag>" and holds a key code. A separate "<system name>_preset" string records a preset
 * title or "Своя". actionFor checks saved bindings first and then falls back to hard-coded
 * defaults, unless that default's action has been remapped. assign and applyPreset write bindings;
 * applyPreset calls reset first, so a preset replaces the previous bindings rather than merging
 * with them.
 */
package com.example.dendysegaemu

import android.content.Context
import android.content.SharedPreferences
import android.view.KeyEvent

// Action flags are bits: 1 up, 2 down, 4 left, 8 right, 16 A, 32 B, 64 Start, 128 Select,
// 256 Y, 512 X, 1024 L, 2048 R.
object GamepadMapping {
    /**
     * The title is what gets stored as the preset string, and isPreset compares by title. Renaming
     * a title therefore makes previously saved values stop matching.
     */
    enum class Preset(val title: String) {
        STANDARD("Стандартная"),
        SWAP_A_B("Поменять A и B"),
        SWAP_FACE_BUTTONS("Поменять A/B и X/Y"),
        PS4_OPTIONS_SELECT("PS4: Options — Select")
    }

    data class Action(val flag: Int, val title: String)

    private const val PREFS = "gamepad_mapping"
    /**
     * Sentinel used as the getInt default, meaning no key is bound.
     */
    private const val NO_KEY = -1

    /**
     * NES gets only A and B between the directions and Start/Select, while SNES adds Y, X, L and
     * R. This list also limits which flags actionFor, hasCustomBindings, assign and reset look at.
     */
    fun actionsFor(system: EmuSystem): List<Action> = buildList {
        add(Action(1, "Вверх"))
        add(Action(2, "Вниз"))
        add(Action(4, "Влево"))
        add(Action(8, "Вправо"))
        when (system) {
            EmuSystem.NES_DENDY -> {
                add(Action(16, "Dendy A"))
                add(Action(32, "Dendy B"))
            }
            EmuSystem.SUPER_NINTENDO -> {
                add(Action(256, "SNES Y"))
                add(Action(32, "SNES B"))
                add(Action(16, "SNES A"))
                add(Action(512, "SNES X"))
                add(Action(1024, "SNES L"))
                add(Action(2048, "SNES R"))
            }
        }
        add(Action(64, "Start"))
        add(Action(128, "Select"))
    }

    /**
     * NES leaves out SWAP_FACE_BUTTONS because its action list has no X or Y.
     */
    fun presetsFor(system: EmuSystem): List<Preset> = when (system) {
        EmuSystem.NES_DENDY -> listOf(
            Preset.STANDARD,
            Preset.SWAP_A_B,
            Preset.PS4_OPTIONS_SELECT
        )
        EmuSystem.SUPER_NINTENDO -> Preset.values().toList()
    }

    /**
     * Returns the bound flag or null, and saved bindings win. For example, with flag 16 saved as
     * BUTTON_X, pressing X returns 16. Pressing BUTTON_B, whose default is also 16, then returns
     * null because flag 16 is already remapped.
     */
    fun actionFor(context: Context, system: EmuSystem, keyCode: Int): Int? {
        val actions = actionsFor(system)
        val prefs = prefs(context)
        // Builds (flag, keyCode) pairs only for actions that have a stored key other than NO_KEY.
        val saved = actions.mapNotNull { action ->
            val key = keyFor(system, action.flag)
            if (prefs.contains(key)) {
                val value = prefs.getInt(key, NO_KEY)
                if (value != NO_KEY) action.flag to value else null
            } else null
        }
        // If two flags hold the same key, the one earlier in actionsFor order wins. assign
        // normally prevents such duplicates.
        saved.firstOrNull { it.second == keyCode }?.let { return it.first }
        val defaultFlag = defaultActionFor(system, keyCode) ?: return null
        // A default binding is ignored once its action has been remapped.
        return if (saved.any { it.first == defaultFlag }) null else defaultFlag
    }

    fun bindingLabel(context: Context, system: EmuSystem, action: Action): String {
        val keyCode = prefs(context).getInt(keyFor(system, action.flag), NO_KEY)
        return if (keyCode != NO_KEY) keyName(keyCode) else "по умолчанию: ${defaultLabel(action.flag, system)}"
    }

    fun hasCustomBindings(context: Context, system: EmuSystem): Boolean =
        actionsFor(system).any { action -> prefs(context).contains(keyFor(system, action.flag)) }

    /**
     * A stored preset string wins. With none stored, any saved binding yields "Своя"; otherwise
     * the standard title is returned.
     */
    fun schemeName(context: Context, system: EmuSystem): String =
        prefs(context).getString(presetKey(system), null)
            ?: if (hasCustomBindings(context, system)) "Своя" else Preset.STANDARD.title

    fun isPreset(context: Context, system: EmuSystem, preset: Preset): Boolean =
        prefs(context).getString(presetKey(system), null) == preset.title

    /**
     * First unbinds keyCode from every other action of this system, so a key drives at most one
     * action. It then marks the scheme as "Своя", committing everything in one apply.
     */
    fun assign(context: Context, system: EmuSystem, action: Action, keyCode: Int) {
        val editor = prefs(context).edit()
        actionsFor(system).forEach { other ->
            if (other.flag != action.flag && prefs(context).getInt(keyFor(system, other.flag), NO_KEY) == keyCode) {
                editor.remove(keyFor(system, other.flag))
            }
        }
        editor.putInt(keyFor(system, action.flag), keyCode)
            .putString(presetKey(system), "Своя")
            .apply()
    }

    fun applyPreset(context: Context, system: EmuSystem, preset: Preset) {
        // reset commits separately before this editor. For STANDARD nothing is left stored, so
        // schemeName falls back to the standard title.
        reset(context, system)
        if (preset == Preset.STANDARD) return

        val actions = actionsFor(system).associateBy { it.flag }
        val editor = prefs(context).edit().putString(presetKey(system), preset.title)
        when (preset) {
            Preset.STANDARD -> Unit
            Preset.SWAP_A_B -> {
                // The defaults send BUTTON_A to 32 and BUTTON_B to 16, so these two entries invert
                // that pairing.
                applyPresetSet(actions, editor, system, 32, KeyEvent.KEYCODE_BUTTON_B)
                applyPresetSet(actions, editor, system, 16, KeyEvent.KEYCODE_BUTTON_A)
            }
            Preset.SWAP_FACE_BUTTONS -> {
                applyPresetSet(actions, editor, system, 32, KeyEvent.KEYCODE_BUTTON_B)
                applyPresetSet(actions, editor, system, 16, KeyEvent.KEYCODE_BUTTON_A)
                if (system == EmuSystem.SUPER_NINTENDO) {
                    // The defaults give X to 512 and Y to 256; these entries flip them.
                    applyPresetSet(actions, editor, system, 512, KeyEvent.KEYCODE_BUTTON_Y)
                    applyPresetSet(actions, editor, system, 256, KeyEvent.KEYCODE_BUTTON_X)
                }
            }
            Preset.PS4_OPTIONS_SELECT -> {
                // Binds the Start action to the MODE key and the Select action to the START key.
                applyPresetSet(actions, editor, system, 64, KeyEvent.KEYCODE_BUTTON_MODE)
                applyPresetSet(actions, editor, system, 128, KeyEvent.KEYCODE_BUTTON_START)
            }
        }
        editor.apply()
    }

    private fun applyPresetSet(
        actions: Map<Int, Action>,
        editor: SharedPreferences.Editor,
        system: EmuSystem,
        flag: Int,
        keyCode: Int
    ) {
        // Skips flags the system lacks, so SNES-only flags are never stored for NES.
        if (actions[flag] != null) editor.putInt(keyFor(system, flag), keyCode)
    }

    fun reset(context: Context, system: EmuSystem) {
        // Removes only this system's binding keys and preset entry; other systems' entries stay.
        prefs(context).edit().apply {
            actionsFor(system).forEach { remove(keyFor(system, it.flag)) }
            remove(presetKey(system))
        }.apply()
    }

    /**
     * For example, KEYCODE_BUTTON_A becomes "A" and KEYCODE_DPAD_UP becomes "D-pad UP".
     */
    fun keyName(keyCode: Int): String =
        KeyEvent.keyCodeToString(keyCode)
            .removePrefix("KEYCODE_")
            .replace("BUTTON_", "")
            .replace("DPAD_", "D-pad ")
            .replace('_', ' ')

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * For example, flag 16 on NES_DENDY gives "NES_DENDY_16".
     */
    private fun keyFor(system: EmuSystem, flag: Int) = "${system.name}_$flag"

    private fun presetKey(system: EmuSystem) = "${system.name}_preset"

    /**
     * Numbered buttons 1 to 6 act as aliases of the lettered ones. On NES, X, Y, L1 and R1 and
     * their numbered aliases give null.
     */
    private fun defaultActionFor(system: EmuSystem, keyCode: Int): Int? = when (keyCode) {
        KeyEvent.KEYCODE_DPAD_UP -> 1
        KeyEvent.KEYCODE_DPAD_DOWN -> 2
        KeyEvent.KEYCODE_DPAD_LEFT -> 4
        KeyEvent.KEYCODE_DPAD_RIGHT -> 8
        KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_1 -> 32
        KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_2 -> 16
        KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_3 -> if (system == EmuSystem.SUPER_NINTENDO) 512 else null
        KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_4 -> if (system == EmuSystem.SUPER_NINTENDO) 256 else null
        KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_5 -> if (system == EmuSystem.SUPER_NINTENDO) 1024 else null
        KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_6 -> if (system == EmuSystem.SUPER_NINTENDO) 2048 else null
        KeyEvent.KEYCODE_BUTTON_START -> 64
        KeyEvent.KEYCODE_BUTTON_SELECT -> 128
        else -> null
    }

    /**
     * Mirrors defaultActionFor for display. For example, 16 reads "B / 2" because BUTTON_B and
     * BUTTON_2 both map to 16.
     */
    private fun defaultLabel(flag: Int, system: EmuSystem): String = when (flag) {
        1 -> "D-pad вверх"
        2 -> "D-pad вниз"
        4 -> "D-pad влево"
        8 -> "D-pad вправо"
        16 -> "B / 2"
        32 -> "A / 1"
        512 -> "X / 3"
        256 -> "Y / 4"
        1024 -> "L1 / 5"
        2048 -> "R1 / 6"
        64 -> "START"
        128 -> "SELECT"
        else -> if (system == EmuSystem.SUPER_NINTENDO) "не назначено" else "по умолчанию"
    }
}
