package com.lanradex.mt.myfarm.scanner;

import com.journeyapps.barcodescanner.CaptureActivity;

// Camera capture screen handed to IntentIntegrator.setCaptureActivity by the drawers.
public class ScannerActivity extends CaptureActivity {
}
