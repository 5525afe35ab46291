// Stand-in for react-native-branch's RNBranchModule (the real library needs React Native's native
// libraries and Branch's link service): it keeps the deep link it was given for the JS side.
package io.branch.rnbranch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RNBranchModule {
    private static Uri mSessionUri;
    private static Intent mNewIntent;

    public static void initSession(Uri uri, Activity activity) {
        mSessionUri = uri;
    }

    public static void onNewIntent(Intent intent) {
        mNewIntent = intent;
    }

    /** The link of the latest session, null when it opened without one. */
    public static Uri getSessionUri() {
        return mSessionUri;
    }

    public static Intent getNewIntent() {
        return mNewIntent;
    }
}
