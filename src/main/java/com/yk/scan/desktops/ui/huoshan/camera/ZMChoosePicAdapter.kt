/*
 * Binds a mixed list of ZMChoosePicBean items for a picture chooser. Rows of type 1 load the
 * picture with Glide and show a checkbox, rows of type 2 collapse to zero height, and rows of type
 * 4 use a photograph layout that convert leaves unbound. Selection is held in two maps from
 * adapter position to flag. When intentType is 17 the checkbox reads chooseTwoPicture, and for any
 * other value it reads chooseOnePicture. The setters only write the maps, so callers must refresh
 * the affected rows to see a change.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R

class ZMChoosePicAdapter(context: Context, list: MutableList<ZMChoosePicBean>?,intentType:Int) : BaseMultiItemQuickAdapter<ZMChoosePicBean, BaseViewHolder>(list){
    /**
     * The default of 3 is overwritten in init; convert only checks whether the value is 17.
     */
    private var intentType = 3

    /**
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0. The result stays a Float, so the 0.5
     * acts as rounding only if the caller truncates it.
     */
    fun dip2px(context: Context, dp: Int): Float {
        val scale = context.resources.displayMetrics.density
        return dp * scale + 0.5f
    }

    init {
        addItemType(1, R.layout.qt_choose_pic_iv_wm)
        addItemType(2, R.layout.qt_choose_pic_a_wm)
        addItemType(4, R.layout.qt_choose_pic_photograph)

        // Registering these ids routes taps on the picture and camera views to the adapter's child
        // click listener, together with the row position.
        addChildClickViewIds(R.id.iv_choose_pic)//添加点击事件
        addChildClickViewIds(R.id.iv_choose_camera)//添加拍照
        this.intentType = intentType
    }

    override fun convert(holder: BaseViewHolder, item: ZMChoosePicBean) {
        when (holder.itemViewType) {
            1 -> {
                // The placeholder and the error image are the same, so a picture that is still
                // loading looks the same as one that failed.
                val options: RequestOptions = RequestOptions()
                    .centerCrop().placeholder(R.mipmap.glide_error_img)
                    .error(R.mipmap.glide_error_img)

                Glide.with(context)
                    .load(item?.url)
                    .apply(options)
                    .into(holder.getView<ImageView>(R.id.iv_choose_pic))

                val imageview = holder.getView<ImageView>(R.id.iv_choose_state)
                // A value of 17 selects the two-picture map. Every other value falls through to
                // the one-picture map.
                if (intentType == 17){
                    if (chooseTwoPicture?.size == 0){
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check_box_no))
                            .into(imageview)
                    }else{
                        // The loop variable is not used. Each pass repeats the same lookup, so the
                        // row is checked only when the map holds true for this position, and is
                        // unchecked otherwise.
                        for (ii in chooseTwoPicture) {
                            // Keys are adapter positions, not items, so after rows are inserted or
                            // removed the caller has to move the keys to match.
                            if (chooseTwoPicture.containsKey(holder.adapterPosition)){
                                if (chooseTwoPicture[holder.adapterPosition] == true){
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box))
                                        .into(imageview)
                                }else{
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                        .into(imageview)
                                }
                            }else{
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(imageview)
                            }
                        }
                    }
                }else{
                    if (chooseOnePicture?.size == 0){
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check_box_no))
                            .into(imageview)
                    }else{
                        for (ii in chooseOnePicture) {
                            if (chooseOnePicture.containsKey(holder.adapterPosition)){
                                if (chooseOnePicture[holder.adapterPosition] == true){
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box))
                                        .into(imageview)
                                }else{
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                        .into(imageview)
                                }
                            }else{
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(imageview)
                            }
                        }
                    }
                }
            }
            2 -> {
                val mLayout = holder.getView<FrameLayout>(R.id.fl_a_container)
                val mLayoutP: ViewGroup.LayoutParams = mLayout.layoutParams
                // A height of zero makes this row take no space in the list.
                mLayoutP.height = 0
                mLayout.layoutParams = mLayoutP


            }
        }
    }

    /** 选中状态 */
    val chooseTwoPicture = mutableMapOf<Int, Boolean>()
    /**
     * Holds the selection for any intentType other than 17, keyed the same way as
     * chooseTwoPicture.
     */
    val chooseOnePicture = mutableMapOf<Int, Boolean>()

    /**
     * Writing false keeps an entry in the map, and convert shows it as unchecked, the same as a
     * missing key.
     */
    fun setChooseTwoPicture(index:Int,isChoose:Boolean){
        chooseTwoPicture[index] = isChoose
    }
    fun setChooseOnePicture(index:Int,isChoose:Boolean){
        chooseOnePicture[index] = isChoose
    }
    /**
     * Clears both selections. Rows already on screen keep their old checkbox until they are bound
     * again.
     */
    fun deleteAllChoosePicture() {
        if (chooseOnePicture != null) {
            chooseOnePicture.clear()
        }
        if (chooseTwoPicture != null) {
            chooseTwoPicture.clear()
        }
    }

    /**
     * Only the two-picture map can drop a single position. The other map is emptied only by
     * deleteAllChoosePicture, though a single entry can be set to false.
     */
    fun deleteChooseTwoPicture(index:Int){
        chooseTwoPicture.remove(index)
    }
}
