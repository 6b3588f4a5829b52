/*
 * Caches one wait-time response in the Ewt table and restores it. save logs the values, turns the
 * response into a row, and replaces whatever row was there before. loadResponseAndQueueSize does
 * the reverse, and clear empties the cache.
 */
package com.dradalin.chatsdk.persistence

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.api.EwtApi

internal class EwtPersistenceManager(
    private val ewtDao: Ewt.EwtDao
) {

    companion object {
        private const val TAG = "EwtPersistenceManager"
    }

    /**
     * Returns null when nothing is cached. canDisplay is always true because only these fields are
     * stored. Queue size and ordinal come back as the second and third values.
     */
    suspend fun loadResponseAndQueueSize(): Triple<EwtApi.Response, Int, Int>? {
        val ewt = ewtDao.getOne() ?: return null
        return Triple(
            EwtApi.Response(
                canDisplay = true,
                _displayType = ewt._displayType,
                minimumInMinutes = ewt.minimumInMinutes,
                maximumInMinutes = ewt.maximumInMinutes,
                _queuePositionDisplayType = ewt._queuePositionDisplayType,
                _queuePosition = ewt._queuePosition,
                nextPollInSeconds = ewt.nextPollInSeconds
            ),
            ewt.queueSize,
            ewt.queueOrdinal
        )
    }

    suspend fun save(response: EwtApi.Response, queueSize: Int, queueOrdinal: Int) {
        ASAPPLog.d(
            TAG,
            "(save) qS:$queueSize qO:$queueOrdinal$response"
        )
        // Arguments are passed by position, so they must match the field order of Ewt. Several of
        // them are Ints, so a swap would still compile.
        val ewt = Ewt(
            response._displayType,
            response.minimumInMinutes,
            response.maximumInMinutes,
            response._queuePositionDisplayType,
            response._queuePosition,
            response.nextPollInSeconds,
            queueSize,
            queueOrdinal
        )
        // Deleting before inserting keeps only the newest response, so getOne has just one row to
        // return.
        ewtDao.deleteAll()
        ewtDao.insert(ewt)
    }

    /**
     * After this, loadResponseAndQueueSize returns null until the next save.
     */
    suspend fun clear() {
        ewtDao.deleteAll()
    }
}
