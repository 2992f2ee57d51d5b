/*
 * Holds the transformation settings (kind, rounded-corner selection and a size) that
 * ImageLoadManager passes into its load methods.
 */
package com.evtedex.commcon.glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TransInfo {
    public ImageLoadManager.TransType transType;
    /**
     * Defaults to ALL, so every constructor yields a corner type even though none sets it.
     */
    public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    /**
     * Remains 0 unless the two-argument constructor is used.
     */
    public int size;

    public TransInfo(){}

    public TransInfo(ImageLoadManager.TransType transType){
        this.transType = transType;
    }

    public TransInfo(ImageLoadManager.TransType transType, int size){
        this.transType = transType;
        this.size = size;
    }

}
