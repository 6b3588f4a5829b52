package com.zentano.cma.core.data.local.room

import S2.d_2
import androidx.room.g_2
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem

// Binds a NodesItem to the UPDATE statement of cma_nodes; the last argument is the row's mac key.
public class NodeDetailUpdateAdapter() : g_2<NodesItem>()
{
	/**
	 * 15 placeholders: positions 1–14 are the SET values and 15 is the WHERE mac. OR ABORT rolls
	 * back just this statement on a constraint violation.
	 */
	override fun createQuery(): String = "UPDATE OR ABORT `cma_nodes` SET `cmaCategory` = ?,`cmaDevType` = ?,`createdDate` = ?,`friendlyname` = ?,`gwid` = ?,`hostname` = ?,`vendor` = ?,`location` = ?,`mac` = ?,`nodeType` = ?,`pid` = ?,`profile` = ?,`updatedDate` = ?,`isShown` = ? WHERE `mac` = ?"
	override fun bind(statement: d_2, entity: NodesItem) {
		// Positions 1–14 must match the bind order of NodeDetailInsertionAdapter, since both
		// follow the same column list.
		statement.b0(1, entity.cmaCategory)
		statement.b0(2, entity.cmaDevType)
		
		val tmpCreatedDate : String? = entity.createdDate
		if (tmpCreatedDate == null) {
			statement.o(3)
		} else {
			statement.b0(3, tmpCreatedDate)
		}
		val tmpFriendlyname : String? = entity.friendlyname
		if (tmpFriendlyname == null) {
			statement.o(4)
		} else {
			statement.b0(4, tmpFriendlyname)
		}
		

		statement.b0(5, entity.gwid)

		val tmpHostname : String? = entity.hostname
		if (tmpHostname == null) {
			statement.o(6)
		} else {
			statement.b0(6, tmpHostname)
		}
		val tmpVendor : String? = entity.vendor
		if (tmpVendor == null) {
			statement.o(7)
		} else {
			statement.b0(7, tmpVendor)
		}
		statement.b0(8, entity.location)
		statement.b0(9, entity.mac)
		val tmpNodeType : String? = entity.nodeType
		if (tmpNodeType == null) {
			statement.o(10)
		} else {
			statement.b0(10, tmpNodeType)
		}
		statement.m(11, entity.pid.toLong())
		val tmpProfile : String? = entity.profile
		if (tmpProfile == null) {
			statement.o(12)
		} else {
			statement.b0(12, tmpProfile)
		}
		val tmpUpdatedDate : String? = entity.updatedDate
		if (tmpUpdatedDate == null) {
			statement.o(13)
		} else {
			statement.b0(13, tmpUpdatedDate)
		}
		val tmpIsShown : Boolean = entity.isShown

		statement.m(14, if (tmpIsShown) {1} else {0})
		// The WHERE key is the entity's own mac, so position 9 rewrites mac with the value it
		// already has, and the row keeps its key.
		statement.b0(15, entity.mac)
	}
}
