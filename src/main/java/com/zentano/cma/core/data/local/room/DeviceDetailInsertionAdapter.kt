/*
 * Fills a cma_devices insert from one DeviceDetail, binding each value at the 1-based position of
 * its column in the statement's 39-column list. Nullable text fields bind SQL NULL when absent and
 * their text otherwise, while mac and pid are bound directly. Nullable Booleans become 1, 0 or
 * NULL, and the non-null isShown and isStream become 1 or 0. createQuery and bind must change
 * together, because adding, removing or reordering a column in only one of them shifts every later
 * value into the wrong column.
 */
package com.zentano.cma.core.data.local.room

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import com.zentano.cma.core.data.local.model.DeviceDetail

// Binds a DeviceDetail to the INSERT OR REPLACE statement of cma_devices.
class DeviceDetailInsertionAdapter() : EntityInsertAdapter<DeviceDetail>() {

	/**
	 * INSERT OR REPLACE removes any row that conflicts on a unique key before inserting, so an
	 * existing device is overwritten in full rather than merged.
	 */
	override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_devices` (`cca2g`,`cca5g`,`cmaCategory`,`cmaDevType`,`color`,`connType`,`deviceType`,`dualBand`,`friendlyName`,`hostname`,`interfaceX`,`ip`,`isMaster`,`location`,`mac`,`mimo`,`pid`,`profile`,`serial`,`status`,`support11v`,`techType`,`vendor`,`source`,`idle`,`targetType`,`exPlacement`,`equipType`,`equipTypeDisplay`,`cmaDisplayName`,`recDisconn`,`recDisconnTime`,`recTimeStamp`,`recVisited`,`band`,`isRecentDisconn`,`homeQoeScore`,`isShown`,`isStream`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

	/**
	 * Indices follow the column order above: 1 is cca2g, 15 is mac, 17 is pid, 31 is recDisconn
	 * and 39 is isStream.
	 */
	override fun bind(statement: SQLiteStatement, entity: DeviceDetail) { 
		// Each nullable field is read once into a local so Kotlin can smart-cast it to a non-null
		// value after the check, and the check and the bind see the same value.
		val tmpCca2g: String? = entity.cca2g
		if (tmpCca2g == null) {
			statement.bindNull(1)
		} else {
			statement.bindText(1, tmpCca2g)
		}
		val tmpCca5g: String? = entity.cca5g
		if (tmpCca5g == null) {
			statement.bindNull(2)
		} else {
			statement.bindText(2, tmpCca5g)
		}
		val tmpCmaCategory: String? = entity.cmaCategory
		if (tmpCmaCategory == null) {
			statement.bindNull(3)
		} else {
			statement.bindText(3, tmpCmaCategory)
		}
		val tmpCmaDevType: String? = entity.cmaDevType
		if (tmpCmaDevType == null) {
			statement.bindNull(4)
		} else {
			statement.bindText(4, tmpCmaDevType)
		}
		val tmpColor: String? = entity.color
		if (tmpColor == null) {
			statement.bindNull(5)
		} else {
			statement.bindText(5, tmpColor)
		}
		val tmpConnType: String? = entity.connType
		if (tmpConnType == null) {
			statement.bindNull(6)
		} else {
			statement.bindText(6, tmpConnType)
		}
		val tmpDeviceType: String? = entity.deviceType
		if (tmpDeviceType == null) {
			statement.bindNull(7)
		} else {
			statement.bindText(7, tmpDeviceType)
		}
		val tmpDualBand: String? = entity.dualBand
		if (tmpDualBand == null) {
			statement.bindNull(8)
		} else {
			statement.bindText(8, tmpDualBand)
		}
		val tmpFriendlyName: String? = entity.friendlyName
		if (tmpFriendlyName == null) {
			statement.bindNull(9)
		} else {
			statement.bindText(9, tmpFriendlyName)
		}
		val tmpHostname: String? = entity.hostname
		if (tmpHostname == null) {
			statement.bindNull(10)
		} else {
			statement.bindText(10, tmpHostname)
		}
		val tmpInterfaceX: String? = entity.interfaceX
		if (tmpInterfaceX == null) {
			statement.bindNull(11)
		} else {
			statement.bindText(11, tmpInterfaceX)
		}
		val tmpIp: String? = entity.ip
		if (tmpIp == null) {
			statement.bindNull(12)
		} else {
			statement.bindText(12, tmpIp)
		}
		val tmpIsMaster: String? = entity.isMaster
		if (tmpIsMaster == null) {
			statement.bindNull(13)
		} else {
			statement.bindText(13, tmpIsMaster)
		}
		val tmpLocation: String? = entity.location
		if (tmpLocation == null) {
			statement.bindNull(14)
		} else {
			statement.bindText(14, tmpLocation)
		}
		// mac is bound without a null check because its type is non-null; it is the only text
		// column this adapter never sets to NULL.
		statement.bindText(15, entity.mac)
		val tmpMimo: String? = entity.mimo
		if (tmpMimo == null) {
			statement.bindNull(16)
		} else {
			statement.bindText(16, tmpMimo)
		}
		// pid is an Int widened to Long because SQLite integer binding takes a Long.
		statement.bindLong(17, entity.pid.toLong())
		val tmpProfile: String? = entity.profile
		if (tmpProfile == null) {
			statement.bindNull(18)
		} else {
			statement.bindText(18, tmpProfile)
		}
		val tmpSerial: String? = entity.serial
		if (tmpSerial == null) {
			statement.bindNull(19)
		} else {
			statement.bindText(19, tmpSerial)
		}
		val tmpStatus: String? = entity.status
		if (tmpStatus == null) {
			statement.bindNull(20)
		} else {
			statement.bindText(20, tmpStatus)
		}
		val tmpSupport11v: String? = entity.support11v
		if (tmpSupport11v == null) {
			statement.bindNull(21)
		} else {
			statement.bindText(21, tmpSupport11v)
		}
		val tmpTechType: String? = entity.techType
		if (tmpTechType == null) {
			statement.bindNull(22)
		} else {
			statement.bindText(22, tmpTechType)
		}
		val tmpVendor: String? = entity.vendor
		if (tmpVendor == null) {
			statement.bindNull(23)
		} else {
			statement.bindText(23, tmpVendor)
		}
		val tmpSource: String? = entity.source
		if (tmpSource == null) {
			statement.bindNull(24)
		} else {
			statement.bindText(24, tmpSource)
		}
		val tmpIdle: String? = entity.idle
		if (tmpIdle == null) {
			statement.bindNull(25)
		} else {
			statement.bindText(25, tmpIdle)
		}
		val tmpTargetType: String? = entity.targetType
		if (tmpTargetType == null) {
			statement.bindNull(26)
		} else {
			statement.bindText(26, tmpTargetType)
		}
		val tmpExPlacement: String? = entity.exPlacement
		if (tmpExPlacement == null) {
			statement.bindNull(27)
		} else {
			statement.bindText(27, tmpExPlacement)
		}
		val tmpEquipType: String? = entity.equipType
		if (tmpEquipType == null) {
			statement.bindNull(28)
		} else {
			statement.bindText(28, tmpEquipType)
		}
		val tmpEquipTypeDisplay: String? = entity.equipTypeDisplay
		if (tmpEquipTypeDisplay == null) {
			statement.bindNull(29)
		} else {
			statement.bindText(29, tmpEquipTypeDisplay)
		}
		val tmpCmaDisplayName: String? = entity.cmaDisplayName
		if (tmpCmaDisplayName == null) {
			statement.bindNull(30)
		} else {
			statement.bindText(30, tmpCmaDisplayName)
		}
		// Booleans are stored as integers: true binds 1, false binds 0, and a null recDisconn
		// binds NULL, so NULL stays distinct from 0.
		val tmpRecDisconnFlag: Int?
		val tmpRecDisconn: Boolean? = entity.recDisconn
		if (tmpRecDisconn != null) {
			tmpRecDisconnFlag = if (tmpRecDisconn) 1 else 0
		} else {
			tmpRecDisconnFlag = null
		}
		if (tmpRecDisconnFlag == null) {
			statement.bindNull(31)
		} else {
			statement.bindLong(31, tmpRecDisconnFlag.toLong())
		}
		// Time values bind directly as integers, and null becomes NULL.
		val tmpRecDisconnTime: Long? = entity.recDisconnTime
		if (tmpRecDisconnTime == null) {
			statement.bindNull(32)
		} else {
			statement.bindLong(32, tmpRecDisconnTime)
		}
		val tmpRecTimeStamp: Long? = entity.recTimeStamp
		if (tmpRecTimeStamp == null) {
			statement.bindNull(33)
		} else {
			statement.bindLong(33, tmpRecTimeStamp)
		}
		// Uses the same three-way mapping as recDisconn: true to 1, false to 0, null to NULL.
		val tmpRecVisitedFlag: Int?
		val tmpRecVisited: Boolean? = entity.recVisited
		if (tmpRecVisited != null) {
			tmpRecVisitedFlag = if (tmpRecVisited) 1 else 0
		} else {
			tmpRecVisitedFlag = null
		}
		if (tmpRecVisitedFlag == null) {
			statement.bindNull(34)
		} else {
			statement.bindLong(34, tmpRecVisitedFlag.toLong())
		}
		val tmpBand: String? = entity.band
		if (tmpBand == null) {
			statement.bindNull(35)
		} else {
			statement.bindText(35, tmpBand)
		}
		// Uses the same mapping; for example, a DeviceDetail with isRecentDisconn = false stores 0
		// at index 36, not NULL.
		val tmpIsRecentDisconnFlag: Int?
		val tmpIsRecentDisconn: Boolean? = entity.isRecentDisconn
		if (tmpIsRecentDisconn != null) {
			tmpIsRecentDisconnFlag = if (tmpIsRecentDisconn) 1 else 0
		} else {
			tmpIsRecentDisconnFlag = null
		}
		if (tmpIsRecentDisconnFlag == null) {
			statement.bindNull(36)
		} else {
			statement.bindLong(36, tmpIsRecentDisconnFlag.toLong())
		}
		// homeQoeScore is bound as text, the same type updateHomeqoeScore in DeviceDetailDao
		// writes.
		val tmpHomeQoeScore: String? = entity.homeQoeScore
		if (tmpHomeQoeScore == null) {
			statement.bindNull(37)
		} else {
			statement.bindText(37, tmpHomeQoeScore)
		}

		// isShown is non-null, so there is no NULL branch: true binds 1 and false binds 0.
		val tmpIsShown: Boolean = entity.isShown
		statement.bindLong(38, (if (tmpIsShown) 1 else 0).toLong())

		// isStream follows the same non-null mapping and fills the last index, 39.
		val tmpIsStream: Boolean = entity.isStream
		statement.bindLong(39, (if (tmpIsStream) 1 else 0).toLong())

	}
}
