/*
 * Maps operator codes, each an MCC string joined to an MNC string, to short numeric operator ids.
 * toOperatorId is the shared lookup: resolveOperator passes it one carrier string from
 * NetworkInfo2, while resolveOperatorCode reads SIM and network MCC/MNC values and chooses among
 * no network, missing SIM codes, a mismatch, or a single matching id.
 */
package com.lorradex.carrier;

import android.content.Context;
import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.gt.AdSdkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Metadata(data = {0, 1, 63, 218})
public class OperatorResolver {
    public static final String OPERATOR_CM = "1";
    public static final String OPERATOR_CT = "3";
    public static final String OPERATOR_CU = "2";
    public static final String OPERATOR_DEFAULT = "0";
    public static final String OPERATOR_DIFF = "6";
    public static final String OPERATOR_NONE = "5";
    public static final String OPERATOR_SIM = "4";

    // Only these three ids count as known operators when resolveOperatorCode compares SIM and
    // network results; the default, none, sim and diff ids never appear here.
    public static final List<String> validTypes = new ArrayList<>(Arrays.asList(OPERATOR_CM, OPERATOR_CT, OPERATOR_CU));

    public static String resolveOperator(Context context, AdSdkInfo adSdkInfo) {
        return toOperatorId(NetworkInfo2.getCarrierOperator(context, adSdkInfo));
    }

    public static String resolveOperatorCode(AdSdkInfo adSdkInfo, Context context) {
        String simMCC = NetworkInfo2.getSimMcc(adSdkInfo, context);
        String simMNC = NetworkInfo2.getSimMnc(adSdkInfo, context);
        String networkMCC = NetworkInfo2.getNetworkMcc(adSdkInfo, context);
        String networkMNC = NetworkInfo2.getNetworkMnc(adSdkInfo, context);
        // Connectivity is checked only after all four codes are read, and without a network the
        // none id is returned whatever the SIM reports.
        if (!NetworkInfo2.isNetworkAvailable(context)) {
            return OPERATOR_NONE;
        }
        if (TextUtils.isEmpty(simMCC) || TextUtils.isEmpty(simMNC)) {
            // Without both SIM parts, the network codes are used if both are present; otherwise
            // the sim id is returned.
            return (TextUtils.isEmpty(networkMCC) || TextUtils.isEmpty(networkMNC)) ? OPERATOR_SIM : toOperatorId(networkMCC + networkMNC);
        }
        if (TextUtils.isEmpty(networkMCC) || TextUtils.isEmpty(networkMNC)) {
            return toOperatorId(simMCC + simMNC);
        }
        // SIM and network both known: report a mismatch if they name different known operators
        String simOperator = toOperatorId(simMCC + simMNC);
        String networkOperator = toOperatorId(networkMCC + networkMNC);
        // Example: SIM 46000 gives "1" and network 46001 gives "2", both known and unequal, so "6"
        // is returned; if only one is known it wins, and with neither known "0" results.
        return (validTypes.contains(simOperator) && validTypes.contains(networkOperator) && !networkOperator.equals(simOperator)) ? OPERATOR_DIFF : validTypes.contains(simOperator) ? simOperator : validTypes.contains(networkOperator) ? networkOperator : OPERATOR_DEFAULT;
    }

    public static String toOperatorId(String operator) {
        // Codes not listed, including an empty concatenation, fall to the default id; a null
        // argument throws a NullPointerException from the string switch.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_CM;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_CU;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_CT;
            default:
                return OPERATOR_DEFAULT;
        }
    }
}
