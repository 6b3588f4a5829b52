/*
 * Builds an authenticated DownloadManager request for a statement PDF, saves it to the public
 * Downloads folder under a title made from its inputs, and returns the queue id.
 */
package download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

class StatementDownloader(context: Context) {

    /**
     * The !! throws when this object is built if the system download service is unavailable.
     */
    private val downloadManager: DownloadManager =
        context.getSystemService(DownloadManager::class.java)!!

    fun downloadStatement(
        url: String,
        statementDate: String,
        insertName: String,
        accessToken: String,
        mauiToken: String,
        deviceId: String,
    ): Long {

        val statementDateStr = if (insertName.isEmpty()) "Bill" else insertName

        // The if result is appended as a whole: a statementDate longer than 10 characters adds its
        // first three and last four characters, so "abcdefghijkl" gives "abc ijkl"; otherwise the
        // title ends in a space.
        val title = "Acme $statementDateStr "+ if (statementDate.length > 10) "${statementDate.take(3)} ${statementDate.takeLast(4)}" else ""

        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType("application/pdf")
            .setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            .setTitle(title)
            .addRequestHeader("Authorization", "Bearer $accessToken")
            .addRequestHeader("X-Maui-Token", mauiToken)
            .addRequestHeader("X-Device-Id", deviceId)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "$title.pdf"
            )


        return downloadManager.enqueue(request)
    }
}
