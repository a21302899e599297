/*
 * Holds the list of recent recording files for the main screen as LiveData. The list loads on the
 * first init call and again on each fetchRecordingFiles call. Each fetch runs on the main
 * dispatcher and asks Utils for recent videos. It then publishes them newest first, or null when
 * the list is empty or the lookup failed.
 */
package com.obmerix.recorder.activities

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obmerix.recorder.utils.Utils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "MainActivityModel"

class MainActivityModel(private val ctx: Application) : AndroidViewModel(ctx) {

    /**
     * Stays null until the first fetch, so getFiles returns null to callers that run before init
     * or fetchRecordingFiles.
     */
    private var files: MutableLiveData<List<File>>? = null

    fun init() {
        // Skips reloading once the LiveData exists, so repeated init calls (for example on each
        // activity creation) keep the cached list.
        if (this.files != null) return

        fetchRecordingFiles()
    }

    fun getFiles(): LiveData<List<File>>? {
        return files
    }

    fun fetchRecordingFiles() {
        if (files == null)
            files = MutableLiveData()

        CoroutineScope(Dispatchers.Main).launch {
            val result = Utils.getRecentVideos(ctx)
            if (result.isSuccess) {
                val list = result.getOrNull()
                // Observers get null rather than an empty list, so they must treat null as no
                // recordings.
                if (list.isNullOrEmpty())
                    files?.value = null
                else {
                    val filteredList = list.toMutableList()
                    // Newest recordings first
                    filteredList.sortWith(object : Comparator<File?> {
                        override fun compare(o1: File?, o2: File?): Int {
                            // Comparing o2 to o1 sorts descending: a file modified at 200 gets a
                            // positive result against one modified at 100, so it sorts first.
                            return o2!!.lastModified().compareTo(o1!!.lastModified())
                        }
                    })
                    files?.value = filteredList
                }
            }

            // A failed Result is logged and also clears the published list, the same as an empty
            // result.
            result.exceptionOrNull()?.let {
                Log.d(TAG, "fetchRecordingFiles: ", it)
                files?.value = null
            }
        }
    }
}
