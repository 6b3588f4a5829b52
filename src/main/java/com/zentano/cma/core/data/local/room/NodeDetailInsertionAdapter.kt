package com.zentano.cma.core.data.local.room

import S2.d_2
import androidx.room.i_2
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem

// Binds a NodesItem to the INSERT OR REPLACE statement of cma_nodes.
class NodeDetailInsertionAdapter() : i_2<NodesItem>() {
	/**
	 * 14 columns and 14 placeholders. The bind positions must follow this column order.
	 */
	override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_nodes` (`cmaCategory`,`cmaDevType`,`createdDate`,`friendlyname`,`gwid`,`hostname`,`vendor`,`location`,`mac`,`nodeType`,`pid`,`profile`,`updatedDate`,`isShown`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
	override fun bind(statement: d_2, entity: NodesItem) {
		// cmaCategory, cmaDevType, gwid, location and mac are bound with no null branch, so these
		// fields must hold values.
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

		// Stored as 1 or 0, which the ORDER BY isShown DESC reads rely on.
		statement.m(14, if (tmpIsShown) {1} else {0})
	}
}
