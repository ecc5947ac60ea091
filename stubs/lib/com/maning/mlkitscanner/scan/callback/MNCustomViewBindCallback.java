// Stand-in for MNMLKitScanner (com.maning.mlkitscanner, not served here): hands the app its inflated custom shade view.
package com.maning.mlkitscanner.scan.callback;

import android.view.View;

public interface MNCustomViewBindCallback {
    void onBindView(View customView);
}
