package app.spotlight

import spotlight.components.LoadingProgressStore
import billpay.CardType
import com.zentano.cma.core.util.SpotLightUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * DeadSpotCardJob manages the DEAD_SPOT spotlight card based on a flag.
 * It inserts or deletes the card in the database and then marks
 * the "qoe" progress as done.
 */
class DeadSpotCardJob(
    private val flag: Ref.BooleanRef,
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val dbDataStore = viewModel.db

        // flag is a shared Ref, so its value is read when the job runs, not when it is built.
        if (flag.element)
            dbDataStore.insertlistSpotLightCards(
                listOf(SpotLightUtil.getDeadSpotCard()),
                CardType.DEAD_SPOT
            )
        else dbDataStore.deleteSpotLightCardByType(CardType.DEAD_SPOT)
        // Progress is marked done after either branch, so "qoe" completes whether the card was
        // inserted or deleted.
        LoadingProgressStore.instance.updateProgress("qoe", "done")
    }
}
