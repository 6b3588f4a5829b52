package com.tallenex.customerconnectsdk.model;

import android.content.Context;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.tallenex.customerconnectsdk.service.MccMncManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.DeviceUtils;
import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.tallenex.customerconnectsdk.util.KeyValueParser;
import com.tallenex.customerconnectsdk.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Represents a unique global cell identifier for a cellular base station
 * (cell tower), supporting multiple RATs: GSM, CDMA, WCDMA, LTE, and NR (5G).
 *
 * <p>Provides methods to:
 * <ul>
 *     <li>Extract cell identity from {@link CellInfo} objects</li>
 *     <li>Normalize and validate identifiers (MCC, MNC, LAC, TAC, CID, etc.)</li>
 *     <li>Construct a composite global cell ID string based on available data</li>
 * </ul>
 *
 * <p>This class is designed for use with the Android telephony APIs.
 *
 * @see CellInfo
 */
public class GlobalCellId {
    /**
     * Sentinels: -4001 marks invalid or unknown data, -4002 unavailable, -4004 a parse error, and
     * -4008 a field whose getter needs a newer API level. INVALID_VALUE and UNKNOWN_TYPE share
     * "-4001", so an unknown type and an invalid id read the same.
     */
    private static final String INVALID_VALUE = String.valueOf(-4001);
    public static final String UNKNOWN_TYPE = String.valueOf(-4001);
    private static final String UNAVAILABLE_TYPE = String.valueOf(-4002);

    private String type;
    private String operatorName;

    // Primary identifiers
    private String mcc;
    private String mnc;
    private Integer lac;
    private Integer tac;
    private Integer cellId;
    private Long nci;

    // Radio frequency data
    private Integer arfcn;
    private Integer uarfcn;
    private Integer earfcn;
    private Integer nrArfcn;

    // Technology-specific identifiers
    private Integer psc;
    private Integer pci;
    private Integer bsic;

    // Signal & cell metadata
    private Integer bandwidth;
    private CellSignalStrengthData cellSignalStrength;
    private String bands;
    private String cellConnectionStatus;
    private String secondaryServingCellsTechnologies;
    private Long dataAge;

    /**
     * Returns a {@code GlobalCellId} with all fields filled with UNAVAILABLE (-4002) values.
     */
    public static GlobalCellId createUnavailable() {
        // Setting type to UNAVAILABLE_TYPE is what makes getGlobalCellId return "-4002" instead of
        // "-4001".
        GlobalCellId gcId = new GlobalCellId();
        gcId.setType(UNAVAILABLE_TYPE);
        gcId.setMcc(String.valueOf(-4002));
        gcId.setMnc(String.valueOf(-4002));
        gcId.setCellId(-4002);
        gcId.setNci(Long.valueOf(-4002L));
        gcId.setLac(-4002);
        gcId.setTac(-4002);
        gcId.setArfcn(-4002);
        gcId.setUarfcn(-4002);
        gcId.setEarfcn(-4002);
        gcId.setNrArfcn(-4002);
        gcId.setBsic(-4002);
        gcId.setPsc(-4002);
        gcId.setPci(-4002);
        gcId.setBandwidth(-4002);
        gcId.setOperatorName(String.valueOf(-4002));
        gcId.setBands(String.valueOf(-4002));
        gcId.setCellConnectionStatus(String.valueOf(-4002));
        gcId.setSecondaryServingCellsTechnologies(String.valueOf(-4002));
        return gcId;
    }

    /**
     * Returns a {@code GlobalCellId} with all fields filled with INVALID (-4001) values.
     */
    public static GlobalCellId createInvalid() {
        GlobalCellId gcId = new GlobalCellId();
        try {
            gcId.setType(UNKNOWN_TYPE);
            gcId.setMcc(String.valueOf(-4001));
            gcId.setMnc(String.valueOf(-4001));
            gcId.setCellId(-4001);
            gcId.setNci(Long.valueOf(-4001L));
            gcId.setLac(-4001);
            gcId.setTac(-4001);
            gcId.setArfcn(-4001);
            gcId.setUarfcn(-4001);
            gcId.setEarfcn(-4001);
            gcId.setNrArfcn(-4001);
            gcId.setBsic(-4001);
            gcId.setPsc(-4001);
            gcId.setPci(-4001);
            gcId.setBandwidth(-4001);
            gcId.setOperatorName(String.valueOf(-4001));
            gcId.setBands(String.valueOf(-4001));
            gcId.setCellConnectionStatus(String.valueOf(-4001));
            gcId.setSecondaryServingCellsTechnologies(String.valueOf(-4001));
        } catch (Exception ignore) {
            // ignored
        }
        return gcId;
    }

    /**
     * Create a {@link GlobalCellId} instance from a CellInfoLte object.
     *
     * @param cellInfo the {@link CellInfoLte} instance containing LTE cellular information.
     * @return a populated {@link GlobalCellId} object for LTE cell, or an invalid instance if input is not LTE.
     */
    static GlobalCellId fromLte(CellInfo cellInfo, Context ctx) {
        if (!(cellInfo instanceof CellInfoLte)) {
            return createInvalid();
        }
        CellIdentityLte ci = ((CellInfoLte) cellInfo).getCellIdentity();
        GlobalCellId id = new GlobalCellId();

        id.setType("LTE");
        id.setMcc(extractMcc(cellInfo));
        id.setMnc(extractMnc(cellInfo));
        id.applyMncValidation(ctx);
        id.setCellId(normalize28Bit(ci.getCi()));
        id.setTac(normalize16Bit(ci.getTac()));
        id.setOperatorName(extractOperatorName(cellInfo));
        // getEarfcn needs API level N. Older levels store -4008 so callers can tell it apart from
        // an out-of-range -4001.
        if (CheckSdkVersion.isAtLeastN()) {
            id.setEarfcn(checkRange(ci.getEarfcn(), 0, 262143));
        } else {
            id.setEarfcn(-4008);
        }

        if (CheckSdkVersion.isAtLeastP()) {
            id.setBandwidth(normalizeBandwidth(ci.getBandwidth()));
        } else {
            id.setBandwidth(-4008);
        }

        id.setPci(normalizeLtePci(ci.getPci()));

        // Bands are only filled from API level R. Below that the field stays null.
        if (CheckSdkVersion.isAtLeastR()) {
            id.setBands(bandsToString(ci.getBands(), ctx));
        }
        id.cellSignalStrength = new CellSignalStrengthData(cellInfo, ctx);
        return id;
    }

