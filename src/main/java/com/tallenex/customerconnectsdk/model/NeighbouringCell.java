package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A cell seen next to the serving one (from the cell info list): its identity and the RF values of
 * its technology. Stored in neighbouring_cell_table and sent as an entry of neighbouringCellsV2.
 */
public class NeighbouringCell {

    @SerializedName("serviceCollectionTime")
    private Long serviceCollectionTime;
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("mnc")
    private String mnc;
    @SerializedName("lac")
    private Integer lac;
    @SerializedName("tac")
    private Integer tac;
    @SerializedName("cellId")
    private Integer cellId;
    @SerializedName("nci")
    private Long nci;
    @SerializedName("globalCellId")
    private String globalCellId;
    @SerializedName("networkOperator")
    private String networkOperator;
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
    @SerializedName("bandwidth")
    private Integer bandwidth;
    @SerializedName("cellType")
    private String cellType;
    @SerializedName("rssi")
    private Integer rssi;
    @SerializedName("rxLev")
    private Integer rxLev;
    @SerializedName("rxQual")
    private Integer rxQual;
    @SerializedName("rscp")
    private Integer rscp;
    @SerializedName("ecNo")
    private Integer ecNo;
    @SerializedName("rsrp")
    private Integer rsrp;
    @SerializedName("rsrq")
    private Integer rsrq;
    @SerializedName("snr")
    private Integer snr;
    @SerializedName("cqi")
    private Integer cqi;
    @SerializedName("timingAdvance")
    private Integer timingAdvance;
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
    @SerializedName("cellConnectionStatus")
    private String cellConnectionStatus;

    public Long getServiceCollectionTime() {
        return serviceCollectionTime;
    }

    public void setServiceCollectionTime(Long serviceCollectionTime) {
        this.serviceCollectionTime = serviceCollectionTime;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public Integer getLac() {
        return lac;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public Integer getTac() {
        return tac;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getCellId() {
        return cellId;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public Long getNci() {
        return nci;
    }

    public void setNci(Long nci) {
        this.nci = nci;
    }

    public String getGlobalCellId() {
        return globalCellId;
    }

    public void setGlobalCellId(String globalCellId) {
        this.globalCellId = globalCellId;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public Integer getArfcn() {
        return arfcn;
    }

    public void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public Integer getUarfcn() {
        return uarfcn;
    }

    public void setUarfcn(Integer uarfcn) {
        this.uarfcn = uarfcn;
    }

    public Integer getNrArfcn() {
        return nrArfcn;
    }

    public void setNrArfcn(Integer nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    public Integer getBsic() {
        return bsic;
    }

    public void setBsic(Integer bsic) {
        this.bsic = bsic;
    }

    public Integer getPsc() {
        return psc;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public Integer getPci() {
        return pci;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public Integer getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer getRxLev() {
        return rxLev;
    }

    public void setRxLev(Integer rxLev) {
        this.rxLev = rxLev;
    }

    public Integer getRxQual() {
        return rxQual;
    }

    public void setRxQual(Integer rxQual) {
        this.rxQual = rxQual;
    }

    public Integer getRscp() {
        return rscp;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public Integer getSnr() {
        return snr;
    }

    public void setSnr(Integer snr) {
        this.snr = snr;
    }

    public Integer getCqi() {
        return cqi;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }

    public void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public Integer getCsiRsrp() {
        return csiRsrp;
    }

    public void setCsiRsrp(Integer csiRsrp) {
        this.csiRsrp = csiRsrp;
    }

    public Integer getCsiRsrq() {
        return csiRsrq;
    }

    public void setCsiRsrq(Integer csiRsrq) {
        this.csiRsrq = csiRsrq;
    }

    public Integer getCsiSnr() {
        return csiSnr;
    }

    public void setCsiSnr(Integer csiSnr) {
        this.csiSnr = csiSnr;
    }

    public Integer getSsRsrp() {
        return ssRsrp;
    }

    public void setSsRsrp(Integer ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public Integer getSsRsrq() {
        return ssRsrq;
    }

    public void setSsRsrq(Integer ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public Integer getSsSnr() {
        return ssSnr;
    }

    public void setSsSnr(Integer ssSnr) {
        this.ssSnr = ssSnr;
    }

    public String getCellConnectionStatus() {
        return cellConnectionStatus;
    }

    public void setCellConnectionStatus(String cellConnectionStatus) {
        this.cellConnectionStatus = cellConnectionStatus;
    }

    @Override
    public String toString() {
        return "NeighbouringCell{globalCellId='" + globalCellId + "', cellType='" + cellType + "', rssi=" + rssi
                + ", rsrp=" + rsrp + ", rsrq=" + rsrq + ", rscp=" + rscp + ", ecNo=" + ecNo + ", rxLev=" + rxLev + ", ssRsrp=" + ssRsrp + '}';
    }
}
