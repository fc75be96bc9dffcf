// Stand-in for the camera device under Robolectric: a shadow back camera whose still captures return the picture named by `zm.camera.picture`.
package camera

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import javax.imageio.ImageIO

object CameraStandIn {
    @Volatile
    private var reader: Reader? = null

    @JvmStatic
    fun install(context: Context) {
        val app = context.applicationContext as Application
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        val map = StreamConfigurationMapBuilder.newBuilder()
        for (size in listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(320, 240))) {
            map.addOutputSize(size).addOutputSize(0x21, size).addOutputSize(ImageFormat.YUV_420_888, size)
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        val manager = app.getSystemService(CameraManager::class.java)
        if (manager.cameraIdList.isEmpty()) shadowOf(manager).addCamera("0", characteristics)
        val camera2 = Camera2Config.defaultConfig()
        val factory = camera2.getCameraFactoryProvider(null)!!
        val useCases = camera2.getUseCaseConfigFactoryProvider(null)!!
        val config = CameraXConfig.Builder.fromConfig(camera2)
            .setCameraFactoryProvider { ctx, thread, selector, timeout, cfg, calculator ->
                Factory(factory.newInstance(ctx, thread, selector, timeout, cfg, calculator))
            }
            .setUseCaseConfigFactoryProvider { ctx ->
                val real = useCases.newInstance(ctx)
                UseCaseConfigFactory { type, mode ->
                    val options = MutableOptionsBundle.from(real.getConfig(type, mode) ?: OptionsBundle.emptyBundle())
                    if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
                        options.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                            ImageReaderProxyProvider { w, h, format, max, _ -> Reader(w, h, format, max).also { reader = it } })
                    }
                    OptionsBundle.from(options)
                }
            }.build()
        ProcessCameraProvider.shutdown()
        ProcessCameraProvider.configureInstance(config)
    }

    // The JPEG of the configured picture, or of a generated test card
    private fun picture(): ByteArray {
        val path = System.getProperty("zm.camera.picture")
        val image = if (!path.isNullOrEmpty()) ImageIO.read(File(path)) else {
            System.setProperty("java.awt.headless", "true")
            BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB).apply {
                val g = createGraphics()
                g.color = Color.WHITE
                g.fillRect(0, 0, width, height)
                g.color = Color.BLACK
                g.font = Font(Font.SANS_SERIF, Font.BOLD, 72)
                g.drawString("ZM TEST CARD", 100, 300)
                g.drawString("NO 20260101", 100, 500)
                g.dispose()
            }
        }
        val rgb = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        rgb.createGraphics().apply { drawImage(image, 0, 0, null); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(rgb, "jpg", it) }.toByteArray()
    }

    private class Factory(val real: CameraFactory) : CameraFactory by real {
        override fun getCamera(cameraId: String): CameraInternal = Camera(real.getCamera(cameraId))
    }

    private class Camera(val real: CameraInternal) : CameraInternal by real {
        private val control = Control(real.cameraControlInternal)
        override fun getCameraControlInternal(): CameraControlInternal = control
    }

    // A still capture hands the picture to the capture's image reader instead of the (absent) camera device
    private class Control(val real: CameraControlInternal) : CameraControlInternal by real {
        @Suppress("UNCHECKED_CAST")
        override fun submitStillCaptureRequests(
            captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int
        ): ListenableFuture<List<Void>> {
            // No camera device is involved here. The configured picture goes straight into the
            // most recently created capture reader, and the future completes at once with one null
            // per request. CameraX's Camera2 control instead sends the requests to the camera and
            // completes when they finish.
            reader?.deliver(picture())
            return Futures.immediateFuture(captureConfigs.map { null } as List<Void>)
        }
    }

    private class Reader(val w: Int, val h: Int, val format: Int, val max: Int) : ImageReaderProxy {
        private val images = ArrayDeque<ImageProxy>()
        private var listener: ImageReaderProxy.OnImageAvailableListener? = null
        private var executor: Executor? = null
        private val surface = Surface(SurfaceTexture(0))

        fun deliver(jpeg: ByteArray) {
            synchronized(images) { images.addLast(Jpeg(jpeg, w, h)) }
            val l = listener ?: return
            executor?.execute { l.onImageAvailable(this) }
        }

        override fun acquireLatestImage(): ImageProxy? = synchronized(images) { images.removeLastOrNull()?.also { images.clear() } }
        override fun acquireNextImage(): ImageProxy? = synchronized(images) { images.removeFirstOrNull() }
        /**
         * Closing does nothing here, so the reader keeps its images and listener. An Android
         * ImageReader frees its resources on close and cannot be used afterwards.
         */
        override fun close() {}
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getImageFormat() = format
        override fun getMaxImages() = max
        override fun getSurface() = surface
        override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
            this.listener = listener
            this.executor = executor
        }

        override fun clearOnImageAvailableListener() {
            listener = null
        }
    }

    private class Jpeg(val bytes: ByteArray, val w: Int, val h: Int) : ImageProxy {
        private var crop = Rect(0, 0, w, h)
        private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, Matrix(), 0)
        private val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }

        /**
         * Closing does nothing, so the JPEG bytes stay readable afterwards. A CameraX image backed
         * by an ImageReader releases its image on close.
         */
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) {
            crop = rect ?: Rect(0, 0, w, h)
        }

        override fun getFormat() = ImageFormat.JPEG
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(plane)
        override fun getImageInfo(): ImageInfo = info
        /**
         * Gives null, while a CameraX ImageProxy from an ImageReader wraps an android.media.Image.
         */
        override fun getImage(): android.media.Image? = null
    }
}
