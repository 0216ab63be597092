/*
 * Shows catalog entries as RecyclerView rows with a cover image, age label, title, category and a
 * favorite toggle. Data comes in through the constructor or submitList. Favorite state is read
 * from and written to Favorites on each bind or click. Row clicks and favorite changes are
 * reported through the two callbacks.
 */
package com.example.dendysegaemu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File

class CatalogAdapter(
    private var items: List<GameCatalogEntry>,
    private val onClick: (GameCatalogEntry) -> Unit,
    private val onFavoriteChanged: () -> Unit,
) : RecyclerView.Adapter<CatalogAdapter.ViewHolder>() {

    /**
     * Replaces the whole list and redraws every row, with no item-level diffing.
     */
    fun submitList(newItems: List<GameCatalogEntry>) {
        items = newItems
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.game_icon)
        val age: TextView = view.findViewById(R.id.game_age)
        val title: TextView = view.findViewById(R.id.game_title)
        val category: TextView = view.findViewById(R.id.game_category)
        val favorite: ImageView = view.findViewById(R.id.game_favorite)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_catalog_game, parent, false)
        // Takes the favorite icon out of focus traversal, so D-pad focus stays on the row itself,
        // which drives the scaling animation.
        v.findViewById<View>(R.id.game_favorite).isFocusable = false
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val game = items[position]
        // A cover file on disk wins over a bundled asset, and assets are loaded through an
        // android_asset file URI. The model is null when the entry has neither.
        val model: Any? = when {
            game.coverFilePath != null -> File(game.coverFilePath)
            game.coverAssetPath != null -> "file:///android_asset/${game.coverAssetPath}"
            else -> null
        }
        Glide.with(holder.itemView)
            .load(model)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerCrop()
            .placeholder(R.drawable.ic_game_placeholder)
            .into(holder.icon)
        holder.age.text = game.ageRating
        holder.title.text = game.title
        holder.category.text = game.category

        // Favorite state is read again on every bind, because recycled holders can carry another
        // game's icon.
        holder.favorite.setImageResource(
            if (Favorites.isFavorite(holder.itemView.context, game.id)) {
                R.drawable.ic_favorite_on
            } else {
                R.drawable.ic_favorite_off
            },
        )
        holder.favorite.setOnClickListener {
            // toggle returns the new state, so the icon is updated without another lookup, and
            // then the owner is told the favorites changed.
            val nowFav = Favorites.toggle(holder.itemView.context, game.id)
            holder.favorite.setImageResource(
                if (nowFav) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off,
            )
            onFavoriteChanged()
        }

        holder.itemView.setOnClickListener { onClick(game) }
        // A focused row grows to 106% over 120 ms and shrinks back when it loses focus.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            v.animate()
                .scaleX(if (hasFocus) 1.06f else 1f)
                .scaleY(if (hasFocus) 1.06f else 1f)
                .setDuration(120)
                .start()
        }
    }

    override fun getItemCount() = items.size
}
