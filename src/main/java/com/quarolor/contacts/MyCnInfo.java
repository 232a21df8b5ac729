/*
 * Holds an open flag and a province, defaulting to false and null.
 */
package com.quarolor.contacts;

public final class MyCnInfo {
    public boolean open;
    public String province;

    public MyCnInfo() {
        super();
        this.open = false;
        this.province = null;
    }
}
