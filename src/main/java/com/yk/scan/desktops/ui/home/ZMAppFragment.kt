/*
 * Builds a home screen of tool tiles and routes each tap either to the camera screen, the
 * translate camera, or the photo album, and also offers an update prompt. Most tiles go through
 * toCamera, which stores a true "isFirst" flag in MmkvUtil and passes a content type index to the
 * camera activity. The album tile instead starts ZMPhotoAlbumActivity for a result, and
 * onActivityResult stores a false flag and forwards the returned Photo to ZMTensileActivity.
 * Separately, startObserve watches the view model's update data, parses its JSON config and shows
 * a version dialog when one is due.
 */
package com.yk.scan.desktops.ui.home

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMSupUpdateBean
import com.yk.scan.desktops.bean.ZMSupUpdateInfoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMNewVersionDialog
import com.yk.scan.desktops.ui.base.BaseZMVMFragment
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.camera.ZMPhotoAlbumActivity
import com.yk.scan.desktops.ui.translate.ZMCameraTranslateActivity
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMAppSizeUtils
import com.yk.scan.desktops.util.ZMAppUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.vm.ZMMainViewModelSup

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ZMAppFragment : BaseZMVMFragment<ZMMainViewModelSup>() {
    override fun setLayoutResId(): Int {
        return R.layout.duod_fragment_app_sup
    }

    /**
     * Resolves the view model through Koin, with no qualifier and no parameters.
     */
    override fun initVM(): ZMMainViewModelSup {
        return getViewModel(ZMMainViewModelSup::class, null, null)
    }

    override fun initData() {

    }

    /**
     * Uses requireView, so this must run only after the fragment's view exists, or it throws.
     */
    override fun initView() {
        val mActivity = requireActivity()
        val topView: LinearLayout = requireView().findViewById(R.id.ll_app_top)
        ZMStatusBarUtil.setMargin(mActivity, topView)

        val ll_app_home0: LinearLayout = requireView().findViewById(R.id.ll_app_home0)
        ZMRxUtils.doubleClick(ll_app_home0, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // The content type index does not follow the tile number: home0, home1, home3,
                // home4, home5 and home7 pass 0, 1, 2, 3, 4 and 5, because home2 and home6 open
                // other screens. For example, tapping home4 passes 3.
                toCamera(0)
            }
        })
        val ll_app_home1: LinearLayout = requireView().findViewById(R.id.ll_app_home1)
        ZMRxUtils.doubleClick(ll_app_home1, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(1)
            }
        })
        val ll_app_home2: LinearLayout = requireView().findViewById(R.id.ll_app_home2)//翻译
        ZMRxUtils.doubleClick(ll_app_home2, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), ZMCameraTranslateActivity::class.java))
            }
        })

        val ll_app_home3: LinearLayout = requireView().findViewById(R.id.ll_app_home3)
        ZMRxUtils.doubleClick(ll_app_home3, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(2)
            }
        })
        val ll_app_home4: LinearLayout = requireView().findViewById(R.id.ll_app_home4)
        ZMRxUtils.doubleClick(ll_app_home4, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(3)
            }
        })
        val ll_app_home5: LinearLayout = requireView().findViewById(R.id.ll_app_home5)
        ZMRxUtils.doubleClick(ll_app_home5, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(4)
            }
        })
        val ll_app_home6: LinearLayout = requireView().findViewById(R.id.ll_app_home6)//图像恢复
        ZMRxUtils.doubleClick(ll_app_home6, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Request code 700 is the one onActivityResult checks for, and the extras
                // configure the album screen.
                startActivityForResult(Intent(requireContext(), ZMPhotoAlbumActivity::class.java).putExtra("isagin", 1)
                    .putExtra("isSelectorqNumber", 1).putExtra("contentType", -1), 700)
            }
        })

        val ll_app_home7: LinearLayout = requireView().findViewById(R.id.ll_app_home7)
        ZMRxUtils.doubleClick(ll_app_home7, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(5)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair 700 and 701 is handled; any other request or result code does nothing
        // beyond the superclass call.
        if (requestCode == 700 && resultCode == 701) {
            // The flag is cleared even when data is null, so it no longer holds the true value
            // toCamera writes.
            MmkvUtil.set("isFirst", false)

            if (null != data) {
                // The result must carry a Photo under "photos", because the cast to the non-null
                // type Photo throws if the extra is absent.
                val photos = data.getParcelableExtra<Parcelable>("photos") as Photo
                startActivity(
                    Intent(
                        requireActivity(), ZMTensileActivity::class.java
                    ).putExtra("photos", photos)
                )
            }
        }
    }

    private fun toCamera(i: Int) {
        // This writes true to "isFirst", the same key the album result path sets to false, so the
        // stored value tells which flow ran last.
        MmkvUtil.set("isFirst", true)

        val intent = Intent(requireContext(), ZMCameraNewActivity::class.java)
        intent.putExtra("contentType", i)
        startActivity(intent)
    }


    /**
     * Keeps the last update dialog shown, replaced each time a new one is built.
     */
    private var mVersionDialog: ZMNewVersionDialog? = null
    var run: Runnable? = null
    var handler = Handler()
    override fun onDestroyView() {
        super.onDestroyView()
        // Removes pending callbacks so none run against a destroyed view; the null token then
        // clears every remaining message and callback on this handler.
        run?.let { handler.removeCallbacks(it) }
        handler.removeCallbacksAndMessages(null)
    }

    override fun startObserve() {
        mViewModel.data.observe(this,
            Observer<ZMSupUpdateBean> { update ->
                val bean = Gson().fromJson(
                    update.configValue,
                    ZMSupUpdateInfoBean::class.java
                )
                // A dialog needs status 1, a parsed bean and a non-null versionId; if any of these
                // is missing, the update is ignored.
                if (update.status == 1 && bean != null && bean.versionId != null) {
                    val versionId = ZMAppUtils.getAppVersionName()
                    // The installed version name and the server versionId are compared by
                    // isUpdata, and the dialog is shown only when it returns true.
                    if (ZMAppSizeUtils.isUpdata(versionId, bean.versionId!!)) {
                        mVersionDialog = ZMNewVersionDialog(
                            requireActivity(),
                            bean.versionId,
                            bean.versionBody,
                            bean.downloadUrl,
                            bean.mustUpdate
                        )
                        mVersionDialog!!.show()
                    }
                }
            })
    }
}
