package com.renrelin.vendor;

import androidx.appcompat.app.AppCompatActivity;

// The vendor's home screen, which Back and Up on AceeptOrderScreen return to.
public class VendorNavigation extends AppCompatActivity {
}
