/*
 * Wraps a single WorkId in a holder object with no other state.
 */
package app.work.impl

import workid.WorkId

class WorkIdHolder(val id: WorkId)
