package com.tormevex.base;

import androidx.appcompat.app.AppCompatActivity;

/** Base of fragment screens that close only through their own controls (no swipe-back). */
public class ETNoBackFragmentActivity extends AppCompatActivity {
}
