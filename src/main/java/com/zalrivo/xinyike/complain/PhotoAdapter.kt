package com.zalrivo.xinyike.complain

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalrivo.xinyike.R
import java.io.File

/**
 * 照片墙：点图片勾选或取消，每次变化把已选图片的路径交给 onCheck
 */
class PhotoAdapter(private val context: Context, private val list: ArrayList<String>, private val onCheck: (ArrayList<String>) -> Unit) : RecyclerView.Adapter<PhotoAdapter.Holder>() {
    private val checked = ArrayList<String>()

    fun getIsCheck(): ArrayList<String> = checked

    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val photo = v.findViewById<View>(R.id.photo) as ImageView
        val check = v.findViewById<View>(R.id.check) as CheckBox
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = list[position]
        Glide.with(context).load(File(path)).into(holder.photo)
        holder.check.isChecked = checked.contains(path)
        holder.itemView.setOnClickListener {
            if (checked.contains(path)) checked.remove(path) else checked.add(path)
            holder.check.isChecked = checked.contains(path)
            onCheck(checked)
        }
    }
}
