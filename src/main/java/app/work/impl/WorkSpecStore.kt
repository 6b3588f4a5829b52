/*
 * Declares lookup and creation of WorkIdHolder values keyed by WorkId, with removal by a spec id
 * string. The companion builds an in-memory store and wraps it in WrappedWorkSpecStore when the
 * flag is true.
 */
package app.work.impl

import androidx.work.impl.model.WorkSpec
import workid.WorkId
import workid.WorkIds

interface WorkSpecStore {
  fun remove(workSpecId: String): List<WorkIdHolder>

  fun getOrCreate(id: WorkId): WorkIdHolder

  fun containsId(id: WorkId): Boolean

  fun getById(id: WorkId): WorkIdHolder

  fun getIdHolder(spec: WorkSpec): WorkIdHolder = getById(WorkIds.of(spec))

  companion object {
    @JvmStatic
    fun createDefault(): WorkSpecStore {
      return create(true)
    }

    @JvmStatic
    fun create(synchronized: Boolean): WorkSpecStore {
      val original = InMemoryWorkSpecStore()
      return if (synchronized) {
        WrappedWorkSpecStore(original)
      } else {
        original
      }
    }
  }
}
