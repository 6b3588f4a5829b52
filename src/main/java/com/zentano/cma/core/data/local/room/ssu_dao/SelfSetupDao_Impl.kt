package com.zentano.cma.core.data.local.room.ssu_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.ssu.ActivationFlowApiState
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryColumn
import com.zentano.cma.core.data.local.room.queryOne
import kotlin.reflect.KClass

/**
 * SelfSetupDao on table cma_ssu_state (activationCode, route, title, description, flowType,
 * activationFlowApiState): the one saved self-setup step.
 */
public class SelfSetupDao_Impl(
    private val __db: RoomDatabase,
) : SelfSetupDao {

    override fun getSSUState(): SelfSetupStateItemHolder? =
        __db.queryOne("SELECT * FROM cma_ssu_state", SelfSetupStateItemHolder::class.java)

    override fun insertSSUState(ssuState: SelfSetupStateItemHolder) {
        __db.insertEntities("cma_ssu_state", listOf(ssuState))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_ssu_state")
    }

    override fun getScreenRoute(): String? =
        __db.queryColumn("SELECT route FROM cma_ssu_state", String::class.java).firstOrNull()

    override fun getActivationCode(): String? =
        __db.queryColumn("SELECT activationCode FROM cma_ssu_state", String::class.java).firstOrNull()

    override fun updateSelfSetupState(
        route: String,
        title: String,
        description: String,
        activationCode: String,
        flowType: SetupFlowType,
        activationFlowApiState: ActivationFlowApiState
    ): Int = __db.execute(
        "UPDATE cma_ssu_state SET route = ?, title = ?, description = ?, activationCode = ?, flowType = ?, activationFlowApiState = ?",
        route, title, description, activationCode, flowType, activationFlowApiState
    )

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