    /**
     * Create a {@link GlobalCellId} instance from a CellInfoNr (5G) object.
     *
     * @param cellInfo the {@link CellInfo} instance.
     * @return a populated {@link GlobalCellId} object for NR cell, or an invalid instance if input is not NR.
     */
    static GlobalCellId fromNr(CellInfo cellInfo, Context ctx) {
        if (!(cellInfo instanceof CellInfoNr)) {
            return createInvalid();
        }
        GlobalCellId gcInfo = new GlobalCellId();
        CellIdentityNr cellIdentityNr;
        CellIdentity ci = ((CellInfoNr) cellInfo).getCellIdentity();

        gcInfo.setType("NR");
        gcInfo.setMcc(extractMcc(cellInfo));
        gcInfo.setMnc(extractMnc(cellInfo));
        gcInfo.applyMncValidation(ctx);
        // If the identity is not a CellIdentityNr, only type, mcc and mnc are set, and nci, tac,
        // arfcn, pci and bands stay null.
        if (ci instanceof CellIdentityNr) {
            cellIdentityNr = (CellIdentityNr) ci;
            gcInfo.setNci(normalizeNci(cellIdentityNr.getNci()));
            gcInfo.setTac(normalize24Bit(cellIdentityNr.getTac()));
            gcInfo.setOperatorName(extractOperatorName(cellInfo));
            // Accepted range is 0..3279165 inclusive.
            gcInfo.setNrArfcn(checkRange(cellIdentityNr.getNrarfcn(), 0, 3279165));
            gcInfo.setPci(normalizeNrPci(cellIdentityNr.getPci()));

            if (CheckSdkVersion.isAtLeastR()) {
                gcInfo.setBands(bandsToString(cellIdentityNr.getBands(), ctx));
            }
        }
        gcInfo.cellSignalStrength = new CellSignalStrengthData(cellInfo, ctx);
        return gcInfo;
    }

    /**
     * Create a {@link GlobalCellId} instance from a CellInfoWcdma object.
     *
     * @param cellInfo the {@link CellInfoWcdma} instance.
     * @return a populated {@link GlobalCellId} object for WCDMA cell, or an invalid instance if input is not WCDMA.
     */
    static GlobalCellId fromWcdma(CellInfo cellInfo, Context ctx) {
        if (!(cellInfo instanceof CellInfoWcdma)) {
            return createInvalid();
        }
        CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
        GlobalCellId id = new GlobalCellId();
        id.setType("WCDMA");
        id.setMcc(extractMcc(cellInfo));
        id.setMnc(extractMnc(cellInfo));
        id.applyMncValidation(ctx);
        id.setLac(normalize16Bit(cellIdentityWcdma.getLac()));
        id.setCellId(normalizeCid(cellIdentityWcdma.getCid()));
        id.setOperatorName(extractOperatorName(cellInfo));
        if (CheckSdkVersion.isAtLeastN()) {
            // The lower bound is 12, not 0, so UARFCN values 0..11 give -4001.
            id.setUarfcn(checkRange(cellIdentityWcdma.getUarfcn(), 12, 10838));
        } else {
            id.setUarfcn(-4008);
        }
        id.setPsc(normalizePsc(cellIdentityWcdma.getPsc()));
        id.cellSignalStrength = new CellSignalStrengthData(cellInfo, ctx);
        return id;
    }

    /**
     * Create a {@link GlobalCellId} instance from a CellInfoGsm object.
     *
     * @param cellInfo the {@link CellInfo} instance.
     * @return a populated {@link GlobalCellId} object for GSM cell, or an invalid instance if input is not GSM.
     */
    static GlobalCellId fromGsm(CellInfo cellInfo, Context ctx) {
        if (!(cellInfo instanceof CellInfoGsm)) {
            return createInvalid();
        }
        CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
        GlobalCellId id = new GlobalCellId();
        id.setType("GSM");
        id.setMcc(extractMcc(cellInfo));
        id.setMnc(extractMnc(cellInfo));
        id.applyMncValidation(ctx);
        id.setLac(normalize16Bit(cellIdentityGsm.getLac()));
        id.setCellId(normalizeCid(cellIdentityGsm.getCid()));
        id.setOperatorName(extractOperatorName(cellInfo));
        if (CheckSdkVersion.isAtLeastN()) {
            // BSIC is limited to 6 bits, 0..63. The ARFCN check below uses 0..1023.
            id.setBsic(checkRange(cellIdentityGsm.getBsic(), 0, 63));
        } else {
            id.setBsic(-4008);
        }
        if (CheckSdkVersion.isAtLeastN()) {
            id.setArfcn(checkRange(cellIdentityGsm.getArfcn(), 0, 1023));
        } else {
            id.setArfcn(-4008);
        }
        id.cellSignalStrength = new CellSignalStrengthData(cellInfo, ctx);
        return id;
    }

    /**
     * Create a {@link GlobalCellId} instance from a CellInfoCdma object.
     *
     * @param cellInfo the {@link CellInfo} instance.
     * @return a populated {@link GlobalCellId} object for CDMA cell, or an invalid instance if input is not CDMA.
     */
    static GlobalCellId fromCdma(CellInfo cellInfo, Context ctx) {
        if (!(cellInfo instanceof CellInfoCdma)) {
            return createInvalid();
        }

        CellIdentityCdma cellIdentityCdma = ((CellInfoCdma) cellInfo).getCellIdentity();
        GlobalCellId id = new GlobalCellId();
        id.setType("CDMA");
        // no mcc and mnc in cdma
        id.setMcc(extractMcc(cellInfo));
        id.setMnc(extractMnc(cellInfo));
        id.applyMncValidation(ctx);
        // The base station id is stored without normalizing. getGlobalCellId has no CDMA branch,
        // so it returns "-4001" for these entries.
        id.setCellId(cellIdentityCdma.getBasestationId());
        id.cellSignalStrength = new CellSignalStrengthData(cellInfo, ctx);
        return id;
    }

