/*
 * Turns one cell's radio measurements into a record of signal fields per radio technology. Each
 * field is checked against a fixed range, so null means the value was not reported and -4001 means
 * it was reported but out of range. Readings come either from an Android CellInfo, where one
 * constructor picks a GSM, LTE, NR, CDMA or WCDMA branch and falls back to parsing the signal
 * object's toString text on older SDK levels, or from four constructors that take raw 5G, 4G, 3G
 * or 2G values. The static normalize methods, built on the isValid checks and the converters, do
 * all range handling, and isSignalDropped compares the stored results with thresholds from
 * ConfigurationManager. Nothing changes the fields after construction.
 */
package com.tallenex.customerconnectsdk.model;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

public class CellSignalStrengthData {


    /**
     * Only the CellInfo constructor sets this: for GSM it comes from the API or the parsed text,
     * and for WCDMA from the parsed text. It is stored as read, and for GSM it is also the input
     * that normalizeRxQual turns into rxQual.
     */
    private Integer bitErrorRate = null;
    /**
     * The CellInfo constructor starts at -1 and keeps it when no branch matches; 1 is CDMA.
     * getCellTypeName and isSignalDropped both switch on these codes.
     */
    private int cellType; // Tipo: #2G(0, 1), #3G(2), #4G(3), #5G (4)
    private Integer rssi = null;
    private Integer asuLevel = null;
    private Integer timingAdvance = null; // From GSM, LTE and NR
    private Integer rscp = null; // 3G
    private Integer ecNo = null; // 3G
    private Integer rxQual = null; // From GSM
    private Integer rxLev = null; // From GSM
    private Integer rsrp = null; // From LTE
    private Integer rsrq = null; // From LTE
    private Integer snr = null; // From LTE
    private Integer cqi = null; // From LTE

    //5G EXCLUSIVO
    private Integer csiRsrp = null;
    private Integer csiRsrq = null;
    private Integer csiSnr = null;
    private Integer ssRsrp = null;
    private Integer ssRsrq = null;
    private Integer ssSnr = null;

    /**
     * Only the CellInfo constructor fills this, in the range 0..4; it is left out of equals,
     * hashCode and toString.
     */
    private Integer level = null; // From the cell's getLevel()
    /**
     * Epoch milliseconds at construction. It is excluded from equals and hashCode, so two readings
     * with the same values compare equal whenever they were taken. In the four value constructors
     * it is the last step inside the try, so an exception leaves it at 0.
     */
    private long timestamp = 0;

    // 5G (NR) values
    public CellSignalStrengthData(Context context, Integer tempRssi, Integer tempCsiRsrp, Integer tempCsiRsrq, Integer tempCsiSnr, Integer tempSsRsrp, Integer tempSsRsrq, Integer tempSsSnr, Integer tempTimingAdvance) {
        // The 5G constructor stores rssi as given, with no range check. Each null argument leaves
        // its field null. Timing advance uses the 0..1282 range of isValidTimingAdvanceMicros.
        try {
            this.cellType = 4;
            this.rssi = tempRssi;
            if (tempCsiRsrp != null) {
                this.csiRsrp = normalizeRsrp(tempCsiRsrp);
            }
            if (tempCsiRsrq != null) {
                this.csiRsrq = normalizeCsiRsrq(tempCsiRsrq);
            }
            if (tempCsiSnr != null) {
                this.csiSnr = normalizeCsiSinr(tempCsiSnr);
            }
            if (tempSsRsrp != null) {
                this.ssRsrp = normalizeRsrp(tempSsRsrp);
            }
            if (tempSsRsrq != null) {
                this.ssRsrq = normalizeSsRsrq(tempSsRsrq);
            }
            if (tempSsSnr != null) {
                this.ssSnr = normalizeSsSinr(tempSsSnr);
            }
            if (tempTimingAdvance != null) {
                this.timingAdvance = normalizeTimingAdvanceMicros(tempTimingAdvance);
            }

            this.timestamp = System.currentTimeMillis();
        } catch (Exception e) {
            CCLog.e(context, "CellSignalStrength", "CellSignalStrength ERROR", e);
        }
    }

