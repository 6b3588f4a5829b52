/*
 * Maps one NodesItem onto the 14 cma_nodes columns by their 1-based position in the column list.
 * cmaCategory, cmaDevType, gwid, location and mac are bound directly, and the other text fields
 * bind NULL when absent. isShown becomes 1 or 0. The column list and the bind order must change
 * together.
 */
package com.zentano.cma.core.data.local.room

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem

// Binds a NodesItem to the INSERT OR REPLACE statement of cma_nodes.
class NodeDetailInsertionAdapter() : EntityInsertAdapter<NodesItem>() {
	/**
	 * Any row conflicting on a unique key is removed first, so the node is overwritten whole.
	 */
	override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_nodes` (`cmaCategory`,`cmaDevType`,`createdDate`,`friendlyname`,`gwid`,`hostname`,`vendor`,`location`,`mac`,`nodeType`,`pid`,`profile`,`updatedDate`,`isShown`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
	override fun bind(statement: SQLiteStatement, entity: NodesItem) {
		// These text fields are non-null on NodesItem, so they skip the NULL branch.
		statement.bindText(1, entity.cmaCategory)
		statement.bindText(2, entity.cmaDevType)
		
		val tmpCreatedDate : String? = entity.createdDate
		if (tmpCreatedDate == null) {
			statement.bindNull(3)
		} else {
			statement.bindText(3, tmpCreatedDate)
		}
		val tmpFriendlyname : String? = entity.friendlyname
		if (tmpFriendlyname == null) {
			statement.bindNull(4)
		} else {
			statement.bindText(4, tmpFriendlyname)
		}
		

		statement.bindText(5, entity.gwid)

		val tmpHostname : String? = entity.hostname
		if (tmpHostname == null) {
			statement.bindNull(6)
		} else {
			statement.bindText(6, tmpHostname)
		}
		val tmpVendor : String? = entity.vendor
		if (tmpVendor == null) {
			statement.bindNull(7)
		} else {
			statement.bindText(7, tmpVendor)
		}
		statement.bindText(8, entity.location)
		statement.bindText(9, entity.mac)
		val tmpNodeType : String? = entity.nodeType
		if (tmpNodeType == null) {
			statement.bindNull(10)
		} else {
			statement.bindText(10, tmpNodeType)
		}
		// pid is widened to Long for SQLite integer binding.
		statement.bindLong(11, entity.pid.toLong())
		val tmpProfile : String? = entity.profile
		if (tmpProfile == null) {
			statement.bindNull(12)
		} else {
			statement.bindText(12, tmpProfile)
		}
		val tmpUpdatedDate : String? = entity.updatedDate
		if (tmpUpdatedDate == null) {
			statement.bindNull(13)
		} else {
			statement.bindText(13, tmpUpdatedDate)
		}
		val tmpIsShown : Boolean = entity.isShown

		// true binds 1 and false binds 0, so ORDER BY isShown DESC in NodeDetailDao lists true
		// first.
		statement.bindLong(14, if (tmpIsShown) {1} else {0})
	}
}
