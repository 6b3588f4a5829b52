/*
 * Clips a loaded image to a message bubble shape for Picasso. Each corner gets either the round or
 * the sharp radius from the context, chosen by the corner type. transform paints the source
 * through a clamped shader along that path into a new cleared bitmap, then recycles the source.
 */
package com.dradalin.chatsdk.lib.picasso

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import com.dradalin.chatsdk.chatmessages.viewholder.MessageCornerType
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.getChatMessageSharpCornerRadius
import com.squareup.picasso.Transformation

internal class ASAPPMessageTransformation(
    private val messageId: String,
    context: Context,
    private val messageCornerType: MessageCornerType,
) : Transformation {

    private val bigCornerRadius = context.getChatMessageRoundCornerRadius()
    private val smallCornerRadius = context.getChatMessageSharpCornerRadius()

    override fun key(): String {
        // Because the key includes the corner type, the same message image clipped to different
        // corner shapes gets its own cache entry.
        return "$messageId-$messageCornerType"
    }

    override fun transform(bitmap: Bitmap): Bitmap {
        // The corners must be transparent, so the output needs alpha. Any config other than
        // RGBA_F16, such as an RGB_565 input, is drawn into ARGB_8888.
        val config: Bitmap.Config = getAlphaSafeConfig(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val path = Path().apply {
            addRoundRect(
                rect,
                getPathRadiusArray(),
                Path.Direction.CW
            )
        }
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, config)
        Canvas(output).run {
            // Clearing first leaves every pixel outside the path transparent.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawPath(path, paint)
            setBitmap(null)
        }
        // Picasso expects a transformation to recycle its input when it returns a new bitmap.
        bitmap.recycle()
        return output
    }

    private fun getAlphaSafeConfig(inBitmap: Bitmap): Bitmap.Config {
        val RGBAF16 = Bitmap.Config.RGBA_F16
        return if (inBitmap.config == RGBAF16) {
            RGBAF16
        } else {
            Bitmap.Config.ARGB_8888
        }
    }

    private fun getPathRadiusArray(): FloatArray {
        val topLeftRadius = getRadius(messageCornerType.isTopLeftRound)
        val topRightRadius = getRadius(messageCornerType.isTopRightRound)
        val bottomRightRadius = getRadius(messageCornerType.isBottomRightRound)
        val bottomLeftRadius = getRadius(messageCornerType.isBottomLeftRound)
        // addRoundRect takes x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so each value appears twice to make circular corners.
        return floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius,
        )
    }

    private fun getRadius(isRound: Boolean): Float {
        return if (isRound) bigCornerRadius.toFloat() else smallCornerRadius.toFloat()
    }
}
