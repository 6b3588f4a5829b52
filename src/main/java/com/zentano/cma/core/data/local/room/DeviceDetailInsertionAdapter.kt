package com.zentano.cma.core.data.local.room

import S2.d_2
import androidx.room.i_2
import com.zentano.cma.core.data.local.model.DeviceDetail

// Binds a DeviceDetail to the INSERT OR REPLACE statement of cma_devices.
class DeviceDetailInsertionAdapter() : i_2<DeviceDetail>() {

	/**
	 * 39 columns and 39 placeholders. The bind positions below follow this column order, so a new
	 * column needs a placeholder and a bind at the same 1-based index.
	 */
	override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_devices` (`cca2g`,`cca5g`,`cmaCategory`,`cmaDevType`,`color`,`connType`,`deviceType`,`dualBand`,`friendlyName`,`hostname`,`interfaceX`,`ip`,`isMaster`,`location`,`mac`,`mimo`,`pid`,`profile`,`serial`,`status`,`support11v`,`techType`,`vendor`,`source`,`idle`,`targetType`,`exPlacement`,`equipType`,`equipTypeDisplay`,`cmaDisplayName`,`recDisconn`,`recDisconnTime`,`recTimeStamp`,`recVisited`,`band`,`isRecentDisconn`,`homeQoeScore`,`isShown`,`isStream`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

	/**
	 * Every field takes its column's 1-based position. For nullable fields, both the null branch
	 * and the value branch must use that same position.
	 */
	override fun bind(statement: d_2, entity: DeviceDetail) { 
		val tmpCca2g: String? = entity.cca2g
		if (tmpCca2g == null) {
			statement.o(1)
		} else {
			statement.b0(1, tmpCca2g)
		}
		val tmpCca5g: String? = entity.cca5g
		if (tmpCca5g == null) {
			statement.o(2)
		} else {
			statement.b0(2, tmpCca5g)
		}
		val tmpCmaCategory: String? = entity.cmaCategory
		if (tmpCmaCategory == null) {
			statement.o(3)
		} else {
			statement.b0(3, tmpCmaCategory)
		}
		val tmpCmaDevType: String? = entity.cmaDevType
		if (tmpCmaDevType == null) {
			statement.o(4)
		} else {
			statement.b0(4, tmpCmaDevType)
		}
		val tmpColor: String? = entity.color
		if (tmpColor == null) {
			statement.o(5)
		} else {
			statement.b0(5, tmpColor)
		}
		val tmpConnType: String? = entity.connType
		if (tmpConnType == null) {
			statement.o(6)
		} else {
			statement.b0(6, tmpConnType)
		}
		val tmpDeviceType: String? = entity.deviceType
		if (tmpDeviceType == null) {
			statement.o(7)
		} else {
			statement.b0(7, tmpDeviceType)
		}
		val tmpDualBand: String? = entity.dualBand
		if (tmpDualBand == null) {
			statement.o(8)
		} else {
			statement.b0(8, tmpDualBand)
		}
		val tmpFriendlyName: String? = entity.friendlyName
		if (tmpFriendlyName == null) {
			statement.o(9)
		} else {
			statement.b0(9, tmpFriendlyName)
		}
		val tmpHostname: String? = entity.hostname
		if (tmpHostname == null) {
			statement.o(10)
		} else {
			statement.b0(10, tmpHostname)
		}
		val tmpInterfaceX: String? = entity.interfaceX
		if (tmpInterfaceX == null) {
			statement.o(11)
		} else {
			statement.b0(11, tmpInterfaceX)
		}
		val tmpIp: String? = entity.ip
		if (tmpIp == null) {
			statement.o(12)
		} else {
			statement.b0(12, tmpIp)
		}
		val tmpIsMaster: String? = entity.isMaster
		if (tmpIsMaster == null) {
			statement.o(13)
		} else {
			statement.b0(13, tmpIsMaster)
		}
		val tmpLocation: String? = entity.location
		if (tmpLocation == null) {
			statement.o(14)
		} else {
			statement.b0(14, tmpLocation)
		}
		// mac is bound without a null branch, so every inserted device has a mac value.
		statement.b0(15, entity.mac)
		val tmpMimo: String? = entity.mimo
		if (tmpMimo == null) {
			statement.o(16)
		} else {
			statement.b0(16, tmpMimo)
		}
		// The Int pid is widened to Long for binding.
		statement.m(17, entity.pid.toLong())
		val tmpProfile: String? = entity.profile
		if (tmpProfile == null) {
			statement.o(18)
		} else {
			statement.b0(18, tmpProfile)
		}
		val tmpSerial: String? = entity.serial
		if (tmpSerial == null) {
			statement.o(19)
		} else {
			statement.b0(19, tmpSerial)
		}
		val tmpStatus: String? = entity.status
		if (tmpStatus == null) {
			statement.o(20)
		} else {
			statement.b0(20, tmpStatus)
		}
		val tmpSupport11v: String? = entity.support11v
		if (tmpSupport11v == null) {
			statement.o(21)
		} else {
			statement.b0(21, tmpSupport11v)
		}
		val tmpTechType: String? = entity.techType
		if (tmpTechType == null) {
			statement.o(22)
		} else {
			statement.b0(22, tmpTechType)
		}
		val tmpVendor: String? = entity.vendor
		if (tmpVendor == null) {
			statement.o(23)
		} else {
			statement.b0(23, tmpVendor)
		}
		val tmpSource: String? = entity.source
		if (tmpSource == null) {
			statement.o(24)
		} else {
			statement.b0(24, tmpSource)
		}
		val tmpIdle: String? = entity.idle
		if (tmpIdle == null) {
			statement.o(25)
		} else {
			statement.b0(25, tmpIdle)
		}
		val tmpTargetType: String? = entity.targetType
		if (tmpTargetType == null) {
			statement.o(26)
		} else {
			statement.b0(26, tmpTargetType)
		}
		val tmpExPlacement: String? = entity.exPlacement
		if (tmpExPlacement == null) {
			statement.o(27)
		} else {
			statement.b0(27, tmpExPlacement)
		}
		val tmpEquipType: String? = entity.equipType
		if (tmpEquipType == null) {
			statement.o(28)
		} else {
			statement.b0(28, tmpEquipType)
		}
		val tmpEquipTypeDisplay: String? = entity.equipTypeDisplay
		if (tmpEquipTypeDisplay == null) {
			statement.o(29)
		} else {
			statement.b0(29, tmpEquipTypeDisplay)
		}
		val tmpCmaDisplayName: String? = entity.cmaDisplayName
		if (tmpCmaDisplayName == null) {
			statement.o(30)
		} else {
			statement.b0(30, tmpCmaDisplayName)
		}
		// Nullable Booleans become 1 or 0, while null is kept apart, so a missing value does not
		// read back as false.
		val tmpRecDisconnFlag: Int?
		val tmpRecDisconn: Boolean? = entity.recDisconn
		if (tmpRecDisconn != null) {
			tmpRecDisconnFlag = if (tmpRecDisconn) 1 else 0
		} else {
			tmpRecDisconnFlag = null
		}
		if (tmpRecDisconnFlag == null) {
			statement.o(31)
		} else {
			statement.m(31, tmpRecDisconnFlag.toLong())
		}
		// Timestamps are bound as raw Long values; null stays distinct from 0.
		val tmpRecDisconnTime: Long? = entity.recDisconnTime
		if (tmpRecDisconnTime == null) {
			statement.o(32)
		} else {
			statement.m(32, tmpRecDisconnTime)
		}
		val tmpRecTimeStamp: Long? = entity.recTimeStamp
		if (tmpRecTimeStamp == null) {
			statement.o(33)
		} else {
			statement.m(33, tmpRecTimeStamp)
		}
		val tmpRecVisitedFlag: Int?
		val tmpRecVisited: Boolean? = entity.recVisited
		if (tmpRecVisited != null) {
			tmpRecVisitedFlag = if (tmpRecVisited) 1 else 0
		} else {
			tmpRecVisitedFlag = null
		}
		if (tmpRecVisitedFlag == null) {
			statement.o(34)
		} else {
			statement.m(34, tmpRecVisitedFlag.toLong())
		}
		val tmpBand: String? = entity.band
		if (tmpBand == null) {
			statement.o(35)
		} else {
			statement.b0(35, tmpBand)
		}
		val tmpIsRecentDisconnFlag: Int?
		val tmpIsRecentDisconn: Boolean? = entity.isRecentDisconn
		if (tmpIsRecentDisconn != null) {
			tmpIsRecentDisconnFlag = if (tmpIsRecentDisconn) 1 else 0
		} else {
			tmpIsRecentDisconnFlag = null
		}
		if (tmpIsRecentDisconnFlag == null) {
			statement.o(36)
		} else {
			statement.m(36, tmpIsRecentDisconnFlag.toLong())
		}
		val tmpHomeQoeScore: String? = entity.homeQoeScore
		if (tmpHomeQoeScore == null) {
			statement.o(37)
		} else {
			statement.b0(37, tmpHomeQoeScore)
		}

		// isShown and isStream are non-null, so positions 38 and 39 always get 1 or 0.
		val tmpIsShown: Boolean = entity.isShown
		statement.m(38, (if (tmpIsShown) 1 else 0).toLong())

		val tmpIsStream: Boolean = entity.isStream
		statement.m(39, (if (tmpIsStream) 1 else 0).toLong())

	}
}
