package com.zentano.cma.core.presentation;

public abstract class Hilt_MainActivity extends BaseActivity {
}
