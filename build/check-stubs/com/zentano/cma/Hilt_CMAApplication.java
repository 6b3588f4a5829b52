package com.zentano.cma;

public abstract class Hilt_CMAApplication extends app.BaseApplication {
}
