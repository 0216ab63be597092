package com.example.dendysegaemu

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The launcher screen: the game catalog as a vertical list. A tap on a row shows the game's
 * description; running a ROM needs an emulator core that this project does not hold.
 */
class CatalogActivity : Activity() {
    private val adapter = CatalogAdapter(
        items = emptyList(),
        onClick = { game -> Toast.makeText(this, game.description, Toast.LENGTH_SHORT).show() },
        onFavoriteChanged = {},
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            RecyclerView(this).also {
                it.layoutManager = LinearLayoutManager(this)
                it.adapter = adapter
            },
        )
    }

    /**
     * The catalog is read again on every resume, so games imported meanwhile appear.
     */
    override fun onResume() {
        super.onResume()
        GameCatalog.invalidateCache()
        adapter.submitList(GameCatalog.games(this))
    }
}