    private GlobalCellId() {}

    /**
     * Set MCC
     */
    private void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Get MNC
     */
    public String getMnc() {
        return mnc;
    }

    /**
     * Get MCC
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * Set Operator Name, ignoring null or empty values
     */
    public void setOperatorName(String operatorName) {
        // Null and empty names are ignored, so a second call cannot clear a name already set.
        if (operatorName != null && !operatorName.isEmpty()) {
            this.operatorName = operatorName;
        }
    }

    /**
     * Get Operator Name
     */
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * Set MNC
     */
    private void setMnc(String mnc) {
        this.mnc = mnc;
    }

    /**
     * Set Bandwidth
     */
    private void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * Get Bandwidth
     */
    public Integer getBandwidth() {
        return bandwidth;
    }

    /**
     * Set Bands
     */
    public void setBands(String bands) {
        this.bands = bands;
    }

    /**
     * Get Bands
     */
    public String getBands() {
        return bands;
    }

    /**
     * Set Secondary Serving Cells Technologies
     */
    public void setSecondaryServingCellsTechnologies(String secondaryServingCellsTechnologies) {
        this.secondaryServingCellsTechnologies = secondaryServingCellsTechnologies;
    }

    /**
     * Get Secondary Serving Cells Technologies
     */
    public String getSecondaryServingCellsTechnologies() {
        return secondaryServingCellsTechnologies;
    }

    /**
     * Get NCI
     */
    public Long getNci() {
        return nci;
    }

    /**
     * Get Data Age
     */
    public Long getDataAge() {
        return dataAge;
    }

    /**
     * Set Data Age
     */
    public void setDataAge(Long dataAge) {
        this.dataAge = dataAge;
    }

