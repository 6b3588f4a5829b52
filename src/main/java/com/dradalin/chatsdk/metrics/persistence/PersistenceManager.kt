/*
 * Persists metrics events as Event rows, each paired with a Meta row that carries the same
 * externalId. add writes both rows. getWrappedEvents rejoins them, and removeFirst and
 * deleteAllEvents trim both tables together. It also keeps one client id in Storage that lasts
 * across runs.
 */
package com.dradalin.chatsdk.metrics.persistence

import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.metrics.MetricsSettings
import com.dradalin.chatsdk.repository.storage.Storage

import java.util.UUID

internal class PersistenceManager(
	private val eventDao: Event.EventDao,
	private val metaDao: Meta.MetaDao,
	private val storage: Storage,
	private val log: Log
) {

	fun add(wrappedEvent: MetricsManager.WrappedEvent) {
		log.d("Saving to disk event and meta: ${wrappedEvent.event.eventType} tags: ${wrappedEvent.event.tags}")
		eventDao.insert(wrappedEvent.event)
		// The meta takes the event's externalId before insertion, since getWrappedEvents looks up
		// each meta by that id.
		wrappedEvent.meta.externalId = wrappedEvent.event.externalId
		metaDao.insert(wrappedEvent.meta)
	}

	// An event may be added while the stored count is below the configured maximum.
	suspend fun canAddEvent(metricsSettings: MetricsSettings): Boolean =
		eventDao.count() < metricsSettings.maxPersistedEvents

	fun deleteAllEvents() {
		log.w("Deleting ALL events.")
		eventDao.deleteAll()

		log.w("Deleting ALL metas.")
		metaDao.deleteAll()
	}

	// Returns the stored client id, creating and storing a new random one on first use.
	fun getClientId(): String =
		storage.getString("chat.metrics.client.id") ?: UUID.randomUUID().toString().also {
			storage.setString("chat.metrics.client.id", it)
		}

	/**
	 * Events whose meta lookup returns null are dropped. For example, three events with two
	 * matching metas yield two wrapped events.
	 */
	suspend fun getWrappedEvents(): List<MetricsManager.WrappedEvent> =
		eventDao.all().mapNotNull { event ->
			MetricsManager.WrappedEvent(
				meta = metaDao.get(event.externalId) ?: return@mapNotNull null,
				event = event
			)
		}

	/**
	 * Both DAOs receive the same count, keeping the two tables trimmed by equal amounts.
	 */
	fun removeFirst(numberOfEvents: Long) {
		log.d("Removing $numberOfEvents events.")
		eventDao.removeFirst(numberOfEvents)
		log.d("Removing $numberOfEvents metas.")
		metaDao.removeFirst(numberOfEvents)
	}
}
