package com.tallenex.customerconnectsdk.service;

import android.content.Context;

import com.tallenex.customerconnectsdk.util.CCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MccMncManager {

    /**
     * Maps an MCC string to a list of MNC strings. It is loaded on the first validateMnc call.
     */
    private Map mccMncTable;

    static private final MccMncManager instance = new MccMncManager();

    static public synchronized MccMncManager getInstance() {
        return instance;
    }

    Map getMccMncTable() {
        return mccMncTable;
    }

    private InputStream openMccMncCsv(Context context) {
        InputStream inputStream = null;

        try {
            inputStream = context.getResources().getAssets().open("mccmnctable.csv");
        } catch (Exception e) {
            CCLog.e(context, "CCMccMncManager", "ERROR loadMccMncTable", e);
        }
        return inputStream;
    }

    public static String padToThreeDigits(int intMNC) {
        String strMnc = String.format(Locale.US, "%03d", intMNC);

        return strMnc;
    }

    /**
     * Example: 5 gives "05", 123 gives "123".
     */
    public static String padToTwoOrThreeDigits(int intMNC) {
        String strMnc = String.format(Locale.US, "%02d", intMNC);

        if (intMNC > 99) {
            strMnc = String.format(Locale.US, "%03d", intMNC);
        }

        return strMnc;
    }

    /**
     * Leading zeros are dropped by the parse and then restored to width 3: "01" gives "001". Null
     * or empty input is returned unchanged. A parse failure returns the string form of -4004.
     */
    public static String padStringToThreeDigits(String strMNC) {
        if (strMNC != null && !strMNC.isEmpty()) {
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            Number number = 0;

            try {
                number = format.parse(strMNC);

                if (number != null) {
                    strMNC = number.toString();
                    strMNC = String.format(Locale.US, "%3s", strMNC).replace(' ', '0');
                }
            } catch (ParseException e) {
                strMNC = String.valueOf(-4004);
            }
        }

        return strMNC;
    }

    /**
     * Example: "5" gives "05", "01" stays "01", "12" gives "012" only if the input was already
     * three characters long.
     */
    public static String padNumericString(String strMNC) {
        if (strMNC != null && !strMNC.isEmpty()) {
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            Number number = 0;

            try {
                number = format.parse(strMNC);

                if (number != null) {
                    // the padding width follows the length of the input, not of the parsed number
                    int originalLength = strMNC.length();
                    strMNC = number.toString();

                    if (originalLength <= 2) {
                        strMNC = String.format(Locale.US, "%2s", strMNC).replace(' ', '0');
                    } else {
                        strMNC = String.format(Locale.US, "%3s", strMNC).replace(' ', '0');
                    }

                }
            } catch (ParseException e) {
                strMNC = String.valueOf(-4004);
            }
        }

        return strMNC;
    }

    /**
     * Each line is "mcc,mnc,mnc,...". Lines with a repeated MCC append to its list, and duplicates
     * are kept. Empty lines are skipped, and a malformed line is logged and skipped. A null stream
     * yields an empty map.
     */
    public static Map loadTable(Context context, InputStream inputStream) {
        Map mccMncTable = new HashMap();

        if (inputStream != null) {
            String receiveString = "";

            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                while ((receiveString = bufferedReader.readLine()) != null) {
                    if (receiveString.isEmpty()) continue;

                    try {
                        String[] strSplit = receiveString.split(",");
                        String keyMcc = strSplit[0];
                        List listOfMnc = new ArrayList(Arrays.asList(strSplit).subList(1, strSplit.length));

                        if (mccMncTable.get(keyMcc) == null)
                            mccMncTable.put(keyMcc, listOfMnc);
                        else {
                            List currMncList = (List) mccMncTable.get(keyMcc);
                            if (currMncList != null)
                                currMncList.addAll(listOfMnc);
                            mccMncTable.put(keyMcc, currMncList);
                        }

                    } catch (Exception e) {
                        CCLog.e(context, "CCMccMncManager", "Error in load mccmnctable.csv", e);
                    }
                }

                bufferedReader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                CCLog.e(context, "CCMccMncManager", "Error in load mccmnctable.csv", e);
            }
        }

        return mccMncTable;
    }

    public String validateMnc(Context context, String mcc, String mnc) {
        try {
            if (mccMncTable == null) {
                // Loaded once. If the asset cannot be opened, an empty map is stored and no reload
                // is attempted.
                mccMncTable = loadTable(context, getInstance().openMccMncCsv(context));
            }

            if (mcc == null) return mnc;
            List mncs = (List) getMccMncTable().get(mcc);
            if(mncs == null) {
                // Retries with the leading zeros stripped, for example "001" becomes "1". A
                // non-numeric MCC throws here, and the MNC is then returned unchanged.
                mncs = (List) getMccMncTable().get(String.valueOf(Integer.parseInt(mcc)));
            }
            mnc = findMatchingMnc(context, mncs, mnc);
        } catch (Throwable e) {
            CCLog.e(context, "CCMccMncManager", "Error in validation of mnc: " + mnc, e);
        }

        return mnc;
    }

    /**
     * An exact match returns the input. Otherwise a numerically equal entry is returned in its
     * table form, for example "1" matches "01". Failing that, a three-digit MNC is matched on its
     * first two digits, for example "260" matches "26". With no match, or with non-numeric input,
     * the input is returned unchanged.
     */
    private String findMatchingMnc(Context context, List mncList, String mnc) {
        try {
            if (mncList != null && !mncList.contains(mnc)) {
                for (Object obj : mncList) {
                    String mncFromList = (String) obj;
                    if (Integer.parseInt(mnc) == Integer.parseInt(mncFromList)) {
                        return mncFromList;
                    }
                }

                if (mnc.length() == 3) {
                    String cutMnc = mnc.substring(0, 2);
                    for (Object obj : mncList) {
                        String mncFromList = (String) obj;
                        if (Integer.parseInt(cutMnc) == Integer.parseInt(mncFromList)) {
                            mnc = mncFromList;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            CCLog.e(context, "CCMccMncManager", "Error in finding of mnc: " + mnc, e);
        }

        return mnc;
    }
}
