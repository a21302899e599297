/*
 * Lists video files in a RecyclerView and lets the user play, share or delete them. Each bound row
 * gets its text and Glide thumbnail from ViewHolder.setData. It also gets a long-press popup whose
 * delete item removes the file from disk and from the shared files list. Play and share build a
 * content URI through FileProvider under the authority packageName + ".provider", which must match
 * a provider configured for the app or getUriForFile throws.
 */
package com.obmerix.recorder.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.obmerix.recorder.R
import com.obmerix.recorder.databinding.LayoutItemVideoBinding
import com.obmerix.recorder.utils.Utils
import java.io.File

class FileAdapter(
    var context: Context,
    var files: ArrayList<File>,
    var glide: RequestManager,
) : RecyclerView.Adapter<FileAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(context, files[position], glide)
        // A fresh menu is built on every bind and shown only on a long press of the row.
        val popList = PopupMenu(context, holder.itemView)
        popList.inflate(R.menu.menu_video_item)
        popList.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuDelete -> {
                    // The file is deleted on disk and dropped from the list, then the removal is
                    // animated and rows from that position on are rebound so their positions shift
                    // down. For example, deleting position 2 of 5 leaves 4 items and rebinds from
                    // 2 onward.
                    files[position].delete()
                    files.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, files.size)
                }
            }
            true
        }
        holder.itemView.setOnLongClickListener {
            popList.show()
            true
        }
    }

    override fun getItemCount(): Int {
        return files.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = LayoutItemVideoBinding.bind(itemView)
        fun setData(context: Context, file: File, glide: RequestManager) {
            binding.name.text = file.nameWithoutExtension
            // Duration and modification time are formatted by Utils. The thumbnail shows the
            // launcher icon until Glide finishes loading the file.
            binding.duration.text = Utils.getMediaDuration(file, context)
            binding.time.text = Utils.toTime(file.lastModified())
            glide.load(file.absolutePath).placeholder(R.mipmap.ic_launcher).into(binding.thumbnail)
            itemView.setOnClickListener {
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider", file
                )
                val playIntent = Intent(Intent.ACTION_VIEW)
                playIntent.setDataAndType(uri, "video/*")
                // Grants the chosen player read access to the content URI, which it could not open
                // otherwise.
                playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(playIntent)
            }
            binding.btnShare.setOnClickListener {
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider", file
                )
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.type = "video/*"
                context.startActivity(Intent.createChooser(shareIntent, "Share Video"))
            }
        }
    }
}
