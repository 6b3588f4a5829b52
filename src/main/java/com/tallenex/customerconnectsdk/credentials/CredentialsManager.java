package com.tallenex.customerconnectsdk.credentials;

import android.content.Context;

import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;

/**
 * Utility class to set and retrieve the SDK credentials, plus the Access Token and the Refresh Token.
 */
public final class CredentialsManager {

    /**
     * Convenience method to determine if all SDK Credentials values are set, non-empty strings.
     */
    public static boolean hasAllCredentials(Context context) {

        // Same order as setCredentials stores them: client name, client password, user name, user
        // password.
        String [] credentials = { getCredential(context, "cn"), getCredential(context, "cp"), getCredential(context, "un"), getCredential(context, "up")};

        return validateCredentials(context, credentials);
    }
    
    /**
     * Stops at the first null or empty entry. An empty array passes, and a null array throws
     * NullPointerException.
     */
    public static boolean validateCredentials(Context context, String [] credentialValues) {
        
        for (String cred : credentialValues) {
            
            if (cred == null || cred.length() == 0) {

                // Logs the bad value itself, which is null or empty, not the key it came from.
                CCLog.w(context, "CredentialsManager", "Credential " + cred + " is not valid.");
                
                return false;
            }
        }

        return true;
    }

    /**
     * Stores the provided credentials. All four values must not be null or be empty for the method to return {@code true}.
     *
     * @return {@code true} if the credentials are valid and were stored, otherwise {@code false}.
     */
    public static boolean setCredentials(Context context, String [] credentialValues) {

        // The null and length checks come first so validation never sees a null array. Nothing is
        // stored unless all four values pass, so a rejected set never writes part of the
        // credentials.
        if (credentialValues != null && credentialValues.length == 4 && validateCredentials(context, credentialValues)) {

            PrefModel.getInstance(context).setClientName(credentialValues[0]);

            PrefModel.getInstance(context).setClientPassword(credentialValues[1]);

            PrefModel.getInstance(context).setUserName(credentialValues[2]);

            PrefModel.getInstance(context).setUserPassword(credentialValues[3]);

            return true;
            
        } else {

            CCLog.w(context, "CredentialsManager", "Error setting API credentials.");
            
            return false;
        }
    }

    /**
     * Returns the specified Credential value.
     * <p>
     * The key parameter must be one of the following values:
     * <ul>
     * <li>cn Client Name</li>
     * <li>cp Client Password</li>
     * <li>un User Name</li>
     * <li>up User Password</li>
     * </ul>
     * Case must be observed.
     */
    public static String getCredential(Context context, String key) {

        // Keys are case-sensitive; any other key returns null, which hasAllCredentials treats as
        // missing.
        if ("cn".equals(key))    {

            return PrefModel.getInstance(context).getClientName();
        }

        if ("cp".equals(key))    {

            return PrefModel.getInstance(context).getClientPassword();
        }

        if ("un".equals(key))    {

            return PrefModel.getInstance(context).getUserName();
        }

        if ("up".equals(key))    {

            return PrefModel.getInstance(context).getUserPassword();
        }

        return null;
    }
    /**
     * Returns the current Refresh Token stored.
     */
    public static String getRefreshToken(Context context) {

        return PrefModel.getInstance(context).getRefreshToken();
    }

    /**
     * Stores the Refresh Token.
     */
    public static void setRefreshToken(String token, Context context) {

        PrefModel.getInstance(context).setRefreshToken(token);
    }

    /**
     * Returns the current Access Token stored.
     */
    public static String getAccessToken(Context context) {

        return PrefModel.getInstance(context).getAccessToken();
    }

    /**
     * Stores the Access Token.
     */
    public static void setAccessToken(String token, Context context) {

        PrefModel.getInstance(context).setAccessToken(token);
    }

    public static void setExpiresAt(Long expiresAt, Context context) {

        // A null expiry is ignored and the previously stored value is kept.
        if (null != expiresAt) {

            PrefModel.getInstance(context).setExpiresAt(expiresAt);
        }
    }
}
