/*
 * Mutable holder for a single int value named Image, with a getter and setter.
 */
package com.prinolia.instaedit;

public class Image_store_helper {
    int Image;

    public Image_store_helper(int Image) {
        this.Image = Image;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int Image) {
        this.Image = Image;
    }


}
