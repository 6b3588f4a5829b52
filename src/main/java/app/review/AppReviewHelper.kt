/*
 * Asks Google Play for an in-app review and shows it: requestReview builds a ReviewManager,
 * asynchronously requests a ReviewInfo, and the completion callback launches the review flow with
 * it. The outcome of that flow is dropped, and a failed request shows nothing. isOlderThanDays is
 * a separate check of how many whole days have passed since a UTC millisecond timestamp.
 */
package app.review

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.DateNTimeUtil
import timber.log.Timber
import java.util.concurrent.TimeUnit

object AppReviewHelper {

    private fun onReviewRequestComplete(context: Context, manager: ReviewManager, task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            Timber.tag("Rating").d("addOnCompleteListener : app review task is successful")
            val reviewInfo = task.result
            // The context passed to requestReview must be a MainActivity, or this cast throws
            // ClassCastException inside the callback.
            val flow = manager.launchReviewFlow(context as MainActivity, reviewInfo)
            flow.addOnCompleteListener { ignoreReviewResult(it) }

        } else {
            val e = task.exception
            (e as ReviewException).errorCode
        }
    }

    // The outcome of the review flow is not used
    private fun ignoreReviewResult(task: Task<Void>) {
    }


    /**
     * The day count is truncated, so it must exceed days. For example, with days = 3, a start 3.5
     * days ago gives 3 and returns false, while 4.1 days ago gives 4 and returns true.
     */
    fun isOlderThanDays(startTime:Long, days:Int):Boolean   {
        return (TimeUnit.MILLISECONDS.toDays(DateNTimeUtil.getCurrentUTCTimeInMills() - startTime).toInt() > days)
    }

    fun requestReview(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener{ onReviewRequestComplete(context,manager,it) }
    }

}
