package com.example.dendysegaemu

import android.content.Context

/**
 * The games marked with the heart in the catalog, kept by id so that a mark survives a restart.
 */
object Favorites {
    private const val PREFS = "favorites"

    fun isFavorite(context: Context, id: String): Boolean = prefs(context).getBoolean(id, false)

    /**
     * Returns the new state.
     */
    fun toggle(context: Context, id: String): Boolean {
        val nowFav = !isFavorite(context, id)
        prefs(context).edit().putBoolean(id, nowFav).apply()
        return nowFav
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
