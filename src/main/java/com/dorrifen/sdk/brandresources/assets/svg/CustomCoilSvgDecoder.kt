/*
 * Decodes SVG sources for Coil into bitmap drawables. The Factory accepts a source when its MIME
 * type or its content identifies SVG, and passes its size flag to each decoder it creates. The
 * decoder parses the SVG with AndroidSVG, picks a size from the view box or the document, scales
 * it by screen density and renders it into an ARGB_8888 bitmap.
 */
package com.dorrifen.sdk.brandresources.assets.svg

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.decode.isSvg
import coil.fetch.SourceResult
import coil.request.Options
import coil.request.css
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.runInterruptible

internal class CustomCoilSvgDecoder @JvmOverloads constructor(
    private val source: ImageSource,
    private val options: Options,
    private val useViewBoundsAsIntrinsicSize: Boolean = true,
) : Decoder {

    /**
     * Parsing and rendering block the thread, so they run inside runInterruptible, which lets
     * coroutine cancellation interrupt the work.
     */
    override suspend fun decode(): DecodeResult = runInterruptible {
        val svg = source.source().use { SVG.getFromInputStream(it.inputStream()) }

        val viewBox = svg.documentViewBox
        val imageWidth: Float
        val imageHeight: Float

        // With the flag set and a view box present, the view box size wins; otherwise the document
        // width and height are used, and the check below treats non-positive sizes as unknown.
        if (useViewBoundsAsIntrinsicSize && viewBox != null) {
            imageWidth = viewBox.width()
            imageHeight = viewBox.height()
        } else {
            imageWidth = svg.documentWidth
            imageHeight = svg.documentHeight
        }

        // Density comes from the system resources, not from options.context.
        val screenDensity: Float = Resources.getSystem().displayMetrics.density
        var width: Int
        var height: Int
        // Sizes are scaled from density-independent units: a 24x24 view box at density 2.75 gives
        // a 66x66 bitmap, and without a positive size the bitmap is DEFAULT_SIZE square.
        if (imageWidth > 0F && imageHeight > 0F) {
            width = (imageWidth * screenDensity).toInt()
            height = (imageHeight * screenDensity).toInt()
        } else {
            width = DEFAULT_SIZE
            height = DEFAULT_SIZE
        }

        // Without a view box the drawing would not scale to fill the bitmap, so one is built from
        // the document size before width and height become 100%.
        if (viewBox == null && imageWidth > 0F && imageHeight > 0F) {
            svg.setDocumentViewBox(0F, 0F, imageWidth, imageHeight)
        }

        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Any CSS passed in the request parameters is applied at render time.
        val cssQuery = options.parameters.css()
        val renderOptions = cssQuery?.let { RenderOptions().css(it) }
        val canvas = Canvas(bitmap)

        svg.renderToCanvas(canvas, renderOptions)

        DecodeResult(
            drawable = BitmapDrawable(options.context.resources, bitmap),
            isSampled = true
        )
    }

    class Factory(
        val useViewBoundsAsIntrinsicSize: Boolean = true,
    ) : Decoder.Factory {

        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
            if (!isApplicable(result)) return null
            return CustomCoilSvgDecoder(
                source = result.source,
                options = options,
                useViewBoundsAsIntrinsicSize = useViewBoundsAsIntrinsicSize,
            )
        }

        private fun isApplicable(result: SourceResult): Boolean {
            // The source content is sniffed only when the MIME type is not image/svg+xml.
            return result.mimeType == MIME_TYPE_SVG ||
                    DecodeUtils.isSvg(result.source.source())
        }

        override fun equals(other: Any?) =
            this === other || other is Factory &&
                    useViewBoundsAsIntrinsicSize == other.useViewBoundsAsIntrinsicSize

        override fun hashCode() = useViewBoundsAsIntrinsicSize.hashCode()

    }

    companion object {
        private const val MIME_TYPE_SVG = "image/svg+xml"
        private const val DEFAULT_SIZE = 512
    }
}
