package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

class OoklaUploadThread extends UploadThread  {

    public OoklaUploadThread(Context context, String url, PayloadSource payloadSource, Runnable calloutFailed) {
        super(context, url, payloadSource, calloutFailed);
        // Overrides the value the parent constructor left in chunked.
        this.chunked = false;
    }

    @Override
    protected String getUploadUrl(){
        // Appends the script name when it is missing: ".../speedtest/" becomes
        // ".../speedtest/upload.php", so the base must end with '/'.
        if(!name.endsWith("upload.php")){
            return name + "upload.php";
        }else{
            return name;
        }
    }

    @Override
    protected String getThreadName(){
        return "OoklaUploadThread";
    }

}
