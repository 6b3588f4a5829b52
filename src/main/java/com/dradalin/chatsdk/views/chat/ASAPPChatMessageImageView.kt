package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessageFile
import com.dradalin.chatsdk.chatmessages.viewholder.MessageCornerType
import com.dradalin.chatsdk.lib.picasso.ASAPPMessageTransformation
import com.squareup.picasso.Picasso

internal class ASAPPChatMessageImageView : AppCompatImageView {

    private var chatMessageImage: ASAPPChatMessageFile? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun loadImageFrom(
        picasso: Picasso,
        companyId: Long?,
        image: ASAPPChatMessageFile?,
        messageCornerType: MessageCornerType
    ) {
        chatMessageImage = image
        val imageUri = image?.getUri(companyId)
        if (imageUri == null) {
            picasso.cancelRequest(this)
            setImageDrawable(null)
        } else {
            picasso
                .load(imageUri)
                .fit()
                .transform(ASAPPMessageTransformation("$imageUri", context, messageCornerType))
                .into(this)
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var desiredWidth = measuredWidth
        var desiredHeight = chatMessageImage?.aspectRatio?.let { (desiredWidth / it).toInt() } ?: desiredWidth

        val maxImageHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
        if (desiredHeight > maxImageHeight) {
            desiredHeight = maxImageHeight
            chatMessageImage?.let { desiredWidth = (maxImageHeight * it.aspectRatio).toInt() }
        }

        setMeasuredDimension(desiredWidth, desiredHeight)
    }
}
