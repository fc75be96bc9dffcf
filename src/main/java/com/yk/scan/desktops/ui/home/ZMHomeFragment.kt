/*
 * Runs the home screen: a set of tiles that open camera, translation or album flows, plus a card
 * for a sign picked from a fixed table. initView wires every tile through ZMRxUtils.doubleClick.
 * Most tiles go through toCamera, which sets the "isFirst" flag before launching the camera. The
 * album tile asks for one picture with request code 700. onActivityResult answers result 701 by
 * clearing that flag and passing the returned Photo to ZMTensileActivity. The card reads a stored
 * 1-based position from MmkvUtil and is drawn again whenever the sign picker (request 999)
 * returns.
 */
package com.yk.scan.desktops.ui.home

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.ui.base.BaseZMVMFragment
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.camera.ZMPhotoAlbumActivity
import com.yk.scan.desktops.ui.mine.ZMProtectActivity
import com.yk.scan.desktops.ui.translate.ZMCameraTranslateActivity
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMCalendarUtil
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZNStarTools
import com.yk.scan.desktops.vm.ZMMainViewModelSup

import org.jetbrains.anko.support.v4.startActivity

import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlinx.coroutines.Job

class ZMHomeFragment : BaseZMVMFragment<ZMMainViewModelSup>() {
    @JvmField
    var lastPosition: Int = 0
    @JvmField
    var launch1: Job? = null
    var run: Runnable? = null
    @JvmField
    var cDate = ZMCalendarUtil.getCurrentDate()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    var handler: Handler = Handler()
    override fun setLayoutResId(): Int {
        return R.layout.duod_fragment_home_sup
    }

    override fun startObserve() {

    }

    /**
     * Fills the card only when the table has exactly 12 entries; any other size leaves the
     * layout's own content in place.
     */
    private fun loadStar() {
        val data = ZNStarTools.getList()
        if (null != data && data.size == 12) {
            // The stored position is 1-based; 0 means nothing chosen yet, so the third sign is shown
            var star_position = MmkvUtil.getInt("star_position")
            if (star_position == 0) {
                star_position = 3
            }
            // Every field comes from the same entry, data[star_position - 1]: a stored 5 reads
            // data[4], and the default 3 reads data[2].
            requireView().findViewById<ImageView>(R.id.star_sign_icon)
                .setImageResource(data[star_position - 1].isId!!)
            requireView().findViewById<TextView>(R.id.star_sign_name)
                .text = data[star_position - 1].name!!
            requireView().findViewById<TextView>(R.id.star_sign_time)
                .text = data[star_position - 1].time!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_1)
                .rating = data[star_position - 1].sunLevel!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_2)
                .rating = data[star_position - 1].moeyLevel!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_3)
                .rating = data[star_position - 1].loveLevel!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_4)
                .rating = data[star_position - 1].workLevel!!
            requireView().findViewById<TextView>(R.id.star_sign_content)
                .text = data[star_position - 1].content!!
        }
    }

    /**
     * The int is passed on as "contentType", so the camera screen decides the mode; "isFirst" is
     * set to true before every such launch.
     */
    private fun toCamera(type: Int) {
        MmkvUtil.set("isFirst", true)
        val intent = Intent(requireContext(), ZMCameraNewActivity::class.java)
        intent.putExtra("contentType", type)
        startActivity(intent)
    }

    /**
     * Uses requireView throughout, so it must run only after the fragment's view exists.
     */
    override fun initView() {
        // Applies ZMStatusBarUtil.setMargin to the top bar, ll_home_top.
        ZMStatusBarUtil.setMargin(
            requireActivity(), requireView().findViewById<RelativeLayout>(
                R.id.ll_home_top
            )
        )
        // Written as true on every view setup, not only the first one.
        MmkvUtil.set("isFirstHome", true)
        // The app-name image logs the "cssmw_setting" analytics event before opening
        // ZMProtectActivity.
        ZMRxUtils.doubleClick(requireView().findViewById<ImageView?>(R.id.tv_home_app_name), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "cssmw_setting")
                startActivity<ZMProtectActivity>()
            }

        })
        // Tiles ll_home0 and ll_home1 send content types 0 and 1, matching their numbers.
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home0), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                toCamera(0)
            }

        })
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home1), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                toCamera(1)
            }

        })
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home2), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), ZMCameraTranslateActivity::class.java))
            }

        })
        // From here the type is one below the tile number (ll_home3 sends 2, ll_home7 sends 5),
        // because ll_home2 opens translation instead of the camera.
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home3), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                toCamera(2)
            }

        })
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home4), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                toCamera(3)
            }

        })
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home5), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                toCamera(4)
            }

        })
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home6), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {// 图像恢复: one picture from the album, answered with 701 below
                // Sends contentType -1, which lies outside the 0 to 5 used by toCamera; the
                // picture comes back through onActivityResult, not through the camera.
                startActivityForResult(Intent(requireContext(), ZMPhotoAlbumActivity::class.java).putExtra("isagin", 1)
                    .putExtra("isSelectorqNumber", 1).putExtra("contentType", -1), 700)
            }

        })
        ZMRxUtils.doubleClick(requireView().findViewById<LinearLayout?>(R.id.ll_home7), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                toCamera(5)
            }

        })
        // The card is drawn once during setup, and redrawn only from onActivityResult.
        loadStar()
        ZMRxUtils.doubleClick(requireView().findViewById<TextView?>(R.id.tv_star_setting), object : ZMRxUtils.OnEvent{
            override fun onEventClick() {
                // Request code 999 is the one onActivityResult matches to redraw the card.
                startActivityForResult(Intent(requireContext(), ZMStarSelectActivity::class.java),999)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; a 700 request that returns any other result code does nothing.
        if (requestCode == 700 && resultCode == 701) {
            // Resets the flag that toCamera sets, so the flows after this launch see false.
            MmkvUtil.set("isFirst", false)
            if (data != null) {
                val photos = data.getParcelableExtra<Parcelable>("photos") as Photo
                startActivity(
                    Intent(requireActivity(), ZMTensileActivity::class.java).putExtra(
                        "photos",
                        photos
                    )
                )
            }
        } else if (requestCode == 999) {
            // resultCode is not checked here, so a cancelled picker also causes loadStar to read
            // the stored position again.
            loadStar()
        }
    }

    override fun initData() {

    }

    /**
     * Koin's getViewModel resolves the ViewModel through the fragment's own ViewModelStore.
     */
    override fun initVM(): ZMMainViewModelSup {
        return getViewModel()
    }
}