    // 4G (LTE) values
    public CellSignalStrengthData(Context context, Integer tempRssi, Integer tempRsrp, Integer tempRsrq, Integer tempSnr, Integer tempCqi, Integer tempTimingAdvance) {
        // The 4G constructor stores rssi unchecked, and null arguments stay null because every
        // normalize method returns null for null. Unlike the CellInfo path, no convertSignalToDbm
        // or computeRsrq scaling happens here, though normalizeRsrp and normalizeRsrq still flip
        // an in-range positive value, so rsrp 110 is stored as -110.
        try {
            this.cellType = 3;
            this.rssi = tempRssi;
            this.rsrp = normalizeRsrp(tempRsrp);
            this.rsrq = normalizeRsrq(tempRsrq);
            this.snr = normalizeSnr(tempSnr);
            this.cqi = normalizeCqi(tempCqi);
            this.timingAdvance = normalizeTimingAdvanceMicros(tempTimingAdvance);
            this.timestamp = System.currentTimeMillis();
        } catch (Exception e) {
            CCLog.e(context, "CellSignalStrength", "CellSignalStrength ERROR", e);
        }
    }

    // 3G values
    public CellSignalStrengthData(Context context, Integer tempRssi, Integer tempRscp, Integer tempEcNo) {
        // The 3G constructor needs RSCP already in -115..-25. EcNo below -24 is divided down by
        // normalizeEcNo, so -150 becomes -15.
        try {
            this.cellType = 2;
            this.rssi = tempRssi;
            this.rscp = normalizeRscp(tempRscp);
            this.ecNo = normalizeEcNo(tempEcNo);
            this.timestamp = System.currentTimeMillis();
        } catch (Exception e) {
            CCLog.e(context, "CellSignalStrength", "CellSignalStrength ERROR", e);
        }
    }

    // 2G values
    public CellSignalStrengthData(Context context, Integer tempRssi, Integer tempRxQual, Integer tempRxLev, Integer tempTimingAdvance) {
        // Unlike the other value constructors, this one range-checks rssi (-120..0). rxQual also
        // accepts 10..70 scaled by ten, and timing advance uses the 0..219 range instead of the
        // micros range.
        try {
            this.cellType = 0;
            this.rssi = normalizeRssi(tempRssi);
            this.rxQual = normalizeRxQual(tempRxQual);
            this.rxLev = normalizeRxLev(tempRxLev);
            this.timingAdvance = normalizeTimingAdvance(tempTimingAdvance);
            this.timestamp = System.currentTimeMillis();
        } catch (Exception e) {
            CCLog.e(context, "CellSignalStrength", "CellSignalStrength ERROR", e);
        }
    }

