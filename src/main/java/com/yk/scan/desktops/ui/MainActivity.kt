/*
 * Runs the main screen: a bottom bar whose tabs swap fragments in one container, open another
 * screen, or launch a camera screen. initView creates the document fragment and adds it first.
 * Each later tab click goes through showFragment, which resets every tab's look through
 * updateDefault, then hides all fragments and shows the chosen one in a single transaction. Scan
 * requests that arrive as an "intent" string extra, at creation or on a new intent, are checked
 * for network and an OCR token before toCamera picks the camera activity. A back press exits only
 * when it is repeated within two seconds.
 */
package com.yk.scan.desktops.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.yk.scan.desktops.R
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.mine.ZMMineDocumentFragment
import com.yk.scan.desktops.ui.mine.ZMProtectActivity
import com.yk.scan.desktops.ui.translate.ZMCameraTranslateActivity
import com.yk.scan.desktops.ui.zmscan.ZMFileUtilSup
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.util.ZMObjectUtils
import com.yk.scan.desktops.util.isInternetAvailable
import com.gyf.immersionbar.ImmersionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.core.app.NotificationCompat
import com.yk.scan.desktops.ui.home.ZMAppFragment
import com.yk.scan.desktops.ui.home.ZMHomeFragment
import org.jetbrains.anko.startActivity

