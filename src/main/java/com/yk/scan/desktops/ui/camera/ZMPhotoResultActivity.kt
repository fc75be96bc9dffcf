/*
 * Shows the outcome of one of two recognition requests: a wine label or a business licence.
 * initView reads a type code from the launching intent, loads the matching serializable result,
 * sets the page title and joins every non-empty field into one multi-line text. The back and save
 * controls both close the screen, returning different result codes to the caller.
 */
package com.yk.scan.desktops.ui.camera

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ResultResponse
import com.yk.scan.desktops.bean.ResultsResponse
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils

class ZMPhotoResultActivity : BaseZMActivity() {

    /**
     * Only 0 (wine) and 1 (business licence) are handled. Any other value leaves the default title
     * and shows an empty message.
     */
    @JvmField
    var type = 0
    @JvmField
    var redWineResult: ResultResponse? = null
    @JvmField
    var businessLicenseResult: ResultsResponse? = null

    override fun initView(savedInstanceState: Bundle?) {
        val top = findViewById<View>(R.id.ll_result_top_title)
        ZMStatusBarUtil.setPaddingSmart(this, top)
        ZMStatusBarUtil.darkMode(this, false)
        if (intent != null) {
            // A missing extra reads as 0, so the wine branch is taken by default.
            type = intent.getIntExtra("typeResult", 0)
            if (type == 0) {
                // The caller must put a ResultResponse under this key. If the extra is absent, the
                // non-null cast throws instead of leaving the field null.
                redWineResult = intent.getSerializableExtra("redWineResult") as ResultResponse
                val tv = findViewById<TextView>(R.id.tv_title)
                tv.text = "红酒识别"
            } else if (type == 1) {
                // Same precondition as the wine branch: the intent must carry a ResultsResponse
                // under this key, or the cast throws.
                businessLicenseResult =
                    intent.getSerializableExtra("businessLicenseResult") as ResultsResponse
                val tv = findViewById<TextView>(R.id.tv_title)
                tv.text = "营业执照核验结果"
            }
        }
        // The same tv_right view gets its click handler below; here it is only relabeled as the
        // save action.
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.text = "保存"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Back returns 779, so the caller can tell it apart from save (778).
            setResult(779)
            finish()
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The handler only shows a toast and returns 778 before closing. Any real saving is
            // left to whoever receives that code.
            ZMToastUtils.showShort("保存成功")
            setResult(778)
            finish()
        }
        // Each field that is not null or empty adds one "label：value\n" line, in the fixed order
        // below. For example, wineNameCn = "A" and countryCn = "B" with everything else empty give
        // "红酒名称：A\n国家：B\n", keeping the trailing newline.
        var message = ""
        when (type) {
            0 -> {
                if (!TextUtils.isEmpty(redWineResult?.wineNameCn)) {
                    message = "${message}红酒名称：${redWineResult?.wineNameCn}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.countryCn)) {
                    message = "${message}国家：${redWineResult?.countryCn}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.regionCn)) {
                    message = "${message}产地：${redWineResult?.regionCn}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.subRegionCn)) {
                    message = "${message}子产地：${redWineResult?.subRegionCn}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.wineryCn)) {
                    message = "${message}酒庄名：${redWineResult?.wineryCn}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.classifyByColor)) {
                    message = "${message}酒类型：${redWineResult?.classifyByColor}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.classifyBySugar)) {
                    message = "${message}糖分类型：${redWineResult?.classifyBySugar}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.color)) {
                    message = "${message}色泽：${redWineResult?.color}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.grapeCn)) {
                    message = "${message}葡萄品种：${redWineResult?.grapeCn}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.tasteTemperature)) {
                    message = "${message}品尝温度：${redWineResult?.tasteTemperature}\n"
                }
                if (!TextUtils.isEmpty(redWineResult?.description)) {
                    message = "${message}酒品描述：${redWineResult?.description}\n"
                }
            }
            1 -> {
                // Each licence field is an object holding its text in words. The safe calls let a
                // missing result, a missing field or a null words value all skip the line, because
                // TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty(businessLicenseResult?.社会信用代码?.words)) {
                    message =
                        "${message}社会信用代码：${businessLicenseResult?.社会信用代码?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.组成形式?.words)) {
                    message = "${message}组成形式：${businessLicenseResult?.组成形式?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.经营范围?.words)) {
                    message = "${message}经营范围：${businessLicenseResult?.经营范围?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.成立日期?.words)) {
                    message = "${message}成立日期：${businessLicenseResult?.成立日期?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.法人?.words)) {
                    message = "${message}法人：${businessLicenseResult?.法人?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.注册资本?.words)) {
                    message = "${message}注册资本：${businessLicenseResult?.注册资本?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.证件编号?.words)) {
                    message = "${message}证件编号：${businessLicenseResult?.证件编号?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.地址?.words)) {
                    message = "${message}地址：${businessLicenseResult?.地址?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.单位名称?.words)) {
                    message = "${message}单位名称：${businessLicenseResult?.单位名称?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.有效期?.words)) {
                    message = "${message}有效期：${businessLicenseResult?.有效期?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.核准日期?.words)) {
                    message = "${message}核准日期：${businessLicenseResult?.核准日期?.words}\n"
                }
                if (!TextUtils.isEmpty(businessLicenseResult?.类型?.words)) {
                    // The label and value are appended in two steps, but the line ends up the same
                    // as the others: "类型：value\n".
                    message = "${message}类型："
                    message = "$message${businessLicenseResult?.类型?.words}\n"
                }
            }
        }
        // The text is set even when it is empty, so an unknown type or an all-empty result shows a
        // blank body.
        val messageTv = findViewById<TextView>(R.id.tv_photo_result_message)
        messageTv.text = message
    }

    /**
     * Intentionally empty; all loading and display happens in initView from intent extras.
     */
    override fun initData() {
    }

    /**
     * The layout must contain every id looked up in initView; a missing id makes findViewById
     * return null and the following access throws.
     */
    override fun setLayoutId(): Int = R.layout.duod_activity_photo_result
}
