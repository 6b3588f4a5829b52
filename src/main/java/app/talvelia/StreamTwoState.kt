/*
 * Holds the texts, links, image and analytics name for a two-button troubleshooting screen;
 * strings start empty and the image defaults to a stream-error drawable.
 */
package app.talvelia

import com.zentano.cma.feature_mywifi.R

data class StreamTwoState(
    val cancelButtonLink: String = "",
    val headerText: String = "",
    val primaryBtnTxt: String = "",
    val primaryBtnLink: String = "",
    val secondaryBtnTxt: String = "",
    val secondaryBtnLink: String = "",
    val contentText: String = "",
    val descriptionText: String = "",
    val animatedImageId: Int = R.drawable.video_stream_error,
    val googleAnalyticsTxt: String = ""
)