    /**
     * A null cellInfo gives cellType -1 with every field null, but it still gets a timestamp,
     * because that assignment sits outside both the null check and the try. An exception partway
     * through keeps the fields already set and is logged through CCLog. The NR branch is tried
     * only on Q or later, since the instanceof test is guarded by the SDK check.
     */
    public CellSignalStrengthData(CellInfo cellInfo, Context context) {
        this.cellType = -1;
        if (cellInfo != null) {
            try {
                if (cellInfo instanceof CellInfoGsm) {
                    CellSignalStrengthGsm gsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                    this.cellType = 0;
                    this.rssi = normalizeRssi(gsm.getDbm());
                    String gsmString = gsm.toString();
                    // This value is taken from the signal's text form, not from the API; a missing
                    // or unparseable token yields 0.
                    int rawRssi = parseRssi(gsmString);
                    this.asuLevel = gsm.getAsuLevel();
                    // On older SDKs the value comes from the "ber=" token of the text, which gives
                    // 0 when the token is absent.
                    if (CheckSdkVersion.isAtLeastQ()) {
                        this.bitErrorRate = gsm.getBitErrorRate();
                    } else {
                        this.bitErrorRate = parseBitErrorRate(gsmString);
                    }
                    this.rxQual = normalizeRxQual(bitErrorRate);
                    // The parsed value is doubled, and 99 is passed through unchanged so that
                    // normalizeRxLev rejects it: raw 20 gives 40 (inside 0..63), raw 99 gives
                    // -4001, and a failed parse (0) gives 0.
                    this.rxLev = normalizeRxLev(rawRssi != 99 ? rawRssi * 2 : 99);
                    this.level = normalizeLevel(gsm.getLevel());
                    if (CheckSdkVersion.isAtLeastO()) {
                        this.timingAdvance = normalizeTimingAdvance(gsm.getTimingAdvance());
                    }
                } else if (cellInfo instanceof CellInfoLte) {
                    CellSignalStrengthLte lte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                    this.cellType = 3;
                    if (CheckSdkVersion.isAtLeastQ()) {
                        this.rssi = normalizeRssi(lte.getRssi());
                    }
                    // normalizeRssi never returns null for a non-null input, so this text fallback
                    // runs only below Q, where rssi still holds its initial null.
                    if (this.rssi == null) {
                        this.rssi = normalizeRssi(parseRssi(lte.toString()));
                    }
                    this.asuLevel = lte.getAsuLevel();
                    // The raw rsrp, not its dBm form, decides how rsrq and rssnr are scaled.
                    // Example: rsrp 1100, rsrq 105, rssnr 250 give rsrp -110, rsrq -10 and snr 25.
                    if (CheckSdkVersion.isAtLeastO()) {
                        int lteRsrp = lte.getRsrp();
                        this.rsrp = normalizeRsrp(convertSignalToDbm(lteRsrp));
                        this.rsrq = normalizeRsrq(computeRsrq(lteRsrp, lte.getRsrq()));
                        this.cqi = normalizeCqi(lte.getCqi());
                        this.snr = normalizeSnr(computeRssnr(lteRsrp, lte.getRssnr()));
                    } else {
                        // Below O the same four fields are filled from the text by parseLteFields.
                        parseLteFields(lte.toString());
                    }
                    this.level = normalizeLevel(lte.getLevel());
                    this.timingAdvance = normalizeTimingAdvanceMicros(lte.getTimingAdvance());
                } else if (CheckSdkVersion.isAtLeastQ() && cellInfo instanceof CellInfoNr) {
                    CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                    // When the signal strength is not CellSignalStrengthNr, cellType stays -1 and
                    // no NR field is set.
                    if (cellInfoNr.getCellSignalStrength() instanceof CellSignalStrengthNr) {
                        this.cellType = 4;
                        CellSignalStrengthNr nr = (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
                        this.rssi = normalizeRssi(nr.getDbm());
                        this.asuLevel = nr.getAsuLevel();
                        this.csiRsrp = normalizeRsrp(nr.getCsiRsrp());
                        this.csiRsrq = normalizeCsiRsrq(nr.getCsiRsrq());
                        this.csiSnr = normalizeCsiSinr(nr.getCsiSinr());
                        this.ssRsrp = normalizeRsrp(nr.getSsRsrp());
                        this.ssRsrq = normalizeSsRsrq(nr.getSsRsrq());
                        this.ssSnr = normalizeSsSinr(nr.getSsSinr());
                        this.level = normalizeLevel(nr.getLevel());
                        // Timing advance is stored only when CheckSdkVersion reports
                        // UpsideDownCake; the SDK 34 and 31 blocks below only log values and store
                        // nothing.
                        if (CheckSdkVersion.isAtLeastUpsideDownCake()) {
                            this.timingAdvance = normalizeTimingAdvanceMicros(nr.getTimingAdvanceMicros());
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= 34) {
                            CCLog.d(context, "CellSignalStrength",
                                    "cellSignalStrengthNr.getTimingAdvanceMicros: "
                                    + nr.getTimingAdvanceMicros());
                        }
                        if (sdkInt >= 31) {
                            CCLog.d(context, "CellSignalStrength",
                                    "cellSignalStrengthNr.getCsiCqiReport: " + nr.getCsiCqiReport());
                            CCLog.d(context, "CellSignalStrength",
                                    "cellSignalStrengthNr.getCsiCqiTableIndex: "
                                    + nr.getCsiCqiTableIndex());
                        }
                    }
                } else if (cellInfo instanceof CellInfoCdma) {
                    CellSignalStrengthCdma cdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                    // CDMA reuses the 3G fields: dBm goes into rscp, which must lie in -115..-25,
                    // and Ec/Io goes into ecNo, so -150 is stored as -15. getCellTypeName reports
                    // code 1 as 2G.
                    this.cellType = 1;
                    this.rscp = normalizeRscp(cdma.getDbm());
                    this.asuLevel = cdma.getAsuLevel();
                    this.ecNo = normalizeEcNo(cdma.getCdmaEcio());
                    this.level = normalizeLevel(cdma.getLevel());
                } else if (cellInfo instanceof CellInfoWcdma) {
                    CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                    this.cellType = 2;
                    this.rscp = normalizeRscp(wcdma.getDbm());
                    this.asuLevel = wcdma.getAsuLevel();
                    this.rssi = normalizeRssi(parseRssi(wcdma.toString()));
                    // ecNo comes from the negated parsed ber, so ber 12 gives -12; with no "ber="
                    // token the ber is 0 and ecNo is 0.
                    int wcdmaBer = parseBitErrorRate(wcdma.toString());
                    this.bitErrorRate = wcdmaBer;
                    this.ecNo = normalizeEcNo(wcdmaBer * -1);
                    this.level = normalizeLevel(wcdma.getLevel());
                }
            } catch (Exception e) {
                CCLog.e(context, "CellSignalStrength", "CellSignalStrength ERROR", e);
            }
        }
        this.timestamp = System.currentTimeMillis();
    }


    /**
     * Returns the integer after "ber=" in the first space-separated token that contains it. The
     * number must end the token: "ber=5," throws NumberFormatException, which is caught outside
     * the loop, so scanning stops and 0 is returned. 0 is also returned when no token matches.
     */
    private int parseBitErrorRate(String signalStrength) {

        try {
            String splitedInfo[] = signalStrength.split(" ");
            for (String info : splitedInfo) {

                if (info.contains("ber=")) {
                    String value = info.substring(info.indexOf("ber=") + 4).trim();
                    return Integer.parseInt(value);

                } else {
                    continue;
                }

            }
        } catch (Exception e) {
        }
        return 0;

    }

    /**
     * Sets rsrp, rsrq, snr and cqi from key=value tokens of the text form. Each token has its own
     * try, so a bad token is skipped and later tokens are still read. A field with no token keeps
     * its current value.
     */
    private void parseLteFields(String dataToParse) {
        try {
            // raw rsrp as read, used to scale rsrq and rssnr
            int rawRsrp = 0;
            // rsrq and rssnr are scaled by the rawRsrp seen so far. They get rsrp-based scaling
            // only when the rsrp token comes earlier in the text; otherwise rawRsrp is still 0 and
            // they reach normalization unchanged.
            String splitedInfo[] = dataToParse.split(" ");
            for (String info : splitedInfo) {

                if (info.contains("rsrp=")) {
                    try {
                        String value = info.substring(info.indexOf("rsrp=") + 5).trim();
                        int cleanRsrp = Integer.parseInt(value);
                        rawRsrp = cleanRsrp;
                        this.rsrp = normalizeRsrp(convertSignalToDbm(cleanRsrp));
                    } catch (Exception e) {
                    }
                } else if (info.contains("rsrq=")) {
                    try {
                        String value = info.substring(info.indexOf("rsrq=") + 5).trim();
                        int cleanRsrq = Integer.parseInt(value);
                        cleanRsrq = normalizeRsrq(computeRsrq(rawRsrp, cleanRsrq));
                        this.rsrq = cleanRsrq;
                    } catch (Exception e) {
                    }
                } else if (info.contains("rssnr=")) {
                    try {
                        String value = info.substring(info.indexOf("rssnr=") + 6).trim();
                        int cleanSnr = Integer.parseInt(value);
                        cleanSnr = normalizeSnr(computeRssnr(rawRsrp, cleanSnr));
                        this.snr = cleanSnr;
                    } catch (Exception e) {
                    }
                } else if (info.contains("cqi=")) {
                    try {
                        String value = info.substring(info.indexOf("cqi=") + 4).trim();
                        int cleanCqi = Integer.parseInt(value);
                        cqi = normalizeCqi(cleanCqi);
                    } catch (Exception e) {
                    }
                } else {
                    continue;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * The first token containing "ss=" or "rssi=" wins, in text order, with the same
     * stop-on-parse-failure behaviour as parseBitErrorRate. The 0 returned on absence lies inside
     * normalizeRssi's range, so it is stored as 0 rather than -4001.
     */
    private int parseRssi(String difSignalStrength) {

        try {
            String splitedInfo[] = difSignalStrength.split(" ");
            for (String info : splitedInfo) {

                if (info.contains("ss=")) {
                    String value = info.substring(info.indexOf("ss=") + 3).trim();
                    return Integer.parseInt(value);
                } else if (info.contains("rssi=")) {
                    String value = info.substring(info.indexOf("rssi=") + 5).trim();
                    return Integer.parseInt(value);
                } else {
                    continue;
                }

            }
        } catch (Exception e) {

        }
        return 0;

    }

    // GETTERS


    public Integer getCsiRsrp() {
        // Getters return the stored values as they are: null when the source never reported the
        // field, -4001 when it was reported but out of range.
        return csiRsrp;
    }

    public Integer getCsiRsrq() {
        return csiRsrq;
    }

    public Integer getCsiSnr() {
        return csiSnr;
    }

    public Integer getEcNo() {
        return ecNo;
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

    public Integer getLevel() {
        return level;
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

    public Integer getTimingAdvance() {
        return timingAdvance;
    }


    /**
     * Returns true only for LTE (3), 3G (2) or GSM (0) when both measurements of that type are
     * present and at the weak end. The fixed lower bounds -140, -20, -115, -24 and 0 also reject
     * the -4001 marker. CDMA, NR and unknown cells always give false. Example with LTE thresholds
     * -110 and -15: rsrp -115 with rsrq -17 gives true, while rsrp -100 gives false.
     */
    public boolean isSignalDropped() {
        if(getCellType() == 3){
            int rsrpDrop = ConfigurationManager.getInstance().getDroppedCallLteRsrpThreshold();
            int rsrqDrop = ConfigurationManager.getInstance().getDroppedCallLteRsrqThreshold();

            if(rsrp != null &&  rsrq != null){
                if(rsrp <= rsrpDrop && (rsrp >= -140)){
                    if(rsrq <= rsrqDrop && (rsrq >= -20)){
                        return true;
                    }
                }
            }
        }
        else if(getCellType() == 2){
            int rscpDrop = ConfigurationManager.getInstance().getDroppedCall3GRscpThreshold();
            int ecNoDrop = ConfigurationManager.getInstance().getDroppedCall3GEcNoThreshold();

            if(rscp != null && ecNo != null){
                if(rscp <= rscpDrop && (rscp >= -115)){
                    if(ecNo <= ecNoDrop && (ecNo >= -24)){
                        return true;
                    }
                }
            }
        }
        else if(getCellType() == 0){
            int rxLevDrop = ConfigurationManager.getInstance().getDroppedCall2GRxLevThreshold();
            int rxQualDrop = ConfigurationManager.getInstance().getDroppedCall2GRxQualThreshold();
            // For GSM a higher rxQual means worse quality, so rxQual must be at or above its
            // threshold (up to 7), while rxLev must be at or below its threshold (down to 0).
            if(rxLev != null && rxQual != null){
                if(rxLev <= rxLevDrop && (rxLev >= 0)){
                    if(rxQual <= 7 && (rxQual >= rxQualDrop)){
                        return true;
                    }
                }
            }

        }
        return false;
    }


    // VALIDATORS

    private static boolean isValidTimingAdvanceMicros(Integer timingAdvance) {
        // Each isValid helper first rejects null and the markers through isValidValue, then tests
        // a range. This one accepts 0..1282 and is used for LTE and NR timing advance.
        if (isValidValue(timingAdvance) && (timingAdvance >= 0 && timingAdvance <= 1282)) {
            return true;
        }
        return false;
    }

    private static boolean isValidSnr(Integer snr){
        // The upper bound is exclusive, so snr 999 passes and 1000 fails.
        if(isValidValue(snr) && (snr >= -20 && snr < 1000)){
            return true;
        }
        return false;
    }

    private static boolean isValidSsSinr(Integer ss) {
        // Accepts -23..39 and is used only by normalizeSsSinr.
        if(isValidValue(ss) && (ss >= -23 && ss < 40)){
            return true;
        }
        return false;
    }

    private static boolean isValidCsiRsrq(Integer rsrq) {
        // Same range as isValidRsrq (-20..-3), so normalizeCsiRsrq treats values exactly as
        // normalizeRsrq does.
        if(isValidValue(rsrq) && (rsrq >= -20 && rsrq <= -3)){
            return true;
        }
        return false;
    }

    private static boolean isValidEcNo(Integer ecNo) {
        if (isValidValue(ecNo) && (ecNo >= -24 && ecNo <= 00)) {
            return true;
        }
        return false;
    }

    private static boolean isValidRssi(Integer rssi) {
        if (isValidValue(rssi) && (rssi >= -120 && rssi <= 00)) {
            return true;
        }
        return false;
    }

    private static boolean isValidRscp(Integer rscp) {
        if (isValidValue(rscp) && (rscp >= -115 && rscp <= -25)) {
            return true;
        }
        return false;
    }

    private static boolean isValidRsrp(Integer rsrp) {
        if (isValidValue(rsrp) && (rsrp >= -140 && rsrp <= -44)) {
            return true;
        }
        return false;
    }

    private static boolean isValidRsrq(Integer rsrq) {
        if (isValidValue(rsrq) && (rsrq >= -20 && rsrq <= -3)) {
            return true;
        }
        return false;
    }

    private static boolean isValidRxLev(Integer rxLev) {
        if (isValidValue(rxLev) && (rxLev >= 0 && rxLev <= 63)) {
            return true;
        }
        return false;
    }

    private static boolean isValidRxQual(Integer rxQual) {
        if (isValidValue(rxQual) && (rxQual >= 0 && rxQual <= 7)) {
            return true;
        }
        return false;
    }

    private static boolean isValidLevel(Integer level) {
        if (isValidValue(level) && (level >= 0 && level <= 4)) {
            return true;
        }
        return false;
    }

    private static boolean isValidSsRsrq(Integer ss) {
        // This range includes positive values, so normalizeSsRsrq keeps 10 as 10 and flips only
        // values outside it, such as 30 to -30.
        if(isValidValue(ss) && (ss >= -43 && ss <= 20)){
            return true;
        }
        return false;
    }

    // -4001 and -4002 are used as invalid markers
    private static boolean isValidValue(Integer signal) {
        // Null must be tested first, because the comparisons with -4001 and -4002 unbox the
        // Integer. No code in this class produces -4002.
        if (signal == null || signal == -4001 || signal == -4002) {
            return false;
        } else {
            return true;
        }

    }

    // CONVERTERS

    public static Integer convertSignalToDbm(Integer signal) {
        // Large values are treated as tenths and small positives as plain magnitudes: 1100 gives
        // -110, 100 gives -100, and a negative input is returned unchanged. The argument is
        // unboxed, so null throws NullPointerException.
        if (signal > 150) {
            signal = signal / -10;
        } else if (signal > 0) {
            signal = signal * -1;
        }
        return signal;
    }


    public Integer getCellType() {
        return cellType;
    }

    /**
     * Codes 0 and 1 both print as "2G"; -1 and any other unlisted code print as "UNKNOWN".
     */
    private String getCellTypeName(int cellType) {
        String s = "";
        switch (cellType) {
            case 0:
            case 1:
                s = "2G";
                break;
            case 2:
                s = "3G";
                break;
            case 3:
                s = "4G";
                break;
            case 4:
                s = "5G";
                break;
            default:
                s = "UNKNOWN";
                break;
        }

        return s;
    }

    public Integer getCqi() {
        return cqi;
    }

    // VALIDATORS

    private static boolean isValidTimingAdvance(Integer timingAdvance) {
        // Accepts 0..219; used on the GSM path and by the 2G constructor, while LTE and NR use the
        // micros variant.
        if (isValidValue(timingAdvance) && (timingAdvance >= 0 && timingAdvance <= 219)) {
            return true;
        }
        return false;
    }

    public static Integer computeRsrq(Integer rsrp, Integer rsrq){
        // The scaling of rsrq follows the raw rsrp: rsrp 1100 with rsrq 105 gives -10 (integer
        // division), rsrp 110 with rsrq 10 gives -10, and a negative rsrp leaves rsrq unchanged.
        // Both arguments are unboxed.
        if(rsrp > 150){
            rsrq = rsrq / -10;
        }else if(rsrp > 0){
            rsrq = rsrq * -1;
        }

        return rsrq;
    }

    /**
     * Null stays null, 0..15 is kept, and anything else becomes -4001; each normalize method below
     * follows this null/valid/-4001 pattern.
     */
    public static Integer normalizeCqi(Integer cqi){
        if (cqi == null) {
            return null;
        }

        if(isValidCqi(cqi)){
            return cqi;
        }

        return -4001;
    }

    private static boolean isValidCqi(Integer cqi){
        if(isValidValue(cqi) && (cqi >= 0 && cqi <= 15)){
            return true;
        }
        return false;
    }

    public static Integer computeRssnr(Integer rsrp, Integer rssnr){
        // Only the tenths case is scaled, e.g. 250 becomes 25. Unlike computeRsrq there is no sign
        // flip for rsrp 1..150.
        if(rsrp > 150){
            rssnr = rssnr / 10;
        }

        return rssnr;
    }

    private static boolean isValidCsiSinr(Integer sinr) {
        if(isValidValue(sinr) && (sinr >= -23 && sinr < 23)){
            return true;
        }
        return false;
    }

    /**
     * Accepts -20..-3 directly or 3..20 with the sign flipped, so 10 gives -10 while 0, -2 and -25
     * give -4001.
     */
    public static Integer normalizeRsrq(Integer rsrq){
        if (rsrq == null) {
            return null;
        }

        if(isValidRsrq(rsrq)){
            return rsrq;
        }else
        if(isValidRsrq(rsrq*-1)){
            return rsrq*-1;
        }

        return -4001;
    }

    /**
     * No sign flip here: 80 gives -4001, and only -120..0 is kept.
     */
    public static Integer normalizeRssi(Integer rssi){
        if (rssi == null) {
            return null;
        }

        if(isValidRssi(rssi)){
            return rssi;
        }

        return -4001;
    }

    /**
     * Only 0..63 is kept; the GSM path passes 99 here when the raw reading is 99, which becomes
     * -4001.
     */
    public static Integer normalizeRxLev(Integer rxlev){
        if (rxlev == null) {
            return null;
        }

        if(isValidRxLev(rxlev)){
            return rxlev;
        }else
        {
            return -4001;
        }
    }

    public static Integer normalizeRxQual(Integer rxqual){
        // The validity check runs before the null check, which works because isValidValue rejects
        // null. Values 10..70 are divided by ten, so 45 gives 4, while 99 stays out of range and
        // gives -4001.
        if(isValidRxQual(rxqual)){
            return rxqual;
        }else

        if(rxqual == null)
        {
            return null;
        }

        if(rxqual >= 10 && rxqual <= 70) {
            rxqual = rxqual / 10;
        }
        if(isValidRxQual(rxqual)){
            return rxqual;
        }

        return -4001;
    }


    /**
     * Only 0..4 is kept; other values give -4001.
     */
    public static Integer normalizeLevel(Integer level){
        if (level == null) {
            return null;
        }

        if(isValidLevel(level)){
            return level;
        }
        return -4001;
    }

    public static Integer normalizeSnr(Integer snr){
        if (snr == null) {
            return null;
        }

        if(isValidSnr(snr)){
            return snr;
        }

        return -4001;
    }

    /**
     * Flips the sign only when the value itself is out of range, so 10 gives 10 but 30 gives -30
     * and 50 gives -4001.
     */
    public static Integer normalizeSsRsrq(Integer ss){
        if (ss == null) {
            return null;
        }

        if(isValidSsRsrq(ss)){
            return ss;
        }else
        if(isValidSsRsrq(ss*-1)){
            return ss*-1;
        }

        return -4001;
    }

    /**
     * Accepts -23..39; 40 and above give -4001.
     */
    public static Integer normalizeSsSinr(Integer snr){
        if (snr == null) {
            return null;
        }

        if(isValidSsSinr(snr)){
            return snr;
        }

        return -4001;
    }

    /**
     * Same accept-or-flip rule as normalizeRsrq over -20..-3.
     */
    public static Integer normalizeCsiRsrq(Integer rsrq){
        if (rsrq == null) {
            return null;
        }

        if(isValidCsiRsrq(rsrq)){
            return rsrq;
        }else
        if(isValidCsiRsrq(rsrq*-1)){
            return rsrq*-1;
        }

        return -4001;
    }

    public static Integer normalizeCsiSinr(Integer snr){
        if (snr == null) {
            return null;
        }

        if(isValidCsiSinr(snr)){
            return snr;
        }

        return -4001;
    }


    public static Integer normalizeEcNo(Integer signalStrength) {
        if (signalStrength == null) {
            return null;
        }

        if (isValidEcNo(signalStrength)) {
            return signalStrength;
        } else if (signalStrength > 0) {
            return -4001;
        } else if (signalStrength < -240) {
            return -4001;
        } else if(signalStrength == -99){
            return -4001;
        } else {
            // scaled values are divided down into the EcNo range
            while (signalStrength < -24) {
                // Integer division truncates toward zero: -150 gives -15, -240 gives -24, and -25
                // gives -2.
                signalStrength = signalStrength / 10;
            }
            return signalStrength;
        }
    }

    public static Integer normalizeTimingAdvance(Integer timingAdvance) {
        if(timingAdvance == null)
        {
            return null;
        }

        // 0..219 is kept; values outside become -4001.
        if(isValidTimingAdvance(timingAdvance)){
            return timingAdvance;
        }
        else{
            return -4001;
        }
    }

    public static Integer normalizeTimingAdvanceMicros(Integer timingAdvanceMicros) {
        if(timingAdvanceMicros == null)
        {
            return null;
        }

        // 0..1282 is kept; values outside become -4001.
        if(isValidTimingAdvanceMicros(timingAdvanceMicros)){
            return timingAdvanceMicros;
        }
        else{
            return -4001;
        }
    }

    public static Integer normalizeRscp(Integer signalStrength) {
        if (signalStrength == null) {
            return null;
        }

        // No sign flip, unlike normalizeRsrp: 80 gives -4001.
        if (isValidRscp(signalStrength)) {
            return signalStrength;
        } else {
            return -4001;
        }
    }

    public static Integer normalizeRsrp(Integer signalStrength) {
        if (signalStrength == null) {
            return null;
        }

        // Accepts -140..-44 directly or 44..140 with the sign flipped, so 110 gives -110, while
        // 200 and -30 give -4001.
        if(isValidRsrp(signalStrength)){
            return signalStrength;
        }else
        if(isValidRsrp(signalStrength*-1)){
            return signalStrength*-1;
        }

        return -4001;
    }


    /**
     * Compares cellType and every measurement except level and timestamp. getClass is used, so an
     * instance of a subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellSignalStrengthData that = (CellSignalStrengthData) o;

        if (cellType != that.cellType) return false;
        if (bitErrorRate != null ? !bitErrorRate.equals(that.bitErrorRate) : that.bitErrorRate != null)
            return false;
        if (rssi != null ? !rssi.equals(that.rssi) : that.rssi != null) return false;
        if (asuLevel != null ? !asuLevel.equals(that.asuLevel) : that.asuLevel != null)
            return false;
        if (rscp != null ? !rscp.equals(that.rscp) : that.rscp != null) return false;
        if (ecNo != null ? !ecNo.equals(that.ecNo) : that.ecNo != null) return false;
        if (rxQual != null ? !rxQual.equals(that.rxQual) : that.rxQual != null) return false;
        if (rxLev != null ? !rxLev.equals(that.rxLev) : that.rxLev != null) return false;
        if (rsrp != null ? !rsrp.equals(that.rsrp) : that.rsrp != null) return false;
        if (rsrq != null ? !rsrq.equals(that.rsrq) : that.rsrq != null) return false;
        if (snr != null ? !snr.equals(that.snr) : that.snr != null) return false;
        if (cqi != null ? !cqi.equals(that.cqi) : that.cqi != null) return false;
        if (csiRsrp != null ? !csiRsrp.equals(that.csiRsrp) : that.csiRsrp != null) return false;
        if (csiRsrq != null ? !csiRsrq.equals(that.csiRsrq) : that.csiRsrq != null) return false;
        if (csiSnr != null ? !csiSnr.equals(that.csiSnr) : that.csiSnr != null) return false;
        if (ssRsrp != null ? !ssRsrp.equals(that.ssRsrp) : that.ssRsrp != null) return false;
        if (ssRsrq != null ? !ssRsrq.equals(that.ssRsrq) : that.ssRsrq != null) return false;
        if (ssSnr != null ? !ssSnr.equals(that.ssSnr) : that.ssSnr != null) return false;
        return timingAdvance != null ? timingAdvance.equals(that.timingAdvance) : that.timingAdvance == null;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal objects hash alike; a null field
        // adds 0.
        int result = (cellType);
        result = 31 * result + (bitErrorRate != null ? bitErrorRate.hashCode() : 0);
        result = 31 * result + (rssi != null ? rssi.hashCode() : 0);
        result = 31 * result + (asuLevel != null ? asuLevel.hashCode() : 0);
        result = 31 * result + (rscp != null ? rscp.hashCode() : 0);
        result = 31 * result + (ecNo != null ? ecNo.hashCode() : 0);
        result = 31 * result + (rxQual != null ? rxQual.hashCode() : 0);
        result = 31 * result + (rxLev != null ? rxLev.hashCode() : 0);
        result = 31 * result + (rsrp != null ? rsrp.hashCode() : 0);
        result = 31 * result + (rsrq != null ? rsrq.hashCode() : 0);
        result = 31 * result + (snr != null ? snr.hashCode() : 0);
        result = 31 * result + (cqi != null ? cqi.hashCode() : 0);
        result = 31 * result + (csiRsrp != null ? csiRsrp.hashCode() : 0);
        result = 31 * result + (csiRsrq != null ? csiRsrq.hashCode() : 0);
        result = 31 * result + (csiSnr != null ? csiSnr.hashCode() : 0);
        result = 31 * result + (ssRsrp != null ? ssRsrp.hashCode() : 0);
        result = 31 * result + (ssRsrq != null ? ssRsrq.hashCode() : 0);
        result = 31 * result + (ssSnr != null ? ssSnr.hashCode() : 0);
        result = 31 * result + (timingAdvance != null ? timingAdvance.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field except level and labels bitErrorRate as "ber", asuLevel as "asu" and
        // timingAdvance as "advance", with the cell type shown by name.
        return "CellSignalStrength{" +
                "cellType=" + getCellTypeName(cellType) +
                ", ber=" + bitErrorRate +
                ", rssi=" + rssi +
                ", asu=" + asuLevel +
                ", rscp=" + rscp +
                ", ecno=" + ecNo +
                ", rxQual=" + rxQual +
                ", rxLev=" + rxLev +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", snr=" + snr +
                ", cqi=" + cqi +
                ", csiRsrp=" + csiRsrp +
                ", csiRsrq=" + csiRsrq +
                ", csiSnr=" + csiSnr +
                ", ssRsrp=" + ssRsrp +
                ", ssRsrq=" + ssRsrq +
                ", ssSnr=" + ssSnr +
                ", advance=" + timingAdvance +
                ", timestamp=" + timestamp +
                '}';
    }


}
