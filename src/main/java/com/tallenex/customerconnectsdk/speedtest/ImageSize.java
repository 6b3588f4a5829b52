/*
 * Holds a fixed ladder of ten named image sizes in ascending byte order and picks the largest one
 * that does not exceed a requested payload; the list is filled on first access.
 */
package com.tallenex.customerconnectsdk.speedtest;

import java.util.ArrayList;
import java.util.List;

public class ImageSize {

    private static final List sizes = new ArrayList();
    private final long bytes;
    private final String name;

    static ImageSize create(String name, long bytes){
        return new ImageSize(name, bytes);
    }

    public String getName() {
        return name;
    }

    /**
     * Walks down from the last, largest entry; for 3,000,000 bytes it stops at "1000" (1,992,294),
     * and any request below 245,760 falls through to "350".
     */
    public static ImageSize selectBySize(long bytes){
        int i = getSizes().size()-1;
        ImageSize image = (ImageSize) getSizes().get(i);
        while(image.getBytes() > bytes && i>0){
            i--;
            image = (ImageSize) getSizes().get(i);
        }
        return image;
    }

    private ImageSize(String name, long bytes){
        this.bytes = bytes;
        this.name = name;
    }

    /**
     * Synchronized so that concurrent first calls fill the list only once; selectBySize depends on
     * the ascending order of these entries.
     */
    public static synchronized List getSizes(){
        if(sizes.isEmpty()){
            sizes.add(create("350", 245760));
            sizes.add(create("500", 505856));
            sizes.add(create("750", 1153433));
            sizes.add(create("1000", 1992294));
            sizes.add(create("1500", 4508876));
            sizes.add(create("2000", 7864320));
            sizes.add(create("2500", 12582912));
            sizes.add(create("3000", 17825792));
            sizes.add(create("3500", 24117248));
            sizes.add(create("4000", 31457280));
        }

        return sizes;
    }

    public long getBytes() {
        return bytes;
    }
}
