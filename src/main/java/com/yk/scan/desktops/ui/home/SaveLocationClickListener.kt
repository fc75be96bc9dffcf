/*
 * Lets the user pick where ZMScanSaveActivity saves its scan. Each tap opens a new bottom folder
 * picker backed by the activity's view model. When the user makes a choice, the selection (id,
 * folder list, nesting level and positions) is copied into the activity's fields. The chosen
 * folder's name is then shown in tv_save_index.
 */
package com.yk.scan.desktops.ui.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMFileButtomDialog

class SaveLocationClickListener( val activity: ZMScanSaveActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Each tap creates a new picker and replaces whatever dialog the activity held before.
        activity.fileButtomDialog = ZMFileButtomDialog(activity, activity.mViewModel)
        activity.fileButtomDialog!!.showNow(activity.supportFragmentManager, "fileButtomDialog")
        activity.fileButtomDialog!!.setOnSelectSaveListener(object :
            ZMFileButtomDialog.OnSelectSaveListener {
            override fun save(id: Int,
                              mdatas:List<FileDaoBean>,
                              level:Int,
                              position:Int,
                              childPosition:Int,
                              mchildDatasAll:List<FileDaoBean>?,
                              mchildTwoDatasAll:List<FileDaoBean>?
            ) {
                activity.savedId = id
                // Both lists are copied with toMutableList, so the activity keeps its own lists
                // rather than the dialog's.
                activity.datas = mdatas.toMutableList()
                activity.level=level
                activity.positon=position
                activity.childPositon=childPosition
                activity.childDatasAll=mchildDatasAll?.toMutableList()
                activity.childTwoDatasAll=mchildTwoDatasAll?.toMutableList()
                // Level 0 means the document home. Level 1 means the top-level folder at positon
                // in mdatas. Any deeper level means a subfolder inside that top-level folder.
                when {
                    activity.level == 0 -> {
                        activity.findViewById<TextView>(R.id.tv_save_index).text="文档首页"

                    }
                    activity.level == 1 -> {
                        activity.findViewById<TextView>(R.id.tv_save_index).text=mdatas.get(activity.positon).title.toString()
                    }
                    else -> {
                        // For deeper levels, the subfolders come from the parent's fileDaoBeans
                        // JSON. If that string is empty, the label is not updated.
                        if (!TextUtils.isEmpty(mdatas.get(activity.positon).fileDaoBeans)) {
                            val type = object : TypeToken<List<FileDaoBean>>(){}.type
                            val list:List<FileDaoBean>  = Gson().fromJson(activity.datas.get(activity.positon).fileDaoBeans,type)
                            if (list.size > 0) {
                                for (item in list) {
                                    // Only folders are added to childDatas, so childPositon counts
                                    // folders alone. For example, with children [file, folder A,
                                    // folder B], a childPositon of 1 names folder B.
                                    if(item.isFolder()){
                                        activity.childDatas.add(item)
                                    }
                                }
                            }
                            activity.findViewById<TextView>(R.id.tv_save_index).text=activity.childDatas[activity.childPositon].title.toString()
                        }
                    }
                }
            }

        })
    }
}
