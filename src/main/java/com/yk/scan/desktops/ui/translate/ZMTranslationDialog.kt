/*
 * Shows two wheel pickers built from one fixed language list: a source list, and a target list
 * without the automatic-detection entry. Each wheel's selection listener stores the picked index
 * in fromIndex or toIndex. Confirming reads the beans at those indices, passes their lable and
 * content values to the registered OnSelectContentListener, then dismisses. Cancel and the down
 * arrow dismiss without notifying.
 */
package com.yk.scan.desktops.ui.translate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMCommonDialog
import com.yk.scan.desktops.util.ZMStyleUtils

/**
 * 翻译语言选择Dialog弹框
 */

class ZMTranslationDialog(val mContext: FragmentActivity) : ZMCommonDialog() {

    var listener: OnSelectContentListener? = null
    var fromData: MutableList<ZMTranslationBean> = arrayListOf()
    var toData: MutableList<ZMTranslationBean> = arrayListOf()
    /**
     * Index 1 skips the leading blank entry. In fromData it selects the automatic-detection bean;
     * in toData, after that entry is removed, it selects the English bean.
     */
    var fromIndex = 1
    var toIndex = 1

    /**
     * 初始化布局文件
     */
    override fun getLayoutId(): Int {
        return R.layout.duod_dialog_translation
    }

    /**
     * Returns a new list on each call, with a blank bean at each end around the languages, so
     * index 1 is the first language and the last index is blank.
     */
    private fun getTranslations():List<ZMTranslationBean>{
        val data = arrayListOf<ZMTranslationBean>()
        data.add(ZMTranslationBean("","") )
        data.add(ZMTranslationBean("自动检测","auto") )
        data.add(ZMTranslationBean("英语","en") )
        data.add(ZMTranslationBean("中文","zh") )
        data.add(ZMTranslationBean("日语","jp") )
        data.add(ZMTranslationBean("韩语","kor") )
        data.add(ZMTranslationBean("葡萄牙语","pt") )
        data.add(ZMTranslationBean("法语","fra") )
        data.add(ZMTranslationBean("德语","de") )
        data.add(ZMTranslationBean("意大利语","it") )
        data.add(ZMTranslationBean("西班牙","spa") )
        data.add(ZMTranslationBean("俄语","ru") )
        data.add(ZMTranslationBean("荷兰语","nl") )
        data.add(ZMTranslationBean("马来语","may") )
        data.add(ZMTranslationBean("瑞典语","swe") )
        data.add(ZMTranslationBean("印尼语","id") )
        data.add(ZMTranslationBean("波兰语","pl") )
        data.add(ZMTranslationBean("罗马尼亚语","rom") )
        data.add(ZMTranslationBean("土耳其语","tr") )
        data.add(ZMTranslationBean("希腊语","el") )
        data.add(ZMTranslationBean("匈牙利语","hu") )
        data.add(ZMTranslationBean("","") )
        return data
    }

    /**
     * 初始化布局元素
     *
     */

    private fun initView() {
        // Clears the lists and resets both indices every time the view is created, so each showing
        // starts from the defaults rather than from a previous selection.
        fromData = arrayListOf()
        toData = arrayListOf()
        fromIndex = 1
        toIndex = 1
        val result = getTranslations()
        val ry_form = view!!.findViewById<ZMWheelView>(R.id.ry_form)
        ry_form.selectedTextColor = ZMStyleUtils.getTextColor(mContext)
        fromData.addAll(result)
        ry_form.setItems(fromData)

        val ry_to = view!!.findViewById<ZMWheelView>(R.id.ry_to)
        ry_to.selectedTextColor = ZMStyleUtils.getTextColor(mContext)
        toData.addAll(result)
        // 目标语言不支持自动检测
        toData.removeAt(1)
        // After the removal toData is one entry shorter than fromData, so the same index can mean
        // different languages: index 2 is English in fromData but Chinese in toData.
        ry_to.setItems(toData)


        view!!.findViewById<ZMWheelView>(R.id.ry_form)
            .setOnWheelViewListener(object : ZMWheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, content: String?) {
                    // The index is stored as given and later used directly to read fromData, so it
                    // must be a position in the list passed to setItems.
                    fromIndex = selectedIndex
                }
            })

        view!!.findViewById<ZMWheelView>(R.id.ry_to)
            .setOnWheelViewListener(object : ZMWheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, content: String?) {
                    toIndex = selectedIndex
                }
            })


        view!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        view!!.findViewById<ImageView>(R.id.iv_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View?) {
                listener?.apply {
                    // The size check only guards against empty lists. A null listener skips the
                    // callback, but the dialog is still dismissed.
                    if (fromData.size > 0 && toData.size > 0)
                        sure(
                            fromData.get(fromIndex).lable,
                            toData.get(toIndex).lable,
                            fromData.get(fromIndex).content,
                            toData.get(toIndex).content
                        )
                }

                dismiss()
            }

        })
    }

    fun setOnSelectButtonListener(listener: OnSelectContentListener?) {
        this.listener = listener
    }

    interface OnSelectContentListener {
        fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String)
    }

    /**
     * 初始化相关数据
     *
     */
    override fun viewCreated(v: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

}
