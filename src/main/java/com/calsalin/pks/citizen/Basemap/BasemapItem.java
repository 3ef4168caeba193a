/*
 * Holds the drawable and display name for one basemap entry, which BasemapAdapter reads; the
 * no-argument constructor leaves both null until the setters run.
 */
package com.calsalin.pks.citizen.Basemap;

import android.graphics.drawable.Drawable;

public class BasemapItem {

    Drawable image;
    String name;

    public BasemapItem(){
    }

    public BasemapItem(Drawable image, String bmName){
        super();
        this.image=image;
        this.name = bmName;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setName(String bmName)
    {
        this.name = bmName;
    }

    public String getName()
    {
        return name;
    }

}
