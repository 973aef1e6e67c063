/*
 * Serializable holder for two image addresses, one big and one small, exposed through getters
 * only.
 */
package com.example.materialshop.bean;

import java.io.Serializable;

public class BgImageList implements Serializable {

    private String bigPic;
    private String smallPic;

    public String getBigPic() {
        return bigPic;
    }

    public String getSmallPic() {
        return smallPic;
    }
}