    public String getType() {
        return type;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    private void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public Integer getLac() {
        return lac;
    }

    /**
     * Set LAC (Location Area Code)
     */
    public void setLac(Integer lac) {
        this.lac = lac;
    }

    /**
     * Set Cell ID
     */
    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public Integer getCellId() {
        return cellId;
    }

    public Integer getArfcn() {
        return arfcn;
    }

    private void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    public Integer getUarfcn() {
        return uarfcn;
    }

    private void setUarfcn(Integer uarfcn) {
        this.uarfcn = uarfcn;
    }

    public Integer getBsic() {
        return bsic;
    }

    private void setBsic(Integer bsic) {
        this.bsic = bsic;
    }

    private void setType(String type) {
        this.type = type;
    }

    /**
     * Set Cell Connection Status
     */
    public void setCellConnectionStatus(String cellConnectionStatus) {
        this.cellConnectionStatus = cellConnectionStatus;
    }

    public Integer getPci() {
        return pci;
    }

    /**
     * Set PCI (Physical Cell Identity)
     */
    public void setPci(Integer pci) {
        this.pci = pci;
    }

    /**
     * Get PSC (Primary Scrambling Code)
     */
    public Integer getPsc() {
        return psc;
    }

    private void setPsc(Integer psc) {
        this.psc = psc;
    }

    /**
     * Get Cell Connection Status
     */
    public String getCellConnectionStatusValue() {
        return cellConnectionStatus;
    }

    public Integer getTac() {
        return tac;
    }

    /**
     * Set TAC (Tracking Area Code)
     */
    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getNrArfcn() {
        return nrArfcn;
    }

    /**
     * Set NR ARFCN
     */
    public void setNrArfcn(Integer nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    /**
     * Set NCI (NR Cell Identity)
     */
    public void setNci(Long nci) {
        this.nci = nci;
    }

    /**
     * Normalize the Cell ID to 28-bit range.
     * Cell ID should be a 28-bit integer (0 to 268435455).
     *
     * @param cellId the raw cell ID value.
     * @return normalized cell ID between 0 and 268435454, or -4001 if invalid.
     */
    private static Integer normalize28Bit(Integer cellId) {
        // Masking keeps only the low 28 bits, so out-of-range input wraps instead of being
        // rejected. 268435456 becomes 0, and Integer.MAX_VALUE masks to 268435455, which is
        // rejected.
        if (cellId == null || cellId < 0) return -4001;
        int normalized = cellId & 0xFFFFFFF; // 28 bits only
        return (normalized >= 0xFFFFFFF) ? -4001 : normalized;
    }

    /**
     * Normalize the Cell ID to 16-bit range.
     *
     * @param cid the raw cell ID value.
     * @return normalized cell ID between 0 and 65534, or -4001 if invalid.
     */
    private static Integer normalizeCid(Integer cid) {
        // Zero is accepted here, unlike normalize16Bit. 65536 masks to 0 and is returned. 65535
        // and Integer.MAX_VALUE, which masks to 65535, give -4001.
        if (cid == null || cid < 0) return -4001;
        int normalized = cid & 0xFFFF;
        return (normalized >= 0xFFFF) ? -4001 : normalized;
    }

    /**
     * Normalize a 16-bit area code (TAC or LAC).
     *
     * @param tac the raw value.
     * @return normalized value between 1 and 65534, or -4001 if invalid.
     */
    public static Integer normalize16Bit(Integer tac) {
        // Zero and negatives are rejected before masking. After masking, 65536 becomes 0 and is
        // rejected, and 65535 is rejected. For example, 1001 stays 1001.
        if (tac == null || tac <= 0) return -4001;
        int normalized = tac & 0xFFFF;
        return (normalized <= 0 || normalized >= 0xFFFF) ? -4001 : normalized;
    }

    /**
     * Normalize PSC (Primary Scrambling Code) to 9-bit range.
     *
     * @param psc the raw PSC value.
     * @return normalized PSC between 1 and 510, or -4001 if invalid.
     */
    public static int normalizePsc(Integer psc) {
        if (psc == null) return -4001;
        // 0 and 511 are rejected, and any value wraps to its low 9 bits. For example, 512 gives 0,
        // which is rejected, and 700 gives 188.
        int normalized = psc & 0x1FF; // 9 bits only
        return (normalized <= 0 || normalized >= 0x1FF) ? -4001 : normalized;
    }

    /**
     * Normalize Tracking Area Code (TAC) to 24 bits, as used in 5G NR networks.
     *
     * @param tac the raw TAC value.
     * @return normalized TAC between 1 and 16777214, or -4001 if invalid.
     */
    public static Integer normalize24Bit(Integer tac) {
        if (tac == null || tac <= 0) return -4001;
        // 16777216 masks to 0 and is rejected. 16777215, with all bits set, is rejected too.
        int normalized = tac & 0xFFFFFF;
        return (normalized <= 0 || normalized >= 0xFFFFFF) ? -4001 : normalized;
    }

    /**
     * Normalize Physical Cell Identity (PCI) used in 5G NR networks.
     *
     * @param pci the raw PCI value.
     * @return PCI between 1 and 1006, or -4001 if invalid.
     */
    public static int normalizeNrPci(Integer pci) {
        if (pci == null) {
            return -4001;
        }
        // Both bounds are exclusive, so the accepted range is 1..1006 and PCI 0 is treated as
        // invalid.
        if (pci <= 0 || pci >= 1007) {
            return -4001;
        }
        return pci;
    }

    /**
     * Normalize Physical Cell Identity (PCI) used in 4G networks.
     *
     * @param pci the raw PCI value.
     * @return PCI between 1 and 502, or -4001 if invalid.
     */
    public static int normalizeLtePci(Integer pci) {
        if (pci == null) {
            return -4001;
        }
        // Accepted range is 1..502, and PCI 0 is treated as invalid.
        if (pci <= 0 || pci >= 503) {
            return -4001;
        }
        return pci;
    }

    /**
     * Normalize Cell Identity (CI) value for NR (New Radio) cells to 36 bits.
     *
     * @param nci the raw CI value.
     * @return normalized CI between 0 and 68719476734, or -4001 if invalid.
     */
    private static Long normalizeNci(Long nci) {
        if (nci == null || nci < 0) return -4001L;
        // Long.MAX_VALUE masks to 68719476735, all 36 bits set, and is therefore rejected.
        long normalized = nci & 0xFFFFFFFFFL; // 36 bits only
        return (normalized >= 0xFFFFFFFFFL) ? -4001L : normalized;
    }

    /**
     * Normalize Bandwidth value
     *
     * @param bandwidth the raw bandwidth value.
     * @return the bandwidth, or -4001 if missing or {@link Integer#MAX_VALUE}.
     */
    public static Integer normalizeBandwidth(Integer bandwidth) {
        // Integer.MAX_VALUE is the platform's CellInfo.UNAVAILABLE value, so it is treated as
        // missing. Any other value, including negatives, is returned unchanged.
        if (bandwidth == null || bandwidth == Integer.MAX_VALUE) {
            return -4001;
        } else {
            return bandwidth;
        }
    }

    /**
     * Builds and returns a global cell identifier string based on the RAT type.
     *
     * <p>Formats:
     * <ul>
     *   <li>NR: {@code mcc-mnc-nci}</li>
     *   <li>LTE: {@code mcc-mnc-cellId}</li>
     *   <li>WCDMA/GSM: {@code mcc-mnc-lac-cellId}</li>
     * </ul>
     *
     * @return A formatted global cell ID string, "-4002" for an unavailable cell,
     *         or "-4001" if insufficient or invalid data.
     */
    public String getGlobalCellId() {
        if ("NR".equals(type)) {
            return getNrId();
        } else if ("LTE".equals(type)) {
            return getLteId();
        } else if ("WCDMA".equals(type) || "GSM".equals(type)) {
            return getGsmWcdmaId();
        } else {
            // Only createUnavailable() sets this type, so only it yields "-4002". CDMA and every
            // other type fall through to "-4001".
            if (UNAVAILABLE_TYPE.equals(type)) {
                return String.valueOf(-4002);
            } else {
                return INVALID_VALUE;
            }
        }
    }

    /**
     * Constructs a global cell ID string for NR (5G) cells.
     *
     * @return A formatted string like {@code mcc-mnc-nci}, or -4001 if values are invalid.
     */
    private String getNrId() {
        // Output looks like "310-260-123456789". nci is unboxed here, so this path expects a
        // non-null nci.
        if (!isInvalidMcc(mcc) && !isInvalidMnc(mnc)
                && nci >= 0L
                && nci <= 68719476735L) {
            return mcc + "-" + mnc + "-" + nci;
        }
        return String.valueOf(-4001);
    }

    /**
     * Constructs a global cell ID string for GSM/WCDMA cells.
     *
     * @return A formatted string like {@code mcc-mnc-lac-cellId}, or -4001 if values are invalid.
     */
    private String getGsmWcdmaId() {
        // Both lac and cellId are held to the 1..65534 bound of isInvalidLac, so a cellId of 0
        // yields "-4001". Valid output looks like "310-26-1001-5001".
        if (!isInvalidLac(lac) && !isInvalidMcc(mcc) && !isInvalidMnc(mnc) && !isInvalidLac(cellId)) {
            return mcc + "-" + mnc + "-" + lac + "-" + cellId;
        }
        return String.valueOf(-4001);
    }

    /**
     * Constructs a global cell ID string for LTE (4G) cells.
     *
     * @return A formatted string like {@code mcc-mnc-cellId}, or -4001 if values are invalid.
     */
    private String getLteId() {
        // cellId 0 and 268435455 are rejected here even though normalize28Bit lets 0 through.
        // Valid output looks like "310-260-12345".
        if (!isInvalidMcc(mcc) && !isInvalidMnc(mnc) && !isInvalidCellId(cellId)) {
            return mcc + "-" + mnc + "-" + cellId;
        }
        return String.valueOf(-4001);
    }

    /**
     * Returns the CellSignalStrengthData object.
     *
     * @return the CellSignalStrengthData object for the cell.
     */
    public CellSignalStrengthData getCellSignalStrength() {
        return cellSignalStrength;
    }

    /**
     * Returns a {@code GlobalCellId} instance based on the provided {@link CellServiceData}.
     * <p>
     * This method extracts relevant cell data from the given {@code CellServiceData} object to create
     * a {@code GlobalCellId} instance that represents the cell's details, including technology type
     * and network information.
     * </p>
     *
     * @param cellServiceData The {@link CellServiceData} object that contains the cell service information.
     *                        It provides the necessary details to construct a {@code GlobalCellId}.
     *
     * @return A {@link GlobalCellId} instance containing the extracted cell service data, including
     *         the cell type, network identifiers (MCC, MNC), location (TAC, Cell ID), and frequency information.
     */
    public static GlobalCellId fromCellSignalData(CellServiceData cellServiceData) {
        // Values are copied as given without normalizing. setOperatorName still skips a null or
        // empty name.
        GlobalCellId gcId = new GlobalCellId();
        gcId.setType(cellServiceData.getCellType());
        gcId.setMcc(cellServiceData.getMcc());
        gcId.setMnc(cellServiceData.getMnc());
        gcId.setLac(cellServiceData.getLac());
        gcId.setTac(cellServiceData.getTac());
        gcId.setCellId(cellServiceData.getCellId());
        gcId.setNci(cellServiceData.getNci());
        gcId.setArfcn(cellServiceData.getArfcn());
        gcId.setEarfcn(cellServiceData.getEarfcn());
        gcId.setUarfcn(cellServiceData.getUarfcn());
        gcId.setNrArfcn(cellServiceData.getNrArfcn());
        gcId.setBsic(cellServiceData.getBsic());
        gcId.setPsc(cellServiceData.getPsc());
        gcId.setPci(cellServiceData.getPci());
        gcId.setBandwidth(cellServiceData.getBandwidth());
        gcId.setOperatorName(cellServiceData.getNetworkOperatorName());
        gcId.setDataAge(cellServiceData.getNetworkDataAge());
        gcId.setBands(cellServiceData.getBands());
        gcId.setCellConnectionStatus(cellServiceData.getCellConnectionStatus());
        gcId.setSecondaryServingCellsTechnologies(cellServiceData.getSecondaryServingCellsTechnologies());
        return gcId;
    }

    /**
     * Generates a detailed string representation of the {@code GlobalCellId} instance,
     * including technology type, operator details, network identifiers, and signal strength.
     * <p>
     * This method overrides the default {@code toString()} method to provide a human-readable
     * representation of the {@code GlobalCellId} object, including all relevant cell details
     * such as MCC, MNC, TAC, Cell ID, NCI, and signal strength information.
     * </p>
     *
     * @return A string containing all relevant information about the cell, including its technology type,
     *         network identifiers (MCC, MNC), location (TAC, Cell ID), and signal data.
     */
    @Override
    public String toString() {
        // A newline separates the identity fields from the signal strength text.
        return "GlobalCellId{" +
                "type=" + type +
                ", operatorName='" + operatorName + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", lac=" + lac +
                ", tac=" + tac +
                ", cellId=" + cellId +
                ", nci=" + nci +
                ", arfcn=" + arfcn +
                ", uarfcn=" + uarfcn +
                ", earfcn=" + earfcn +
                ", nrarfcn=" + nrArfcn +
                ", psc=" + psc +
                ", pci=" + pci +
                ", bsic=" + bsic +
                ", bandwidth=" + bandwidth +
                ", bands=" + bands +
                ", cellConnectionStatus=" + cellConnectionStatus +
                ", secondaryServingCellsTechnologies=" + secondaryServingCellsTechnologies +
                '\n' +
                "cellSignalStrength=" + cellSignalStrength +
                '}';
    }

    /**
     * Returns null for CDMA, below API level P, and for NR below Q. setOperatorName ignores null,
     * so the field then stays unset.
     */
    static String extractOperatorName(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoCdma) {
            return null;
        } else {
            if (CheckSdkVersion.isAtLeastP()) {
                if (cellInfo instanceof CellInfoGsm) {
                    // getOperatorAlphaLong() returns a CharSequence. Objects.toString keeps a null
                    // name as null, which setOperatorName then ignores.
                    return Objects.toString(((CellInfoGsm) cellInfo).getCellIdentity().getOperatorAlphaLong(), null);
                } else if (cellInfo instanceof CellInfoWcdma) {
                    return Objects.toString(((CellInfoWcdma) cellInfo).getCellIdentity().getOperatorAlphaLong(), null);
                } else if (cellInfo instanceof CellInfoLte) {
                    return Objects.toString(((CellInfoLte) cellInfo).getCellIdentity().getOperatorAlphaLong(), null);
                } else if (CheckSdkVersion.isAtLeastQ() && cellInfo instanceof CellInfoNr) {
                    CellIdentity ci = ((CellInfoNr) cellInfo).getCellIdentity();
                    if (ci instanceof CellIdentityNr) {
                        return Objects.toString(ci.getOperatorAlphaLong(), null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for CDMA rather than "-4001". Any other result that fails isInvalidMcc, such as
     * "000" or an NR cell below API level Q, becomes "-4001".
     */
    private static String extractMcc(CellInfo cellInfo) {
        String mcc = null;
        if (cellInfo instanceof CellInfoCdma) {
            return null;
        } else {
            // check SDK version for correct use of APIs
            if (CheckSdkVersion.isAtLeastP()) {
                if (cellInfo instanceof CellInfoGsm) {
                    mcc = MccMncManager.padStringToThreeDigits(((CellInfoGsm) cellInfo).getCellIdentity().getMccString());
                } else if (cellInfo instanceof CellInfoLte) {
                    mcc = MccMncManager.padStringToThreeDigits(((CellInfoLte) cellInfo).getCellIdentity().getMccString());
                } else if (cellInfo instanceof CellInfoWcdma) {
                    mcc = MccMncManager.padStringToThreeDigits(((CellInfoWcdma) cellInfo).getCellIdentity().getMccString());
                } else if (CheckSdkVersion.isAtLeastQ() && cellInfo instanceof CellInfoNr) {
                    CellIdentity ci = ((CellInfoNr) cellInfo).getCellIdentity();
                    if (ci instanceof CellIdentityNr) {
                        mcc = MccMncManager.padStringToThreeDigits((((CellIdentityNr) ci).getMccString()));
                    }
                }
            } else {
                if (cellInfo instanceof CellInfoGsm) {
                    mcc = MccMncManager.padToThreeDigits(((CellInfoGsm) cellInfo).getCellIdentity().getMcc());
                } else if (cellInfo instanceof CellInfoLte) {
                    mcc = MccMncManager.padToThreeDigits(((CellInfoLte) cellInfo).getCellIdentity().getMcc());
                } else if (cellInfo instanceof CellInfoWcdma) {
                    mcc = MccMncManager.padToThreeDigits(((CellInfoWcdma) cellInfo).getCellIdentity().getMcc());
                }
            }
        }
        if (isInvalidMcc(mcc)) {
            mcc = String.valueOf(-4001);
        }
        return mcc;
    }

    /**
     * Same shape as extractMcc. Here "0", "00" and "000" stay valid, because isInvalidMnc accepts
     * 0.
     */
    private static String extractMnc(CellInfo cellInfo) {
        String mnc = null;
        if (cellInfo instanceof CellInfoCdma) {
            return null;
        } else {
            // check SDK version for correct use of APIs
            if (CheckSdkVersion.isAtLeastP()) {
                if (cellInfo instanceof CellInfoGsm) {
                    mnc = MccMncManager.padNumericString(((CellInfoGsm) cellInfo).getCellIdentity().getMncString());
                } else if (cellInfo instanceof CellInfoLte) {
                    mnc = MccMncManager.padNumericString(((CellInfoLte) cellInfo).getCellIdentity().getMncString());
                } else if (cellInfo instanceof CellInfoWcdma) {
                    mnc = MccMncManager.padNumericString(((CellInfoWcdma) cellInfo).getCellIdentity().getMncString());
                } else if (CheckSdkVersion.isAtLeastQ() && cellInfo instanceof CellInfoNr) {
                    CellIdentity ci = ((CellInfoNr) cellInfo).getCellIdentity();
                    if (ci instanceof CellIdentityNr) {
                        mnc = MccMncManager.padNumericString(((CellIdentityNr) ci).getMncString());
                    }
                }
            } else {
                if (cellInfo instanceof CellInfoGsm) {
                    mnc = MccMncManager.padToTwoOrThreeDigits(((CellInfoGsm) cellInfo).getCellIdentity().getMnc());
                } else if (cellInfo instanceof CellInfoLte) {
                    mnc = MccMncManager.padToTwoOrThreeDigits(((CellInfoLte) cellInfo).getCellIdentity().getMnc());
                } else if (cellInfo instanceof CellInfoWcdma) {
                    mnc = MccMncManager.padToTwoOrThreeDigits(((CellInfoWcdma) cellInfo).getCellIdentity().getMnc());
                }
            }
        }
        if (isInvalidMnc(mnc)) {
            mnc = String.valueOf(-4001);
        }
        return mnc;
    }

    /**
     * Unlike isInvalidId, this accepts 65535 and Integer.MAX_VALUE.
     */
    private static boolean isInvalidCellId(Integer id) {
        if (id != null) {
            return id <= 0
                    || id == 268435455;
        } else {
            return true;
        }
    }

    /**
     * Rejects non-positive values and the 16-bit, 28-bit and 32-bit all-ones values.
     */
    public static boolean isInvalidId(Integer id) {
        if (id != null) {
            return id <= 0
                    || id == 65535
                    || id == 268435455
                    || id == Integer.MAX_VALUE;
        } else {
            return true;
        }
    }

    public static boolean isInvalidLac(Integer lacData) {
        if (lacData != null) {
            // Accepted range is 1..65534.
            return !(lacData > 0 && lacData < 65535);
        } else {
            return true;
        }
    }

    public static boolean isInvalidMcc(String strMcc) {
        if (strMcc != null) {
            if (InputSanitizer.isInteger(strMcc)) {
                int mcc = Integer.parseInt(strMcc);
                // Accepted range is 1..999, so "000" is invalid while "001" passes.
                return !(mcc > 0
                        && mcc < 1000);
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static boolean isInvalidMnc(String strMnc) {
        if (strMnc != null) {
            if (InputSanitizer.isInteger(strMnc)) {
                int mnc = Integer.parseInt(strMnc);
                // Accepted range is 0..999.
                return !(mnc >= 0
                        && mnc < 1000);
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns -4004 on any parse failure, including null. normalizeNci then maps that negative
     * value to -4001.
     */
    private static Long parseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            // return error code
            return -4004L;
        }
    }

    /**
     * Any parse failure, including a null value, yields -4004. Most normalizers then turn it into
     * -4001, because it is negative or out of range. normalizeBandwidth passes it through
     * unchanged.
     */
    private static Integer parseIntegerOrError(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // return error code
            return -4004;
        }
    }

    /**
     * Maps the CellInfo connection constants to their names. Any other code gives "-4001".
     */
    public static String connectionStatusName(int status) {
        switch (status) {
            case CellInfo.CONNECTION_NONE:
                return "CONNECTION_NONE";
            case CellInfo.CONNECTION_PRIMARY_SERVING:
                return "CONNECTION_PRIMARY_SERVING";
            case CellInfo.CONNECTION_SECONDARY_SERVING:
                return "CONNECTION_SECONDARY_SERVING";
            case CellInfo.CONNECTION_UNKNOWN:
                return "CONNECTION_UNKNOWN";
            default:
                return String.valueOf(-4001);
        }
    }

    /**
     * Both bounds are inclusive. For example, checkRange(1023, 0, 1023) returns 1023 and
     * checkRange(1024, 0, 1023) returns -4001.
     */
    private static Integer checkRange(int value, int min, int max) {
        if (value >= min && value <= max) {
            return value;
        }
        return -4001;
    }

    /**
     * Returns the first entry whose mcc followed by its mnc, with or without a hyphen between
     * them, equals the given string.
     * For example, "310-260" and "310260" both match mcc "310" with mnc "260". Every element is
     * cast to GlobalCellId, so a list of another type throws ClassCastException. Entries with a
     * null mcc or mnc are skipped.
     */
    public static GlobalCellId findByDisplayString(List list, String globalCellIdValue) {
        if (list == null || globalCellIdValue == null || globalCellIdValue.isEmpty()) {
            return null;
        }
        for (Object obj : list) {
            GlobalCellId currGci = (GlobalCellId) obj;
            if (currGci != null && currGci.mcc != null && currGci.mnc != null) {
                if (globalCellIdValue.equals(currGci.mcc + currGci.mnc)
                        || globalCellIdValue.equals(currGci.mcc + "-" + currGci.mnc)) {
                    return currGci;
                }
            }
        }
        return null;
    }

    /**
     * Returns only registered cells and never returns null. Without ACCESS_FINE_LOCATION, or with
     * a null context or manager, the list is empty. On any Throwable the cells collected so far
     * are returned.
     */
    public static List collectRegisteredCells(Context ctx, TelephonyManager mTelephonyManager) {
        List res = new ArrayList();
        try {
            if (ctx != null) {
                if (PermissionUtils.hasPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") && mTelephonyManager != null) {
                    List<CellInfo> cellInfos = mTelephonyManager.getAllCellInfo();
                    if (cellInfos != null && !cellInfos.isEmpty()) {
                        for (CellInfo currCI : cellInfos) {
                            CCLog.v(ctx, "GlobalCellId", "Found CellInfo: " + currCI);
                            if (currCI.isRegistered()) {
                                GlobalCellId currResponse = fromCellInfo(ctx, currCI);
                                res.add(currResponse);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            CCLog.e(ctx, "GlobalCellId", "Error in getAllRegisteredGlobalCellIDObj : ", t);
            return res;
        }
        return res;
    }

    /**
     * Pairs the type string with the numeric code from CellSignalStrengthData. Null arguments or a
     * mismatch return false.
     */
    public static boolean matchesCellType(GlobalCellId gcId, CellSignalStrengthData cssElement) {
        if (cssElement != null && gcId != null) {
            // cell type codes: 0 GSM, 1 CDMA, 2 WCDMA, 3 LTE, 4 NR
            boolean is5G = "NR".equals(gcId.getType())
                    && cssElement.getCellType() == 4;
            boolean is4G = "LTE".equals(gcId.getType())
                    && cssElement.getCellType() == 3;
            boolean is2GGSM = "GSM".equals(gcId.getType())
                    && cssElement.getCellType() == 0;
            boolean is3G = "WCDMA".equals(gcId.getType())
                    && cssElement.getCellType() == 2;
            boolean is2GCDMA = "CDMA".equals(gcId.getType())
                    && cssElement.getCellType() == 1;
            return is5G
                    || is4G
                    || is2GGSM
                    || is3G
                    || is2GCDMA;
        } else {
            return false;
        }
    }

    /**
     * Parses a stored "<type>:<identity>" string, where type is a CellIdentity class name and
     * identity holds key/value pairs read through KeyValueParser. Only the text between the first
     * and second colon is read as the identity. Any exception is logged and the partly filled
     * instance is returned, never null. For example, a string without a colon fails at split[1]
     * and comes back with every field null.
     */
    public static GlobalCellId fromStoredString(Context ctx, String gcIdStr) {
        GlobalCellId gcId = new GlobalCellId();
        try {
            String[] split = gcIdStr.split(":");
            if (split.length > 0) {
                String type = split[0];
                // String.split never returns an empty array for a non-empty string, so the length
                // check passes and this index is what throws when the colon is missing.
                String identityStr = split[1];
                String mcc = KeyValueParser.extractValue(identityStr, "mMcc");
                String mnc = KeyValueParser.extractValue(identityStr, "mMnc");

                gcId.setMcc(mcc);
                gcId.setMnc(mnc);
                gcId.applyMncValidation(ctx);
                gcId.setOperatorName(KeyValueParser.extractValue(identityStr,
                        "mAlphaLong"));

                // This branch compares against the fully qualified class name, while the LTE,
                // WCDMA and GSM branches compare against the simple name. Stored strings must use
                // the matching form for each type.
                if (CellIdentityNr.class.getName().equals(type)) {
                    gcId.setType("NR");
                    gcId.setNci(normalizeNci(parseLong(KeyValueParser.extractValue(identityStr, "mNci"))));
                    gcId.setTac(normalize24Bit(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mTac"))));
                    gcId.setNrArfcn(checkRange(
                            parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mNrArfcn")), 0, 3279165));
                    gcId.setPci(normalizeNrPci(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mPci"))));
                    if (CheckSdkVersion.isAtLeastR()) {
                        String bandsString = KeyValueParser.extractValue(identityStr, "mBands");
                        // Brackets are stripped so NR bands match the "1, 3, 7" form that
                        // bandsToString produces. The LTE branch below stores mBands as read.
                        bandsString = bandsString.replace("[", "");
                        bandsString = bandsString.replace("]", "");
                        gcId.setBands(bandsString);
                    }
                } else if (CellIdentityLte.class.getSimpleName().equals(type)) {
                    gcId.setType("LTE");
                    gcId.setCellId(normalize28Bit(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mCi"))));
                    gcId.setTac(normalize16Bit(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mTac"))));
                    if (CheckSdkVersion.isAtLeastN()) {
                        gcId.setEarfcn(checkRange(
                                parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mEarfcn")), 0, 262143));
                    } else {
                        gcId.setEarfcn(-4008);
                    }

                    if (CheckSdkVersion.isAtLeastP()) {
                        gcId.setBandwidth(normalizeBandwidth(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mBandwidth"))));
                    } else {
                        gcId.setBandwidth(-4008);
                    }

                    gcId.setPci(normalizeLtePci(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mPci"))));
                    if (CheckSdkVersion.isAtLeastR()) {
                        gcId.setBands(KeyValueParser.extractValue(identityStr, "mBands"));
                    }
                } else if (CellIdentityWcdma.class.getSimpleName().equals(type)) {
                    gcId.setType("WCDMA");
                    gcId.setLac(normalize16Bit(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mLac"))));
                    gcId.setCellId(normalizeCid(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mCid"))));
                    if (CheckSdkVersion.isAtLeastN()) {
                        gcId.setUarfcn(checkRange(
                                parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mUarfcn")), 12, 10838));
                    } else {
                        gcId.setUarfcn(-4008);
                    }
                    gcId.setPsc(normalizePsc(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mPsc"))));
                } else if (CellIdentityGsm.class.getSimpleName().equals(type)) {
                    gcId.setType("GSM");
                    gcId.setCellId(normalizeCid(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mCid"))));
                    gcId.setLac(normalize16Bit(parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mLac"))));
                    if (CheckSdkVersion.isAtLeastN()) {
                        gcId.setBsic(checkRange(
                                parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mBsic")), 0, 63));
                    } else {
                        gcId.setBsic(-4008);
                    }
                    if (CheckSdkVersion.isAtLeastN()) {
                        gcId.setArfcn(checkRange(
                                parseIntegerOrError(KeyValueParser.extractValue(identityStr, "mArfcn")), 0, 1023));
                    } else {
                        gcId.setArfcn(-4008);
                    }
                } else {
                    // Any unrecognised type prefix leaves only mcc, mnc and operator name set, and
                    // getGlobalCellId then returns "-4001".
                    gcId.setType(UNKNOWN_TYPE);
                }
            }
        } catch (Exception error) {
            CCLog.e(ctx, "GlobalCellId", "Error in parsing" + gcIdStr, error);
        }
        return gcId;
    }

    public static GlobalCellId fromCellInfo(Context ctx,
                                            CellInfo cellInfo) {
        GlobalCellId gcId;
        // NR is only recognised from API level Q. Anything unmatched becomes createInvalid().
        if (cellInfo instanceof CellInfoGsm) {
            gcId = GlobalCellId.fromGsm(cellInfo, ctx);
        } else if (cellInfo instanceof CellInfoLte) {
            gcId = GlobalCellId.fromLte(cellInfo, ctx);
        } else if (cellInfo instanceof CellInfoCdma) {
            gcId = GlobalCellId.fromCdma(cellInfo, ctx);
        } else if (cellInfo instanceof CellInfoWcdma) {
            gcId = GlobalCellId.fromWcdma(cellInfo, ctx);
        } else if (CheckSdkVersion.isAtLeastQ() && cellInfo instanceof CellInfoNr) {
            gcId = GlobalCellId.fromNr(cellInfo, ctx);
        } else {
            gcId = GlobalCellId.createInvalid();
        }
        // Connection status and data age are applied after the per-RAT builder, so they are also
        // set on a createInvalid() result. getTimeStamp() is in nanoseconds and is divided down to
        // milliseconds before the subtraction. For example, an elapsed realtime of 5,000,000 and a
        // timestamp of 4,998,000,000,000 ns give an age of 2,000.
        if (CheckSdkVersion.isAtLeastP()) {
            gcId.setCellConnectionStatus(GlobalCellId.connectionStatusName(cellInfo.getCellConnectionStatus()));
        } else {
            gcId.setCellConnectionStatus(String.valueOf(-4008));
        }
        // age of the data: elapsed time minus the cell info timestamp converted from nanoseconds
        gcId.setDataAge(DeviceUtils.getElapsedRealtime() - cellInfo.getTimeStamp() / 1000000L);
        return gcId;
    }

    /**
     * Arrays.toString gives "[1, 3, 7]", and the substring drops the brackets to "1, 3, 7". An
     * empty array gives "" and a null array gives null.
     */
    public static String bandsToString(int[] intArr, Context ctx) {
        String arrToStr = null;
        if (intArr != null) {
            try {
                arrToStr = Arrays.toString(intArr);
                arrToStr = arrToStr.substring(1, arrToStr.length() - 1);
            } catch (Exception error) {
                CCLog.e(ctx, "GlobalCellId", "Error while parsing Bands.");
                arrToStr = String.valueOf(-4004);
            }
        }
        return arrToStr;
    }

    /**
     * Identity covers only mcc, mnc, lac, cellId and type. nci, tac, frequencies and signal data
     * take no part, so two NR entries that differ only in nci compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final GlobalCellId other = (GlobalCellId) obj;
        if (this.mcc != null ? !this.mcc.equals(other.mcc) : other.mcc != null) return false;
        if (this.mnc != null ? !this.mnc.equals(other.mnc) : other.mnc != null) return false;
        if (this.lac != null ? !this.lac.equals(other.lac) : other.lac != null) return false;
        if (this.cellId != null ? !this.cellId.equals(other.cellId) : other.cellId != null)
            return false;
        return !(this.type != null ? !this.type.equals(other.type) : other.type != null);
    }

    /**
     * Must hash exactly the fields that equals compares, in any order, or hash-based collections
     * will misplace entries.
     */
    @Override
    public int hashCode() {
        int hash = this.mcc != null ? this.mcc.hashCode() : 0;
        hash = 31 * hash + (this.mnc != null ? this.mnc.hashCode() : 0);
        hash = 31 * hash + (this.lac != null ? this.lac.hashCode() : 0);
        hash = 31 * hash + (this.cellId != null ? this.cellId.hashCode() : 0);
        hash = 31 * hash + (this.type != null ? this.type.hashCode() : 0);
        return hash;
    }

    /**
     * Reads both mcc and mnc, so it must run after both setters. Without a context, mnc keeps the
     * extracted value.
     */
    private void applyMncValidation(Context ctx) {
        // apply MNC code correction using information collected from the MCC/MNC manager
        if (ctx != null) {
            mnc = MccMncManager.getInstance().validateMnc(ctx, getMcc(), getMnc());
        }
    }

}
