/*
 * Holds one snapshot of serving-cell radio readings as a flat bean that Gson maps to and from JSON
 * through the @SerializedName keys. Each key matches its field name except neighbouringCells,
 * which uses "neighbouringCellsV2". Values come in through the setters or by deserialization,
 * truncateFields then caps the free-text strings, and toString gives a one-line dump for logging.
 * The copy constructor builds an object whose neighbour list can be changed without touching the
 * source. No setter validates its input, so any field may be null.
 */
package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.InputSanitizer;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Nearly every field is a boxed type, so a reading that was never taken stays null instead of
 * turning into 0 or false. Gson's default serializer leaves null fields out of the JSON, so unset
 * readings do not appear in the payload at all.
 */
public class CellServiceData {

    /**
     * mcc and mnc are stored as strings rather than numbers, so their text is kept exactly as
     * given, including any leading zeros, and truncateFields caps each at 15 characters.
     */
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("mnc")
    private String mnc;
    /**
     * lac and tac are stored independently of each other: setting one does not clear the other, so
     * a caller that switches cells must reset whichever one no longer applies.
     */
    @SerializedName("lac")
    private Integer lac;
    @SerializedName("tac")
    private Integer tac;
    @SerializedName("cellId")
    private Integer cellId;
    /**
     * nci is a Long while cellId is an Integer, so values beyond the int range fit here; neither
     * field is derived from the other.
     */
    @SerializedName("nci")
    private Long nci;
    @SerializedName("rssi")
    private Integer rssi;
    @SerializedName("rscp")
    private Integer rscp;
    /**
     * roaming and domesticRoaming are Boolean objects, which gives three states: true, false, or
     * null for unknown.
     */
    @SerializedName("roaming")
    private Boolean roaming;
    @SerializedName("domesticRoaming")
    private Boolean domesticRoaming;
    /**
     * The Java name differs from the JSON key "neighbouringCellsV2", so renaming the annotation
     * changes the wire format while renaming the field does not. The list starts out empty, so a
     * bean built by the no-arg constructor returns a non-null list, but setNeighbouringCells can
     * still replace it with null.
     */
    @SerializedName("neighbouringCellsV2")
    private List<NeighbouringCell> neighbouringCells = new ArrayList<>();
    @SerializedName("rilDataTechnology")
    private String rilDataTechnology;
    @SerializedName("rilVoiceTechnology")
    private String rilVoiceTechnology;
    @SerializedName("currentPhoneType")
    private String currentPhoneType;
    @SerializedName("connectionType")
    private String connectionType;
    @SerializedName("networkOperatorName")
    private String networkOperatorName;
    @SerializedName("serviceState")
    private String serviceState;
    /**
     * This free-text field gets the widest cap in truncateFields, 256 characters; most other
     * strings are capped at 100.
     */
    @SerializedName("otherDevicePhoneNumber")
    private String otherDevicePhoneNumber;
    /**
     * globalCellId is capped at 100 characters and is stored apart from mcc, mnc and cellId, so
     * nothing in this class keeps these values consistent with one another.
     */
    @SerializedName("globalCellId")
    private String globalCellId;
    @SerializedName("rxQual")
    private Integer rxQual;
    @SerializedName("rxLev")
    private Integer rxLev;
    @SerializedName("ecNo")
    private Integer ecNo;
    /**
     * rsrp through ssSnr are independent Integer readings. None is derived from another here, and
     * truncateFields neither clamps nor range-checks them.
     */
    @SerializedName("rsrp")
    private Integer rsrp;
    @SerializedName("rsrq")
    private Integer rsrq;
    @SerializedName("snr")
    private Integer snr;
    @SerializedName("csiRsrp")
    private Integer csiRsrp;
    @SerializedName("csiRsrq")
    private Integer csiRsrq;
    @SerializedName("csiSnr")
    private Integer csiSnr;
    @SerializedName("ssRsrp")
    private Integer ssRsrp;
    @SerializedName("ssRsrq")
    private Integer ssRsrq;
    @SerializedName("ssSnr")
    private Integer ssSnr;
    @SerializedName("cqi")
    private Integer cqi;
    /**
     * arfcn, earfcn, uarfcn and nrArfcn are four separate fields. The object does not choose among
     * them, so a reader has to check which ones are non-null.
     */
    @SerializedName("arfcn")
    private Integer arfcn;
    @SerializedName("earfcn")
    private Integer earfcn;
    @SerializedName("uarfcn")
    private Integer uarfcn;
    @SerializedName("nrArfcn")
    private Integer nrArfcn;
    @SerializedName("bsic")
    private Integer bsic;
    @SerializedName("psc")
    private Integer psc;
    @SerializedName("pci")
    private Integer pci;
    @SerializedName("timingAdvance")
    private Integer timingAdvance;
    @SerializedName("bandwidth")
    private Integer bandwidth;
    @SerializedName("cellType")
    private String cellType;
    /**
     * serviceCollectionTime and networkDataAge are Longs. toString prints the first under the
     * label collectionTime and leaves networkDataAge out entirely.
     */
    @SerializedName("serviceCollectionTime")
    private Long serviceCollectionTime;
    @SerializedName("networkDataAge")
    private Long networkDataAge;
    /**
     * preferredNetworkMode and signalLevel are plain Integers with no range check, and toString
     * prints them inside quotes.
     */
    @SerializedName("preferredNetworkMode")
    private Integer preferredNetworkMode;
    @SerializedName("signalLevel")
    private Integer signalLevel;
    @SerializedName("dataStatus")
    private String dataStatus;
    @SerializedName("dataActivity")
    private String dataActivity;
    /**
     * dcNrRestricted, nrAvailable, enDcAvailable and usingCarrierAggregation are three-state
     * Booleans like roaming, where null means the value was never set.
     */
    @SerializedName("dcNrRestricted")
    private Boolean dcNrRestricted;
    @SerializedName("nrAvailable")
    private Boolean nrAvailable;
    @SerializedName("enDcAvailable")
    private Boolean enDcAvailable;
    @SerializedName("usingCarrierAggregation")
    private Boolean usingCarrierAggregation;
    @SerializedName("displayInfoNetworkType")
    private String displayInfoNetworkType;
    @SerializedName("displayInfoOverrideNetworkType")
    private String displayInfoOverrideNetworkType;
    /**
     * bands, dataStatus, dataActivity, the two displayInfo types, cellConnectionStatus and
     * secondaryServingCellsTechnologies are strings that truncateFields does not touch, so each
     * keeps whatever length the caller set.
     */
    @SerializedName("bands")
    private String bands;
    @SerializedName("cellConnectionStatus")
    private String cellConnectionStatus;
    @SerializedName("secondaryServingCellsTechnologies")
    private String secondaryServingCellsTechnologies;


