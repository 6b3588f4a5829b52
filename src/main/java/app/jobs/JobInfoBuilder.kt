/*
 * Passes the request straight to JobInfo.Builder.setRequiredNetwork, null included.
 */
package app.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

fun setRequiredNetwork(builder: JobInfo.Builder, request: NetworkRequest?) {
    builder.setRequiredNetwork(request)
}
