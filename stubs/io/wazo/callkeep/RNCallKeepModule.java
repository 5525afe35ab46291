// Stand-in for react-native-callkeep's RNCallKeepModule (the real library needs React Native's
// native libraries and Android's telecom service): it keeps the permission result it was given.
package io.wazo.callkeep;

public class RNCallKeepModule {
    private static int mRequestCode = -1;
    private static int[] mGrantResults;

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mRequestCode = requestCode;
        mGrantResults = grantResults;
    }

    /** The request code of the last result, -1 before any. */
    public static int getRequestCode() {
        return mRequestCode;
    }

    public static int[] getGrantResults() {
        return mGrantResults;
    }
}
