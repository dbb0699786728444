/*
 * Maps seven named text colors to a color resource and a numeric type code, so a stored type code
 * can be turned back into a resource through getColorByType.
 */
package com.ns.dcjh.enums;

import com.ns.dcjh.R;

public enum TextColorEnum {
    WHITE("白色", R.color.white, 1011),
    GRAY("灰色", R.color.gray, 1012),
    ORANGE("橙色", R.color.orange, 1013),
    RED("红色", R.color.red, 1014),
    BLUE("蓝色", R.color.dark_blue, 1015),
    GREEN("绿色", R.color.green, 1016),
    BLACK("黑色", R.color.black, 1017);
    private String colorName; // 颜色的名称
    private int colorRes; // 颜色值
    private int colorType; // 颜色的类型

    TextColorEnum(String colorName, int colorRes, int colorType) {
        this.colorName = colorName;
        this.colorRes = colorRes;
        this.colorType = colorType;
    }


    public String getColorName() {
        return colorName;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getColorType() {
        return colorType;
    }

    /**
     * Scans every constant and returns the resource of the one whose type matches, or -1 if none
     * does: 1014 gives R.color.red, 1020 gives -1.
     */
    public static int getColorByType(int type) {
        int colorValue = -1;
        for (TextColorEnum enu : TextColorEnum.values()) {
            if (type == enu.getColorType()) {
                colorValue = enu.getColorRes();
            }
        }
        return colorValue;
    }
}
