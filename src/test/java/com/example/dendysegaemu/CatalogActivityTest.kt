/*
 * Starts CatalogActivity under Robolectric and checks the rendered rows: titles, categories and
 * ratings, the toast on a tap, the heart surviving a restart, and the cover pixels. Each test
 * first clears the GameCatalog cache and creates the imported folder, then calls startRows, which
 * builds a fresh activity and collects every row view.
 */
package com.example.dendysegaemu

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CatalogActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val imported = File(app.filesDir, "imported")

    @Before
    fun clearCache() {
        GameCatalog.invalidateCache()
        imported.mkdirs()
    }

    private fun startRows(): List<View> {
        val activity = Robolectric.buildActivity(CatalogActivity::class.java).setup().get()
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.heart() = findViewById<ImageView>(R.id.game_favorite)

    /**
     * The drawable's shadow records which resource it was loaded from, so the heart can be
     * compared with R.drawable ids.
     */
    private fun View.heartResId() = shadowOf(heart().drawable).createdFromResId

    @Test
    fun showsTheCatalogAndATappedGamesDescription() {
        // Fills the cache before Tetris is imported, so the expected last row proves that onResume
        // invalidates the cache and reads the folder again.
        GameCatalog.games(app)
        File(imported, "Tetris.nes").createNewFile()
        val rows = startRows()
        val shown = rows.map { "${it.text(R.id.game_title)}|${it.text(R.id.game_category)}|${it.text(R.id.game_age)}" }
        println(shown.joinToString("\n"))
        assertEquals(
            listOf(
                "aladdin|Super Nintendo|6+", "Super Mario World|Super Nintendo|6+",
                "contra|NES|12+", "Darkwing Duck|NES|6+", "NHL Stanley Cup|NES|0+", "Tetris|NES|6+",
            ),
            shown,
        )
        // Row 2 is contra, an NES game, so the toast must show the NES description from
        // GameCatalog.descriptionFor.
        rows[2].performClick()
        assertEquals("Игра для Nintendo Entertainment System", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theHeartMarksOneFavoriteThatSurvivesARestart() {
        val row = startRows()[0]
        row.heart().performClick()
        assertEquals(R.drawable.ic_favorite_on, row.heartResId())
        // A second activity reads the mark back from Favorites' SharedPreferences; only the first
        // row is on, while the second stays off.
        val rows = startRows()
        assertEquals(listOf(R.drawable.ic_favorite_on, R.drawable.ic_favorite_off), rows.take(2).map { it.heartResId() })
        // A second click on the same heart turns it off again, because toggle flips the stored
        // value.
        rows[0].heart().performClick()
        assertEquals(R.drawable.ic_favorite_off, rows[0].heartResId())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rowsShowTheirCoversOrThePlaceholder() {
        File(imported, "Tetris.nes").createNewFile()
        // Copies the NHL Stanley cover under Tetris's base name, so the imported Tetris finds it
        // as its cover file.
        app.assets.open("covers/nes/NHL Stanley.png").use { File(imported, "Tetris.png").writeBytes(it.readBytes()) }
        val rows = startRows()
        fun colors() = rows.map { (it.findViewById<ImageView>(R.id.game_icon).drawable as BitmapDrawable).bitmap.getPixel(0, 0) }
        val (blue, grey, green) = listOf(0xFF1E88E5, 0xFF9E9E9E, 0xFF43A047).map { it.toInt() }
        // Expected: aladdin shows its bundled cover, the next three rows have no cover and show
        // the placeholder, and NHL Stanley Cup and Tetris share one image.
        val expected = listOf(blue, grey, grey, grey, green, green)
        // Covers may land after the first layout, so this polls up to 100 times, 20 ms apart,
        // idling the main looper so that posted results are applied.
        for (i in 0 until 100) {
            if (colors() == expected) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, colors())
    }
}
