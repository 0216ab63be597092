/*
 * Exercises GamepadMapping's per-system key bindings: the defaults, single assignments, presets
 * and the scheme name. Results are compared as the flag values of the actions from actionsFor,
 * with null for a key that triggers nothing.
 */
package com.example.dendysegaemu

import android.view.KeyEvent
import com.example.dendysegaemu.EmuSystem.NES_DENDY
import com.example.dendysegaemu.EmuSystem.SUPER_NINTENDO
import com.example.dendysegaemu.GamepadMapping.Preset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GamepadMappingTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun flags(system: EmuSystem, vararg keys: Int) = keys.map { GamepadMapping.actionFor(context, system, it) }

    /**
     * first throws if the system has no action with that flag.
     */
    private fun action(system: EmuSystem, flag: Int) = GamepadMapping.actionsFor(system).first { it.flag == flag }

    private val faceAndShoulderKeys = intArrayOf(
        KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X,
        KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1,
    )

    @Test
    fun defaultKeysDependOnTheSystem() {
        // Super Nintendo maps all six face and shoulder keys by default, while NES maps only A and
        // B and leaves the other four unbound.
        assertEquals(listOf(32, 16, 512, 256, 1024, 2048), flags(SUPER_NINTENDO, *faceAndShoulderKeys))
        assertEquals(listOf(32, 16, null, null, null, null), flags(NES_DENDY, *faceAndShoulderKeys))
    }

    @Test
    fun assignedKeysWinOverDefaultsAndUnbindTheirLastAction() {
        // Moving action 16 onto key A also frees key B, its default key, which now gives null.
        GamepadMapping.assign(context, NES_DENDY, action(NES_DENDY, 16), KeyEvent.KEYCODE_BUTTON_A)
        assertEquals(listOf(16, null), flags(NES_DENDY, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B))
        assertEquals(
            GamepadMapping.keyName(KeyEvent.KEYCODE_BUTTON_A),
            GamepadMapping.bindingLabel(context, NES_DENDY, action(NES_DENDY, 16)),
        )

        // Giving A to action 32 leaves action 16 without any key, so it falls back to its default:
        // B triggers 16 again, and its label shows the default binding.
        GamepadMapping.assign(context, NES_DENDY, action(NES_DENDY, 32), KeyEvent.KEYCODE_BUTTON_A)
        assertEquals(listOf(32, 16), flags(NES_DENDY, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B))
        assertEquals("по умолчанию: B / 2", GamepadMapping.bindingLabel(context, NES_DENDY, action(NES_DENDY, 16)))
        // The Super Nintendo mapping is unchanged, since bindings are kept per system.
        assertEquals(listOf(32, 16), flags(SUPER_NINTENDO, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B))
    }

    @Test
    fun presetsBindTheirKeys() {
        // NES offers exactly these three presets, in this order.
        assertEquals(listOf(Preset.STANDARD, Preset.SWAP_A_B, Preset.PS4_OPTIONS_SELECT), GamepadMapping.presetsFor(NES_DENDY))
        assertTrue(Preset.SWAP_FACE_BUTTONS in GamepadMapping.presetsFor(SUPER_NINTENDO))

        GamepadMapping.applyPreset(context, NES_DENDY, Preset.SWAP_A_B)
        assertEquals(listOf(16, 32), flags(NES_DENDY, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B))
        GamepadMapping.applyPreset(context, SUPER_NINTENDO, Preset.SWAP_FACE_BUTTONS)
        assertEquals(listOf(16, 32, 256, 512, 1024, 2048), flags(SUPER_NINTENDO, *faceAndShoulderKeys))
        // Applying a new preset replaces the earlier swap instead of stacking on it, so the face
        // keys give their default values again; in addition, MODE and START are bound to 64 and
        // 128.
        GamepadMapping.applyPreset(context, SUPER_NINTENDO, Preset.PS4_OPTIONS_SELECT)
        assertEquals(listOf(32, 16, 512, 256, 1024, 2048), flags(SUPER_NINTENDO, *faceAndShoulderKeys))
        assertEquals(
            listOf(64, 128),
            flags(SUPER_NINTENDO, KeyEvent.KEYCODE_BUTTON_MODE, KeyEvent.KEYCODE_BUTTON_START),
        )
    }

    @Test
    fun schemeNameFollowsTheLastChange() {
        // The scheme name is the label of the last applied preset, while NES, which was not
        // changed, still reports the standard scheme.
        GamepadMapping.applyPreset(context, SUPER_NINTENDO, Preset.SWAP_A_B)
        assertEquals("Поменять A и B", GamepadMapping.schemeName(context, SUPER_NINTENDO))
        assertTrue(GamepadMapping.isPreset(context, SUPER_NINTENDO, Preset.SWAP_A_B))
        assertEquals("Стандартная", GamepadMapping.schemeName(context, NES_DENDY))

        // A manual assignment switches the name to the custom scheme and clears the preset match.
        GamepadMapping.assign(context, SUPER_NINTENDO, action(SUPER_NINTENDO, 64), KeyEvent.KEYCODE_BUTTON_SELECT)
        assertEquals("Своя", GamepadMapping.schemeName(context, SUPER_NINTENDO))
        assertFalse(GamepadMapping.isPreset(context, SUPER_NINTENDO, Preset.SWAP_A_B))

        // Reset returns the system to the standard scheme.
        GamepadMapping.reset(context, SUPER_NINTENDO)
        assertEquals("Стандартная", GamepadMapping.schemeName(context, SUPER_NINTENDO))
    }
}
