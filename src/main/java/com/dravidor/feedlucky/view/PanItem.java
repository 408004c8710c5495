/*
 * Plain holder for one wheel slot; RotatePan.setPrizeItems decodes iconRes into that slot's icon
 * and does not read type.
 */
package com.dravidor.feedlucky.view;

/**
 * One slot of the wheel: its type (1 = winning, 0 = losing) and the drawable shown in it.
 */
public class PanItem {
    private int type;
    private int iconRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