class MainActivity : BaseZMActivity() {

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_main_sup
    }

    override fun initData() {}

    /**
     * Created in initView; setDefaultFragment and the ll_two click use it with !!, so both depend
     * on initView having run first.
     */
    private var mineDocumentFragment: ZMMineDocumentFragment? = null
    /**
     * homeFragment and appFragment are built eagerly but are only added to the container the first
     * time their tab is shown.
     */
    private val homeFragment = ZMHomeFragment()
    private val appFragment = ZMAppFragment()

    var builder: NotificationCompat.Builder? =
        null

    /**
     * 设置默认的fragment
     */
    private fun setDefaultFragment() {
        // Sets dark status-bar icons, then adds the document fragment without selecting any tab,
        // so ll_two starts unselected and a click on it still runs showFragment.
        val bar =
            ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, mineDocumentFragment!!)
        transaction.commit()
    }

    /**
     * 隐藏所有fragment
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        // Only added fragments can be hidden, so the document fragment is null-checked and the
        // other two are checked with isAdded.
        mineDocumentFragment?.let { transaction.hide(it) }
        for (f in listOf(homeFragment, appFragment)) if (f.isAdded) transaction.hide(f)
    }

    private fun showFragment(tab: LinearLayout, fragment: Fragment) {
        // Order matters: updateDefault clears every selected flag before the tapped tab is set, so
        // only that tab looks selected. The same transaction then hides everything and shows the
        // target, adding it first when it has never been added.
        updateDefault()
        tab.isSelected = true
        val transaction = supportFragmentManager.beginTransaction()
        hideFragment(transaction)
        if (!fragment.isAdded) transaction.add(R.id.fl_container, fragment)
        transaction.show(fragment).commit()
    }

    var isClose = true

    var lastIntent: Intent? = null

    /**
     * 底部按钮的原始背景颜色设置
     */
    private fun updateDefault() {
        // Resets all five controls to unselected, and resets the four tab labels and icons to
        // their default colour and image; the centre camera button iv_three has only its selected
        // flag reset.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<ImageView>(R.id.iv_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_document)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_diary)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_mortgage)
    }

    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * shows the prompt.
     */
    private var firstTime: Long = 0

    override fun onBackPressed() { //通过按键监听进行判断。
        val currentTime: Long = System.currentTimeMillis()
        // Example: presses at t and t+1500 ms differ by 1500, which is not above 2000, so the
        // second press finishes the activity. A gap of 2500 ms shows the prompt again and stores
        // the new time instead.
        if (currentTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = currentTime
        } else {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Records loadTime, makes sure the document fragment exists before setDefaultFragment adds
        // it, and then wires the bottom bar.
        loadTime = System.currentTimeMillis();
        if (mineDocumentFragment == null) {
            mineDocumentFragment = ZMMineDocumentFragment()
        }

        setDefaultFragment()

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // A click on a tab that is already selected is ignored, so repeated taps start no new
            // transaction.
            if (!findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                showFragment(findViewById(R.id.ll_one), homeFragment)
            }
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (!findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                showFragment(findViewById(R.id.ll_two), mineDocumentFragment!!)
            }
        }

        findViewById<ImageView>(R.id.iv_three).setOnClickListener {
            // The centre button skips the network and token checks used for intent-driven scans
            // and goes straight to toCamera with DCScan.
            toCamera("DCScan")
        }

        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (!findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                showFragment(findViewById(R.id.ll_four), appFragment)
            }
        }

        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            // ll_five opens an activity instead of showing a fragment, and nothing here marks it
            // selected, so this guard always passes.
            if (!findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                startActivity<ZMProtectActivity>()
            }
        }
    }

    private val REQUEST_CODE_GENERAL_BASIC_MAIN = 102
    private val REQUEST_CODE_SCAN_MAIN = 104


    var isbz = false


    override fun onCreate(savedInstanceState: Bundle?) {
        // Handles a scan request passed in the launch intent's "intent" extra. Without a network
        // connection it shows a toast and returns before the extra is removed. A non-empty value
        // that matches no branch is only removed.
        super.onCreate(savedInstanceState)
        val action: String? = getIntent().getStringExtra("intent")
        if (ZMObjectUtils.isNotEmpty(action)) {
            when (action) {
                "DocumentScan", "TextScan", "PhotographScan", "DCScan" -> {
                    if (!isInternetAvailable()) {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // With no token yet, OCR is initialised through the listener and the camera
                    // opens only if the listener reports true; with a token, toCamera runs at
                    // once.
                    if (!ZMAppConfig.hasGotToken()) {
                        ZMOcrUtilSup.initOcr(this, object : ZMOcrUtilSup.InitListener {
                            override fun onResult(code: Boolean?) {
                                if (code!!) {
                                    toCamera(action)
                                }
                            }
                        })
                    } else {
                        toCamera(action)
                    }
                }
            }
            getIntent().removeExtra("intent")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // lastPosition is carried through saved state under the key last_position.
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    private fun toCamera(action: String) {

        // Maps the action to a numeric type. PhotographScan (6) opens the translate camera
        // directly. Every other value, including unknown ones that keep the default 0, opens
        // ZMCameraNewActivity for a result under REQUEST_CODE_GENERAL_BASIC_MAIN.
        var type = 0
        when (action) {
            "DocumentScan" -> type = 1
            "TextScan" -> type = 2
            "PhotographScan" -> type = 6
            "DCScan" -> type = 0
            else -> {}
        }
        if (type == 6) {
            startActivity(Intent(this, ZMCameraTranslateActivity::class.java))
        } else {
            val intent: Intent = Intent(this, ZMCameraNewActivity::class.java)
            // Example: TextScan gives type 2, so the intent carries the absolute path of the file
            // from ZMFileUtilSup and the value 2 under contentType.
            val file = ZMFileUtilSup.getSaveFile(this)
            intent.putExtra(
                "outputFilePath",
                file.absolutePath
            )
            intent.putExtra(
                "contentType",
                "general"
            )
            intent.putExtra("contentType", type)
            startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC_MAIN)
        }
    }

    val handler = Handler()

    var loadTime: Long = 0

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Repeats the onCreate scan handling for a request delivered to the already running
        // activity, reading the action from the newly delivered intent.
        val action: String? = intent!!.getStringExtra("intent")
        if (ZMObjectUtils.isNotEmpty(action)) {
            when (action) {
                "DocumentScan", "TextScan", "PhotographScan", "DCScan" -> {
                    if (!isInternetAvailable()) {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!ZMAppConfig.hasGotToken()) {
                        ZMOcrUtilSup.initOcr(this, object : ZMOcrUtilSup.InitListener {
                            override fun onResult(code: Boolean?) {
                                if (code!!) {
                                    toCamera(action)
                                }
                            }
                        })
                    } else {
                        toCamera(action)
                    }
                }

            }
            getIntent().removeExtra("intent")
        }
    }

    private var lastPosition: Int = 0

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only delegates to the default handling; back presses are handled in onBackPressed.
        return super.onKeyUp(keyCode, event)
    }

}
