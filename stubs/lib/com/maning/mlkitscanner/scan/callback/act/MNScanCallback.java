// Stand-in for MNMLKitScanner (com.maning.mlkitscanner, not served here): the scan result; 0 success, 1 error, 2 closed.
package com.maning.mlkitscanner.scan.callback.act;

import android.content.Intent;

public interface MNScanCallback {
    void onActivityResult(int resultCode, Intent data);
}
