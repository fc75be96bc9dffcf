/*
 * Shows a three-column grid of star levels and saves the one the user taps to MMKV before the
 * screen closes. Simply opening the screen also sets the isFirstHome flag to true.
 */
package com.yk.scan.desktops.ui.home

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMStarSelectAdapter
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZNStarTools

/**
 * 星级选择
 */
class ZMStarSelectActivity : BaseZMActivity() {

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_star_select;
    }


    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This flag is written every time the view is built, even if the user leaves without
        // choosing a star.
        MmkvUtil.set("isFirstHome", true)
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top));
        ZMStatusBarUtil.darkMode(this,true)
        // Going back closes the screen without storing a star.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //星级
        var starAdapter =ZMStarSelectAdapter()
        // The stored star_position is one-based, so tapping the first cell saves 1 and the third
        // cell saves 3.
        starAdapter.setOnItemClickListener{ adapter, view, position ->
            MmkvUtil.set("star_position",position+1)
            adapter.notifyDataSetChanged()
            finish()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = starAdapter
        // The grid's items come from ZNStarTools.list.
        starAdapter.setNewInstance(ZNStarTools.list)
    }

}
