/*
 * Rewrites all 14 columns of a cma_nodes row from one NodesItem, with the same positions and null
 * handling as NodeDetailInsertionAdapter. The two bind methods must stay in step, or an update
 * will write values into different columns than an insert does.
 */
package com.zentano.cma.core.data.local.room

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem

// Binds a NodesItem to the UPDATE statement of cma_nodes; the last argument is the row's mac key.
public class NodeDetailUpdateAdapter() : EntityDeleteOrUpdateAdapter<NodesItem>()
{
	/**
	 * OR ABORT makes a constraint violation fail this statement and undo its changes; a mac that
	 * matches no row simply updates nothing.
	 */
	override fun createQuery(): String = "UPDATE OR ABORT `cma_nodes` SET `cmaCategory` = ?,`cmaDevType` = ?,`createdDate` = ?,`friendlyname` = ?,`gwid` = ?,`hostname` = ?,`vendor` = ?,`location` = ?,`mac` = ?,`nodeType` = ?,`pid` = ?,`profile` = ?,`updatedDate` = ?,`isShown` = ? WHERE `mac` = ?"
	override fun bind(statement: SQLiteStatement, entity: NodesItem) {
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
		// mac is set to itself: indices 9 and 15 get the same value, so an update never moves a
		// row to a different key.
		statement.bindText(9, entity.mac)
		val tmpNodeType : String? = entity.nodeType
		if (tmpNodeType == null) {
			statement.bindNull(10)
		} else {
			statement.bindText(10, tmpNodeType)
		}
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

		// true binds 1 and false binds 0, as in the insert adapter.
		statement.bindLong(14, if (tmpIsShown) {1} else {0})
		// Binds the WHERE key; for example, an item with mac 'X' changes only the row whose mac is
		// 'X', and nothing if no such row exists.
		statement.bindText(15, entity.mac)
	}
}