    /**
     * Leaves every field null except neighbouringCells. Gson uses a no-arg constructor when one
     * exists, so deserialized objects whose JSON lacks the list key also start with the empty
     * list.
     */
    public CellServiceData(){
    }

    public void setTac(Integer tac){
        this.tac = tac;
    }

    public void setTimingAdvance(Integer timingAdvance){
        this.timingAdvance = timingAdvance;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void setNci(Long nci) {
        this.nci = nci;
    }

    public void setDomesticRoaming(Boolean domesticRoaming) {
        this.domesticRoaming = domesticRoaming;
    }

    public void setBsic(Integer bsic) {
        this.bsic = bsic;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setCurrentPhoneType(String currentPhoneType) {
        this.currentPhoneType = currentPhoneType;
    }

    public Integer getCellId() {
        return cellId;
    }

    public void setCsiRsrq(Integer csiRsrq) {
        this.csiRsrq = csiRsrq;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public Integer getCqi() {
        return cqi;
    }

    public void setGlobalCellId(String globalCellId) {
        this.globalCellId = globalCellId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCurrentPhoneType() {
        return currentPhoneType;
    }

    public void setOtherDevicePhoneNumber(String otherDevicePhoneNumber) {
        this.otherDevicePhoneNumber = otherDevicePhoneNumber;
    }

    public void setRilDataTechnology(String rilDataTechnology) {
        this.rilDataTechnology = rilDataTechnology;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setRxLev(Integer rxLev) {
        this.rxLev = rxLev;
    }

    public void setRxQual(Integer rxQual) {
        this.rxQual = rxQual;
    }

    public String getGlobalCellId() {
        return globalCellId;
    }

    public Integer getLac() {
        return lac;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public Long getNci() {
        return nci;
    }

    /**
     * Returns the live list rather than a copy, so adding to or clearing the result changes this
     * object. The raw List type means element types are not checked at compile time.
     */
    public List getNeighbouringCells() {
        return neighbouringCells;
    }

    public Long getNetworkDataAge() {
        return networkDataAge;
    }

    public void setUarfcn(Integer uarfcn) {
        this.uarfcn = uarfcn;
    }

    /**
     * Stores the given reference as is: later changes the caller makes to that list show through
     * here, and a null argument is kept as null.
     */
    public void setNeighbouringCells(List neighbouringCells) {
        this.neighbouringCells = neighbouringCells;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public Integer getBandwidth() {
        return bandwidth;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setRoaming(Boolean roaming) {
        this.roaming = roaming;
    }

    public void setCsiRsrp(Integer csiRsrp) {
        this.csiRsrp = csiRsrp;
    }

    public String getCellType()
    {
        return cellType;
    }

    public void setCsiSnr(Integer csiSnr) {
        this.csiSnr = csiSnr;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public Integer getCsiSnr() {
        return csiSnr;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public void setPreferredNetworkMode(Integer preferredNetworkMode) {
        this.preferredNetworkMode = preferredNetworkMode;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setRilVoiceTechnology(String rilVoiceTechnology) {
        this.rilVoiceTechnology = rilVoiceTechnology;
    }

    public String getDisplayInfoNetworkType() {
        return displayInfoNetworkType;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public Boolean getEnDcAvailable() {
        return enDcAvailable;
    }

    public void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setSnr(Integer snr) {
        this.snr = snr;
    }

    public void setSsRsrp(Integer ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(Integer ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setSsSnr(Integer ssSnr) {
        this.ssSnr = ssSnr;
    }

    /**
     * Copy Constructor
     *  @param serviceData the object to copy
     */
    public CellServiceData(CellServiceData serviceData) {
        // When the argument is null the body is skipped, and the result equals a no-arg instance,
        // with all fields null and an empty neighbour list.
        if (serviceData != null) {
            // Every field except the list is a String or a boxed value, and Java makes those
            // immutable. Copying their references is therefore enough to keep the two objects
            // independent for these fields.
            mcc = serviceData.mcc;
            mnc = serviceData.mnc;
            lac = serviceData.lac;
            tac = serviceData.tac;
            cellId = serviceData.cellId;
            nci = serviceData.nci;
            rssi = serviceData.rssi;
            rscp = serviceData.rscp;
            roaming = serviceData.roaming;
            domesticRoaming = serviceData.domesticRoaming;
            // new list, the neighbouring cell entries themselves are shared
            neighbouringCells = new ArrayList<>(serviceData.neighbouringCells);
            rilDataTechnology = serviceData.rilDataTechnology;
            rilVoiceTechnology = serviceData.rilVoiceTechnology;
            currentPhoneType = serviceData.currentPhoneType;
            connectionType = serviceData.connectionType;
            networkOperatorName = serviceData.networkOperatorName;
            serviceState = serviceData.serviceState;
            otherDevicePhoneNumber = serviceData.otherDevicePhoneNumber;
            globalCellId = serviceData.globalCellId;
            rxQual = serviceData.rxQual;
            rxLev = serviceData.rxLev;
            ecNo = serviceData.ecNo;
            rsrp = serviceData.rsrp;
            rsrq = serviceData.rsrq;
            snr = serviceData.snr;
            csiRsrp = serviceData.csiRsrp;
            csiRsrq = serviceData.csiRsrq;
            csiSnr = serviceData.csiSnr;
            ssRsrp = serviceData.ssRsrp;
            ssRsrq = serviceData.ssRsrq;
            ssSnr = serviceData.ssSnr;
            cqi = serviceData.cqi;
            arfcn = serviceData.arfcn;
            earfcn = serviceData.earfcn;
            uarfcn = serviceData.uarfcn;
            nrArfcn = serviceData.nrArfcn;
            bsic = serviceData.bsic;
            psc = serviceData.psc;
            pci = serviceData.pci;
            timingAdvance = serviceData.timingAdvance;
            bandwidth = serviceData.bandwidth;
            cellType = serviceData.cellType;
            serviceCollectionTime = serviceData.serviceCollectionTime;
            networkDataAge = serviceData.networkDataAge;
            preferredNetworkMode = serviceData.preferredNetworkMode;
            signalLevel = serviceData.signalLevel;
            dataStatus = serviceData.dataStatus;
            dataActivity = serviceData.dataActivity;
            dcNrRestricted = serviceData.dcNrRestricted;
            nrAvailable = serviceData.nrAvailable;
            enDcAvailable = serviceData.enDcAvailable;
            usingCarrierAggregation = serviceData.usingCarrierAggregation;
            displayInfoNetworkType = serviceData.displayInfoNetworkType;
            displayInfoOverrideNetworkType = serviceData.displayInfoOverrideNetworkType;
            bands = serviceData.bands;
            cellConnectionStatus = serviceData.cellConnectionStatus;
            secondaryServingCellsTechnologies = serviceData.secondaryServingCellsTechnologies;
        }
    }

    public Integer getArfcn() {
        return arfcn;
    }

    public void setNetworkDataAge(Long networkDataAge) {
        this.networkDataAge = networkDataAge;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public Integer getBsic() {
        return bsic;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setDataActivity(String dataActivity) {
        this.dataActivity = dataActivity;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDisplayInfoNetworkType(String displayInfoNetworkType) {
        this.displayInfoNetworkType = displayInfoNetworkType;
    }

    public void setDisplayInfoOverrideNetworkType(String displayInfoOverrideNetworkType) {
        this.displayInfoOverrideNetworkType = displayInfoOverrideNetworkType;
    }

    public Integer getCsiRsrp() {
        return csiRsrp;
    }

    public Integer getCsiRsrq() {
        return csiRsrq;
    }

    public void setNrArfcn(Integer nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public String getDataActivity() {
        return dataActivity;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public Boolean getDcNrRestricted() {
        return dcNrRestricted;
    }

    public void setSecondaryServingCellsTechnologies(String secondaryServingCellsTechnologies) {
        this.secondaryServingCellsTechnologies = secondaryServingCellsTechnologies;
    }

    public String getDisplayInfoOverrideNetworkType() {
        return displayInfoOverrideNetworkType;
    }

    public void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    public String getBands() {
        return bands;
    }

    /**
     * The parameter is named collectionTime, but it sets serviceCollectionTime, the field
     * serialized under the key "serviceCollectionTime".
     */
    public void setServiceCollectionTime(Long collectionTime) {
        this.serviceCollectionTime = collectionTime;
    }

    public void setNrAvailable(Boolean nrAvailable) {
        this.nrAvailable = nrAvailable;
    }

    public String getCellConnectionStatus() {
        return cellConnectionStatus;
    }

    public void setUsingCarrierAggregation(Boolean usingCarrierAggregation) {
        this.usingCarrierAggregation = usingCarrierAggregation;
    }

    public void setDcNrRestricted(Boolean dcNrRestricted) {
        this.dcNrRestricted = dcNrRestricted;
    }

    public void setCellConnectionStatus(String cellConnectionStatus) {
        this.cellConnectionStatus = cellConnectionStatus;
    }

    public void setEnDcAvailable(Boolean enDcAvailable) {
        this.enDcAvailable = enDcAvailable;
    }

    public void setBands(String bands) {
        this.bands = bands;
    }

    public Integer getNrArfcn() {
        return nrArfcn;
    }

    public Boolean getNrAvailable() {
        return nrAvailable;
    }

    public String getOtherDevicePhoneNumber() {
        return otherDevicePhoneNumber;
    }

    public Integer getPci() {
        return pci;
    }

    public Integer getPreferredNetworkMode() {
        return preferredNetworkMode;
    }

    public Integer getPsc() {
        return psc;
    }

    public String getRilDataTechnology() {
        return rilDataTechnology;
    }

    public String getRilVoiceTechnology() {
        return rilVoiceTechnology;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer getRxLev() {
        return rxLev;
    }

    public Integer getRxQual() {
        return rxQual;
    }

    public String getSecondaryServingCellsTechnologies() {
        return secondaryServingCellsTechnologies;
    }

    public Long getServiceCollectionTime() {
        return serviceCollectionTime;
    }

    public String getServiceState() {
        return serviceState;
    }

    public Integer getSignalLevel() {
        return signalLevel;
    }

    public Integer getSnr() {
        return snr;
    }

    public Integer getSsRsrp() {
        return ssRsrp;
    }

    public Integer getSsRsrq() {
        return ssRsrq;
    }

    public Integer getSsSnr() {
        return ssSnr;
    }

    public Integer getTac() {
        return tac;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }

    public Integer getUarfcn() {
        return uarfcn;
    }

    public Boolean getUsingCarrierAggregation() {
        return usingCarrierAggregation;
    }

    public Boolean getDomesticRoaming() {
        return domesticRoaming;
    }

    public Boolean getRoaming() {
        return roaming;
    }

    /**
     * Caps the length of eleven string fields by passing each one through
     * InputSanitizer.trimToLength and storing the result back in the same field. Numeric, Boolean
     * and list fields, including the neighbouring cells, are left as they are.
     */
    public void truncateFields() {
        // The return value of trimToLength replaces the field, so whatever it returns for a null
        // input becomes the field's new value.
        this.mcc = InputSanitizer.trimToLength(this.mcc, 15);
        this.mnc = InputSanitizer.trimToLength(this.mnc, 15);
        this.rilDataTechnology = InputSanitizer.trimToLength(this.rilDataTechnology, 100);
        this.rilVoiceTechnology = InputSanitizer.trimToLength(this.rilVoiceTechnology, 100);
        // currentPhoneType and cellType share the smallest cap, 10 characters.
        this.currentPhoneType = InputSanitizer.trimToLength(this.currentPhoneType, 10);
        this.connectionType = InputSanitizer.trimToLength(this.connectionType, 100);
        this.networkOperatorName = InputSanitizer.trimToLength(this.networkOperatorName, 100);
        this.serviceState = InputSanitizer.trimToLength(this.serviceState, 100);
        // The 256-character cap here is the only one above 100 in this method.
        this.otherDevicePhoneNumber = InputSanitizer.trimToLength(this.otherDevicePhoneNumber, 256);
        this.globalCellId = InputSanitizer.trimToLength(this.globalCellId, 100);
        this.cellType = InputSanitizer.trimToLength(this.cellType, 10);
    }

    @Override
    public String toString() {

        // The prefix reads "ServiceData{" rather than the class name, and some labels differ from
        // the field names; for example, timingAdvance prints as advance and csiRsrp as csirsrp.
        // neighbouringCells and networkDataAge are not printed. From collectionTime onward, even
        // numeric and Boolean values are wrapped in quotes, so an unset one prints as 'null'.
        // String concatenation turns null fields into the text null instead of throwing.
        String out =  "ServiceData{" +
                "mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", lac=" + lac +
                ", tac=" + tac +
                ", cellId=" + cellId +
                ", nci=" + nci +
                ", rssi=" + rssi +
                ", rscp=" + rscp +
                ", roaming=" + roaming +
                ", domesticRoaming=" + domesticRoaming +
                ", rilDataTechnology='" + rilDataTechnology + '\'' +
                ", rilVoiceTechnology='" + rilVoiceTechnology + '\'' +
                ", currentPhoneType='" + currentPhoneType + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", networkOperatorName='" + networkOperatorName + '\'' +
                ", serviceState='" + serviceState + '\'' +
                ", otherDevicePhoneNumber='" + otherDevicePhoneNumber + '\'' +
                ", globalCellId='" + globalCellId + '\'' +
                ", rxQual=" + rxQual +
                ", rxLev=" + rxLev +
                ", ecNo=" + ecNo +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", snr=" + snr +
                ", csirsrp=" + csiRsrp +
                ", csirsrq=" + csiRsrq +
                ", csisnr=" + csiSnr +
                ", ssrsrp=" + ssRsrp +
                ", ssrsrq=" + ssRsrq +
                ", sssnr=" + ssSnr +
                ", cqi=" + cqi +
                ", arfcn=" + arfcn +
                ", earfcn=" + earfcn +
                ", uarfcn=" + uarfcn +
                ", nrarfcn=" + nrArfcn +
                ", bsic=" + bsic +
                ", psc=" + psc +
                ", pci=" + pci +
                ", advance=" + timingAdvance +
                ", bandwidth=" + bandwidth +
                ", cellType='" + cellType + '\'' +
                ", collectionTime='" + serviceCollectionTime + '\'' +
                ", preferredNetworkMode='" + preferredNetworkMode + '\'' +
                ", signalLevel='" + signalLevel + '\'' +
                ", dataStatus='" + dataStatus + '\'' +
                ", dataActivity='" + dataActivity + '\'' +
                ", dcNrRestricted='" + dcNrRestricted + '\'' +
                ", nrAvailable='" + nrAvailable + '\'' +
                ", enDcAvailable='" + enDcAvailable + '\'' +
                ", usingCarrierAggregation='" + usingCarrierAggregation + '\'' +
                ", displayInfoNetworkType='" + displayInfoNetworkType + '\'' +
                ", displayInfoOverrideNetworkType='" + displayInfoOverrideNetworkType + '\'' +
                ", bands='" + bands + '\'' +
                ", cellConnectionStatus='" + cellConnectionStatus + '\'' +
                ", secondaryServingCellsTechnologies='" + secondaryServingCellsTechnologies + '\'' +
                '}';

        return out;
    }
}
