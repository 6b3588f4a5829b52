/*
 * Adapts a lambda to DataHandler<T> by forwarding each snapshot and returning the lambda's result.
 */
package app.datastore

import datastore.DataHandler
import datastore.DataSnapshot

class ProduceNewDataHandler<T>(private val produceNewData: (DataSnapshot) -> T) : DataHandler<T> {
    override suspend fun produceNewData(snapshot: DataSnapshot): T = produceNewData.invoke(snapshot)
}
