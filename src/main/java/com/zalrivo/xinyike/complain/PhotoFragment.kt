/*
 * Shows the device's most recently modified JPEG and PNG images in a horizontal strip, loaded from
 * MediaStore when the view is created and kept in one list that the adapter displays. The
 * adapter's callback relabels the confirm button according to the current selection, and tapping
 * that button passes adapter.getIsCheck() to the listener set through setOnOperationListener. The
 * back button opens PhotoAlbumActivity and can pass along the count and first path of the latest
 * images. updateView clears that same list, refills it from either a folder or MediaStore, and
 * then scrolls back to the start.
 */
package com.zalrivo.xinyike.complain

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zalrivo.xinyike.R
import org.kymjs.chat.OnOperationListener
import java.io.File
import java.util.ArrayList

class PhotoFragment : Fragment() {
    var root: View? = null
    private var mPhotoWall: RecyclerView? = null
    var listener: OnOperationListener? = null
    private var adapter: PhotoAdapter? = null
    private var list: ArrayList<String>? = null
    private var isLatest = true
    private var currentFolder: String? = null
    private var firstIn = true

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater?.inflate(R.layout.fragment_my_photo, null)
        val back = root?.findViewById<View>(R.id.topbar_left_btn) as Button
        val sure = root?.findViewById<View>(R.id.topbar_right_btn) as Button
        sure.visibility = View.VISIBLE
        mPhotoWall = root?.findViewById<View>(R.id.photo_wall_grid) as RecyclerView
        // getLatestImagePaths returns null when the query yields no cursor or no rows, so in that
        // case the adapter is handed an empty list instead.
        list = getLatestImagePaths(100)
        adapter = PhotoAdapter(activity, list ?: arrayListOf()) {
            // An empty selection shows the first label and any non-empty one shows the second, so
            // the button text tracks whether anything is checked.
            if (it.size == 0) {
                sure.text = "选择"
            } else {
                sure.text = "上传"
            }
        }
        val mPhotoWallLayoutManager = LinearLayoutManager(activity)
        mPhotoWallLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mPhotoWall!!.layoutManager = mPhotoWallLayoutManager
        mPhotoWall!!.adapter = adapter
        sure.setOnClickListener {
            if (listener != null) {
                listener!!.sendPhoto(adapter!!.getIsCheck())
            }
        }
        back.setOnClickListener {
            backAction()
        }
        return root
    }

    private fun backAction() {
        val intent = Intent(activity, PhotoAlbumActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The extras are added only while firstIn is true and at least one latest image was found;
        // with an empty list the album opens without them.
        if (firstIn && list != null) {
            if (list!!.size > 0) {
                intent.putExtra("latest_count", list!!.size)
                intent.putExtra("latest_first_img", list!![0])
            }
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
    }

    private fun updateView(code: Int, folderPath: String?) {
        list!!.clear()
        adapter!!.notifyDataSetChanged()
        // Code 100 loads images from folderPath, which must then be non-null; code 200 reloads up
        // to 100 latest images; any other code leaves the list empty.
        if (code == 100) {
            // folder name is computed but not used
            folderPath!!.substring(folderPath.lastIndexOf(File.separator) + 1)
            val paths = getAllImagePathsByFolder(folderPath)
            if (paths != null) {
                list!!.addAll(paths)
            }
        } else if (code == 200) {
            val paths = getLatestImagePaths(100)
            if (paths != null) {
                list!!.addAll(paths)
            }
        }
        adapter!!.notifyDataSetChanged()
        //restore index is 0
        if (list!!.size > 0) {
            mPhotoWall!!.smoothScrollToPosition(0)
        }
    }

    /**
     * Returns null when the path cannot be listed or holds no entries; otherwise it returns full
     * paths of the names Utility.isImage accepts, which may be none.
     */
    private fun getAllImagePathsByFolder(folderPath: String): ArrayList<String>? {
        val imageNames = File(folderPath).list() ?: return null

        if (imageNames.size == 0) {
            return null
        }

        val imageList = ArrayList<String>()

        var i = imageNames.size
        // The pre-decrement walks from the last name to the first, for example indices 2, 1, 0 for
        // three names.
        while (--i >= 0) {
            if (Utility.isImage(imageNames[i])) {
                imageList.add(folderPath + File.separator + imageNames[i])
            }
        }

        return imageList
    }

    /**
     * Asks MediaStore for the file path of each image whose MIME type is image/jpg, image/jpeg or
     * image/png, sorted by DATE_MODIFIED in ascending order.
     */
    private fun getLatestImagePaths(maxCount: Int): ArrayList<String>? {
        var imgs: ArrayList<String>? = null
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cr = activity.contentResolver
        val cursor = cr.query(imageUri, arrayOf(MediaStore.Images.Media.DATA),
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                arrayOf("image/jpg", "image/jpeg", "image/png"),
                MediaStore.Images.Media.DATE_MODIFIED
        )

        if (cursor != null) {
            // Reading backwards from the last row gives newest first and stops after maxCount
            // paths or at the first row, so 250 matches with maxCount 100 yields the 100 newest.
            if (cursor.moveToLast()) {
                imgs = ArrayList()
                do {
                    imgs.add(cursor.getString(0))
                } while (imgs.size < maxCount && cursor.moveToPrevious())
            }
            cursor.close()
        }

        return imgs
    }

    fun setOnOperationListener(onOperationListener: OnOperationListener) {
        this.listener = onOperationListener
    }
}
